/*
 * Runs RequestsHelper against GameServerStub, which listens on ports 80 and 443 and is started
 * before and stopped after each test. A guest registers, its session token is cleared, and a
 * crossword result is posted. That post must lead to a new login, and a second post must make the
 * solved crossword show up in the server's user data. Requests complete asynchronously, so each
 * check polls with TestHelper.waitFor for up to 30 seconds.
 */
package com.cyvitia.crossword.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestsHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final RequestsHelper requests = new RequestsHelper(ctx);

    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    /** Registers the guest with the running stand-in (which then records its session) and returns its id. */
    private String register() {
        // Clearing the token first makes the wait below pass only once registration has stored a
        // new one.
        SaveDataHelper.setTokenV5(ctx, "" + SaveDataHelper.getGuestUserId(ctx), "");
        requests.postNewUser(null);
        // Both conditions must hold: a stored token and a /api/session request in the server log.
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getTokenV5(ctx, "" + SaveDataHelper.getGuestUserId(ctx)).length() > 0
                && GameServerStub.current().requestLog().toString().contains("/api/session"), 30000));
        return "" + SaveDataHelper.getGuestUserId(ctx);
    }

    private boolean solvedOnServer(String user, String crossId) {
        // Looks for the crossword id in double quotes inside the JSON the server keeps for that
        // user.
        return GameServerStub.current().userJson(Integer.parseInt(user)).contains("\"" + crossId + "\"");
    }

    @Test public void aNewGuestRegistersLogsInAgainWithoutATokenAndItsResultReachesTheServer() {
        String user = register();
        assertFalse(SaveDataHelper.getStaticToken(ctx, user).isEmpty());

        // a post without a session token is answered by logging in again
        SaveDataHelper.setTokenV5(ctx, user, "");
        requests.postCrosswordComplete(user, "120001", "95000", "1");
        // The token becomes non-empty again only after the helper has logged in anew.
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getTokenV5(ctx, user).length() > 0, 30000));
        // The log must contain a POST to /api/login, showing that login produced the new token.
        assertTrue(GameServerStub.current().requestLog().toString().contains("POST /api/login"));

        // This post carries the fresh token, and the wait checks that the server recorded
        // crossword 120001 for the user.
        requests.postCrosswordComplete(user, "120001", "95000", "1");
        assertTrue(TestHelper.waitFor(() -> solvedOnServer(user, "120001"), 30000));
    }
}
