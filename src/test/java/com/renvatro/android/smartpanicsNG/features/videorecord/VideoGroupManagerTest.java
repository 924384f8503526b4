/*
 * Robolectric tests of the video group editor. They feed a JSON video list through the intent
 * extra, tick rows in its RecyclerView, press its buttons, and then read what
 * VideogroupSharedPreferenceRepository holds. The helpers keep one order: start the activity and
 * let 200 ms of main-looper time pass, lay out the list before picking a row, and let 250 ms pass
 * after a button click so the screen's delayed work runs before assertions.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoGroupManagerTest {
    /**
     * Three videos with uids 7, 9 and 11 at positions 0, 1 and 2. Tests tick rows by position and
     * check the stored uids.
     */
    private static final String VIDEOS = "[{\"videoUid\":7,\"name\":\"Front door\"},{\"videoUid\":9,\"name\":\"Garage\"},{\"videoUid\":11,\"name\":\"Garden\"}]";

    private VideoGroupManagerActivity start(Intent intent) {
        VideoGroupManagerActivity activity = Robolectric.buildActivity(VideoGroupManagerActivity.class, intent).setup().get();
        // Runs main-thread work posted during setup, up to 200 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private Intent videos(String json) {
        // The extra key under which the screen reads the video list JSON.
        return new Intent().putExtra("com.renvatro.Android.TeMonitoreo.videolist", json);
    }

    private CheckBox row(VideoGroupManagerActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.listVideos);
        // Until the list is measured and laid out it has no view holders, and
        // findViewHolderForAdapterPosition returns null. The tall exact size lets rows up to
        // position 9 be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The cast matches the adapter, whose row view is the CheckBox.
        return (CheckBox) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(VideoGroupManagerActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets the action that the screen delays after a button click run before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void createsGroupOnlyWithNameAndVideos() {
        VideoGroupManagerActivity activity = start(videos(VIDEOS));
        Button save = activity.findViewById(R.id.btnNewGroup);
        row(activity, 0).performClick();
        row(activity, 2).performClick();
        assertFalse(save.isEnabled());
        ((EditText) activity.findViewById(R.id.tietGroupName)).setText("Home");
        // Choosing the two-column button is what later shows up as viewType 2.
        activity.findViewById(R.id.ib2Col).performClick();
        assertTrue(save.isEnabled());

        click(activity, R.id.btnNewGroup);

        ArrayList<VideoGroup> groups = VideogroupSharedPreferenceRepository.getVideoGroups();
        assertEquals(1, groups.size());
        assertEquals("Home", groups.get(0).getGroupName());
        assertEquals(2, groups.get(0).getViewType());
        assertEquals(2, groups.get(0).getGroup().size());
        // The group keeps list order: rows 0 and 2 give uids 7 then 11, so index 1 is 11.
        assertEquals(11, groups.get(0).getGroup().get(1).getVideoUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStoresNothing() {
        VideoGroupManagerActivity activity = start(videos(VIDEOS));
        row(activity, 0).performClick();
        ((EditText) activity.findViewById(R.id.tietGroupName)).setText("Home");
        click(activity, R.id.btnCancel);
        assertTrue(VideogroupSharedPreferenceRepository.getVideoGroups().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingDuringCancelDelayDoesNotCrash() {
        ActivityController<VideoGroupManagerActivity> controller = Robolectric.buildActivity(VideoGroupManagerActivity.class, videos(VIDEOS)).setup();
        // Cancel starts a delayed action, and the activity is destroyed before that action runs.
        controller.get().findViewById(R.id.btnCancel).performClick();
        controller.pause().stop().destroy();
        // Advancing past the delay after destroy must not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void refusesTenthVideo() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 10; i++) json.append(i == 0 ? "" : ",").append("{\"videoUid\":").append(i).append('}');
        VideoGroupManagerActivity activity = start(videos(json + "]"));
        for (int i = 0; i < 10; i++) row(activity, i).performClick();

        // The refused tenth tick must end unticked, while the ninth stays ticked.
        assertFalse(row(activity, 9).isChecked());
        assertTrue(row(activity, 8).isChecked());
        // The refusal shows my_cams_txt_hint_add as a toast.
        assertEquals(activity.getString(R.string.my_cams_txt_hint_add), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithoutVideoList() {
        // With no video list extra the screen still opens, with an empty list.
        VideoGroupManagerActivity activity = start(new Intent());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.listVideos)).getAdapter().getItemCount());
    }

    @Test
    public void editsStoredGroup() {
        // Two stored groups. Home, at index 0, has viewType 3 with uids 7 and 9. Work has viewType
        // 1 and no group field.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("videoGroups",
                "[{\"groupName\":\"Home\",\"viewType\":3,\"group\":[{\"videoUid\":7},{\"videoUid\":9}]},{\"groupName\":\"Work\",\"viewType\":1}]").commit();
        // KEY_NEW_GROUP false together with KEY_VG_POSITION 0 opens stored group 0 for editing.
        VideoGroupManagerActivity activity = start(videos(VIDEOS).putExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, false)
                .putExtra(VideoGroupManagerFragment.KEY_VG_POSITION, 0));

        assertEquals("Home", ((EditText) activity.findViewById(R.id.tietGroupName)).getText().toString());
        // In edit mode the main button reads save instead of offering a new group.
        assertEquals(activity.getString(R.string.save), ((Button) activity.findViewById(R.id.btnNewGroup)).getText().toString());
        // The column button matching viewType 3 has the barGray background, and ib1Col has the
        // other color.
        assertEquals(activity.getColor(R.color.barGray), ((ColorDrawable) activity.findViewById(R.id.ib3Col).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.grayRenvaTro), ((ColorDrawable) activity.findViewById(R.id.ib1Col).getBackground()).getColor());
        // Rows 0 and 1 (uids 7 and 9) start ticked from the stored group; row 2 (uid 11) does not.
        assertTrue(row(activity, 0).isChecked());
        assertTrue(row(activity, 1).isChecked());
        assertFalse(row(activity, 2).isChecked());

        // Unticking row 0 drops uid 7, so only uid 9 remains.
        row(activity, 0).performClick();
        click(activity, R.id.btnNewGroup);

        ArrayList<VideoGroup> groups = VideogroupSharedPreferenceRepository.getVideoGroups();
        assertEquals(2, groups.size());
        // The edited group is expected after the others: Work moves to index 0 and Home is saved
        // at index 1.
        assertEquals("Work", groups.get(0).getGroupName());
        assertEquals("Home", groups.get(1).getGroupName());
        assertEquals(3, groups.get(1).getViewType());
        assertEquals(1, groups.get(1).getGroup().size());
        assertEquals(9, groups.get(1).getGroup().get(0).getVideoUid());
    }
}
