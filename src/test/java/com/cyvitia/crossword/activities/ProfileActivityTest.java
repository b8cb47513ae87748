/*
 * Tests ProfileActivity for a registered guest. The screen shows the name, id, solved count and
 * stored best times. Editing the name updates the screen and posts the change to GameServerStub,
 * and the settings icon starts SettingsActivity. registerGuest from ShopActivityTest creates the
 * account first, because the profile reads its id.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test public void showsTheGuestAndPostsAnEditedNameThenOpensSettings() {
        Context app = RuntimeEnvironment.getApplication();
        ShopActivityTest.registerGuest(app, false);
        int id = SaveDataHelper.getGuestUserId(app);
        // Stores one best time under index 1, then applies the editor so the profile finds it when
        // it builds its list.
        SaveDataHelper.setServerTopWeekDayTime(app, 65999, 1);
        SaveDataHelper.getWeekDayTimesEditor(app).apply();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Guest", text(profile.getWindow().getDecorView(), R.id.txt_user_name));
        assertEquals("Player ID: " + id, text(profile.getWindow().getDecorView(), R.id.txt_user_id));
        assertEquals("0", text(profile.getWindow().getDecorView(), R.id.txt_solved_value));
        ListView best = profile.findViewById(R.id.best_times_list_container);
        // Seven best-time rows, one per week day.
        assertEquals(7, best.getAdapter().getCount());
        // Row 1 shows the stored value as its first slot, "01 : 05"; the other two slots have no
        // value and show "-- : --".
        assertEquals("01 : 05 / -- : -- / -- : --", text(best.getAdapter().getView(1, null, best), R.id.txt_puzzle_centre));

        profile.findViewById(R.id.btn_edit).performClick();
        EditText edit = profile.findViewById(R.id.txt_user_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("Ada");
        profile.findViewById(R.id.btn_apply).performClick();
        assertEquals("Ada", text(profile.getWindow().getDecorView(), R.id.txt_user_name));
        // Spaces are stripped so the match holds however the stub formats its JSON.
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().userJson(id).replace(" ", "").contains("\"name\":\"Ada\""), 30000));

        profile.findViewById(R.id.settings_img).performClick();
        // Only the intent is checked; SettingsActivity itself is not built here.
        assertEquals(SettingsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
