package com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;

import java.util.ArrayList;

/**
 * Keeps the list of video groups as JSON in the app's settings.
 */
public class VideogroupSharedPreferenceRepository {
    private static final String KEY_VIDEO_GROUPS = "videoGroups";

    /**
     * The stored groups; empty when none is stored.
     */
    public static ArrayList<VideoGroup> getVideoGroups() {
        String json = RenvaTroApplication.getSettings().getString(KEY_VIDEO_GROUPS, null);
        if (json == null) return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<ArrayList<VideoGroup>>() {}.getType());
    }

    public static void saveVideoGroups(ArrayList<VideoGroup> videoGroups) {
        RenvaTroApplication.getSettings().edit().putString(KEY_VIDEO_GROUPS, new Gson().toJson(videoGroups)).apply();
    }
}
