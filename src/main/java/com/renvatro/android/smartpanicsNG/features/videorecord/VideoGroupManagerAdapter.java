/*
 * Binds each Video to a CheckBox row and reports user ticks to a VideoManagerInterface. The tick
 * state comes from checks, which runs parallel to videos by position. The adapter reads checks but
 * never writes it. The listener must update checks after each change, or the limit count goes
 * stale. For a refused tick the listener must also reset the row, because the CheckBox has already
 * flipped.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;

import java.util.Collections;
import java.util.List;

/**
 * Lists the videos, each with a check box ticked where checks holds 1. A group holds at most
 * MAX_VIDEOS videos: a tick beyond that is reported to onError instead of onCheckedChange.
 */
public class VideoGroupManagerAdapter extends RecyclerView.Adapter<VideoGroupManagerAdapter.ViewHolder> {
    /**
     * With nine entries already 1, a tenth tick is refused.
     */
    static final int MAX_VIDEOS = 9;
    /**
     * Code passed to onError when the limit is hit.
     */
    static final int ERROR_MAX_VIDEOS = 1;
    private final Activity activity;
    private final List<Video> videos;
    /**
     * Needs one entry per video, because binding reads checks.get(position) for every row.
     */
    private final List<Integer> checks;
    /**
     * Must be set before any row is tapped, because the change handler calls it directly.
     */
    private VideoManagerInterface listener;

    public VideoGroupManagerAdapter(Activity activity, List<Video> videos, List<Integer> checks) {
        this.activity = activity;
        this.videos = videos;
        this.checks = checks;
    }

    public void setVideoManagerListener(VideoManagerInterface listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The item_video layout's root view is the CheckBox itself.
        CheckBox check = (CheckBox) holder.itemView;
        // Binding sets the tick without telling the listener.
        check.setOnCheckedChangeListener(null);
        check.setText(videos.get(position).getName());
        // Only exactly 1 shows as ticked; any other value shows unticked.
        check.setChecked(checks.get(position) == 1);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read at tap time rather than captured at bind time, so the position stays
                // current after rows move.
                int adapterPosition = holder.getAdapterPosition();
                // Only a new tick is limited; unticking always passes. Example: checks holds nine
                // 1s and the user ticks another row. The frequency is 9, which is >= 9, so the
                // listener gets onError(position, 1).
                if (isChecked && Collections.frequency(checks, 1) >= MAX_VIDEOS) {
                    listener.onError(adapterPosition, ERROR_MAX_VIDEOS);
                } else {
                    listener.onCheckedChange(adapterPosition, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
