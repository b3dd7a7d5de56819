/*
 * Checks billing availability for Unity, loads a rewarded SKU through the billing library,
 * remembers when a load last succeeded, and starts a purchase of that SKU. Static state links the
 * calls. lastSuccessPreload marks a load as fresh for thirty minutes, and it is zeroed when a new
 * load starts or a purchase is launched. canceled blocks show until the next load clears it.
 * Failures reach Unity as a LoadRewardedProductAdFailed message to MainObject.
 */
package com.my.hustlecastle;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSGoogleBilling;

public class GoogleRewardedProductsHelper {

    public interface Action {
        public void show(String skuId);
    }

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the time isPreloaded allows since lastSuccessPreload.
     */
    private static final long preloadLifetime = 30 * 60 * 1000L;                    // 30min
    private static final String TAG = "RewardedProducts";

    /**
     * Zero means no fresh load. Elapsed time is then the whole wall-clock time, far above the
     * lifetime, so isPreloaded is false.
     */
    private static long lastSuccessPreload;
    private static boolean canceled;
    public static GoogleRewardedProductsHelper instance =
        new GoogleRewardedProductsHelper();

    public static boolean canShow() {
        Log.d(TAG, "canShow");
        boolean available = false;

        try {
            // Any exception from the check is logged and counts as unavailable.
            available = MRGSGoogleBilling.isBillingAvailable(AndroidCoreActivity.instance);
            Log.d(TAG, "canShow: " + available);
        } catch (Exception e) {
            Log.e(TAG, "canShow exception", e);
        }

        return available;
    }

    public static void cancelShow() {
        Log.d(TAG, "cancelShow");
        canceled = true;
    }

    public static boolean isAvailableAndPreloaded() {
        Log.d(TAG, "isAvailableAndPreloaded");
        return canShow() &&
                isPreloaded();
    }

    private static boolean isPreloaded() {
        // Example: a load that succeeded at t gives true when asked at t + 1,799,999 ms and false
        // at t + 1,800,001 ms.
        boolean result = (System.currentTimeMillis() - lastSuccessPreload) <= preloadLifetime;
        Log.d(TAG, "isPreloaded " + result);
        return result;
    }

    public static void preload(String skuId) {
        Log.d(TAG, "preload " + skuId);

        // Skips a new load while the last one is still fresh, so repeated calls within thirty
        // minutes do nothing.
        if (!isPreloaded()) {
            preload(skuId, null);
        }
    }

    private static void preload(final String skuId,final Action action) {
        // Clearing canceled lets a later show go through. Zeroing lastSuccessPreload keeps
        // isPreloaded false until this load answers with success.
        canceled = false;

        Log.d(TAG, "preload: " + skuId);
        lastSuccessPreload = 0;

        try {
            MRGSBilling.instance().loadRewardedSku(skuId, new MRGSBilling.BillingRewardListener() {

                @Override
                public void onRewardResponseError() {
                    Log.d(TAG, "onRewardResponseError");
                    UnityPlayer.UnitySendMessage("MainObject", "LoadRewardedProductAdFailed", "");
                }

                @Override
                public void onRewardResponse(int responseCode) {
                    Log.d(TAG, "onRewardResponse responseCode: " + responseCode);

                    // Only code 0 counts as success. It stamps the time and, when preloadAndShow
                    // passed an action, starts the purchase at once.
                    if (responseCode == 0) {
                        lastSuccessPreload = System.currentTimeMillis();

                        if (action != null) {
                            action.show(skuId);
                        }
                    } else {
                        UnityPlayer.UnitySendMessage("MainObject", "LoadRewardedProductAdFailed", "");
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Preload exception", e);
            UnityPlayer.UnitySendMessage("MainObject", "LoadRewardedProductAdFailed", "");
        }
    }

    public static void preloadAndShow(String skuId) {
        Log.d(TAG, "preloadAndShow: " + skuId);

        if (!canShow()) {
            UnityPlayer.UnitySendMessage("MainObject", "LoadRewardedProductAdFailed", "");
        } else {
            preload(skuId, new Action() {
                @Override
                public void show(String skuId) {
                    GoogleRewardedProductsHelper.show(skuId);
                }
            });
        }
    }

    public static void show(String skuId) {
        Log.d(TAG, "show");

        // A cancelShow call made before the load answers stops the purchase here.
        if (canceled)
            Log.d(TAG, "show canceled");
        else {
            try {
                MRGSBilling.instance().buyItem(skuId);
                // A launched purchase uses up the load, so the next preload loads again.
                lastSuccessPreload = 0;
            } catch (Exception e) {
                Log.e(TAG, "buyItem exception", e);
            }
        }
    }
}
