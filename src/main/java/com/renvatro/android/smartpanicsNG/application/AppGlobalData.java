package com.renvatro.android.smartpanicsNG.application;

public class AppGlobalData {

    /** The user's PIN, or null when none is set. */
    public String getPin() {
        return RenvaTroApplication.getSettings().getString("pin", null);
    }
}
