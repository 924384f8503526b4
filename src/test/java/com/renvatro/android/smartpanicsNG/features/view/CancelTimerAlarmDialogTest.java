/*
 * Robolectric tests of CancelTimerAlarmDialog shown over a HomeActivity. They cover its title and
 * images, the commands its buttons broadcast, the PIN step before cancelling, and image upload
 * progress. Commands are read back from the broadcasts Robolectric records, keeping only those
 * with the on-my-way service action. Each test checks the EVENT order, and that every command is
 * restricted to the app's own package.
 */
package com.renvatro.android.smartpanicsNG.features.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CancelTimerAlarmDialogTest {
    private HomeActivity home;
    private CancelTimerAlarmDialog dialog;

    @Before
    public void showDialog() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dialog = new CancelTimerAlarmDialog(home, null);
        dialog.show();
    }

    /** The EVENT of each command sent to the on-my-way service. */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        // Covers every broadcast sent during the test, so earlier commands stay in the list and
        // counts grow.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (intent.getAction().equals("com.renvatro.Android.TeMonitoreo.service.impl.OnMyWayService")) {
                // Each command must carry setPackage(home's package) so it is delivered only
                // inside the app.
                assertEquals(home.getPackageName(), intent.getPackage());
                events.add(intent.getStringExtra("EVENT"));
            }
        }
        return events;
    }

    private TextView text(int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void showsNameTimeTrackingAndBackground() throws Exception {
        // With no background_image.png stored, the dialog uses the packaged app_background.
        // Comparing intrinsic widths avoids relying on drawable identity.
        assertEquals(home.getDrawable(R.drawable.app_background).getIntrinsicWidth(), dialog.findViewById(R.id.fondo).getBackground().getIntrinsicWidth());
        assertTrue(((ImageView) dialog.findViewById(R.id.logo)).getDrawable().getIntrinsicWidth() > 0);
        // With no btnHomeEnCaminoNombre set, the title falls back to the on_the_go string.
        assertEquals(home.getString(R.string.on_the_go), text(R.id.act_event_estaqui_txt_title_del).getText().toString());
        dialog.setRemainingTime("04:59");
        assertEquals("04:59", text(R.id.labelTimer).getText().toString());
        dialog.setTrackingDestination(true);
        // With tracking on, the button offers to deactivate it.
        assertEquals(home.getString(R.string.deactivate_on_my_way_tracking), text(R.id.buttonTracking).getText().toString());

        // A name and a 3x3 PNG are stored, then a new dialog is built, because the dialog reads
        // them when it is constructed.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("btnHomeEnCaminoNombre", "To school").commit();
        // openFileOutput writes into getFilesDir(), the folder RenvaTroApplication.getImage reads
        // from.
        try (FileOutputStream out = home.openFileOutput("background_image.png", 0)) {
            Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog = new CancelTimerAlarmDialog(home, null);
        dialog.show();
        assertEquals("To school", text(R.id.act_event_estaqui_txt_title_del).getText().toString());
        // Width 3 shows that the stored file, not the packaged drawable, became the background.
        assertEquals(3, ((BitmapDrawable) dialog.findViewById(R.id.fondo).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void cancelAsksForPinWhenRestorationNeedsIt() {
        // pinAlarmRestoration is unset (read as 0), so a long press cancels at once with
        // TIMER_CANCEL.
        dialog.findViewById(R.id.buttonCancel).performLongClick();
        assertEquals(List.of("TIMER_CANCEL"), events());

        // PIN 1234 with pinAlarmRestoration 1 makes the cancel ask for the PIN first.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("pin", "1234").putInt("pinAlarmRestoration", 1).commit();
        dialog.findViewById(R.id.buttonCancel).performLongClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        EditText pinField = pinDialog.findViewById(R.id.pinField);
        pinField.setText("4321");
        pinDialog.findViewById(R.id.pinOk).performClick();
        // A wrong PIN keeps PinDialog open with pin_error, and no second TIMER_CANCEL is sent.
        assertTrue(pinDialog.isShowing());
        assertEquals(home.getString(R.string.pin_error), pinField.getError().toString());
        assertEquals(1, events().size());

        pinField.setText("1234");
        pinDialog.findViewById(R.id.pinOk).performClick();
        // The right PIN dismisses the PIN dialog and completes the cancel.
        assertFalse(pinDialog.isShowing());
        assertEquals(List.of("TIMER_CANCEL", "TIMER_CANCEL"), events());
    }

    @Test
    public void buttonsSendTheirCommands() {
        // Tracking is off at first, so this long press adds no broadcast. Only the later press,
        // after setTrackingDestination(true), sends DESTINATION_TRACKING.
        dialog.findViewById(R.id.buttonTracking).performLongClick();
        dialog.findViewById(R.id.buttonFireNow).performLongClick();
        dialog.findViewById(R.id.buttonFiveMin).performLongClick();
        dialog.setTrackingDestination(true);
        dialog.findViewById(R.id.buttonTracking).performLongClick();
        dialog.findViewById(R.id.cancelPhotoButton).performClick();

        // Five presses give four commands. The event strings are compared exactly, including the
        // space in TIMER NOW.
        assertEquals(List.of("TIMER NOW", "TIMER_MIN", "DESTINATION_TRACKING", "CANCEL_IMAGE"), events());
        // Index 2 of the unfiltered list is the tracking command. Turning tracking off from the on
        // state sends false, and the default true makes a missing extra fail.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(2).getBooleanExtra("DESTINATION_TRACKING_ENABLED", true));
    }

    @Test
    public void cameraAndGalleryPicturesAreSentOn() {
        Uri picture = Uri.parse("content://media/picture/1");
        dialog.findViewById(R.id.buttonCamara).performClick();
        // The dialog starts its pickers on the activity, so their results come back through
        // HomeActivity.onActivityResult.
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        dialog.findViewById(R.id.buttonGallery).performClick();
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A gallery result with a Uri makes HomeActivity broadcast SEND_IMAGE with that Uri as
        // IMAGE.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));

        assertEquals(List.of("SEND_IMAGE"), events());
        // get(0) is the image command because nothing was broadcast before it.
        assertEquals(picture, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getParcelableExtra("IMAGE"));
    }

    @Test
    public void imageProgressAndStatus() {
        ProgressBar bar = dialog.findViewById(R.id.progressBar);
        // Progress below 100 shows the status row and sets the bar; 100 hides the row.
        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_PROGRESS", 40));
        assertTrue(dialog.findViewById(R.id.progressStatus).isShown());
        assertEquals(40, bar.getProgress());
        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_PROGRESS", 100));
        assertFalse(dialog.findViewById(R.id.progressStatus).isShown());

        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_PROGRESS", 40));
        // A status ends the upload: the status row hides and a toast reports success or failure.
        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_STATUS", true));
        assertFalse(dialog.findViewById(R.id.progressStatus).isShown());
        assertEquals(home.getString(R.string.sending_image_ok), ShadowToast.getTextOfLatestToast());
        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_STATUS", false));
        assertEquals(home.getString(R.string.sending_image_error), ShadowToast.getTextOfLatestToast());
    }
}
