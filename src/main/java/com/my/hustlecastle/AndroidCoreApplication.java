/*
 * Starts the MRGS SDK with the app id and secret held in Configuration. On Android 8 and later it
 * then registers two notification channels, a default one and a high-importance one, whose ids and
 * names also come from Configuration.
 */
package com.my.hustlecastle;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import ru.mail.mrgservice.MRGService;

/**
 * Base of the game application: starts MRGS and creates the notification channels from
 * Configuration, which the subclass fills in before calling onCreate.
 */
public class AndroidCoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MRGService.start(this, Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);

        // NotificationChannel exists only from API 26, so on older versions no channels are
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(
                    Configuration.DEFAULT_NOTIFICATION_CHANNEL_ID,
                    Configuration.DEFAULT_NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel(
                    Configuration.IMPORTANT_NOTIFICATION_CHANNEL_ID,
                    Configuration.IMPORTANT_NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
