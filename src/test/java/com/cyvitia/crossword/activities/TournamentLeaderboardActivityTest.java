package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.data.WeeklyUserDescription;
import com.cyvitia.crossword.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TournamentLeaderboardActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    @Test public void showsTheServersTopPageAndAsksAGuestToLogInOnTheFriendsTab() {
        Context c = ServerSync.guest(false);
        TournamentLeaderboardActivity tl = Robolectric.buildActivity(TournamentLeaderboardActivity.class,
                ServerSync.todayDaily(c, TournamentLeaderboardActivity.class)).setup().get();
        ListView list = tl.findViewById(R.id.weekly_list_container);
        // 20 players and the empty end row.
        assertTrue(TestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21, 30000));
        assertTrue(GameServerStub.current().requestLog().toString().contains("POST /api/stats/top getDailyBestTime"));
        ListAdapter rows = list.getAdapter();
        for (int i = 1; i < 20; i++) {
            assertTrue(((WeeklyUserDescription) rows.getItem(i - 1)).getCrossCount() <= ((WeeklyUserDescription) rows.getItem(i)).getCrossCount());
        }
        View first = rows.getView(0, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.txt_user_place_gold)).getText().toString());
        assertEquals("Guest" + ((WeeklyUserDescription) rows.getItem(0)).getUserId(), ((TextView) first.findViewById(R.id.txt_user_name)).getText().toString());

        tl.findViewById(R.id.user_selected).performClick();
        assertEquals(View.VISIBLE, tl.findViewById(R.id.login_container).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
