/*
 * Forwards straight to HomeActivity and closes itself, so this launcher screen never stays behind
 * the home screen.
 */
package com.renvatro.android.smartpanicsNG.features.flowinit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvatro.android.smartpanicsNG.features.home.HomeActivity;

/**
 * The launcher: opens the home screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        // AppStartTest checks isFinishing() after this call.
        finish();
    }
}
