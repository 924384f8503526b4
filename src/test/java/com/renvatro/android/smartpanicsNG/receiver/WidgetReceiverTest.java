/*
 * Robolectric tests of WidgetReceiver, driven by broadcasting its action constants from the
 * application and then running the main looper. They check which activity is started, the alarm
 * broadcast that follows one second later, and the log.txt lines written through ReadWriteLog.
 * They also check the login_error toast shown when no server IP is stored.
 */
package com.renvatro.android.smartpanicsNG.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void configure() {
        // Storing ip makes the app count as configured, and the codes feed the log lines. commit()
        // writes at once, before the press.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ip", "localhost")
                .putString("sosAlarmCode", "S01").putString("fireAlarmCode", "F02").commit();
    }

    private void press(String action) {
        app.sendBroadcast(new Intent(action));
        // idle() runs the queued onReceive but not tasks delayed into the future.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> log() throws Exception {
        File log = new File(app.getFilesDir(), "log.txt");
        // Returns an empty list when nothing was logged, so the tests can assert that no line was
        // written.
        return log.exists() ? Files.readAllLines(log.toPath()) : List.of();
    }

    @Test
    public void alarmsOpenTheAppAndAreBroadcastASecondLater() throws Exception {
        configure();
        press(WidgetReceiver.SOS_INTENT);

        // The alarm opens SplashActivity as a launcher MAIN intent carrying the alarm name in
        // alarm_to_send.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.SOS, started.getStringExtra("alarm_to_send"));
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // No button name is set, so the line uses the Constants name, then the code, then an empty
        // detail, ending in a space.
        assertTrue(log().get(0).endsWith(" SOS S01 "));

        // At 999 ms only the press itself has been broadcast; the alarm broadcast lands at 1000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Index 1, because index 0 is the press sent by press().
        Intent alarm = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.renvatro.Android.TeMonitoreo.WIDGET_ALARM_BROADCAST", alarm.getAction());
        assertEquals(Constants.SOS, alarm.getStringExtra("alarm_to_send"));

        press(WidgetReceiver.FIRE_INTENT);
        assertTrue(log().get(1).endsWith(" " + Constants.FIRE + " F02 "));
        // Once btnHomeFuegoNombre is set, the next log line uses that name instead of FIRE.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("btnHomeFuegoNombre", "Fire at home").commit();
        press(WidgetReceiver.FIRE_INTENT);
        assertTrue(log().get(2).endsWith(" Fire at home F02 "));
    }

    @Test
    public void iAmHereOpensTheComposer() throws Exception {
        configure();
        // This action opens AlertaComposeActivity with the here_i_am name and the SPEA code, and
        // logs nothing.
        press(WidgetReceiver.I_AM_HERE_INTENT);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertaComposeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getString(R.string.here_i_am), started.getStringExtra("EXTRA_NAME"));
        assertEquals("SPEA", started.getStringExtra("EXTRA_ALERT_CODE"));
        assertTrue(started.getBooleanExtra("EXTRA_IS_ESTOY_AQUI", false));
        assertTrue(log().isEmpty());
    }

    @Test
    public void notConfiguredShowsLoginError() {
        // Without ip the receiver only shows login_error: nothing starts and log.txt is never
        // created.
        press(WidgetReceiver.SOS_INTENT);
        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getFilesDir(), "log.txt").exists());
    }
}
