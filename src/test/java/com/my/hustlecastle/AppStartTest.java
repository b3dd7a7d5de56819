/*
 * Checks that starting the app under Robolectric runs the startup of both the application and the
 * game activity. MRGS gets the application as its context, and both channels carry the names from
 * the string resources. The launched activity becomes the shared instance and Unity's current
 * activity, and it sets and clears the active flag on resume and pause.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.my.hc.rpg.kingdom.simulator.lib.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.mail.mrgservice.MRGService;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchCreatesApplicationAndGameActivity() {
        // Robolectric creates the manifest's application before the test, so this cast holds only
        // while HustleCastleApplication is the declared application class.
        HustleCastleApplication app = (HustleCastleApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MRGService.getAppContext());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertChannel(manager, app.getString(R.string.default_notification_channel_id),
                app.getString(R.string.default_notification_channel_name));
        assertChannel(manager, app.getString(R.string.important_notification_channel_id),
                app.getString(R.string.important_notification_channel_name));

        // setup() drives the activity through create, start and resume, so the active flag is
        // already true when it returns.
        ActivityController<HustleCastleActivity> controller =
                Robolectric.buildActivity(HustleCastleActivity.class).setup();
        assertSame(controller.get(), AndroidCoreActivity.instance);
        assertSame(controller.get(), UnityPlayer.currentActivity);
        assertTrue(AndroidCoreActivity.isApplicationActive());
        controller.pause();
        assertFalse(AndroidCoreActivity.isApplicationActive());
    }

    private static void assertChannel(NotificationManager manager, String id, String name) {
        // getNotificationChannel gives null for an unknown id, so a missing channel fails here
        // with a NullPointerException rather than an assertion message.
        NotificationChannel channel = manager.getNotificationChannel(id);
        assertEquals(name, channel.getName().toString());
    }
}
