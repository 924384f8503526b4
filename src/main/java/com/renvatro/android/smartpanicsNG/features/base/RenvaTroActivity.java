package com.renvatro.android.smartpanicsNG.features.base;

import android.graphics.drawable.BitmapDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;

/**
 * Base of the app's screens.
 */
public abstract class RenvaTroActivity extends AppCompatActivity {

    protected abstract void findAndInitViews();

    /**
     * Sets the stored background image as the window background, else the packaged one.
     */
    protected void setBackgroundImage() {
        BitmapDrawable background = RenvaTroApplication.getAppContext().getBackgroundImageBitmap();
        if (background != null) {
            getWindow().setBackgroundDrawable(background);
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.app_background);
        }
    }
}
