package com.my.hustlecastle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.unity3d.player.UnityPlayer;

/**
 * Singleton that drives Play Games sign-in for Unity and reports results to the "MainObject" game
 * object. onCreate must build the client before any sign-in or logout call reaches it.
 */
class GmsAuthorization implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	static final GmsAuthorization instance = new GmsAuthorization();

	private static final String TAG = GmsAuthorization.class.getName();

	/**
	 * Static, and cleared only by authenticate or a successful onConnected. While true,
	 * isAuthorized reports false even if the client is still connected.
	 */
	private static boolean manuallyLoggedOut = false;  // became true by "logout"

	/**
	 * Request codes for resolution activities and dialogs. onActivityResult acts only on
	 * RC_SIGN_IN, so the two values must stay distinct.
	 */
	private static int RC_SIGN_IN = 9001;
	private static int PLAY_SERVICES_RESOLUTION_REQUEST = 9002;

	/**
	 * Tri-state: null means no decision this session, and true means the user cancelled the
	 * sign-in resolution. Automatic sign-ins are skipped only while it is true.
	 */
	private Boolean userRefusedLogin;
	/**
	 * Stays null after a user-resolvable error, so the check runs again on the next attempt.
	 */
	private Boolean playServicesAvailable;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Counts reconnects after a suspension. It is reset on connect, on connection failure and on a
	 * sign-in result.
	 */
	private int reconnectAttempts;

	/*
	 * mResolvingConnectionFailure is used to track the resolution state
	 * of ConnectionFailureResults.
	 *
	 * If true, we are waiting to receive the resolution result of a
	 * ConnectionFailureResult.
	 *
	 * If false, calls to onConnectionFailed(ConnectionFailureResult)
	 * will trigger resolution of the connection failure.
	 */
	private boolean mResolvingConnectionFailure = false;

	/*
	 * The value of mAutoStartSignInFlow controls when the sign-in flow can
	 * be started automatically.  If it is true, the Sign-In flow can be
	 * started when the GamesClient is not connected.
	 */
	private boolean mAutoStartSignInFlow = true;

	/*
	 * True while a sign-in attempt started by signInClicked is in progress.
	 */
	private boolean mSignInClicked = false;

	/*
	 * If true, a SIGN_IN_REQUIRED connection failure is not resolved,
	 * so no sign-in dialog is shown.
	 */
	private boolean mSuppressDialog = false;

	/*
	 * value if the sign in request was initialized by user input or automatic
	 * by starting the app.
	 * has to be remembered until response was received and onConnected
	 * can pass it to Unity
	 */
	private boolean userActionSignIn;





	/* ************************************************************************
	 * UNITY INTERACTION
	 * ************************************************************************/
	/**
	 * First entry Point -> ContinueAccountsProcess signiature
	 */
	public static void authenticate(final boolean fromUserInput, final boolean suppressDialog) {
		// Cleared before the sign-in is posted, so isAuthorized can report true as soon as the
		// client is connected.
		GmsAuthorization.manuallyLoggedOut =  false; // reset manuallyLoggedOut to false after manual
		// try to log in again
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() 	{
				// Runs on the UI thread because sign-in may show dialogs; all sign-in flags are
				// read and written there.
				instance.signInClicked(fromUserInput, suppressDialog);
			}
		});
	}

	/**
	 * Check that the device has the required Google Play services available
	 *
	 * @param	showErrorDialog	 if true / false whether the error dialog should be displayed to the user
	 * @returns whether the device has Play services available
	 */
	private boolean checkPlayServices(boolean showErrorDialog) {
		// play service check just need to be done once
		if (playServicesAvailable != null) {
			// A cached true or false is final for the life of the process.
			return playServicesAvailable;
		}

		// Stays false after a user-resolvable error, even when the dialog is shown, so the caller
		// aborts this attempt and the next call checks again.
		boolean result = false;
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		int resultCode = api.isGooglePlayServicesAvailable(UnityPlayer.currentActivity.getApplicationContext());
		if (resultCode != ConnectionResult.SUCCESS) {
			if (api.isUserResolvableError(resultCode)) {
				// The dialog is only shown when signInClicked passes true, that is for
				// user-initiated attempts.
				if (showErrorDialog) {
					api.getErrorDialog(UnityPlayer.currentActivity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                    .show();
				}
			}
			else {
				playServicesAvailable = false;
			}
		}
		else {
			playServicesAvailable = true;
			result = true;
		}

		return result;
	}

	static GoogleApiClient getApiClient() {
		return instance.mGoogleApiClient;
	}

	/**
	 * @return true if the client is connected and the user has not logged out manually. false otherwise.
	 */
	public static boolean isAuthorized() {

		// Both conditions are needed: logout sets the flag at once, but the disconnect runs later
		// on the UI thread.
		if ((null != instance.mGoogleApiClient) &&
				instance.mGoogleApiClient.isConnected() &&
				!manuallyLoggedOut)
			return true;
		else 
			return false;
	}

	public static void logout() {

		Log.d(TAG, "GmsAuthorization::logout start");
		// once these functions are called every try to log in again will fail
		// until log in is done again
		GmsAuthorization.manuallyLoggedOut =  true;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() 	{
				Log.d(TAG, "GmsAuthorization::logout run");
				instance.signOutClicked();
			}
		});
	}

	/**
	 * Lets automatic sign-in run again after the user cancelled it.
	 */
	public static void resetUserRefusedLogin() {
		instance.userRefusedLogin = null;
	}



	/* ************************************************************************
	 * LOGIC
	 * ************************************************************************/
	/*
	 * Handle Google Play Services resolution callbacks.
	 */
	private static boolean resolveConnectionFailure(Activity activity,
		                                              GoogleApiClient client,
		                                              ConnectionResult result,
		                                              int requestCode,
		                                              String fallbackErrorMessage,
		                                              boolean suppressError) {
		Log.d(TAG, "GmsAuthorization::resolveConnectionFailure, result: " + result);

		if (result.hasResolution ()) {
			// With suppressError, a sign-in-required failure is left alone so no account picker
			// appears. Other resolvable errors still start their resolution.
			if (result.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED && suppressError) {
				return false; // return early, don't do anything at all. user doesn't want to be notified.
			}
			try {
				Log.d(TAG, "GmsAuthorization::resolveConnectionFailure, has resolution");
				// Returning true means a result is expected in onActivityResult. The caller stores
				// it as mResolvingConnectionFailure.
				result.startResolutionForResult(activity, requestCode);
				return true;
			}
			catch (IntentSender.SendIntentException e) {
				// There was an error with the resolution intent.  Try again.
				client.connect();
			}
		}
		else {
			Log.d(TAG, "GmsAuthorization::resolveConnectionFailure, no resolution errorCode: " + result.getErrorCode());
			// Not possible to resolve the issue automatically

			// Create the error dialog that comes from Google Play services and display it on the UI
			// this dialog may be null if the error resolution is not possible
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, requestCode);
			// getErrorDialog gives null when Play services offers no dialog, so a plain alert with
			// the fallback text is shown instead.
			if (dialog != null) {
				dialog.show();
			}
			else {
				// if Google Play services can't resolve the problem, we will show a dialog with a simple message
				showAlert(activity, fallbackErrorMessage);
			}
		}

		// False whenever no resolution activity was started.
		return false;
	}

	private static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
		Log.d(TAG, "GmsAuthorization::showActivityResultError actResp: " + actResp);

		if (activity == null) {
			Log.e(TAG, "*** No Activity. Can't show failure dialog!");
			return;
		}

		switch (actResp) {
		// These sign-in failure codes show no dialog.
		case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
		case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
		case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
			// these result codes are ignored here
			break;

		default:
			GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
			Log.e(TAG, "No standard error dialog available. Making fallback dialog.");
			
		}
	}

	/** Displays an alert with the provided message. */
	private static void showAlert(Activity activity, String message) {
		Log.d(TAG, "GmsAuthorization::showAlert, message: " + message);

		// Needs an Activity rather than the application context, because an AlertDialog attaches
		// to a window.
		new AlertDialog.Builder(activity)
			.setMessage(message)
			.setNeutralButton(android.R.string.ok, null)
			.create().show();
	}

	/**
	 * The checks run in this order: skip a refused automatic attempt, then play services,
	 * connecting, connected (report at once), a pending attempt, and only then connect.
	 */
	private void signInClicked(boolean fromUserInput, boolean suppressDialog) {
		Log.d(TAG, "GmsAuthorization::signInClicked, fromUserInput: " + fromUserInput);

		mSuppressDialog = suppressDialog;


		// automatic login should only be tried if not requested and user is allowed to
		// new request from user overrules
		if (!fromUserInput && userRefusedLogin != null && userRefusedLogin.equals(true)) {
			// user refused to login before and this request was done automatically,
			// so skip every action
			Log.d(TAG, "GmsAuthorization::signInClicked, skipping automatic login because user refuses it.");
			return;
		}

		// no play services, no login... make sure the user gets that info first
		if (!checkPlayServices(fromUserInput)) {
			Log.d(TAG, "GmsAuthorization::signInClicked, play services not available.");
			return;
		}

		// Relies on onCreate having built the client.
		if (mGoogleApiClient.isConnecting()) {
			Log.d(TAG, "GmsAuthorization::signInClicked, isConnecting");
			return;
		}

		if (mGoogleApiClient.isConnected()) {
			Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
			Log.d(TAG, "GmsAuthorization::signInClicked player: " + (player == null?"null":

			" id: " +player.getPlayerId()+
			" name: "+ player.getName()+
			" dn: " + player.getDisplayName()));
			Log.d(TAG, "GmsAuthorization::signInClicked fromUserInput: " + fromUserInput);
			if (player == null) {
				UnityPlayer.UnitySendMessage("MainObject", "AuthenticationCancelled", "");
				return;
			}
			// Message format is "UA" or "NUA", then player id, name and display name, joined with
			// "|". Example: "UA|id|name|dn".
			UnityPlayer.UnitySendMessage("MainObject", "ContinueAccountsProcess", (fromUserInput?"UA":"NUA") + "|" + player.getPlayerId() + "|" + player.getName() + "|" + player.getDisplayName());
			return;
		}

		// Prevents a second connect while an earlier attempt is still waiting for its result.
		if(mSignInClicked) {
			Log.d(TAG, "GmsAuthorization::signInClicked, returning because mSignInClicked");
			return;
		}

		// ok, new attempt to login
		Log.d(TAG, "GmsAuthorization::signInClicked, calling connect, fromUserInput: " + fromUserInput);
		// need to remember for onConnected to use
		userActionSignIn = fromUserInput;
		// Start the sign-in flow:
		mSignInClicked = true;
		// connect
		mGoogleApiClient.connect();
	}

	/**
	 * Clears mSignInClicked so the next authenticate starts a fresh attempt. The client is only
	 * touched when it is connected.
	 */
	private void signOutClicked() {
		// This is a sign out. The user explicitly wants to sign out. Make sure
		// the user can sign in again by directly triggering the login UI.
		mSignInClicked = false;

		if ((null != mGoogleApiClient) && mGoogleApiClient.isConnected()) {
			// Sign out of Games first, then clear the default account so the next connect asks for
			// an account again, then disconnect.
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.clearDefaultAccountAndReconnect();
			mGoogleApiClient.disconnect();
		}
	}

	/* ************************************************************************
	 * GoogleApiClient STUFF
	 * ************************************************************************/
	void onActivityResult(int request, int actResp, Intent data) {

		// Checked for every request code, before the RC_SIGN_IN branch.
		if (actResp == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
			getApiClient().disconnect();
		}

		if (request == RC_SIGN_IN) {
			reconnectAttempts = 0;

			Log.d(TAG, "GmsAuthorization::onActivityResult resultCode " + actResp);

			mSignInClicked = false;
			mResolvingConnectionFailure = false;

			// Only RESULT_OK reconnects; any other result counts as a refusal.
			if (actResp == Activity.RESULT_OK) {
				// user was able to resolve the request
				// no UserRefused, go ahead!
				userRefusedLogin = null;
				mGoogleApiClient.connect();
			}
			else {
				// the user refused the request -> store in memory for session
				// and do not notify or start over again
				userRefusedLogin = true;

				// Automatic sign-ins stay off this session until resetUserRefusedLogin or a
				// successful connect.
				UnityPlayer.UnitySendMessage("MainObject", "AuthenticationCancelled", "");

				showActivityResultError(UnityPlayer.currentActivity, request, actResp, 0);
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		reconnectAttempts = 0;

		Log.d(TAG, "GmsAuthorization::onConnected userActionSignIn: " + userActionSignIn);

		// since we managed to login, reset any retained information about manual logout
		GmsAuthorization.manuallyLoggedOut = false;

		// also set this flag to false in case we would connect this and
		// not through onActivityResult.
		mSignInClicked = false;

		// and reset the "user refused" flag so that we can login automatically again
		userRefusedLogin = null;

		Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
		Log.d(TAG, "GmsAuthorization::onConnected player: " + (player == null?"null":
		" id: " +player.getPlayerId()+
		" name: "+ player.getName()+
		" dn: " + player.getDisplayName()));
		if (player == null) {
			UnityPlayer.UnitySendMessage("MainObject", "AuthenticationCancelled", "");
			return;
		}
		// Uses userActionSignIn, recorded when connect was called, because the callback has no
		// fromUserInput.
		UnityPlayer.UnitySendMessage("MainObject", "ContinueAccountsProcess", (userActionSignIn?"UA":"NUA") + "|" + player.getPlayerId() + "|" + player.getName() + "|" + player.getDisplayName());
	
	}

	/**
	 * Called when Connection Failed
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "GmsAuthorization::onConnectionFailed connectionResult: " + connectionResult.toString());
		reconnectAttempts = 0;

		// While a resolution is pending, further failures are ignored until onActivityResult
		// clears the flag.
		if (!mResolvingConnectionFailure) {
			// Only the first automatic attempt or an explicit click may resolve. Both flags are
			// cleared here, so each failure leads to at most one resolution.
			if ((mSignInClicked || mAutoStartSignInFlow)) {

				// try once to login, first automatically but prefent that if it fails there are
				// multiple attempts on startup of the app if user refuses
				mAutoStartSignInFlow = false;

				// if user clicks button, allow only one attempt and if that fails give up
				// button has to be clicked again to retry (and you can't log out, since you are not logged in ...)
				mSignInClicked = false;

				// Attempt to resolve the connection failure
				mResolvingConnectionFailure = resolveConnectionFailure(UnityPlayer.currentActivity,
					                                                     mGoogleApiClient,
					                                                     connectionResult,
					                                                     RC_SIGN_IN,
					                                                     "Unknown error",
					                                                     mSuppressDialog);
			} // end of login try
		}
	}

	@Override
    public void onConnectionSuspended(int cause) {
		// try to reconnect a limited number of times
		if (reconnectAttempts <= 3) {
			mGoogleApiClient.connect();
			reconnectAttempts++;
		}
    }

    void onCreate() {
		Games.GamesOptions gameOptions =
        Games.GamesOptions.builder()
            .setShowConnectingPopup(false)
            .build();

		// Uses the application context, so the client does not hold on to the activity.
		mGoogleApiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity.getApplicationContext())
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Games.API, gameOptions)
			.build();
	}

}
