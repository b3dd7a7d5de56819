package net.thdl;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ads SDK: it shows no ads and only logs each call.
 */
public class THAdsManager {

    private static final String TAG = "THAdsManager";

    public static void a(Activity activity) {
        Log.d(TAG, "a " + activity);
    }

    public static void b(String placement) {
        Log.d(TAG, "b " + placement);
    }
}
