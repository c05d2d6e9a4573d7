package com.fenratec.salestrendz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Plays the tutorial video whose id ChannelActivity passes as "videoId", by handing it to the
 * device's video app, and closes itself.
 */
public class YoutubeVideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("videoId");
        if (videoId == null || videoId.isEmpty()) {
            Toast.makeText(this, "Video not available", Toast.LENGTH_SHORT).show();
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No app found to play the video", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
