package com.renvatro.android.smartpanicsNG.features.talerts;

import android.os.Bundle;

import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;

/**
 * Composes an alert; its title is the alert's name from EXTRA_NAME.
 */
public class AlertaComposeActivity extends RenvaTroActivity {

    @Override
    protected void findAndInitViews() {
        setTitle(getIntent().getStringExtra("EXTRA_NAME"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findAndInitViews();
        setBackgroundImage();
    }
}
