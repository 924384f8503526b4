package com.renvatro.android.smartpanicsNG.application;

public class AppServerData {

    /** The server's IP, or null while the app is not configured. */
    public String getIp() {
        return RenvaTroApplication.getSettings().getString("ip", null);
    }
}
