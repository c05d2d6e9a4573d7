/*
 * An abstract map screen whose subclass supplies the drawing. onCreate reads the organisation and
 * login values from the default preferences and then asks for the map. onMapReady calls startDemo
 * before listen, so the subclass draws once before any live update arrives. Socket messages come
 * in off the UI thread, but snapshots is changed and read only on the UI thread. onDestroy
 * detaches every socket listener and disconnects.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SalesmanSnapshot_Model;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * Map of the checked-in sales reps of the current organisation. When the map is ready the
 * subclass draws the reps from the local store (startDemo); it then joins the tracking socket as a
 * viewer and hands every position the reps publish, as the latest snapshot of all reps heard from,
 * to setLiveData.
 */
public abstract class SalesmanLiveTrackingNEWActivity extends AppCompatActivity implements OnMapReadyCallback {

    protected GoogleMap mMap;
    protected DatabaseHandler db;
    protected int org_id;
    private SharedPreferences mPrefs;
    private ProgressBar progressBar;
    private Socket mSocket;
    /**
     * Holds the latest snapshot for each user_id. A LinkedHashMap keeps reps in the order they
     * were first heard from, and a new fix for a known rep replaces its entry without moving it.
     */
    private final Map<Integer, SalesmanSnapshot_Model> snapshots = new LinkedHashMap<>();

    /** Draws the reps once the map is ready. */
    protected abstract void startDemo();

    /** Redraws the reps with the positions last published over the socket. */
    protected abstract void setLiveData(java.util.List<SalesmanSnapshot_Model> users);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_live_tracking_new);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        db = DatabaseHandler.getInstance(getApplicationContext());
        // Falls back to organisation 1 when the key was never stored.
        org_id = mPrefs.getInt("ORGANISATION_ID", 1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ((TextView) findViewById(R.id.txt_title)).setText(mPrefs.getString("lbl_Salesman", "Sales Rep."));
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // startDemo runs first, so the reps from the local store are already drawn before
        // setLiveData can be called.
        startDemo();
        listen();
    }

    private void listen() {
        try {
            IO.Options opts = new IO.Options();
            // The stored login token travels in the connection query.
            opts.query = "token=" + mPrefs.getString("TOKEN", "");
            mSocket = IO.socket(WebAccess.getSocketUrl(), opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // Returning here leaves mSocket null, and onDestroy checks for that before touching
            // it.
            return;
        }
        mSocket.on("adminPublishLocation", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Only messages that carry a locationAck object are used; any other message is
                // dropped.
                JSONObject ack = ((JSONObject) args[0]).optJSONObject("locationAck");
                if (ack == null) return;
                try {
                    // lat and long arrive as strings and are parsed here, so a non-numeric value
                    // falls into the NumberFormatException branch and that message is skipped.
                    final SalesmanSnapshot_Model snapshot = new SalesmanSnapshot_Model(ack.getInt("user_id"),
                            Double.parseDouble(ack.getString("lat")), Double.parseDouble(ack.getString("long")));
                    // Both the map and the subclass callback are touched only on the UI thread, so
                    // the map needs no locking.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            snapshots.put(snapshot.getUser_id(), snapshot);
                            // The subclass receives a copy of the values. Example: fixes for users
                            // 7, then 9, then 7 again give [7 with its newest fix, 9].
                            setLiveData(new ArrayList<>(snapshots.values()));
                        }
                    });
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        mSocket.connect();
        try {
            JSONObject identity = new JSONObject();
            identity.put("user_id", mPrefs.getString("USER_ID", ""));
            // The identity is built from the same preferences as the login, with user_type falling
            // back to 1.
            identity.put("user_type", mPrefs.getInt("USER_TYPE_ID", 1));
            identity.put("comp_id", mPrefs.getString("COMPANY_ID", ""));
            identity.put("checker", false);
            identity.put("user_fname", mPrefs.getString("USER_FNAME", ""));
            mSocket.emit("identity", identity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A marker: the rep's picture with the name under it. */
    protected Bitmap createCustomMarker(Context context, Bitmap picture, String name) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density. At density 2 the picture square is 96 px and the text
        // is 24 px, so the bitmap is 96 by 124 px: the square, the text band and a 4 px margin.
        int size = (int) (48 * density);
        int textSize = (int) (12 * density);
        Bitmap marker = Bitmap.createBitmap(size, size + textSize + 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(marker);
        if (picture != null) {
            // A null source rect draws the whole picture scaled into the square; when there is no
            // picture, the square stays transparent.
            canvas.drawBitmap(picture, null, new Rect(0, 0, size, size), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // y is the text baseline at the bottom of the text band, so descenders fall into the 4 px
        // margin.
        canvas.drawText(name == null ? "" : name, size / 2f, size + textSize, paint);
        return marker;
    }

    @Override
    protected void onDestroy() {
        if (mSocket != null) {
            // Listeners are removed before disconnecting, so no further location message is
            // handled.
            mSocket.off();
            mSocket.disconnect();
        }
        super.onDestroy();
    }
}
