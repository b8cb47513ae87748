/*
 * Checks how failed server requests are queued and cleared. BadRequestsHelper.saveBadRequestV5
 * keeps requests only for the current guest user. It stores one row per request identity, so a
 * newer copy replaces an older one. The remove methods delete the row that matches a request sent
 * again and return the number of rows removed. MissedRequestsDBHelper is read directly to count
 * and inspect the rows.
 */
package com.cyvitia.crossword.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvitia.crossword.application.CrosswordApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissedRequestsDBHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The URL is stored with each queued row and is read back unchanged.
     */
    private static final String URL = "https://api.puzzle-service.example/api/status";

    /**
     * Builds a JSON object from alternating keys and values, so the argument count must be even.
     */
    private static JSONObject request(String... keysAndValues) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    @Test public void queuedRequestsKeepOnlyTheNewestCopyAndAreRemovedWhenSentAgain() throws Exception {
        // Guest id 12 makes "12" the current user, which decides which saved requests are kept.
        SaveDataHelper.setGuestUserId(ctx, 12);
        MissedRequestsDBHelper queue = CrosswordApplication.getMissedRequestsDB(ctx);
        // Clearing the queue first makes the row counts below start from zero.
        queue.deleteAll();

        BadRequestsHelper.saveBadRequestV5("saveUserCrossStatus", request("cross_id", "100", "type_puzzle", "1", "cross_data", "old"), URL, "12", ctx);
        // Same request, cross_id and type_puzzle as the line above: the newer "new" copy replaces
        // "old".
        BadRequestsHelper.saveBadRequestV5("saveUserCrossStatus", request("cross_id", "100", "type_puzzle", "1", "cross_data", "new"), URL, "12", ctx);
        // A different type_puzzle gives a separate row although the cross_id is the same.
        BadRequestsHelper.saveBadRequestV5("saveUserCrossStatus", request("cross_id", "100", "type_puzzle", "2", "cross_data", "pro"), URL, "12", ctx);
        BadRequestsHelper.saveBadRequestV5("userLastLogin", request("platform", "android"), URL, "12", ctx);
        // A repeated login request is kept once.
        BadRequestsHelper.saveBadRequestV5("userLastLogin", request("platform", "android"), URL, "12", ctx);
        BadRequestsHelper.saveBadRequestV5("openUserCross", request("cross_id", "100", "type_puzzle", "1", "place", "2"), URL, "12", ctx);
        // another user's request is not kept
        BadRequestsHelper.saveBadRequestV5("saveUserCross", request("cross_id", "101", "time_ms", "9000"), URL, "99", ctx);

        // Four rows remain: status for type 1 ("new"), status for type 2 ("pro"), one login and
        // one open.
        assertEquals(4, queue.getNumberOfRows());
        // The first row is the type-1 status row holding the newer data.
        assertEquals("new", queue.getData().get(0).getCrossData());
        assertEquals(URL, queue.getData().get(0).getUrl());

        // Type "2" matches only the "pro" row, so one row goes.
        assertEquals(1, BadRequestsHelper.removeCross("saveUserCrossStatus", "12", "100", "2", ctx));
        assertEquals(1, BadRequestsHelper.removeLogin("userLastLogin", "12", ctx));
        // No open row has place 3, so nothing is removed; place 2 matches the stored row in the
        // next call.
        assertEquals(0, BadRequestsHelper.removeOpen("openUserCross", "12", "100", "1", "3", ctx));
        assertEquals(1, BadRequestsHelper.removeOpen("openUserCross", "12", "100", "1", "2", ctx));
        // Only the type-1 status row is left.
        assertEquals(1, queue.getNumberOfRows());
    }
}
