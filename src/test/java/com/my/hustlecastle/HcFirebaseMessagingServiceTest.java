/*
 * Tests how HcFirebaseMessagingService turns an FCM push into a notification. A push carries an
 * "aps" JSON text with an alert, an optional title and an optional channelid, and a "ref" that
 * becomes the notification id. The notification is posted only while the game is paused.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.my.hc.rpg.kingdom.simulator.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HcFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The game activity starts resumed, so tests pause it to put the app in the background.
     */
    private final ActivityController<HustleCastleActivity> game =
            Robolectric.buildActivity(HustleCastleActivity.class).setup();
    private final HcFirebaseMessagingService service =
            Robolectric.setupService(HcFirebaseMessagingService.class);
    private final ShadowNotificationManager notifications =
            shadowOf(context.getSystemService(NotificationManager.class));

    @Test
    public void pushWhileInBackgroundPostsNotification() {
        game.pause();
        push("{\"alert\":\"The gold mine is full\",\"title\":\"Vault\"}", "7");

        Notification notification = notifications.getNotification(7);
        // The push names no channelid, so the default channel hc_default is used.
        assertEquals("hc_default", notification.getChannelId());
        assertView(notification, "Vault", "The gold mine is full");
        // The content intent targets HustleCastleActivity, so tapping the notification returns to
        // the game.
        assertEquals(HustleCastleActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sameRefReplacesAndTitleAndChannelFallBack() {
        game.pause();
        push("{\"alert\":\"first\",\"title\":\"Vault\"}", "3");
        push("{\"alert\":\"second\",\"channelid\":\"hc_important\"}", "3");

        // The second push reuses ref 3, so it replaces the first notification instead of adding
        // another.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(3);
        // The second push has no title, so the fallback title Kingdom Simulator is shown rather
        // than the first push's Vault.
        assertView(notification, "Kingdom Simulator", "second");
        assertEquals("hc_important", notification.getChannelId());
    }

    @Test
    public void pushesThatAreNotShownPostNothing() {
        // The game is still resumed here, so this push is not shown.
        push("{\"alert\":\"while playing\"}", "1");
        game.pause();
        // A push without aps posts nothing.
        service.onMessageReceived(new RemoteMessage(Map.of("ref", "2")));
        push("not json", "3");
        // A non-string alert and, on the next line, a ref that is not a number are both dropped.
        push("{\"alert\":5}", "4");
        push("{\"alert\":\"bad ref\"}", "x");
        // A push without a ref posts nothing either.
        service.onMessageReceived(new RemoteMessage(Map.of("aps", "{\"alert\":\"no ref\"}")));
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    private void push(String aps, String ref) {
        service.onMessageReceived(new RemoteMessage(Map.of("aps", aps, "ref", ref)));
    }

    private void assertView(Notification notification, String title, String text) {
        // RemoteViews.apply inflates the custom layout so that its title and text views can be
        // read.
        View view = notification.contentView.apply(context, null);
        assertEquals(title, ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(text, ((TextView) view.findViewById(R.id.text)).getText().toString());
    }
}
