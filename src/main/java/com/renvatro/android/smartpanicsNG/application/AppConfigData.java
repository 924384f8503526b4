/*
 * Reads six string settings through RenvaTroApplication.getSettings(): three button names and
 * three alarm codes. Each getter does a fresh lookup with an empty-string fallback, so a changed
 * value shows on the next call. They only work after RenvaTroApplication.onCreate has stored the
 * application.
 */
package com.renvatro.android.smartpanicsNG.application;

/**
 * The configured alarm names and codes; "" when not set.
 */
public class AppConfigData {

    public String getBtnHomeEnCaminoNombre() {
        return RenvaTroApplication.getSettings().getString("btnHomeEnCaminoNombre", "");
    }

    public String getBtnHomeFuegoNombre() {
        return RenvaTroApplication.getSettings().getString("btnHomeFuegoNombre", "");
    }

    public String getBtnHomeAsistenciaNombre() {
        return RenvaTroApplication.getSettings().getString("btnHomeAsistenciaNombre", "");
    }

    public String getFireAlarmCode() {
        // Holds the code that the widget log line writes after the alarm name.
        return RenvaTroApplication.getSettings().getString("fireAlarmCode", "");
    }

    public String getAssistanceAlarmCode() {
        return RenvaTroApplication.getSettings().getString("assistanceAlarmCode", "");
    }

    public String getSosAlarmCode() {
        return RenvaTroApplication.getSettings().getString("sosAlarmCode", "");
    }
}
