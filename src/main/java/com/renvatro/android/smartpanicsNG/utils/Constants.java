/*
 * Alarm names used as intent extra values and in log lines, for example alarm_to_send.
 */
package com.renvatro.android.smartpanicsNG.utils;

public class Constants {
    // Alarm names
    public static final String SOS = "SOS";
    public static final String SOS_TIMER = "SOS_TIMER";
    public static final String FIRE = "FIRE";
    public static final String ASSISTANCE = "ASSISTANCE";
    public static final String I_AM_HERE = "I_AM_HERE";
}
