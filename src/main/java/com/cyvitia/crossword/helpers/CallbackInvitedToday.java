package com.cyvitia.crossword.helpers;

import org.json.JSONArray;

/**
 * Delivers the server's list of invites sent today.
 */
public interface CallbackInvitedToday {
    void callbackCallTodayInvited(JSONArray invited);
}
