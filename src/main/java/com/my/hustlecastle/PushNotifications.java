package com.my.hustlecastle;

/**
 * Push notification settings: the activity that a push notification opens.
 */
public class PushNotifications {
    public static Class<?> activityClass;
}
