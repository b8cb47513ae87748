/*
 * Robolectric tests for WeeklyActivity, the weekly ranking by puzzles solved, backed by
 * GameServerStub for each test. The first test posts one guest solve and checks the top 10 under a
 * placeholder row, the week-end countdown and the user's own row below the list. It then checks
 * that the second GET /api/weekly, set off by the coin count's callback, leaves the list at 11
 * rows. The second test has otherPlayer register another player over HTTPS, link a Facebook id and
 * post 22 solves so that player leads. It then checks the leader row's name and that its loading
 * spinner goes away. otherPlayer calls the server directly rather than through the app's request
 * code.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.data.WeeklyUserDescription;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class WeeklyActivityTest {
    @Before public void startServer() throws Exception {
        GameServerStub.start(80, 443);
    }

    @After public void stopServer() {
        GameServerStub.stop();
    }

    @Test public void showsTheServersWeeklyTopOnceTheUsersOwnRowAndAWeekEndCountdown() {
        Context c = ServerSync.guest(false);
        // one puzzle solved this week, as the game posts it
        new RequestsHelper(c).postCrosswordComplete("" + Utils.getUserId(c), "" + (100000 + LocalDate.now(ZoneOffset.UTC).toEpochDay()), "83000", "1");
        // 83000 ms is 1:23. The wait on /api/solved lets the solve be recorded before the screen
        // asks for the week's counts; the own row later shows it as 1.
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().toString().contains("/api/solved"), 30000));
        // A plain intent with no extras is enough to open the screen.
        WeeklyActivity w = Robolectric.buildActivity(WeeklyActivity.class, new Intent(c, WeeklyActivity.class)).setup().get();
        ListView list = w.findViewById(R.id.weekly_list_container);
        // A placeholder row, then the server's top 10 by puzzles solved this week.
        assertTrue(TestHelper.waitFor(() -> list.getAdapter().getCount() == 11, 30000));
        // Index 0 is the placeholder, so index 1 is the top player and index 10 the tenth; the
        // leader needs a name and at least the tenth's count.
        WeeklyUserDescription top = (WeeklyUserDescription) list.getAdapter().getItem(1);
        assertTrue(top.getFacebookName().length() > 0 && top.getCrossCount() >= ((WeeklyUserDescription) list.getAdapter().getItem(10)).getCrossCount());
        // The count column shows getCrossCount as plain text.
        assertEquals("" + top.getCrossCount(), ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_crosswords_count)).getText().toString());
        // Days left run from 0 to 6, and the rest reads hours : minutes : seconds with spaces
        // around the colons, for example 3 days and 07 : 05 : 09.
        assertTrue(((TextView) w.findViewById(R.id.txt_weekly_time_left)).getText().toString().matches("[0-6] days"));
        assertTrue(((TextView) w.findViewById(R.id.txt_weekly_time_right)).getText().toString().matches("[0-2]\\d : [0-5]\\d : [0-5]\\d"));

        // below the list, the user's own row: name, count and place (behind the top 10)
        ViewGroup own = w.findViewById(R.id.weekly_current_user_view_container);
        // The own row comes with a later answer, so the check polls until the container is visible
        // with exactly one child.
        assertTrue(TestHelper.waitFor(() -> own.getVisibility() == View.VISIBLE && own.getChildCount() == 1, 30000));
        assertEquals("Guest", ((TextView) own.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("1", ((TextView) own.findViewById(R.id.txt_crosswords_count)).getText().toString());
        // A place above 10 puts the guest behind the listed top 10.
        assertTrue(Integer.parseInt(((TextView) own.findViewById(R.id.txt_user_place)).getText().toString()) > 10);

        // the coin count's callback asks for the list again; its rows are not added twice
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().stream().filter(l -> l.startsWith("GET /api/weekly ")).count() == 2, 30000));
        // The condition never holds, so this waits out the full 500 ms and gives the second answer
        // time to reach the adapter before the count is checked.
        TestHelper.waitFor(() -> false, 500);
        // Still 11, so the reload replaced the rows rather than adding ten more.
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test public void aLeaderSignedInWithFacebookStopsLoadingOnceTheGraphAnswers() throws Exception {
        Context c = ServerSync.guest(false);
        // another player, signed in with Facebook on another phone, has caught up on the calendar this
        // week: the daily, pro and premium puzzles of the last days, 22 in all, more than anyone else
        String token = otherPlayer(null, "register", new JSONObject().put("app_id", "another-phone")).getJSONObject("result").getString("access_token");
        token = otherPlayer(token, "registerfb", new JSONObject().put("facebook_id", "1020304050").put("full_name", "Fay Brook"))
                .getJSONObject("result").getString("access_token");
        // Each i picks type 1 + i % 3 and goes i / 3 days back, with an id prefix of 100000 times
        // the type. i = 0 gives type 1 today, i = 4 type 2 one day back and i = 21 type 1 seven
        // days back, so the 22 puzzles are all distinct.
        for (int i = 0; i < 22; i++) {
            otherPlayer(token, "solved", new JSONObject().put("cross_id", "" + (100000 * (1 + i % 3) + LocalDate.now(ZoneOffset.UTC).toEpochDay() - i / 3))
                    .put("type_puzzle", "" + (1 + i % 3)).put("time_ms", "400000"));
        }
        WeeklyActivity w = Robolectric.buildActivity(WeeklyActivity.class, new Intent(c, WeeklyActivity.class)).setup().get();
        ListView list = w.findViewById(R.id.weekly_list_container);
        // A placeholder plus ten server rows, as in the first test.
        assertTrue(TestHelper.waitFor(() -> list.getAdapter().getCount() == 11, 30000));
        // With 22 solves this player tops the week, so row 1 carries its Facebook id.
        assertEquals("1020304050", ((WeeklyUserDescription) list.getAdapter().getItem(1)).getFacebookId());
        View leader = list.getAdapter().getView(1, null, list);
        assertEquals("Fay Brook", ((TextView) leader.findViewById(R.id.txt_user_name)).getText().toString());
        // the picture's Graph request answers with no data: the guest picture stays, the spinner goes
        TestHelper.waitFor(() -> leader.findViewById(R.id.loading_progress_bar).getVisibility() == View.GONE, 15000);
        assertEquals(View.GONE, leader.findViewById(R.id.loading_progress_bar).getVisibility());
    }

    /** A V5 call of another player's app to the game server; its JSON answer. */
    private static JSONObject otherPlayer(String token, String api, JSONObject body) throws Exception {
        // Calls the game server's api path directly, as another device would, without the app's
        // request code.
        HttpURLConnection con = (HttpURLConnection) new URL("https://api.backend-service.example/api/" + api).openConnection();
        con.setRequestMethod("POST");
        // Output must be enabled before getOutputStream is called, or the body cannot be written.
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        // register is sent without a token; every later call carries the bearer token it returned.
        if (token != null) {
            con.setRequestProperty("Authorization", "Bearer " + token);
        }
        // Closing the stream completes the body before the response is read.
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a refused call fails the test instead
        // of returning JSON.
        try (InputStream in = con.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
