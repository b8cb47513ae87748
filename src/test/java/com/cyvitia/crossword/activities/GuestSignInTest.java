/*
 * Checks, under Robolectric and against the stub game server, that a guest who presses the profile
 * screen's login control stays signed out. The hub is opened the way a user reaches it, and the
 * profile is launched from the hub's header. After the click, the user id, stored profile ID and
 * server request log are checked. The stub listens on ports 80 and 443 from before each test until
 * after it.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestSignInTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    @Test public void theProfileLoginButtonLeavesTheGuestSignedOut() {
        EventsActivity hub = EventsActivityTest.openHub();
        // The guest id is read before any click, so the final assertion shows that the click left
        // it unchanged.
        int guest = SaveDataHelper.getGuestUserId(hub);
        SaveDataHelper.setHelpStep(hub, Const.helpSteps.FINISH);
        hub.findViewById(R.id.header_1_bg_1).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        // Nobody is signed in, so the sign-in wait screen is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.splash_container).getVisibility());
        profile.findViewById(R.id.login_button_over).performClick();
        // The condition never holds, so this call just waits out its 1500 ms to let any
        // asynchronous sign-in work run first.
        TestHelper.waitFor(() -> false, 1500);
        assertFalse(profile.isFinishing());
        assertEquals(guest, Utils.getUserId(profile));
        assertEquals("default_user_new_new", SaveDataHelper.getProfileID(profile));
        // No "registerfb" entry in the request log means no registration request reached the
        // server.
        assertFalse(GameServerStub.current().requestLog().toString().contains("registerfb"));
    }
}
