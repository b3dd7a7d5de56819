/*
 * Game activity that sets the shared instance and then runs the base activity startup, with extra
 * calls before and after it.
 */
package com.my.hustlecastle;

import android.os.Bundle;

import net.thdl.THAdsManager;

import unnamed.banner_2;

public class HustleCastleActivity extends AndroidCoreActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        banner_2.showBanner(this);

        onCreateTH(savedInstanceState);

        THAdsManager.a(this);

    }

    public void onCreateTH(Bundle savedInstanceState){
        // instance is set before super.onCreate so code run during the base startup can already
        // reach this activity.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        THAdsManager.b("reward");

    }
}
