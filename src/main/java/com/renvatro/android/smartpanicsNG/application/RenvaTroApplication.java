package com.renvatro.android.smartpanicsNG.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The app's Application: keeps itself for getAppContext() and reads the settings, all stored in
 * the default SharedPreferences file, and the images in the files folder.
 */
public class RenvaTroApplication extends Application {
    private static RenvaTroApplication appContext;
    private boolean eventProcessed;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    public static RenvaTroApplication getAppContext() {
        return appContext;
    }

    public static SharedPreferences getSettings() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static AppConfigData getAppConfigData() {
        return new AppConfigData();
    }

    public static AppGlobalData getAppGlobalData() {
        return new AppGlobalData();
    }

    public static AppServerData getAppServerData() {
        return new AppServerData();
    }

    public int getPinAlarmRestoration() {
        return getSettings().getInt("pinAlarmRestoration", 0);
    }

    public void setEventProcessed(boolean eventProcessed) {
        this.eventProcessed = eventProcessed;
    }

    /** The on-my-way background, or null when its file is missing. */
    public BitmapDrawable getBGImageBitmap() {
        return getImageDrawable("bg_image_on_my_way.png");
    }

    /** The app's background, or null when its file is missing. */
    public BitmapDrawable getBackgroundImageBitmap() {
        return getImageDrawable("background_image.png");
    }

    /** The logo, or null when its file is missing. */
    public Bitmap getLogoImageBitmap() {
        return getImage("logo_image.png");
    }

    private BitmapDrawable getImageDrawable(String fileName) {
        Bitmap bitmap = getImage(fileName);
        return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
    }

    private Bitmap getImage(String fileName) {
        File file = new File(getFilesDir(), fileName);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
