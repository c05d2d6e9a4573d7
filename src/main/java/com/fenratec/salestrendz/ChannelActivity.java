/*
 * Fetches up to 25 videos from a video search web endpoint with Volley and lists each one with its
 * thumbnail, title and description. Tapping a row opens YoutubeVideoPlayerActivity with that
 * video's id. onCreate builds the list and the adapter over the same ArrayList, so showVideo only
 * has to append the parsed items and then attach and refresh the adapter. A progress dialog is
 * shown from the start of the request until a response, a parse error or a network error arrives.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.VideoDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends AppCompatActivity {
    CustomListAdapter customListAdapter;
    String TAG = "ChannelActivity";
    ArrayList<VideoDetails> videoDetailsArrayList;

    /**
     * The maxResults=25 parameter limits each response to 25 items.
     */
    String URL = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=YOUR_CHANNEL_ID&maxResults=25&key=YOUR_API_KEY";
    ListView lvVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        lvVideo = findViewById(R.id.videoList);

        videoDetailsArrayList = new ArrayList<>();
        customListAdapter = new CustomListAdapter(this, videoDetailsArrayList);

        showVideo();
    }

    private void showVideo() {
        Utils.showProgressDialog(ChannelActivity.this, "Please Wait..!");
        // A new request queue is created on each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this callback on the main thread, so the list view can
                        // be updated directly here.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("items");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // Each item must carry id, snippet and snippet.thumbnails.medium.
                                // A missing one throws, which stops the loop and leaves the
                                // adapter unattached, so nothing is listed.
                                JSONObject id_obj = obj.getJSONObject("id");
                                JSONObject snip_obj = obj.getJSONObject("snippet");
                                JSONObject thumbnail_obj = snip_obj.getJSONObject("thumbnails");
                                JSONObject medium_obj = thumbnail_obj.getJSONObject("medium");

                                VideoDetails videoDetails = new VideoDetails();
                                // optString lets an item without a videoId still be added instead
                                // of failing the parse.
                                String newvideo_id = id_obj.optString("videoId");
                                Log.e(TAG, " New Video Id" + newvideo_id);

                                videoDetails.setURL(medium_obj.getString("url"));
                                videoDetails.setVideoName(snip_obj.getString("title"));
                                videoDetails.setVideoDesc(snip_obj.getString("description"));
                                videoDetails.setVideoId(newvideo_id);
                                videoDetailsArrayList.add(videoDetails);
                                Utils.dismissProgressDialog();
                            }
                            Utils.dismissProgressDialog();
                            // The adapter is attached only after the loop; it wraps the list it
                            // was built with, so every parsed item shows at once.
                            lvVideo.setAdapter(customListAdapter);
                            customListAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Utils.dismissProgressDialog();
            }
        });
        // Sets a 30 second timeout and one retry, and the backoff multiplier of 1.0 keeps that
        // retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0F));
        requestQueue.add(request);
    }

    /**
     * Binds VideoDetails entries to the videolist row layout. singletons is the activity's own
     * list, which showVideo fills later.
     */
    public class CustomListAdapter extends BaseAdapter {
        Activity activity;
        private LayoutInflater inflater;
        ArrayList<VideoDetails> singletons;
        ImageLoader imageLoader = MyApplication.getApplication().getImageLoader();

        public CustomListAdapter(Activity activity, ArrayList<VideoDetails> singletons) {
            this.activity = activity;
            this.singletons = singletons;
        }

        @Override
        public int getCount() {
            return singletons.size();
        }

        @Override
        public Object getItem(int location) {
            return singletons.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater and the image loader are fetched lazily. Views are looked up on every
            // bind because no holder is kept.
            if (inflater == null)
                inflater = activity.getLayoutInflater();
            if (convertView == null)
                convertView = inflater.inflate(R.layout.videolist, null);

            if (imageLoader == null)
                imageLoader = MyApplication.getApplication().getImageLoader();

            NetworkImageView video = convertView.findViewById(R.id.video_image);
            TextView video_name = convertView.findViewById(R.id.video_title);
            TextView video_desc = convertView.findViewById(R.id.video_descriptio);
            TextView tv_video_url = convertView.findViewById(R.id.tv_url);
            TextView tvVideoID = convertView.findViewById(R.id.tv_videoId);
            RelativeLayout rl_video_main = convertView.findViewById(R.id.asser);
            // The click reads the id from the row's tv_videoId text, which is set below on every
            // bind, so a recycled row opens its current video.
            rl_video_main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent in = new Intent(v.getContext(), YoutubeVideoPlayerActivity.class);
                    in.putExtra("videoId", tvVideoID.getText().toString());
                    v.getContext().startActivity(in);
                }
            });

            // getting singleton data for the row
            VideoDetails singleton = singletons.get(position);
            System.out.println("singleton.getURL() " + singleton.getURL());

            // NetworkImageView loads the medium thumbnail URL through the application's shared
            // ImageLoader.
            video.setImageUrl(singleton.getURL(), imageLoader);
            tvVideoID.setText(singleton.getVideoId());
            // title
            video_name.setText(singleton.getVideoName());
            video_desc.setText(singleton.getVideoDesc());
            return convertView;
        }

    }

}
