/*
 * Runs the whole flow once and prints each posted notification's channel, title and text instead
 * of asserting. Sign-in and the rewarded purchase both wait on main-looper posts, so a single idle
 * serves both before the game is paused for the push.
 */
package com.my.hustlecastle;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Starts the app as its hosts do: Android launches the game activity, Unity calls sign-in and a
 * rewarded product, and FCM hands a push to the service once the game is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class HustleCastleExample {

    @Test
    public void run() {
        ActivityController<HustleCastleActivity> game =
                Robolectric.buildActivity(HustleCastleActivity.class);
        // The account is added before setup, so it already exists for anything the activity does
        // on creation and for the later connect.
        shadowOf(AccountManager.get(game.get()))
                .addAccount(new Account("player@example.com", "com.google"));
        game.setup();

        GmsAuthorization.authenticate(true, false);
        GoogleRewardedProductsHelper.preloadAndShow("com.my.hustlecastle.reward_gems");
        shadowOf(Looper.getMainLooper()).idle();

        // Pausing puts the game in the background; pushes that arrive while it is resumed are not
        // shown.
        game.pause();
        HcFirebaseMessagingService service = Robolectric.setupService(HcFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Map.of(
                "aps", "{\"alert\":\"Your castle is under attack!\",\"title\":\"Raid\"}",
                "ref", "42")));

        NotificationManager manager = game.get().getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Title and text come from the notification's extras and print as null when they are
            // absent.
            System.out.println("Notification on channel " + notification.getChannelId() + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
