/*
 * Robolectric tests for TournamentLeaderboardActivity's daily list, served by GameServerStub,
 * which runs for each test. The first test opens the screen as a guest against the seeded players.
 * It checks the list's order, the gold first place and how guest names are shown, then that the
 * friends tab swaps the list for a login prompt. The second copies the server data into a
 * temporary folder with no players and restarts the server on it. It then posts one solve longer
 * than an hour and checks how that time is formatted.
 */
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
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class TournamentLeaderboardActivityTest {
    /**
     * JUnit deletes this folder after each test; the second test uses it as the server's data
     * folder.
     */
    @Rule public final TemporaryFolder tmp = new TemporaryFolder();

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
        // The rows must come from the server's top request for the best daily time, as
        // GameServerStub logs it.
        assertTrue(GameServerStub.current().requestLog().toString().contains("POST /api/stats/top getDailyBestTime"));
        ListAdapter rows = list.getAdapter();
        // i from 1 to 19 compares each pair of neighbouring player rows, so all 20 run in
        // non-decreasing getCrossCount order; the end row at index 20 is left out.
        for (int i = 1; i < 20; i++) {
            assertTrue(((WeeklyUserDescription) rows.getItem(i - 1)).getCrossCount() <= ((WeeklyUserDescription) rows.getItem(i)).getCrossCount());
        }
        // With a null convertView, getView builds a fresh row, so its text comes straight from the
        // adapter's binding of row 0.
        View first = rows.getView(0, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.txt_user_place_gold)).getText().toString());
        // The first row's name shows as Guest followed by that row's user id.
        assertEquals("Guest" + ((WeeklyUserDescription) rows.getItem(0)).getUserId(), ((TextView) first.findViewById(R.id.txt_user_name)).getText().toString());

        // For a guest, user_selected shows the login container and hides the list.
        tl.findViewById(R.id.user_selected).performClick();
        assertEquals(View.VISIBLE, tl.findViewById(R.id.login_container).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test public void showsAnHourLongTimeAsHoursMinutesAndSeconds() throws Exception {
        // A day on which no one else has finished yet: the stand-in's data without its seeded players.
        Path data = tmp.getRoot().toPath();
        // The seeded folder comes from the stub.server.data property, falling back to
        // stubs/server/data relative to the working directory.
        Path seeded = Paths.get(System.getProperty("stub.server.data", "stubs/server/data"));
        try (Stream<Path> files = Files.walk(seeded)) {
            // Files.walk yields the root first and each directory before its contents, so skip(1)
            // drops the root and every directory is copied, as an empty one, before the files
            // inside it.
            for (Path f : files.skip(1).collect(Collectors.toList())) {
                Files.copy(f, data.resolve(seeded.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // players.json becomes an empty JSON array, so the only finisher is the user posted below.
        Files.write(data.resolve("players.json"), List.of("[]"));
        // Starts the server on the copied folder; the keystore path comes from
        // stub.server.keystore, or its target default.
        GameServerStub.start(80, 443, data, Paths.get(System.getProperty("stub.server.keystore", "target/stub-keystore.p12")));
        Context c = ServerSync.guest(false);
        // today's daily solved in 1:02:06, as the game posts it
        new RequestsHelper(c).postCrosswordComplete("" + Utils.getUserId(c), "" + (100000 + LocalDate.now(ZoneOffset.UTC).toEpochDay()), "3726000", "1");
        // The screen is opened only after the solve shows in the request log, so the list can
        // include it.
        assertTrue(TestHelper.waitFor(() -> GameServerStub.current().requestLog().toString().contains("/api/solved"), 30000));
        TournamentLeaderboardActivity tl = Robolectric.buildActivity(TournamentLeaderboardActivity.class,
                ServerSync.todayDaily(c, TournamentLeaderboardActivity.class)).setup().get();
        ListView list = tl.findViewById(R.id.weekly_list_container);
        // Two rows: the user's own and the empty end row.
        assertTrue(TestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 30000));
        // 3726000 ms is 3726 s, which is 1 h, 2 min and 6 s, so the shown time gains an hour field
        // and reads 01:02:06.
        assertEquals("01:02:06", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_crosswords_count)).getText().toString());
    }
}
