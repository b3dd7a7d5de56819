package ru.mail.mrgservice;

import android.app.Activity;

/**
 * Stand-in for the MRGS SDK's Google Play billing: billing is there whenever the game has an
 * activity.
 */
public class MRGSGoogleBilling {

    public static boolean isBillingAvailable(Activity activity) {
        return activity != null;
    }
}
