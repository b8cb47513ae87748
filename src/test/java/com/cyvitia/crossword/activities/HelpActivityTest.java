package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
    @Test public void theHubsHelpButtonOpensHelpOnceTheTutorialIsDone() {
        SaveDataHelper.setCoinsCount(120, RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EventsActivity.class)
                .putExtra("ALPHA", true).putExtra("IMAGE", "guest").putExtra("NAME", "").putExtra("GEMS", false);
        EventsActivity hub = Robolectric.buildActivity(EventsActivity.class, start).setup().get();
        // During the first tutorial step the button does nothing.
        hub.findViewById(R.id.header_1_bg_2).performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
        SaveDataHelper.setHelpStep(hub, Const.helpSteps.FINISH);
        hub.findViewById(R.id.header_1_bg_2).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        assertEquals("120", ((TextView) help.findViewById(R.id.profile_coins)).getText().toString());
        help.findViewById(R.id.btn_profile_header_coins).performClick();
        Intent shop = shadowOf(help).getNextStartedActivity();
        assertEquals(ShopActivitySuper.class.getName(), shop.getComponent().getClassName());
        assertFalse(shop.getBooleanExtra("GEMS", true));
        help.findViewById(R.id.btn_profile_header_back).performClick();
        assertTrue(help.isFinishing());
    }
}
