/*
 * Holds the string fields of one request description, each with a getter and setter that store and
 * return the value unchanged. Every field starts from a non-null default, so a new instance can be
 * read without null checks. Most fields start as empty strings, seeWrong starts as "false" and the
 * four count fields start as "0". Even the flag-like and count-like values are kept as strings, so
 * any parsing is left to the caller.
 */
package com.cyvitia.crossword.data;

public class MissedRequestDescription {
    /**
     * requestName starts empty like the other identifiers, and nothing here checks that it has
     * been set before it is read.
     */
    String requestName = "";
    String awardsId = "";
    String hintId = "";
    String amount = "";
    String appId = "";
    String ip = "";
    String guestUserId = "";
    String fbId = "";
    String userId = "";
    String crossId = "";
    String time = "";
    String type = "";
    /**
     * Defaults to the text "false" instead of an empty string, unlike the status fields that
     * follow it.
     */
    String seeWrong = "false";
    String seeWrongStatus = "";
    String letterStatus = "";
    String paidStatus = "";
    /**
     * crossData and crossStatus are opaque strings here, and no format is checked.
     */
    String crossData = "";
    String crossStatus = "";
    /**
     * These four default to "0", so a count read before being set still parses as a number.
     */
    String crossTotalHintTenCount = "0";
    String crossFreeTenCount = "0";
    String crossFreeWrongCount = "0";
    String crossFreeRevealCount = "0";
    String url = "";
    String inappId = "";
    String orderId = "";
    String description = "";
    /**
     * sendInvite starts empty rather than "false", so an unset value differs from an explicit
     * "false" string.
     */
    String sendInvite = "";
    String inapp_token = "";
    String inapp_sku = "";

    /**
     * Leaves every field at its declared default.
     */
    public MissedRequestDescription() {
    }

    public String getCrossStatus() {
        return crossStatus;
    }

    /**
     * Setters accept null and overwrite the default, after which the matching getter returns null.
     */
    public void setCrossStatus(String crossStatus) {
        this.crossStatus = crossStatus;
    }

    public String getCrossTotalHintTenCount() {
        return crossTotalHintTenCount;
    }

    public void setCrossTotalHintTenCount(String crossTotalHintTenCount) {
        this.crossTotalHintTenCount = crossTotalHintTenCount;
    }

    public String getCrossFreeTenCount() {
        return crossFreeTenCount;
    }

    public void setCrossFreeTenCount(String crossFreeTenCount) {
        this.crossFreeTenCount = crossFreeTenCount;
    }

    public String getCrossRevealCount() {
        return crossFreeWrongCount;
    }

    public void setCrossRevealCount(String crossFreeWrongCount) {
        this.crossFreeWrongCount = crossFreeWrongCount;
    }

    public String getCrossFreeRevealCount() {
        return crossFreeRevealCount;
    }

    public void setCrossFreeRevealCount(String crossFreeRevealCount) {
        this.crossFreeRevealCount = crossFreeRevealCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCrossData() {
        return crossData;
    }

    public void setCrossData(String crossData) {
        this.crossData = crossData;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getAwardsId() {
        return awardsId;
    }

    public void setAwardsId(String awardsId) {
        this.awardsId = awardsId;
    }

    public String getHintId() {
        return hintId;
    }

    public void setHintId(String hintId) {
        this.hintId = hintId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGuestUserId() {
        return guestUserId;
    }

    public void setGuestUserId(String guestUserId) {
        this.guestUserId = guestUserId;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCrossId() {
        return crossId;
    }

    public void setCrossId(String crossId) {
        this.crossId = crossId;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSeeWrong() {
        return seeWrong;
    }

    public void setSeeWrong(String seeWrong) {
        this.seeWrong = seeWrong;
    }

    public String getSeeWrongStatus() {
        return seeWrongStatus;
    }

    public void setSeeWrongStatus(String seeWrongStatus) {
        this.seeWrongStatus = seeWrongStatus;
    }

    public String getLetterStatus() {
        return letterStatus;
    }

    public void setLetterStatus(String letterStatus) {
        this.letterStatus = letterStatus;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    public String getInappId() {
        return inappId;
    }

    public void setInappId(String inappId) {
        this.inappId = inappId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSendInvite() {
        return sendInvite;
    }

    public void setSendInvite(String sendInvite) {
        this.sendInvite = sendInvite;
    }

    /**
     * The SKU and token accessors read and write the underscore-named fields inapp_sku and
     * inapp_token.
     */
    public String getInappSku() {
        return inapp_sku;
    }

    public void setInappSku(String sku) {
        this.inapp_sku = sku;
    }

    public String getInappToken() {
        return inapp_token;
    }

    public void setInappToken(String inapp_token) {
        this.inapp_token = inapp_token;
    }
}
