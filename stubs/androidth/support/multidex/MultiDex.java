package androidth.support.multidex;

import android.content.Context;

/**
 * Stand-in for the repackaged multidex library: hands on to the real
 * android.support.multidex.MultiDex (com.android.support:multidex).
 */
public class MultiDex {

    public static void install(Context context) {
        android.support.multidex.MultiDex.install(context);
    }
}
