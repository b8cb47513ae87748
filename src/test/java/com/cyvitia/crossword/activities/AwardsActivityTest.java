/*
 * Drives AwardsActivity against GameServerStub, which is started on ports 80 and 443 before each
 * test and stopped after it. The player is a guest registered through
 * ShopActivityTest.registerGuest. The test checks that the list holds a progress header plus 14
 * awards, and that the rate award opens the store listing, pays 30 coins once and is posted to the
 * server. Tapping another award finishes the screen without paying.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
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
public class AwardsActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test public void listsTheConfigAwardsAndTheRateAwardPaysItsCoinsOnceAndIsPosted() {
        Context app = RuntimeEnvironment.getApplication();
        ShopActivityTest.registerGuest(app, true);
        // The package manager must resolve this market intent, or the rate button would have no
        // activity to start. The ResolveInfo only needs a package and class name.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.puzzleapp"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        int coins = SaveDataHelper.getCoinsCount(app);

        AwardsActivity awards = Robolectric.buildActivity(AwardsActivity.class).setup().get();
        ListView list = awards.findViewById(R.id.awards_list_container);
        // Position 0 is the progress header, so 14 awards take 15 rows. Row 2 is the rate award
        // with a visible button, and row 1's button is hidden.
        assertEquals(1 + 14, list.getAdapter().getCount());
        assertEquals("0/14", text(list.getAdapter().getView(0, null, list), R.id.txt_scroll_progress));
        View rate = list.getAdapter().getView(2, null, list);
        assertEquals("Fan", text(rate, R.id.txt_element_title));
        assertEquals("30", text(rate, R.id.txt_txt_coins_count));
        assertEquals(View.VISIBLE, rate.findViewById(R.id.btn_click).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.btn_click).getVisibility());

        rate.findViewById(R.id.btn_click).performClick();
        assertEquals(store.getData(), shadowOf(awards).getNextStartedActivity().getData());
        // Both the coins and the server post land on later main-looper turns, so each is polled
        // for up to 30 s. Spaces are stripped so the match does not depend on how the server
        // formats the pair "2":"1" in the guest's record.
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getCoinsCount(app) == coins + 30, 30000));
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().userJson(SaveDataHelper.getGuestUserId(app))
                .replace(" ", "").contains("\"2\":\"1\""), 30000));
        assertEquals("1/14", text(list.getAdapter().getView(0, null, list), R.id.txt_scroll_progress));

        // A second tap, followed by 2.5 s of looper time, must leave the balance at coins + 30:
        // the award pays only once.
        rate.findViewById(R.id.btn_click).performClick();
        TestHelper.waitFor(() -> false, 2500);
        assertEquals(coins + 30, SaveDataHelper.getCoinsCount(app));

        View firstSteps = list.getAdapter().getView(4, null, list);
        assertEquals("First Steps", text(firstSteps, R.id.txt_element_title));
        // Tapping First Steps finishes the activity and adds no coins.
        firstSteps.findViewById(R.id.btn_click).performClick();
        assertTrue(awards.isFinishing());
        assertEquals(coins + 30, SaveDataHelper.getCoinsCount(app));
    }
}
