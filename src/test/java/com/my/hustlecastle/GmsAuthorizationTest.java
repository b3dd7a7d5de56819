/*
 * Drives Play Games sign-in through GmsAuthorization against the stub client, which connects with
 * the device's first Google account or else asks for the account picker. Each test reads the
 * messages sent to Unity back from the log under tag "Unity". The main looper is run after each
 * authenticate so that the client's posted answer arrives.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GmsAuthorizationTest {

    /**
     * Each test gets its own game activity, created and resumed before the test body runs.
     */
    private final HustleCastleActivity activity =
            Robolectric.buildActivity(HustleCastleActivity.class).setup().get();

    @Test
    public void signsInWithTheDeviceAccount() {
        addAccount("knight@example.com");
        authenticate(true, false);
        assertEquals(List.of("MainObject.ContinueAccountsProcess(UA|knight@example.com|knight|knight)"),
                unityMessages());
        assertTrue(GmsAuthorization.isAuthorized());
    }

    @Test
    public void connectedAnswersAtOnceAndLogoutSignsOut() {
        addAccount("knight@example.com");
        authenticate(true, false);
        // No idle here: the client is already connected, so the second message is logged without
        // the looper running.
        GmsAuthorization.authenticate(false, false);
        assertEquals("MainObject.ContinueAccountsProcess(NUA|knight@example.com|knight|knight)",
                unityMessages().get(1));

        GmsAuthorization.logout();
        assertFalse(GmsAuthorization.isAuthorized());
        assertFalse(GmsAuthorization.getApiClient().isConnected());
    }

    @Test
    public void cancelledPickerBlocksAutomaticSignInUntilReset() {
        authenticate(true, false);
        ShadowActivity.IntentForResult picker = takePicker();
        assertEquals(9001, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("MainObject.AuthenticationCancelled()"), unityMessages());

        // After a cancel, a call that is not from user input starts no picker until
        // resetUserRefusedLogin is called.
        authenticate(false, false);
        assertNull(takePicker());

        GmsAuthorization.resetUserRefusedLogin();
        authenticate(false, false);
        picker = takePicker();
        // The account is added only now, so the connect that follows RESULT_OK finds it, and the
        // next idle delivers that connect.
        addAccount("squire@example.com");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MainObject.ContinueAccountsProcess(NUA|squire@example.com|squire|squire)",
                unityMessages().get(1));
        assertTrue(GmsAuthorization.isAuthorized());
    }

    @Test
    public void connectedWithoutPlayerReportsCancelled() {
        // With no connected account, the stub's getCurrentPlayer gives null, which must be
        // reported to Unity as a cancel.
        GmsAuthorization.instance.onConnected(null);
        assertEquals(List.of("MainObject.AuthenticationCancelled()"), unityMessages());
    }

    @Test
    public void suppressedDialogStartsNoPicker() {
        authenticate(true, true);
        assertNull(takePicker());
        assertFalse(GmsAuthorization.isAuthorized());
    }

    private void addAccount(String name) {
        shadowOf(AccountManager.get(activity)).addAccount(new Account(name, "com.google"));
    }

    private static void authenticate(boolean fromUserInput, boolean suppressDialog) {
        GmsAuthorization.authenticate(fromUserInput, suppressDialog);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.IntentForResult takePicker() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static List<String> unityMessages() {
        return logged("Unity");
    }

    /**
     * Collects the message texts for a tag in log order; the other test classes reuse it.
     */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
