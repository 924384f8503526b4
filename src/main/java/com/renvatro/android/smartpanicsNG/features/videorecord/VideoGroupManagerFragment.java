/*
 * Lets the user build a new video group or edit a stored one by ticking videos from a JSON list in
 * the fragment arguments and picking a one-, two- or three-column layout. onViewCreated loads the
 * stored groups and wires the buttons. loadData then parses the arguments and, when editing, takes
 * the chosen group out of the in-memory list; loadChecks builds one 0/1 flag per video, and
 * loadListView shows the list 200 ms later. updateUI decides whether saving is allowed and copies
 * the name and layout into the group. Saving appends the group and writes every group back to
 * shared preferences before the activity closes.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoGroupManagerFragment extends Fragment {
    private static final String TAG = "VideoGroupManagerFragment";
    public static final String KEY_VIDEOGROUP = "com.renvatro.Android.TeMonitoreo.videoGroup";
    public static final String KEY_VG_POSITION = "com.renvatro.Android.TeMonitoreo.videoGroupPosition";
    public static final String KEY_NEW_GROUP = "com.renvatro.Android.TeMonitoreo.newGroup";
    /**
     * All stored groups, read once per view. The group being edited is taken out of this list at
     * load time and added back on save.
     */
    private ArrayList<VideoGroup> videoGroups;
    /**
     * Holds one entry per video in lista at the same index: 1 when the video is in videoGroup, 0
     * otherwise. The adapter reads it and the check callbacks update it.
     */
    private List<Integer> checks;
    private List<Video> lista = new ArrayList<>();
    /**
     * The group being built or edited. The check callbacks change its video list in place.
     */
    private VideoGroup videoGroup;
    private boolean newgroup;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView listVideos;
    private TextInputEditText tietGroupName;
    private Button btnNewGroup, btnCancel;
    private ImageButton ib1Col, ib2Col, ib3Col;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Index of the edited group in videoGroups, or -1 when no position was passed.
     */
    private int vgPos = -1;
    private String groupName;
    /**
     * Column layout (1, 2 or 3) chosen with the buttons. It reaches videoGroup only through
     * updateUI.
     */
    private int grouptype;

    public VideoGroupManagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        return inflater.inflate(R.layout.fragment_videogroup_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoGroups = VideogroupSharedPreferenceRepository.getVideoGroups();

        listVideos = view.findViewById(R.id.listVideos);
        tietGroupName = view.findViewById(R.id.tietGroupName);
        btnNewGroup = view.findViewById(R.id.btnNewGroup);
        btnCancel = view.findViewById(R.id.btnCancel);
        swipeContainer = view.findViewById(R.id.swipeContainer);

        ib1Col = view.findViewById(R.id.ib1Col);
        ib2Col = view.findViewById(R.id.ib2Col);
        ib3Col = view.findViewById(R.id.ib3Col);

        //Permite que el tamaño del contenido no afecte el contenido del RecycleView
        listVideos.setHasFixedSize(true);

        //Format List Video
        layoutManager = new LinearLayoutManager(getContext());
        listVideos.setLayoutManager(layoutManager);

        // Starts as an empty group so that updateUI and loadChecks always have one, even before
        // loadData may replace it with a stored group.
        videoGroup = new VideoGroup();

        ib1Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 1;
                setViewType();
            }
        });

        ib2Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 2;
                setViewType();
            }
        });

        ib3Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grouptype = 3;
                setViewType();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The button can only be pressed after updateUI has enabled it, and that same call has
        // already copied the current name and layout into videoGroup.
        btnNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVideoGroups();
                finish();
            }
        });

        tietGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the name field updates groupName, and updateUI then checks again
                // whether saving is allowed.
                groupName = s.toString();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }
        });

        // Must be set before loadData, because loadData calls setViewType, which calls updateUI,
        // which reads groupName.
        groupName = "";
        loadData();
        // Filled after loadData, because loadChecks needs both the parsed video list and the group
        // that may have just been loaded.
        checks = new ArrayList<>();
        loadChecks();

        // The adapter is built 200 ms later on the UI thread, by which time checks holds a flag
        // for every video.
        listVideos.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadListView();
            }
        }, 200L);
    }

    /**
     * Resets all three buttons to the normal colour, then highlights the one that matches
     * grouptype. Any other value, such as the field default 0, leaves none highlighted.
     */
    private void setViewType () {
        ib1Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        ib2Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        ib3Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));

        switch (grouptype) {
            case 1:
                ib1Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;
            case 2:
                ib2Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;
            case 3:
                ib3Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;
            default:
                break;
        }

        updateUI();
    }

    private void loadChecks() {
        for (Video video : lista) {
            boolean check = false;

            for (Video groupVideo : videoGroup.getGroup()) {
                // Example: lista has uids [5, 7, 9] and the group holds uid 7, so checks becomes
                // [0, 1, 0]. Group entries with uid -1 never match.
                if (groupVideo.getVideoUid() != -1 && video.getVideoUid() == groupVideo.getVideoUid()) {
                    check = true;
                    break;
                }
            }

            checks.add(check ? 1 : 0);
        }
    }

    private void loadData() {
        Bundle storedData = getArguments();
        if (storedData != null) {
            // The activity may forward a null string. getString with a default returns "" both
            // when the key is absent and when it maps to null, so no parse is attempted in either
            // case.
            String content = storedData.getString(VideoGroupManagerActivity.KEY_VIDEOLIST, "");
            if (!content.isEmpty()) {
                loadList(content);
            }

            // An edit request without a usable position is treated as a new group. In that case
            // grouptype is not set here and keeps its current value.
            newgroup = storedData.getBoolean(KEY_NEW_GROUP);
            if (!newgroup) {
                vgPos = storedData.getInt(KEY_VG_POSITION, -1);
                if (vgPos < 0) newgroup = true;
                else {
                    // This also removes the group from videoGroups, so saving re-appends it at the
                    // end of the list.
                    loadVideoGroup(vgPos);
                    grouptype = videoGroup.getViewType();
                    btnNewGroup.setText(getString(R.string.save));
                    groupName = videoGroup.getGroupName();
                    tietGroupName.setText(groupName);
                }
            } else {
                // New groups start with the one-column button highlighted.
                grouptype = 1;
            }

            // Also runs updateUI, so a loaded group that has a name and videos enables the save
            // button at once.
            setViewType();
        } else {
            // Without arguments there is nothing to show, so the activity is closed.
            finish();
        }
    }

    private void loadListView(){
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is given the same lista and checks objects, so changes made to
                    // checks below show up after notifyDataSetChanged.
                    VideoGroupManagerAdapter adapter = new VideoGroupManagerAdapter(getActivity(), lista, checks);
                    adapter.setVideoManagerListener(new VideoManagerInterface() {
                        @Override
                        public void onCheckedChange(int position, boolean checked) {
                            // Position of the tapped video inside the group, or negative when the
                            // video is not in it.
                            int idx = videoGroup.getVideoIndexById(lista.get(position).getVideoUid());

                            // Unticking removes the video. Ticking adds it only if it is absent
                            // and the group holds fewer than MAX_VIDEOS. Any other case changes
                            // neither the group nor the flag, but the list is still refreshed.
                            if (idx >= 0 && !checked) {
                                videoGroup.getGroup().remove(idx);
                                checks.set(position, 0);
                            } else if (idx < 0 && checked && videoGroup.getGroup().size() < VideoGroupManagerAdapter.MAX_VIDEOS) {
                                videoGroup.getGroup().add(lista.get(position));
                                checks.set(position, 1);
                            }

                            adapter.notifyDataSetChanged();
                            updateUI();
                        }

                        @Override
                        public void onError(int position, int code) {
                            // The adapter reports a refused tick. The flag is reset to 0 and the
                            // list refreshed so the box shows unticked again, and a hint toast is
                            // shown.
                            Log.e(TAG, "Max cams reached");
                            checks.set(position, 0);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), R.string.my_cams_txt_hint_add, Toast.LENGTH_SHORT).show();
                        }
                    });

                    listVideos.setAdapter(adapter);
                    listVideos.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadList(String content) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Video>>() {}.getType();
        // Replaces the empty default list with the parsed videos. The JSON array order becomes the
        // display order and the index used by checks.
        lista = gson.fromJson(content, listType);
    }

    private void loadVideoGroup(int position) {
        // A missing list or an out-of-range position leaves the empty group from onViewCreated in
        // place.
        if (videoGroups != null && position < videoGroups.size()) {
            videoGroup = new VideoGroup();
            // Builds a new VideoGroup from the stored group's name, video list and view type.
            videoGroup.setGroupName(videoGroups.get(position).getGroupName());
            videoGroup.setGroup(videoGroups.get(position).getGroup());
            videoGroup.setViewType(videoGroups.get(position).getViewType());
            videoGroups.remove(position);
        }
    }

    private void finish() {
        if (getActivity() != null) {
            // Hides the keyboard of the name field's window before the delayed close.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(tietGroupName.getWindowToken(), 0);
        }

        if (getActivity() == null) {
            return;
        }

        // Waits 250 ms after hiding the keyboard before closing; getActivity is checked again
        // when it runs because the fragment may be detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        }, 250L);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateVideoGroups() {
        // Appends videoGroup and writes the whole list back in a single call.
        videoGroups.add(videoGroup);
        VideogroupSharedPreferenceRepository.saveVideoGroups(videoGroups);
    }

    private void updateUI() {
        // Saving needs both a non-empty name and at least one video; for example, the name "Door"
        // with no ticked videos keeps the button disabled. This is the only place where the name
        // and layout are copied into videoGroup.
        if (!groupName.isEmpty() && !videoGroup.getGroup().isEmpty()) {
            videoGroup.setGroupName(groupName);
            videoGroup.setViewType(grouptype);
            btnNewGroup.setEnabled(true);
        } else {
            btnNewGroup.setEnabled(false);
        }
    }
}
