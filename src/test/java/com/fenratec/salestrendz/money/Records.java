package com.fenratec.salestrendz.money;

import android.preference.PreferenceManager;

import com.fenratec.salestrendz.support.Backend;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Records made on the back-end replacement as the signed-in user, the way another phone of the company would. */
class Records {

    /** The permissions a person grants when the app first asks (location, camera, storage, phone). */
    static void grantPermissions() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE");
    }

    /** Taps the view with that id name inside the row at the given position of a list, as a finger would. */
    static void tapRow(com.fenratec.salestrendz.support.Phone phone, String listId, int position, String rowViewId) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) phone.find(listId);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        int id = row.getResources().getIdentifier(rowViewId, "id", row.getContext().getPackageName());
        row.findViewById(id).performClick();
        phone.settle();
    }

    static JSONObject post(Backend backend, String path, String json) throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
