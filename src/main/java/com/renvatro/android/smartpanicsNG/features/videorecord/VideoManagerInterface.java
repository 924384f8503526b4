package com.renvatro.android.smartpanicsNG.features.videorecord;

/**
 * Told of the user's ticks in VideoGroupManagerAdapter.
 */
public interface VideoManagerInterface {
    void onCheckedChange(int position, boolean checked);

    void onError(int position, int code);
}
