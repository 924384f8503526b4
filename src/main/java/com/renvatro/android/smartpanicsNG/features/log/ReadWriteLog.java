/*
 * Appends one line per widget alarm to log.txt in the app's files folder.
 */
package com.renvatro.android.smartpanicsNG.features.log;

import android.util.Log;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.utils.ToolBox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the app's log, a text file in its files folder.
 */
public class ReadWriteLog {
    static final String LOG_FILE = "log.txt";

    public void logWidgetClickAlarm(String alarmName, String alarmCode, String detail) {
        File log = new File(RenvaTroApplication.getAppContext().getFilesDir(), LOG_FILE);
        // Append mode keeps earlier lines, and try-with-resources closes the writer even if write
        // throws.
        try (FileWriter writer = new FileWriter(log, true)) {
            // Example: SOS, code S01, empty detail gives "<time> WIDGET SOS S01 " with a trailing
            // space.
            writer.write(ToolBox.getLogDateString() + " WIDGET " + alarmName + " " + alarmCode + " " + detail + "\n");
        } catch (IOException e) {
            // A failed write is only logged, so the caller's alarm flow carries on.
            Log.e("ReadWriteLog", "log not written", e);
        }
    }
}
