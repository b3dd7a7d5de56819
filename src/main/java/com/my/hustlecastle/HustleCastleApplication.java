package com.my.hustlecastle;

import android.content.Context;

import android.support.multidex.MultiDex;

import com.my.hc.rpg.kingdom.simulator.lib.R;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGService;

public class HustleCastleApplication extends AndroidCoreApplication {

    /**
     * Must run before super.onCreate, which reads this static configuration. onCreate calls it
     * first.
     */
    private void initConfiguration() {
        // Sets packed MRGS app id
        Configuration.MRGS_APP_ID = "YOUR_MRGS_APP_ID";
        // Sets packed MRGS secret
        Configuration.MRGS_SECRET = "YOUR_MRGS_SECRET";
        // Sets packed MRGS support secret
        Configuration.SUPPORT_SECRET = "YOUR_SUPPORT_SECRET";
        // Activity which will be started when a push notification inbox.
        PushNotifications.activityClass = HustleCastleActivity.class;

        // default push notification channel
        Configuration.DEFAULT_NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
        Configuration.DEFAULT_NOTIFICATION_CHANNEL_NAME = getString(R.string.default_notification_channel_name);

        // important push notification channel
        Configuration.IMPORTANT_NOTIFICATION_CHANNEL_ID = getString(R.string.important_notification_channel_id);
        Configuration.IMPORTANT_NOTIFICATION_CHANNEL_NAME = getString(R.string.important_notification_channel_name);

        // Notification id in layout for text message
        Configuration.NOTIFICATION_TEXT_ID = R.id.text;
        // Notification id in layout for title message
        Configuration.NOTIFICATION_TITLE_ID = R.id.title;
        // Notification id in layout for notification icon
        Configuration.NOTIFICATION_ICON_ID = R.id.icon;
        // Notification custom layout
        Configuration.NOTIFICATION_LAYOUT_ID = R.layout.notification_custom;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before any class from a secondary
        // dex is needed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        initConfiguration();
        super.onCreate();
        MRGService.setAppContext(getApplicationContext());
        // Enabled only after MRGService has the application context.
        MRGSBilling.instance().autoRestoreTransactions(true);
    }
}
