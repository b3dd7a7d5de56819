package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the banner ads SDK: it shows no banner and only logs the call.
 */
public class banner_2 {

    public static void showBanner(Activity activity) {
        Log.d("banner_2", "showBanner " + activity);
    }
}
