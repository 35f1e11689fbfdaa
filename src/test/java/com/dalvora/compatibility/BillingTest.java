/*
 * Checks the ad-removal purchase end to end, the interstitial timing, the response codes
 * PremiumBillingListener accepts, and how InventoryQueryTask handles a failed query. Purchases
 * reach the app only through c_2.owned, which AppTest clears before each test, so a test owns only
 * what it adds there.
 */
package com.dalvora.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.billing.BillingManager;
import app.billing.InventoryQueryTask;
import app.core.AdState;
import app.core.PremiumBillingListener;
import app.core.UserProfile;

import b.b.a.a.c_2;
import b.b.a.a.g_2;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BillingTest extends AppTest {
    static Purchase noads(int state) throws Exception {
        // Builds a noads purchase from JSON with the given state and acknowledged set to false.
        // The tests use state 1 for a bought purchase and 2 for one that has to wait.
        return new Purchase("{\"productId\":\"noads\",\"purchaseToken\":\"t1\",\"purchaseState\":" + state + ",\"acknowledged\":false}");
    }

    @Test
    public void removeAdsIsUnpaidUnlessTheStoreGrantsIt() throws Exception {
        MainActivity activity = launch();
        View banner = activity.findViewById(R.id.adView);
        // Nothing is owned yet, so opening the unlock item leaves the ads on.
        select(activity, R.id.nav_unlock);
        assertFalse(AdState.premiumPurchased);
        assertEquals(View.VISIBLE, banner.getVisibility());

        Purchase bought = noads(1);
        c_2.owned.add(bought); // the test's own grant
        // With the grant in place, selecting the item again acknowledges the purchase, turns
        // premium on, hides the banner, drops the interstitial and saves the premium flag.
        select(activity, R.id.nav_unlock);
        assertTrue(bought.c.getBoolean("acknowledged"));
        assertTrue(AdState.premiumPurchased);
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(AdState.interstitial);
        assertTrue(prefs.getBoolean("premium", false));

        // the next start: no ads, and the item is owned
        AdState.premiumPurchased = false;
        // Resets the statics as a new process would. Only the saved premium flag carries over, so
        // the next start has to read it to leave the ads out.
        AdState.adView = null;
        MainActivity next = start(new Intent(activity, MainActivity.class));
        assertNull(AdState.adView);
        assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
        select(next, R.id.nav_unlock);
        // The grant is still in c_2.owned, so the item now reports that it is already bought.
        assertEquals(next.getString(R.string.already_purchased), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingPurchaseFoundAtStartAsksToWait() throws Exception {
        // A purchase in state 2 found by the start-up query leads to the wait message and no
        // premium.
        c_2.owned.add(noads(2));
        MainActivity activity = launch();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.wait_acknowledge)));
        assertFalse(AdState.premiumPurchased);
    }

    @Test
    public void interstitialShowsOnFirstAndEveryThirdSelection() throws Exception {
        MainActivity activity = launch();
        // The banner has loaded an ad, so a normal start shows ads.
        assertNotNull(((com.google.android.gms.ads.AdView) activity.findViewById(R.id.adView)).e.i);
        boolean[] shown = new boolean[5];
        for (int i = 0; i < 5; i++) {
            Object before = AdState.interstitial;
            assertNotNull(before);
            activity.findViewById(R.id.aries_image_button).performClick();
            idle();
            shown[i] = AdState.interstitial != before; // a shown ad is dismissed and the next one loaded
            activity.onBackPressed();
            idle();
        }
        // The expected pattern shows an ad on the first and fourth clicks and none on the second,
        // third and fifth; shownCount starts at 0 because startHost resets it.
        assertTrue(shown[0]);
        assertFalse(shown[1]);
        assertFalse(shown[2]);
        assertTrue(shown[3]);
        assertFalse(shown[4]);
    }

    @Test
    public void premiumListenerAppliesOnlyOkAndAlreadyOwned() {
        UserProfile profile = new UserProfile(RuntimeEnvironment.getApplication(), true);
        PremiumBillingListener listener = new PremiumBillingListener(profile);
        // Code 1 changes nothing, while 0 and the already-owned 7 turn premium on.
        listener.onBillingResult(new g_2(1));
        assertFalse(AdState.premiumPurchased);
        assertFalse(prefs.getBoolean("premium", false));
        for (int code : new int[]{0, 7}) {
            // Both the flag and the preferences are reset on each round, so each code has to set
            // them itself.
            AdState.premiumPurchased = false;
            prefs.edit().clear().commit();
            listener.onBillingResult(new g_2(code));
            assertTrue(AdState.premiumPurchased);
            assertTrue(prefs.getBoolean("premium", false));
        }
    }

    @Test
    public void inventoryQueryLeavesPurchasesAloneOnABadResult() throws Exception {
        MainActivity activity = launch();
        List<List<? extends Purchase>> heard = new ArrayList<>();
        BillingManager manager = new BillingManager(activity, new BillingManager.PurchasesListener() {
            @Override
            public void onPurchasesUpdated(List<? extends Purchase> purchases) {
                heard.add(purchases);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        }, result -> { });
        // The new manager's constructor starts a connection that may already report purchases, so
        // whatever was heard is dropped before the test's own step.
        heard.clear();
        Purchase kept = noads(1);
        manager.purchases.add(kept);
        // The client is replaced by one whose e returns result code 6 and an empty list, so
        // InventoryQueryTask runs against a failed query.
        manager.billingClient = new c_2(activity, manager) {
            @Override
            public Purchase.a e(String skuType) {
                return new Purchase.a(new g_2(6), new ArrayList<>());
            }
        };
        new InventoryQueryTask(manager).run();
        // The purchase added before the query is the only one left and the listener heard nothing,
        // so a bad result neither clears nor reports the list, and the client is not dropped
        // either.
        assertEquals(1, manager.purchases.size());
        assertSame(kept, manager.purchases.get(0));
        assertTrue(heard.isEmpty());
        assertNotSame(null, manager.billingClient);
    }
}
