/*
 * Checks the shop screen under Robolectric against the local game server stub, with billing
 * replaced by a connector that records each product id passed to purchase. setUp starts the stub
 * and installs that connector through freshBilling, which resets the static coin product ids and
 * the static connector by reflection; tearDown resets them again and stops the stub, because
 * static state outlives a single test in the same JVM. registerGuest creates a guest and can also
 * load the server config, and SplashActivityTest uses freshBilling too. Each test opens
 * ShopActivitySuper with intent extras, reads and clicks list rows through the adapter, then
 * checks the recorded ids, the coin balance and the server's request log.
 */
package com.cyvitia.crossword.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.TestHelper;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.helpers.RequestsHelper;
import com.cyvitia.crossword.helpers.SaveDataHelper;
import com.cyvitia.crossword.stubserver.GameServerStub;
import com.cyvitia.crossword.utils.Utils;
import com.limerse.iap.IapConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    /** Product ids the shop handed to billing. */
    private final List<String> bought = new ArrayList<>();
    private Context app;

    @Before public void setUp() throws Exception {
        // The stub must be listening before registerGuest, whose requests the tests wait on.
        GameServerStub.start(80, 443);
        app = RuntimeEnvironment.getApplication();
        freshBilling(new IapConnector(app, Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), "", false) {
            // Records the id first and then delegates, so the assertions see exactly which ids
            // reached billing while the real connector still runs.
            @Override public void purchase(Activity activity, String sku) {
                bought.add(sku);
                super.purchase(activity, sku);
            }
        });
    }

    @After public void tearDown() throws Exception {
        // A null connector and reset ids leave the next test the same state a new process would
        // have.
        freshBilling(null);
        GameServerStub.stop();
    }

    /** Product ids and connector as a new process has them (they are static), with the given connector. */
    static void freshBilling(IapConnector connector) throws Exception {
        // getFields returns only public fields. set(null, ...) works only on static fields, which
        // these are expected to be.
        for (Field f : CrosswordApplication.class.getFields()) {
            if (f.getName().startsWith("SKU_COINS_")) {
                f.set(null, "no_data");
            }
        }
        // The connector field is not public, so it is found with getDeclaredField and opened with
        // setAccessible before it is written.
        Field f = CrosswordApplication.class.getDeclaredField("iapConnector");
        f.setAccessible(true);
        f.set(null, connector);
    }

    /** Registers a guest with the stand-in and, if asked, loads its config (prices, in-apps, awards). */
    static void registerGuest(Context c, boolean config) {
        // Registration is asynchronous; waitFor polls its condition for up to 30000 ms and returns
        // whether the condition came true.
        new RequestsHelper(c).postNewUser(null);
        // registering also fetches the legacy token; its session post comes last
        assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getToken(c, "" + Utils.getUserId(c)).length() > 0
                && GameServerStub.current().requestLog().toString().contains("/api/session"), 30000));
        if (config) {
            // The config is requested for today's UTC date, and a positive stored price under 80
            // shows that it has been saved.
            new RequestsHelper(c).getCommonInfo(LocalDate.now(ZoneOffset.UTC).toString(), null, null, null);
            assertTrue(TestHelper.waitFor(() -> SaveDataHelper.getInappsPrice(c, 80) > 0, 30000));
        }
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row each call, so rows can be read
        // without laying the list out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test public void coinListIsPricedFromTheConfigBuyingGrantsNothingAndNoVideoIsAvailable() {
        registerGuest(app, true);
        int coins = SaveDataHelper.getCoinsCount(app);
        ShopActivity shop = Robolectric.buildActivity(ShopActivitySuper.class,
                new Intent(app, ShopActivitySuper.class).putExtra("GEMS", false)).setup().get();
        ListView list = shop.findViewById(R.id.list_shop);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("No Ads", text(row(list, 0), R.id.txt_bye));
        assertEquals("1.99$", text(row(list, 0), R.id.txt_coast));
        assertEquals("200 Coins", text(row(list, 3), R.id.txt_bye));
        assertEquals("2.99$", text(row(list, 3), R.id.txt_coast));

        // Row 3 is the 200-coin pack; with the config loaded, billing receives the config's id
        // "coins_15".
        list.performItemClick(row(list, 3), 3, 3);
        // The condition is always false, so this simply waits the full second, giving any grant or
        // request time to appear before the negative checks.
        TestHelper.waitFor(() -> false, 1000);
        assertEquals(Collections.singletonList("coins_15"), bought);
        assertEquals(coins, SaveDataHelper.getCoinsCount(app));
        assertFalse(GameServerStub.current().requestLog().toString().contains("inapp"));

        // Rows 1 and 2 open the dialog_wrong dialog instead of billing; it is closed between the
        // two clicks, and the coin balance stays unchanged.
        list.performItemClick(row(list, 1), 1, 1);
        View dialog = shop.findViewById(R.id.dialog_wrong);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("No Ads", text(dialog, R.id.dialog_wrong_title));
        dialog.findViewById(R.id.dialog_wrong_close).performClick();
        list.performItemClick(row(list, 2), 2, 2);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("No OfferWall", text(dialog, R.id.dialog_wrong_title));
        assertEquals(coins, SaveDataHelper.getCoinsCount(app));
    }

    /**
     * Without the server's in-app ids (config not loaded) the built-in ids reach billing; opened as
     * the launcher opens it (ALPHA layout with the bottom bar, whose home button returns).
     */
    @Test public void withoutTheConfigACoinPackGoesToBillingUnderItsBuiltInId() {
        registerGuest(app, false);
        // ALPHA adds the bottom bar. Its first button finishes the shop with STATE_SPLASH as the
        // result code.
        ShopActivity shop = Robolectric.buildActivity(ShopActivitySuper.class, new Intent(app, ShopActivitySuper.class)
                .putExtra("GEMS", false).putExtra("ALPHA", true).putExtra("IMAGE", "guest").putExtra("NAME", "Guest"))
                .setup().get();
        ListView list = shop.findViewById(R.id.list_shop);
        list.performItemClick(row(list, 3), 3, 3);
        assertEquals(Collections.singletonList("cwm_coins100"), bought);
        shop.findViewById(R.id.bottom_bg_1).performClick();
        assertTrue(shop.isFinishing());
        assertEquals(SplashActivity.STATE_SPLASH, shadowOf(shop).getResultCode());
    }
}
