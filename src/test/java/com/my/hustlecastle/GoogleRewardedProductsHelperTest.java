/*
 * Tests rewarded product purchases through GoogleRewardedProductsHelper against the stub billing,
 * which logs each call under tag MRGSBilling and answers a rewarded SKU load on the main looper.
 * Calls are read back from the log, so each expected list is the billing calls in order.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleRewardedProductsHelperTest {

    private static final String SKU = "com.my.hustlecastle.reward_gems";

    @Test
    public void preloadAndShowBuysTheLoadedSku() {
        // Building the activity gives the helper a game activity; the last test shows that without
        // one, billing counts as unavailable.
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
        GoogleRewardedProductsHelper.preloadAndShow(SKU);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loadRewardedSku " + SKU, "buyItem " + SKU + ": purchase requested, left unpaid"),
                billingCalls());
    }

    @Test
    public void preloadHoldsUntilThePurchase() {
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
        GoogleRewardedProductsHelper.preload(SKU);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GoogleRewardedProductsHelper.isAvailableAndPreloaded());

        // A second preload of the same SKU while one is held sends no new load, so only one
        // billing call is logged.
        GoogleRewardedProductsHelper.preload(SKU);
        assertEquals(1, billingCalls().size());

        GoogleRewardedProductsHelper.show(SKU);
        assertFalse(GoogleRewardedProductsHelper.isAvailableAndPreloaded());
    }

    @Test
    public void cancelBeforeTheLoadAnswersStopsThePurchase() {
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
        GoogleRewardedProductsHelper.preloadAndShow(SKU);
        // cancelShow runs before the idle, so when the load's answer arrives, no buyItem follows
        // it.
        GoogleRewardedProductsHelper.cancelShow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loadRewardedSku " + SKU), billingCalls());
        assertEquals("show canceled", lastHelperLog());
    }

    @Test
    public void withoutTheGameActivityTheLoadFails() {
        // Clearing the shared instance makes the helper see no activity, so the failure goes to
        // Unity and billing is never called.
        AndroidCoreActivity.instance = null;
        assertFalse(GoogleRewardedProductsHelper.canShow());
        GoogleRewardedProductsHelper.preloadAndShow(SKU);
        assertEquals(List.of("MainObject.LoadRewardedProductAdFailed()"),
                GmsAuthorizationTest.logged("Unity"));
        assertTrue(billingCalls().isEmpty());
    }

    private static List<String> billingCalls() {
        return GmsAuthorizationTest.logged("MRGSBilling");
    }

    private static String lastHelperLog() {
        List<String> logs = GmsAuthorizationTest.logged("RewardedProducts");
        return logs.get(logs.size() - 1);
    }
}
