package com.fenratec.salestrendz.insight;

import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** What a signed-in rep's phone sends from the field (the app's own WebAccess calls): orders and visits. */
class Field {

    static String token() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
    }

    /** An order of qty x Mango Drink (product 1) at the given price for the seed's customer 1, taken on a new visit. */
    static void order(int qty, double price) throws Exception {
        order(1, qty, price);
    }

    /** An order of qty x the product at the given price for the seed's customer 1, taken on a new visit. */
    static void order(int product, int qty, double price) throws Exception {
        Map<String, String> products = new HashMap<>();
        products.put("products[0][prod_id]", String.valueOf(product));
        products.put("products[0][prod_price]", String.valueOf(price));
        products.put("products[0][qty]", String.valueOf(qty));
        products.put("products[0][unit]", String.valueOf(qty));
        String total = String.valueOf(qty * price);
        JSONObject reply = new JSONObject(WebAccess.CreateOrder(products, "1", "0", "Placed", "4", "1", "1", "", "1", "",
                "12.9716", "77.5946", "0.0", "0", total, total, total, "12 Market Road", token(), "0", "", "", "", "online", ""));
        assertTrue(reply.toString(), reply.getBoolean("success"));
    }

    /** A visit to the seed's customer 1. */
    static void visit() throws Exception {
        JSONObject reply = new JSONObject(WebAccess.addOfflineVisit("customer", "cust_id", "1", "12.9716", "77.5946",
                "4", "1", "1", token(), "", "", "customer"));
        assertTrue(reply.toString(), reply.getBoolean("success"));
    }

    /** Check-in ("checkin") or check-out ("checkout") of the signed-in rep at a place. */
    static void check(String inOut, double lat, double lng) throws Exception {
        JSONObject reply = new JSONObject(WebAccess.checkInOut(userId(), "", "active", "1", inOut, token(),
                String.valueOf(lat), String.valueOf(lng), "Market Road", "80"));
        assertTrue(reply.toString(), reply.getBoolean("success"));
    }

    /** Visit-in at the seed's customer 1 (as VisitInMenuIMP sends it); the visit's id. */
    static String visitIn(double lat, double lng) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("comp_id", "1");
        p.put("user_id", userId());
        p.put("latitude", String.valueOf(lat));
        p.put("longitude", String.valueOf(lng));
        p.put("cust_id", "1");
        p.put("org_id", "1");
        p.put("visit_id", "new");
        p.put("type", "customer");
        p.put("cust_sup_type", "Customer");
        JSONObject reply = new JSONObject(WebAccess.addOfflineVisitINDone(p, token()));
        assertTrue(reply.toString(), reply.getBoolean("success"));
        return reply.getJSONObject("response").getString("visit_id");
    }

    /** The visit's out-done (outcome saved). */
    static void visitOut(String visitId) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("comp_id", "1");
        p.put("visit_id", visitId);
        p.put("visit_notes", "Stock checked");
        JSONObject reply = new JSONObject(WebAccess.addOfflineVisitOutDone(p, token()));
        assertTrue(reply.toString(), reply.getBoolean("success"));
    }

    static String userId() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("USER_ID", "");
    }

    /** A device event as MyService_Event.sentToServer reports it (airplane mode, GPS, power...). */
    static void deviceEvent(String message, float battery) throws Exception {
        int id = Integer.parseInt(userId());
        retrofit2.Response<okhttp3.ResponseBody> reply = com.fenratec.salestrendz.network.RetrofitInstance.getRetrofitInstance()
                .create(com.fenratec.salestrendz.network.ApiService.class)
                .addDecviceLog("Bearer " + token(), "1", id, id, message,
                        com.fenratec.salestrendz.Utills.Utils.getCurrentTimeActivity(), battery, "json").execute();
        assertTrue(reply.toString(), reply.code() == 200);
    }

    /** A record as another phone of the company sent it earlier (its own add_dt). */
    static void post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                com.fenratec.salestrendz.Web.WebAccess.BASE_URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token());
        c.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertTrue(path, c.getResponseCode() == 200);
    }

    /** Positions the rep's phone kept today (lat, long, "HH:mm:ss"), sent as MyApplication.insert_location sends them. */
    static void positions(double[][] latLng, String... times) throws Exception {
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        org.json.JSONArray list = new org.json.JSONArray();
        for (int i = 0; i < latLng.length; i++) {
            list.put(new JSONObject().put("lat", String.valueOf(latLng[i][0])).put("long", String.valueOf(latLng[i][1]))
                    .put("time", day + " " + times[i]));
        }
        JSONObject body = new JSONObject().put("user_id", userId()).put("user_fname", "Dev Salesman").put("comp_id", "1")
                .put("org_id", 1).put("user_type", 4).put("locations", list);
        JSONObject reply = new JSONObject(WebAccess.postServiceListSocket("offlineLocations", body, token()));
        assertTrue(reply.toString(), !reply.getBoolean("error"));
    }
}
