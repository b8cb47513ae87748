/*
 * Builds the game screen for puzzle "test_2" with 120 coins and help step FINISH stored, then
 * checks that its help button starts HelpActivity. The help screen is then checked for its rules
 * text and for the header's coin count. Its coins button must open the shop with GEMS false, and
 * its back button must finish it.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test public void theGamesHelpButtonOpensHelp() {
        // The coins are stored before any screen is built, so the help header can be expected to
        // read exactly "120".
        SaveDataHelper.setCoinsCount(120, RuntimeEnvironment.getApplication());
        SaveDataHelper.setHelpStep(RuntimeEnvironment.getApplication(), Const.helpSteps.FINISH);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivitySuper.class)
                .putExtra(Const.PUZZLE_ID, "test_2").putExtra(Const.PUZZLE_TIME, 0L).putExtra(Const.URL_FOR_PUZZLE_NAME, "test_2.json");
        MainActivitySuper game = Robolectric.buildActivity(MainActivitySuper.class, start).setup().get();
        game.findViewById(R.id.btn_help_main).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        // texts walks the whole decor view and joins each TextView's text with a trailing "|", so
        // contains finds a phrase wherever the layout puts it.
        String shown = EventsActivityTest.texts(help.getWindow().getDecorView());
        assertTrue(shown.contains("Reveal Word shows all missing letters in the selected word."));
        assertTrue(shown.contains("TOURNAMENTS"));
        assertEquals("120", ((TextView) help.findViewById(R.id.profile_coins)).getText().toString());
        help.findViewById(R.id.btn_profile_header_coins).performClick();
        Intent shop = shadowOf(help).getNextStartedActivity();
        assertEquals(ShopActivitySuper.class.getName(), shop.getComponent().getClassName());
        // With true as the default, the check fails when the extra is missing or true; only an
        // explicit false passes.
        assertFalse(shop.getBooleanExtra("GEMS", true));
        help.findViewById(R.id.btn_profile_header_back).performClick();
        // isFinishing turns true right after the click, so the header's back button closes the
        // help screen itself.
        assertTrue(help.isFinishing());
    }
}
