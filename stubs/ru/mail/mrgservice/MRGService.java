package ru.mail.mrgservice;

import android.content.Context;

/**
 * Stand-in for the MRGS SDK's service: it only keeps the application context.
 */
public class MRGService {

    private static Context appContext;

    public static void start(Context context, String appId, String secret) {
        appContext = context;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
