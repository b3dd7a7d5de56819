package ru.mail.mrgservice;

import android.content.Context;

/**
 * Stand-in for the MRGS SDK's service: it only keeps what it is given.
 */
public class MRGService {

    private static Context appContext;
    private static String appId;
    private static String secret;

    public static void start(Context context, String appId, String secret) {
        MRGService.appContext = context;
        MRGService.appId = appId;
        MRGService.secret = secret;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
