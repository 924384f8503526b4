/*
 * Hosts the screen for creating or editing a video group. It passes the launching intent's extras
 * to a VideoGroupManagerFragment as that fragment's arguments. The fragment is added only on a
 * fresh start.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.os.Bundle;
import android.util.Log;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;

public class VideoGroupManagerActivity extends RenvaTroActivity {
    static final String TAG = "VideoGroupManagerActivity";
    static final String KEY_VIDEOLIST = "com.renvatro.Android.TeMonitoreo.videolist";

    public VideoGroupManagerActivity() {
    }

    @Override
    protected void findAndInitViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_group_manager);

        Log.d(TAG, "onCreate");

        findAndInitViews();
        setBackgroundImage();

        // When the activity is recreated, the fragment manager restores the fragment it already
        // added. Adding it again here would put a second copy into the container.
        if (savedInstanceState == null) {
            VideoGroupManagerFragment fragment = new VideoGroupManagerFragment();
            Bundle arguments = new Bundle();
            arguments.putString(KEY_VIDEOLIST, getIntent().getStringExtra(KEY_VIDEOLIST));
            // A missing flag defaults to true, so the fragment treats the request as a new group.
            // The group and position are copied only when present, so otherwise the fragment falls
            // back to its own defaults, such as -1 for the position.
            arguments.putBoolean(VideoGroupManagerFragment.KEY_NEW_GROUP, getIntent().getBooleanExtra(VideoGroupManagerFragment.KEY_NEW_GROUP, true));
            if (getIntent().hasExtra(VideoGroupManagerFragment.KEY_VIDEOGROUP)) {
                arguments.putString(VideoGroupManagerFragment.KEY_VIDEOGROUP, getIntent().getStringExtra(VideoGroupManagerFragment.KEY_VIDEOGROUP));
            }
            if (getIntent().hasExtra(VideoGroupManagerFragment.KEY_VG_POSITION)) {
                arguments.putInt(VideoGroupManagerFragment.KEY_VG_POSITION, getIntent().getIntExtra(VideoGroupManagerFragment.KEY_VG_POSITION, -1));
            }
            fragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }
}
