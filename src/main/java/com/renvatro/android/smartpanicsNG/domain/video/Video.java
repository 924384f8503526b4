package com.renvatro.android.smartpanicsNG.domain.video;

/**
 * A video (camera) of the video list, read from its JSON by Gson.
 */
public class Video {
    private int videoUid;
    private String name;

    public int getVideoUid() {
        return videoUid;
    }

    public String getName() {
        return name;
    }
}
