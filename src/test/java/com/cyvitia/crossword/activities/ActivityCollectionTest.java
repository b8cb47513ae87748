/*
 * Checks that ActivityCollection shows a 60-tile grid driven by the home categories stored through
 * SaveDataHelper. Each tile's look depends on where the home level stands against the categories'
 * levels, and a tapped tile opens an overlay. Categories are added, applied and the home level
 * set, all before the activity is built.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 60 collection tiles, unlocked by the home level. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCollectionTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test public void sixtyTilesUnlockWithTheHomeLevelAndATapShowsTheTile() {
        // Categories as the server's config stores them: ids from 1, each ending at a home level.
        for (int id = 1; id <= 3; id++) {
            // Category id gets id*10 and id*50: category 1 has 10 and 50, category 2 has 20 and
            // 100, category 3 has 30 and 150.
            SaveDataHelper.addHomeCategory(ctx, id, id * 10, "", id * 50);
        }
        SaveDataHelper.applyHomeCategory(ctx);
        SaveDataHelper.setHomeLevel(ctx, 15);
        Intent intent = new Intent(ctx, ActivityCollection.class);
        intent.putExtra("GEMS", false);
        intent.putExtra("ALPHA", false);
        intent.putExtra("NAME", "Guest");
        intent.putExtra("IMAGE", "guest");
        ActivityCollection a = Robolectric.buildActivity(ActivityCollection.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.grid_collection);
        assertEquals(60, grid.getCount());

        // Category 1 is done, 2 is the current one (level 15 of 11..20), 3 and later are ahead.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.bottom_container).getVisibility());
        for (int i = 1; i <= 2; i++) {
            View tile = grid.getChildAt(i);
            assertEquals(View.VISIBLE, tile.findViewById(R.id.bottom_container).getVisibility());
            // Tile i shows category i+1. For i = 1 the texts are " Unlock at level 21 " and "+100
            // ": one past category 2's level 20, and its 2*50 reward. The padding spaces are part
            // of the displayed text.
            assertEquals(" Unlock at level " + ((i + 1) * 10 + 1) + " ", ((TextView) tile.findViewById(R.id.txt_bottom)).getText().toString());
            assertEquals("+" + (i + 1) * 50 + " ", ((TextView) tile.findViewById(R.id.txt_coins)).getText().toString());
        }

        // Tapping tile 1 opens the overlay. The following back press only hides it, and the
        // activity keeps running.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        View over = a.findViewById(R.id.collection_over_container);
        assertEquals(View.VISIBLE, over.getVisibility());
        assertEquals(View.VISIBLE, over.findViewById(R.id.bottom_container).getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, over.getVisibility());
        assertEquals(false, a.isFinishing());
    }
}
