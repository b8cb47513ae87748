package com.cyvitia.crossword.utils;

/**
 * Awards in server-id order: Const.AWARDS_ENUM_ARRAY_LIST holds values() in this order, so list
 * index = award id - 1 (index 2 is award 3, granted for the first Facebook login). The name is
 * only sent as the analytics "coinReceivedSubreason"; the texts shown come from the server.
 */
public enum AwardsEnum {
    AWARD_1("award_1"),
    RATE_APP("rate_app"),
    FACEBOOK_LOGIN("facebook_login");

    private final String awardName;

    AwardsEnum(String awardName) {
        this.awardName = awardName;
    }

    public String getAwardName() {
        return awardName;
    }
}
