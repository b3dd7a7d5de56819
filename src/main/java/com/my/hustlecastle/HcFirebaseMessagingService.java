/*
 * Turns an incoming Firebase data message into a system notification, but only while the game is
 * not active. The payload needs an "aps" JSON string with a string "alert", plus a decimal "ref".
 * A message missing any of these is dropped with at most a log line. The title comes from "aps" or
 * falls back to the app label, and on Android O and later the channel comes from channelid or
 * hc_default. Tapping the notification opens HustleCastleActivity. A custom layout shows the same
 * title, message and app icon.
 */
package com.my.hustlecastle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.my.hc.rpg.kingdom.simulator.lib.R;

import java.util.Map;

import ru.mail.mrgservice.MRGSJson;
import ru.mail.mrgservice.MRGSMap;

public class HcFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "HcFMS";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived.");

        // Pushes that arrive while the game is active are dropped, not shown.
        if (HustleCastleActivity.isApplicationActive()) {
            Log.d(TAG, "App is active. Server push will not be shown.");
            return;
        }

        Map<String, String> body = remoteMessage.getData();
        String apsString = body.get("aps");

        if (apsString == null) {
            Log.d(TAG, String.format("Receive push notification with wrong format: %s. Skip it.", body));
            return;
        }

        Context context = getApplicationContext();
        // The map is parsed from the "aps" value, not from the data map itself.
        MRGSMap aps = MRGSJson.mapWithString(apsString);

        if (aps == null) {
            Log.d(TAG, "Map with string " + apsString + " returns null. Skip it.");
            return;
        }

        long when = System.currentTimeMillis();
        Object alertValue = aps.valueForKey("alert");

        // A missing alert, or one that is not a string, ends handling with no log.
        if (!(alertValue instanceof String)) {
            return;
        }

        String message = alertValue.toString();
        Object titleValue = aps.valueForKey("title");
        String title;

        // An empty title also falls back to the app label.
        if (titleValue instanceof String && !titleValue.equals("")) {
            title = (String) titleValue;
        } else {
            title = getAppTitle();
        }

        // "ref" must be a decimal integer; otherwise the push is dropped. It serves as both the
        // PendingIntent request code and the notification id, so a push with the same ref
        // replaces the earlier one.
        int notificationReference;

        try {
            // A missing ref gives null, and Integer.parseInt(null) also throws
            // NumberFormatException, so that case is dropped here too.
            notificationReference = Integer.parseInt(body.get("ref"));
        } catch (NumberFormatException exception) {
            Log.d(TAG, String.format("Receive push notification with wrong ref: %s. Skip it.", body));
            return;
        }

        // The ref is the request code, so each ref has its own PendingIntent. FLAG_UPDATE_CURRENT
        // reuses an existing one with the same ref.
        PendingIntent pi = PendingIntent.getActivity(
                context,
                notificationReference,
                new Intent(context, HustleCastleActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Resources res = context.getResources();

        // getIdentifier finds the drawable by name at run time and returns 0 when no such resource
        // exists.
        int notificationSmall = res.getIdentifier(
                "notification_small", "drawable", context.getPackageName());

        int notificationLarge = res.getIdentifier(
                "notification_large", "drawable", context.getPackageName());

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(title)
                .setWhen(when)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(notificationSmall)
                .setLargeIcon(BitmapFactory.decodeResource(res, notificationLarge));

        // Notification channels exist only from API 26, so older devices skip setting one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object channelId = aps.valueForKey("channelid");

            // channelid may be of any type, and its toString is used as the id.
            String id = channelId == null ?
                    "hc_default" :
                    channelId.toString();

            builder.setChannelId(id);
        }

        Notification notification = builder.build();

        // The custom layout replaces the built content view, with title and message written into
        // its title and text views.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        contentView.setTextViewText(R.id.text, message);
        contentView.setTextViewText(R.id.title, title);

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo;

        try {
            // A failed package lookup only leaves the icon view unset, and the notification is
            // still posted.
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            contentView.setImageViewResource(R.id.icon, appInfo.icon);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG, "onMessageReceived", exception);
        }

        notification.contentView = contentView;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the ref as id means a later push with the same ref replaces this one.
        notificationManager.notify(notificationReference, notification);
    }

    /**
     * Returns the app label from the package manager, or an empty string when the manager is null
     * or the lookup fails.
     */
    private String getAppTitle() {
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        String appTitle = "";

        try {
                appTitle = (packageManager == null)
                        ? ""
                        : packageManager.getApplicationLabel(
                                packageManager.getApplicationInfo(context.getPackageName(),
                                        PackageManager.GET_META_DATA)).toString();

        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return appTitle;
    }
}
