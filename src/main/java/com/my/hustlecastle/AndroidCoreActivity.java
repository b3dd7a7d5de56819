package com.my.hustlecastle;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Base of the game activity: hands the Unity player's activity on to Play Games sign-in and
 * tracks whether the game is in the foreground.
 */
public class AndroidCoreActivity extends UnityPlayerActivity {

    public static AndroidCoreActivity instance;

    private static boolean applicationActive;

    static boolean isApplicationActive() {
        return applicationActive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GmsAuthorization.instance.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applicationActive = true;
    }

    @Override
    protected void onPause() {
        applicationActive = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GmsAuthorization.instance.onActivityResult(requestCode, resultCode, data);
    }
}
