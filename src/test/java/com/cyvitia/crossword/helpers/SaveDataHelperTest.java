/*
 * Checks SaveDataHelper round trips on the Robolectric application. Tournament settings are stored
 * under string keys that the caller composes, and the getters rebuild the same keys from separate
 * parts. Reading values that were never set gives fixed defaults.
 */
package com.cyvitia.crossword.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvitia.crossword.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test public void tournamentSettingsStoredUnderBuiltKeysAreReadBackFromTheirParts() {
        // as the settings parser stores them: place + "_" + type, or the type alone
        SaveDataHelper.setTournPriceToOpen(ctx, 2 + "_" + 3, 40);
        // Place and type in the other order form another key, so "2_3" and "3_2" hold 40 and 60
        // separately.
        SaveDataHelper.setTournPriceToOpen(ctx, 3 + "_" + 2, 60);
        SaveDataHelper.setTournPlacePrice(ctx, "gold" + "_" + 1, 15);
        SaveDataHelper.setTournPriceAttampt(ctx, "5", 7);
        SaveDataHelper.setTournTimeToAdd(ctx, "2", 30000L);
        // All reads below happen after setTournCommit.
        SaveDataHelper.setTournCommit(ctx);

        // Place 2 and type 3 rebuild the key "2_3" and return 40.
        assertEquals(40, SaveDataHelper.getTournPriceToOpen(ctx, 2, 3));
        assertEquals(60, SaveDataHelper.getTournPriceToOpen(ctx, 3, 2));
        assertEquals(15, SaveDataHelper.getTournPlacePrice(ctx, "gold", 1));
        // The getter takes the int 5 and finds the value stored under the string key "5".
        assertEquals(7, SaveDataHelper.getTournPriceAttempt(ctx, 5));
        assertEquals(30000L, SaveDataHelper.getTournTimeToAdd(ctx, 2));
    }

    @Test public void unsetValuesReadAsTheSentinelsCallersTestFor() {
        // Nothing has been stored yet in this test, so every read returns its default.
        assertEquals("default_user_new_new", SaveDataHelper.getProfileID(ctx));
        assertEquals("", SaveDataHelper.getToken(ctx, "12"));
        assertEquals("", SaveDataHelper.getTokenV5(ctx, "12"));
        assertEquals("no_data", SaveDataHelper.getInappsAlias(ctx, 0));
        // the tutorial reminder is armed only while its step is still -1
        assertEquals(-1, SaveDataHelper.getNotificationStepTutorial(ctx));
        // a guest profile is addressed by its guest id, whatever social id is stored
        SaveDataHelper.setGuestUserId(ctx, 12);
        SaveDataHelper.setFbUserId(ctx, 30);
        assertEquals(12, Utils.getUserId(ctx));
    }
}
