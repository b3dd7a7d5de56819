/*
 * Holds static settings with no defaults: strings stay null and ints zero until assigned, so a
 * read before assignment passes those values on.
 */
package com.my.hustlecastle;

/**
 * Settings that HustleCastleApplication fills in before AndroidCoreApplication.onCreate reads them.
 */
public class Configuration {
    public static String MRGS_APP_ID;
    public static String MRGS_SECRET;
    public static String SUPPORT_SECRET;

    public static String DEFAULT_NOTIFICATION_CHANNEL_ID;
    public static String DEFAULT_NOTIFICATION_CHANNEL_NAME;
    public static String IMPORTANT_NOTIFICATION_CHANNEL_ID;
    public static String IMPORTANT_NOTIFICATION_CHANNEL_NAME;

    public static int NOTIFICATION_TEXT_ID;
    public static int NOTIFICATION_TITLE_ID;
    public static int NOTIFICATION_ICON_ID;
    public static int NOTIFICATION_LAYOUT_ID;
}
