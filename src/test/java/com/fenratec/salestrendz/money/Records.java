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

    /** Logs in as a phone does (splash, number, OTP) and lets the first sync fill the local store; ends on the home. */
    static void logInAndSync(com.fenratec.salestrendz.support.Phone phone, Backend backend, com.fenratec.salestrendz.support.Role role) {
        // a phone with nothing stored yet (records made before came from another phone)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        phone.launch();
        phone.waitFor(2000);
        phone.type("edt_mobile_number", role.mobile);
        phone.tap("btn_signin");
        phone.type("pinView", backend.lastOtp(role.mobile));
        phone.tap("btn_signin");
        phone.waitFor(2000);
    }

    /** MainActivity enqueues Service_Syc (customers, suppliers...); runs its work as the job scheduler would. */
    static void runBackgroundSync(com.fenratec.salestrendz.support.Phone phone) throws Exception {
        com.fenratec.salestrendz.Utills.Service_Syc service =
                org.robolectric.Robolectric.buildService(com.fenratec.salestrendz.Utills.Service_Syc.class).create().get();
        java.lang.reflect.Method work = com.fenratec.salestrendz.Utills.Service_Syc.class.getDeclaredMethod("onHandleWork", android.content.Intent.class);
        work.setAccessible(true);
        work.invoke(service, new android.content.Intent(phone.current(), com.fenratec.salestrendz.Utills.Service_Syc.class).putExtra("maxCountValue", 1000));
        phone.settle();
    }

    /** The row at the given position of a list, laid out as the screen would show it. */
    static android.view.View row(com.fenratec.salestrendz.support.Phone phone, String listId, int position) {
        return row((android.support.v7.widget.RecyclerView) phone.find(listId), position);
    }

    static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the row at the given position of a list. */
    static java.util.List<String> rowTexts(com.fenratec.salestrendz.support.Phone phone, String listId, int position) {
        return texts(row(phone, listId, position));
    }

    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the view with that id name inside the row at the given position of a list, as a finger would. */
    static void tapRow(com.fenratec.salestrendz.support.Phone phone, String listId, int position, String rowViewId) {
        tapRow(phone, (android.support.v7.widget.RecyclerView) phone.find(listId), position, rowViewId);
    }

    static void tapRow(com.fenratec.salestrendz.support.Phone phone, android.support.v7.widget.RecyclerView list, int position, String rowViewId) {
        android.view.View row = row(list, position);
        int id = row.getResources().getIdentifier(rowViewId, "id", row.getContext().getPackageName());
        row.findViewById(id).performClick();
        phone.settle();
    }

    static JSONObject get(Backend backend, String pathAndQuery) throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + pathAndQuery).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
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
