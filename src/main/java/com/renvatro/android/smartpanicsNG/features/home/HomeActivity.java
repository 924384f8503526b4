package com.renvatro.android.smartpanicsNG.features.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;

/**
 * The home screen. It opens the camera or the picture picker for the on-my-way photo and hands
 * the picture to the on-my-way service.
 */
public class HomeActivity extends RenvaTroActivity {
    private static final int REQUEST_ON_MY_WAY_IMAGE = 1;

    @Override
    protected void findAndInitViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findAndInitViews();
        setBackgroundImage();
    }

    public void requestOnMyWayCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_ON_MY_WAY_IMAGE);
    }

    public void requestOnMyWayGallery() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ON_MY_WAY_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ON_MY_WAY_IMAGE && resultCode == RESULT_OK && data != null) {
            // The gallery gives the picture's Uri, the camera a thumbnail in "data".
            Intent sendImage = new Intent("com.renvatro.Android.TeMonitoreo.service.impl.OnMyWayService");
            sendImage.putExtra("EVENT", "SEND_IMAGE");
            sendImage.putExtra("IMAGE", data.getData() != null ? data.getData() : data.getParcelableExtra("data"));
            sendImage.setPackage(getPackageName());
            sendBroadcast(sendImage);
        }
    }
}
