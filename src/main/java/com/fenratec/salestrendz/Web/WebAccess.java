/*
 * Turns each back-end operation into an HTTP call. The public methods gather named values into
 * insertion-ordered maps through fields, customer or supplier, and let a caller's extra params map
 * overwrite same-named keys. The map then goes to post (URL-encoded form), multipart (text parts
 * plus at most one file) or postServiceList (JSON text). All three end in request, the single
 * place that joins the path to BASE_URL, applies timeouts and the token, and reads the reply.
 * BASE_URL is static and read afresh on every request and by getSocketUrl, so setBaseUrl affects
 * every later call on any thread.
 */
package com.fenratec.salestrendz.Web;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Blocking HTTP client of the app's back end. Every call goes to {@link #BASE_URL} (ending in "/api/"), which is
 * the one setting that points the app at a server: system property "salestrendz.base_url" or {@link #setBaseUrl}.
 * Calls return the reply body, null when the call fails, or "408" when it times out. The token goes as
 * "Authorization: Bearer <token>".
 */
public class WebAccess {

    public static String BASE_URL = System.getProperty("salestrendz.base_url", "http://127.0.0.1:8089/api/");

    /**
     * Milliseconds. checkSSL uses it for both the connect and the read timeout, so a call can wait
     * up to 30 s to connect and then up to 30 s on a blocked read before request reports "408".
     */
    static final int TIMEOUT = 30000;

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** The live-tracking (socket.io) server listens on the port after the API's, on the same host. */
    public static String getSocketUrl() {
        // URI.create throws IllegalArgumentException if BASE_URL is not a valid URI. Only the
        // scheme and host are kept, and the API path is dropped.
        URI uri = URI.create(BASE_URL);
        return uri.getScheme() + "://" + uri.getHost() + ":" + ((uri.getPort() < 0 ? ("https".equals(uri.getScheme()) ? 443 : 80) : uri.getPort()) + 1) + "/";
    }

    /** The app only talks to its own server: nothing to relax for plain HTTP, and HTTPS keeps the platform's checks. */
    public static void checkSSL(HttpURLConnection connection) {
        // request calls this for every connection before the method and headers are set. It only
        // sets the two timeouts.
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
    }

    // ---- generic calls ----

    public static String executeGetRequest(String path, String token) {
        // The token may be null or empty for calls that need no login, and request then sends no
        // Authorization header. A query string in path is sent as given, except that spaces become
        // %20.
        return request("GET", path, token, null, null);
    }

    /**
     * Makes the same request as executeGetRequest, with no extra headers or reply handling.
     */
    public static String executeGetRequestBrochure(String path, String token) {
        return request("GET", path, token, null, null);
    }

    public static String executePostRequest(String path, Map<String, ?> params, String token) {
        // form skips null values and encodes each key and value. A null params map gives an empty
        // body, which is still sent with the form content type.
        return request("POST", path, token, "application/x-www-form-urlencoded", form(params));
    }

    /**
     * Posts params once for each value, put under key, and stops at the first reply that is missing
     * or not a success. Returns that reply, or else the last one.
     */
    public static String executePostRequestEach(String path, Map<String, String> params, String key, Iterable<String> values, String token) {
        // Stays null when values is empty, so no request is made and the caller sees the same
        // result as a failed call.
        String res = null;
        for (String value : values) {
            // Writes into the caller's map, so after the loop key holds the last value that was
            // sent.
            params.put(key, value);
            res = executePostRequest(path, params, token);
            try {
                // A reply that is not a JSON object, or that lacks a boolean "success", throws
                // JSONException and also ends the loop; the timeout reply "408" is one such reply.
                // With values a, b, c, if b is answered with success false, c is never sent and
                // b's reply is returned.
                if (res == null || !new JSONObject(res).getBoolean("success")) break;
            } catch (JSONException e) {
                break;
            }
        }
        return res;
    }

    public static String executePostRequestCreateCustomer(String path, Map<String, String> params, String token) {
        // Plain URL-encoded post without a picture. multipartRequestCreateCustomer is the call
        // that attaches a file.
        return executePostRequest(path, params, token);
    }

    public static String multipartRequestCreateCustomer(String path, Map<String, String> params, String filePath,
                                                        String fileField, String fileMimeType, String token) {
        // Reorders the arguments into multipart's order, with the field name before the file path.
        // A missing or non-file path sends the form without the file part.
        return multipart(path, params, fileField, filePath, fileMimeType, token);
    }

    public static String addContactAndUser(Map<String, String> pairs, String path, String picturePath, String token) {
        // The file goes under the part name "picture". The pairs are sent as text parts in the
        // map's iteration order.
        return multipart(path, pairs, "picture", picturePath, "image/*", token);
    }

    public static String postServiceList(String path, JSONObject json, String token) throws IOException, JSONException {
        // Sends the JSON text as the raw body in UTF-8. getBytes with a charset name can throw
        // UnsupportedEncodingException, an IOException, which is why IOException is in the
        // signature.
        return request("POST", path, token, "application/json", json.toString().getBytes("UTF-8"));
    }

    public static String postServiceListJsonArray(String path, JSONObject json, String token) throws IOException, JSONException {
        // Sends the object exactly as postServiceList does, with no change to the JSON.
        return postServiceList(path, json, token);
    }

    /** Tracking data goes to the tracking part of the back end: "socket/" + name. */
    public static String postServiceListSocket(String name, JSONObject json, String token) throws IOException, JSONException {
        // name is appended unencoded: "location" posts to BASE_URL + "socket/location". A space in
        // name becomes %20 in request.
        return postServiceList("socket/" + name, json, token);
    }

    // ---- login and session ----

    public static String getStatus(String user_number, String flag) {
        // Login-stage calls pass a null token, so no Authorization header is sent. A null flag or
        // number is left out of the form.
        return post("user/getStatus", null, fields("user_number", user_number, "flag", flag));
    }

    public static String generateOTP(String user_number, String flag) {
        return post("user/generateOTP", null, fields("user_number", user_number, "flag", flag));
    }

    public static String verifyOTP(String user_number, String flag, String otp) {
        // Sends the three fields in the order user_number, flag, otp. A 401 or 422 reply body is
        // returned rather than null, so a rejected code still yields the server's message.
        return post("user/verifyOTP", null, fields("user_number", user_number, "flag", flag, "otp", otp));
    }

    public static String doLogin(String username, String password) {
        // The credentials travel as URL-encoded form fields over whatever scheme BASE_URL names.
        return post("user/login", null, fields("username", username, "password", password));
    }

    public static String changeNumber(String old_user_number, String user_number, String flag, String comp_id,
                                      String token, String logged_in_userid) {
        return post("user/changeNumber", token, fields("old_user_number", old_user_number, "user_number", user_number,
                "flag", flag, "comp_id", comp_id, "logged_in_userid", logged_in_userid));
    }

    public static String signout(String device_id, String token, String user_id) {
        // Sends device_id and user_id with the token. A null user_id is left out of the form.
        return post("user/signout", token, fields("device_id", device_id, "user_id", user_id));
    }

    public static String deviceDetail(String user_id, String regId, String model, String os, String device_id, String token) {
        // The regId argument goes out under the field name "reg_id".
        return post("user/deviceDetail", token, fields("user_id", user_id, "reg_id", regId, "model", model, "os", os,
                "device_id", device_id));
    }

    // ---- users, organisations, routes ----

    public static String Createuser(Map<String, String> params, Object user_type_id, Object user_name, Object dob,
                                    Object user_number, Object user_number_confirmation, Object user_email, Object pwd,
                                    Object picture_path, Object user_status, Object logged_in_userid, Object comp_id,
                                    String token) {
        // user_name is sent as "user_fname" and pwd as "password". Null arguments stay in the map
        // here, but multipart drops them.
        Map<String, Object> f = fields("user_type_id", user_type_id, "user_fname", user_name, "dob", dob,
                "user_number", user_number, "user_number_confirmation", user_number_confirmation, "user_email", user_email,
                "password", pwd, "user_status", user_status, "logged_in_userid", logged_in_userid, "comp_id", comp_id);
        // Applied after the named fields, so an entry in params with the same key replaces the
        // argument's value while keeping the key's first position.
        f.putAll(params);
        // str keeps a null path null, and multipart then sends the text parts without any file.
        return multipart("user/insert", f, "user_profile_pic", str(picture_path), "image/*", token);
    }

    public static String EditUser(Map<String, String> params, Object user_id, Object user_type_id, Object user_name,
                                  Object user_number, Object user_email, Object pwd, Object picture_path, Object user_status,
                                  Object logged_in_userid, Object comp_id, String token, Object timezone) {
        // Unlike Createuser, this carries user_id and timezone and has no dob or confirmation
        // number.
        Map<String, Object> f = fields("user_id", user_id, "user_type_id", user_type_id, "user_fname", user_name,
                "user_number", user_number, "user_email", user_email, "password", pwd, "user_status", user_status,
                "logged_in_userid", logged_in_userid, "comp_id", comp_id, "timezone", timezone);
        f.putAll(params);
        return multipart("user/update", f, "user_profile_pic", str(picture_path), "image/*", token);
    }

    public static String CreateOrganization(Object org_name, Object org_status, Object logged_in_userid, Object comp_id,
                                            Map<String, String> params, String token) {
        Map<String, Object> f = fields("org_name", org_name, "org_status", org_status,
                "logged_in_userid", logged_in_userid, "comp_id", comp_id);
        f.putAll(params);
        // Sent as a URL-encoded form without a file, unlike the user calls above.
        return post("organisation/insert", token, f);
    }

    public static String updateRoute(Object route_id, Object route_name, Object route_status, Object org_id,
                                     Object logged_in_userid, Object comp_id, Map<String, String> params, Object route_notes,
                                     String token) {
        Map<String, Object> f = fields("route_id", route_id, "route_name", route_name, "route_status", route_status,
                "org_id", org_id, "logged_in_userid", logged_in_userid, "comp_id", comp_id, "route_notes", route_notes);
        f.putAll(params);
        // params are merged last, so they can replace any of the route fields built above.
        return post("route/update", token, f);
    }

    public static String accessSalesmanOnRoute(Object route_id, Map<String, String> params, Object logged_in_userid,
                                               Object comp_id, String token) {
        Map<String, Object> f = fields("route_id", route_id, "logged_in_userid", logged_in_userid, "comp_id", comp_id);
        f.putAll(params);
        // Only the route and caller ids are fixed here; the rest of the form comes from params.
        return post("route/setsalesmanrep/access", token, f);
    }

    public static String removeSalesmanOnRoute(Object route_id, Object user_id, Object logged_in_userid, Object comp_id,
                                               String token) {
        return post("route/removesalesmanrep/access", token, fields("route_id", route_id, "user_id", user_id,
                "logged_in_userid", logged_in_userid, "comp_id", comp_id));
    }

    public static String changeLiveTrackingStatus(Object comp_id, Object user_id, Object status, String token) {
        return post("user/livetracking/status", token, fields("comp_id", comp_id, "user_id", user_id, "status", status));
    }

    public static String addFlashMessage(Map<String, String> params, Object flash_msg, Object logged_in_userid,
                                         Object comp_id, String token) {
        Map<String, Object> f = fields("flash_msg", flash_msg, "logged_in_userid", logged_in_userid, "comp_id", comp_id);
        f.putAll(params);
        // params may replace flash_msg or the ids, because it is merged after them.
        return post("flashmsg/insert", token, f);
    }

    // ---- check-in ----

    public static String checkCheckInOut(Object user_id, String api_name, String token) {
        // api_name goes into the path unencoded, while user_id is encoded. A null user_id gives
        // "user_id=" with an empty value, since enc turns null into an empty string.
        return request("GET", "user/" + api_name + "?user_id=" + enc(user_id), token, null, null);
    }

    public static String checkInOut(Object user_id, Object date, Object status, Object comp_id, Object chk_inout,
                                    String token, Object latitude, Object longitude, Object address, Object battery) {
        // Each argument goes out as String.valueOf of the object passed: a Double 12.5 is sent as
        // "12.5". Null arguments are omitted from the form.
        return post("user/checkinout", token, fields("user_id", user_id, "date", date, "status", status,
                "comp_id", comp_id, "chk_inout", chk_inout, "latitude", latitude, "longitude", longitude,
                "address", address, "battery", battery));
    }

    public static String addCheckInImage(Object check_in_id, Object comp_id, Object picture_path, String token, Object user_id) {
        // The picture goes under the part name "selfi_image", after the three ids sent as text
        // parts.
        return multipart("user/checkin/image", fields("check_in_id", check_in_id, "comp_id", comp_id, "user_id", user_id),
                "selfi_image", str(picture_path), "image/*", token);
    }

    // ---- customers and suppliers ----

    public static String CreateOfflineCustomerRequest(Map<String, String> params, Object cust_name, Object route_id,
            Object org_id, Object cust_type_id, Object cust_latitude, Object cust_longitude, Object cust_cont_name,
            Object cust_cont_number, Object cust_cont_email, Object cust_alt_cont_name, Object cust_alt_cont_email,
            Object cust_alt_cont_number, Object visit_time, Object cust_normal_address, Object cust_land_address,
            Object cust_state_address, Object cust_city_address, Object cust_pincode_address, Object cust_drug_lic_no,
            Object cust_tin_no, Object cust_estab_no, Object cust_vat_no, Object cust_remarks,
            Object cust_special_disc_applicable, Object cust_special_disc_per, Object cust_status,
            Object cust_user_type_user_applicable, Object cust_user_email, Object cust_user_number, Object cust_user_name,
            Object logged_in_userid, Object comp_id, Object picture_path, String token) {
        // cust_id is null here, so customer() leaves it out and the map starts with cust_name.
        Map<String, Object> f = customer(null, cust_name, route_id, org_id, cust_type_id, cust_latitude, cust_longitude,
                cust_cont_name, cust_cont_number, cust_cont_email, cust_alt_cont_name, cust_alt_cont_email,
                cust_alt_cont_number, visit_time, cust_normal_address, cust_land_address, cust_state_address,
                cust_city_address, cust_pincode_address, cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no,
                cust_remarks, cust_special_disc_applicable, cust_special_disc_per, cust_status,
                cust_user_type_user_applicable, cust_user_email, cust_user_number, cust_user_name, logged_in_userid, comp_id);
        f.putAll(params);
        // Always sent as multipart, even when picture_path is null or names no file. In that case
        // only the text parts and the closing boundary are sent.
        return multipart("customer/insert", f, "cust_img", str(picture_path), "image/*", token);
    }

    public static String UpdateCustomerRequest(Map<String, String> params, Object cust_id, Object cust_name, Object route_id,
            Object org_id, Object cust_type_id, Object cust_latitude, Object cust_longitude, Object cust_cont_name,
            Object cust_cont_number, Object cust_cont_email, Object cust_alt_cont_name, Object cust_alt_cont_email,
            Object cust_alt_cont_number, Object visit_time, Object cust_normal_address, Object cust_land_address,
            Object cust_state_address, Object cust_city_address, Object cust_pincode_address, Object cust_drug_lic_no,
            Object cust_tin_no, Object cust_estab_no, Object cust_vat_no, Object cust_remarks,
            Object cust_special_disc_applicable, Object cust_special_disc_per, Object cust_status,
            Object cust_user_type_user_applicable, Object cust_user_email, Object cust_user_number, Object cust_user_name,
            Object logged_in_userid, Object comp_id, Object picture_path, String token) {
        // With a cust_id, the map starts with that id, ahead of the 32 customer fields.
        Map<String, Object> f = customer(cust_id, cust_name, route_id, org_id, cust_type_id, cust_latitude, cust_longitude,
                cust_cont_name, cust_cont_number, cust_cont_email, cust_alt_cont_name, cust_alt_cont_email,
                cust_alt_cont_number, visit_time, cust_normal_address, cust_land_address, cust_state_address,
                cust_city_address, cust_pincode_address, cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no,
                cust_remarks, cust_special_disc_applicable, cust_special_disc_per, cust_status,
                cust_user_type_user_applicable, cust_user_email, cust_user_number, cust_user_name, logged_in_userid, comp_id);
        f.putAll(params);
        return multipart("customer/update", f, "cust_img", str(picture_path), "image/*", token);
    }

    public static String UpdateOfflineCustomerRequest(Map<String, String> params, Object cust_id, Object cust_name,
            Object route_id, Object org_id, Object cust_type_id, Object cust_latitude, Object cust_longitude,
            Object cust_cont_name, Object cust_cont_number, Object cust_cont_email, Object cust_alt_cont_name,
            Object cust_alt_cont_email, Object cust_alt_cont_number, Object visit_time, Object cust_normal_address,
            Object cust_land_address, Object cust_state_address, Object cust_city_address, Object cust_pincode_address,
            Object cust_drug_lic_no, Object cust_tin_no, Object cust_estab_no, Object cust_vat_no, Object cust_remarks,
            Object cust_special_disc_applicable, Object cust_special_disc_per, Object cust_status,
            Object cust_user_type_user_applicable, Object cust_user_email, Object cust_user_number, Object cust_user_name,
            Object logged_in_userid, Object comp_id, String token) {
        // Delegates with a null picture path, so the update goes to customer/update as multipart
        // with no file part.
        return UpdateCustomerRequest(params, cust_id, cust_name, route_id, org_id, cust_type_id, cust_latitude,
                cust_longitude, cust_cont_name, cust_cont_number, cust_cont_email, cust_alt_cont_name, cust_alt_cont_email,
                cust_alt_cont_number, visit_time, cust_normal_address, cust_land_address, cust_state_address,
                cust_city_address, cust_pincode_address, cust_drug_lic_no, cust_tin_no, cust_estab_no, cust_vat_no,
                cust_remarks, cust_special_disc_applicable, cust_special_disc_per, cust_status,
                cust_user_type_user_applicable, cust_user_email, cust_user_number, cust_user_name, logged_in_userid,
                comp_id, null, token);
    }

    /**
     * Pairs each value in v with the key at the same index of k, so callers must pass the values
     * in exactly this key order. Fewer values than keys throws ArrayIndexOutOfBoundsException, and
     * extra values are ignored.
     */
    private static Map<String, Object> customer(Object cust_id, Object... v) {
        String[] k = {"cust_name", "route_id", "org_id", "cust_type_id", "cust_latitude", "cust_longitude", "cust_cont_name",
                "cust_cont_number", "cust_cont_email", "cust_alt_cont_name", "cust_alt_cont_email", "cust_alt_cont_number",
                "visit_time", "cust_normal_address", "cust_land_address", "cust_state_address", "cust_city_address",
                "cust_pincode_address", "cust_drug_lic_no", "cust_tin_no", "cust_estab_no", "cust_vat_no", "cust_remarks",
                "cust_special_disc_applicable", "cust_special_disc_per", "cust_status", "cust_user_type_user_applicable",
                "cust_user_email", "cust_user_number", "cust_user_name", "logged_in_userid", "comp_id"};
        Map<String, Object> f = new LinkedHashMap<>();
        // A null id is left out, which is how the insert call differs from the update call that
        // shares this builder.
        if (cust_id != null) f.put("cust_id", cust_id);
        for (int i = 0; i < k.length; i++) f.put(k[i], v[i]);
        return f;
    }

    public static String CreateSupplier(Map<String, String> params, Object sup_name, Object sup_type_id, Object sup_latitude,
            Object sup_longitude, Object sup_cont_name, Object sup_cont_number, Object sup_cont_email,
            Object sup_alt_cont_name, Object sup_alt_cont_number, Object sup_alt_cont_email, Object visit_time,
            Object sup_normal_address, Object sup_land_address, Object sup_state_address, Object sup_city_address,
            Object sup_pincode_address, Object sup_drug_lic_no, Object sup_tin_no, Object sup_estab_no, Object sup_vat_no,
            Object sup_remarks, Object sup_special_disc_applicable, Object sup_special_disc_per, Object sup_status,
            Object sup_user_type_user_applicable, Object sup_user_email, Object sup_user_number, Object sup_user_name,
            Object logged_in_userid, Object comp_id, String token) {
        // The supplier insert has no picture argument and goes out URL-encoded, while
        // UpdateSupplier is multipart.
        Map<String, Object> f = supplier(null, sup_name, sup_type_id, sup_latitude, sup_longitude, sup_cont_name,
                sup_cont_number, sup_cont_email, sup_alt_cont_name, sup_alt_cont_number, sup_alt_cont_email, visit_time,
                sup_normal_address, sup_land_address, sup_state_address, sup_city_address, sup_pincode_address,
                sup_drug_lic_no, sup_tin_no, sup_estab_no, sup_vat_no, sup_remarks, sup_special_disc_applicable,
                sup_special_disc_per, sup_status, sup_user_type_user_applicable, sup_user_email, sup_user_number,
                sup_user_name, logged_in_userid, comp_id);
        f.putAll(params);
        return post("supplier/insert", token, f);
    }

    public static String UpdateSupplier(Map<String, String> params, Object sup_id, Object sup_name, Object sup_type_id,
            Object sup_latitude, Object sup_longitude, Object sup_cont_name, Object sup_cont_number, Object sup_cont_email,
            Object sup_alt_cont_name, Object sup_alt_cont_number, Object sup_alt_cont_email, Object visit_time,
            Object sup_normal_address, Object sup_land_address, Object sup_state_address, Object sup_city_address,
            Object sup_pincode_address, Object sup_drug_lic_no, Object sup_tin_no, Object sup_estab_no, Object sup_vat_no,
            Object sup_remarks, Object sup_special_disc_applicable, Object sup_special_disc_per, Object sup_status,
            Object sup_user_type_user_applicable, Object sup_user_name, Object sup_user_number, Object sup_user_email,
            Object logged_in_userid, Object comp_id, Object picture_path, String token) {
        // The last user fields are declared as name, number, email but are passed here as email,
        // number, name. That matches the key order in supplier(), so each value lands under its
        // own key.
        Map<String, Object> f = supplier(sup_id, sup_name, sup_type_id, sup_latitude, sup_longitude, sup_cont_name,
                sup_cont_number, sup_cont_email, sup_alt_cont_name, sup_alt_cont_number, sup_alt_cont_email, visit_time,
                sup_normal_address, sup_land_address, sup_state_address, sup_city_address, sup_pincode_address,
                sup_drug_lic_no, sup_tin_no, sup_estab_no, sup_vat_no, sup_remarks, sup_special_disc_applicable,
                sup_special_disc_per, sup_status, sup_user_type_user_applicable, sup_user_email, sup_user_number,
                sup_user_name, logged_in_userid, comp_id);
        f.putAll(params);
        // The picture goes under the part name "sup_img".
        return multipart("supplier/update", f, "sup_img", str(picture_path), "image/*", token);
    }

    /**
     * Builds the map the same way as customer(), but from the 30 supplier keys. Values must follow
     * this order, and a shorter v throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> supplier(Object sup_id, Object... v) {
        String[] k = {"sup_name", "sup_type_id", "sup_latitude", "sup_longitude", "sup_cont_name", "sup_cont_number",
                "sup_cont_email", "sup_alt_cont_name", "sup_alt_cont_number", "sup_alt_cont_email", "visit_time",
                "sup_normal_address", "sup_land_address", "sup_state_address", "sup_city_address", "sup_pincode_address",
                "sup_drug_lic_no", "sup_tin_no", "sup_estab_no", "sup_vat_no", "sup_remarks", "sup_special_disc_applicable",
                "sup_special_disc_per", "sup_status", "sup_user_type_user_applicable", "sup_user_email", "sup_user_number",
                "sup_user_name", "logged_in_userid", "comp_id"};
        Map<String, Object> f = new LinkedHashMap<>();
        // sup_id is put first only for updates; a null id keeps it out of the form.
        if (sup_id != null) f.put("sup_id", sup_id);
        for (int i = 0; i < k.length; i++) f.put(k[i], v[i]);
        return f;
    }

    public static String hideAndUnhideCustomer(Object cust_id, Object val, Object logged_in_userid, Object comp_id, String token) {
        // val is sent as String.valueOf of the argument: Boolean true becomes "true" and Integer 1
        // becomes "1".
        return post("customer/hide", token, fields("cust_id", cust_id, "val", val, "logged_in_userid", logged_in_userid,
                "comp_id", comp_id));
    }

    public static String hideAndUnhideSupplier(Object sup_id, Object val, Object logged_in_userid, Object comp_id, String token) {
        return post("supplier/hide", token, fields("sup_id", sup_id, "val", val, "logged_in_userid", logged_in_userid,
                "comp_id", comp_id));
    }

    public static String insertCustomerType(Object cust_type_name, Object org_id, Object logged_in_userid, Object comp_id,
                                            String token) {
        // Posted without a file; a null org_id is omitted from the form.
        return post("customertype/insert", token, fields("cust_type_name", cust_type_name, "org_id", org_id,
                "logged_in_userid", logged_in_userid, "comp_id", comp_id));
    }

    public static String insertSupplierType(Object sup_type_name, Object org_id, Object logged_in_userid, Object comp_id,
                                            String token) {
        return post("suppliertype/insert", token, fields("sup_type_name", sup_type_name, "org_id", org_id,
                "logged_in_userid", logged_in_userid, "comp_id", comp_id));
    }

    public static String getInfoDetails(String token, Object logged_in_userid, Object comp_id, Object org_id, Object cust_id,
                                        Object sup_id) {
        // Each query value is URL-encoded separately. Null values still appear as empty
        // parameters, so a null sup_id ends the URL with "&sup_id=". Form posts, by contrast, drop
        // null fields.
        return request("GET", "customer/info?logged_in_userid=" + enc(logged_in_userid) + "&comp_id=" + enc(comp_id)
                + "&org_id=" + enc(org_id) + "&cust_id=" + enc(cust_id) + "&sup_id=" + enc(sup_id), token, null, null);
    }

    // ---- images and comments ----

    /** Profile picture of a customer, supplier or user ("module"); idKey/id name the record. */
    public static String AddImage(Object module, Object idKey, Object logged_in_userid, Object comp_id, Object id,
                                  Object picture_path, String token) {
        // idKey names the record's id field: idKey "cust_id" with id 7 gives a text part named
        // cust_id with value 7. Module "customer" posts to customer/image/add.
        return multipart(module + "/image/add", fields(str(idKey), id, "logged_in_userid", logged_in_userid,
                "comp_id", comp_id), "image", str(picture_path), "image/*", token);
    }

    /** Live image taken at a customer or supplier during a visit. */
    public static String AddImage(Object module, Object idKey, Object logged_in_userid, Object comp_id, Object id,
                                  Object picture_path, Object latitude, Object longitude, String token, Object visit_id,
                                  Object visit_intime, Object visit_type) {
        // Uses the same idKey scheme as the other overload. Here the path ends in
        // liveimage/insert, the file part is "liveimage", and the location and visit values travel
        // as img_latitude, img_longitude, visit_id, visit_intime and type.
        return multipart(module + "/liveimage/insert", fields(str(idKey), id, "logged_in_userid", logged_in_userid,
                "comp_id", comp_id, "img_latitude", latitude, "img_longitude", longitude, "visit_id", visit_id,
                "visit_intime", visit_intime, "type", visit_type), "liveimage", str(picture_path), "image/*", token);
    }

    public static String AddUserProfileImage(Object user_type, Object comp_id, Object logged_in_userid, Object org_id,
                                             Object user_id, Object picture_path, JSONObject data, String token,
                                             Map<String, String> params) {
        // data is sent as its JSON text in one text part named "data"; a null data object leaves
        // that part out.
        Map<String, Object> f = fields("user_type", user_type, "comp_id", comp_id, "logged_in_userid", logged_in_userid,
                "org_id", org_id, "user_id", user_id, "data", data == null ? null : data.toString());
        f.putAll(params);
        // Posts to survey/image/add with the file under "image". params are added after the named
        // fields and can replace any of them.
        return multipart("survey/image/add", f, "image", str(picture_path), "image/*", token);
    }

    public static String AddComment(Object user_key, Object logged_in_userid, Object comp_id, Object user_id, Object org_id,
                                    Object comment, Object comment_type, String token) {
        // user_key names the field that carries user_id, so the same call can post comments
        // against different kinds of record. The comment text is URL-encoded by form.
        return post("comment/insert", token, fields(str(user_key), user_id, "logged_in_userid", logged_in_userid,
                "comp_id", comp_id, "org_id", org_id, "comment", comment, "comment_type", comment_type));
    }

    public static String addVisitingOutImages(Object title, Object comp_id, Object picture_path, Object status, String token,
                                              Object label_id, Object type) {
        // Posts to setting/vo-values/image, with title and label fields as text parts and the
        // picture as the part "image".
        return multipart("setting/vo-values/image", fields("title", title, "comp_id", comp_id, "status", status,
                "label_id", label_id, "type", type), "image", str(picture_path), "image/*", token);
    }

    // ---- orders ----

    public static String CreateOrder(Map<String, String> products, Object cust_id, Object sup_id, Object status,
            Object logged_in_userid, Object comp_id, Object sup_assigned_id, Object cart_unique_id, Object org_id,
            Object comments, Object latitude, Object longitude, Object cust_sup_discount_applicable_percentage,
            Object discount_applicable_pecentage, Object after_discount_total_price, Object before_discount_total_price,
            Object total_amount, Object delivery_address, String token, Object handling_charge, Object visit_id,
            Object visit_intime, Object type, Object mode, Object act_time) {
        // Null arguments stay in this map, but form drops them, so optional order fields can be
        // passed as null.
        Map<String, Object> f = fields("cust_id", cust_id, "sup_id", sup_id, "status", status,
                "logged_in_userid", logged_in_userid, "comp_id", comp_id, "sup_assigned_id", sup_assigned_id,
                "cart_unique_id", cart_unique_id, "org_id", org_id, "comments", comments, "latitude", latitude,
                "longitude", longitude, "cust_sup_discount_applicable_percentage", cust_sup_discount_applicable_percentage,
                "discount_applicable_pecentage", discount_applicable_pecentage,
                "after_discount_total_price", after_discount_total_price,
                "before_discount_total_price", before_discount_total_price, "total_amount", total_amount,
                "delivery_address", delivery_address, "handling_charge", handling_charge, "visit_id", visit_id,
                "visit_intime", visit_intime, "type", type, "mode", mode, "act_time", act_time);
        // products are merged last, so an entry named like a fixed field, such as "status",
        // replaces that field's value.
        f.putAll(products);
        return post("order/insert", token, f);
    }

    public static String CreateOrderNew(Object order_id, Map<String, String> products, Object cust_id, Object sup_id,
            Object status, Object logged_in_userid, Object comp_id, Object sup_assigned_id, Object cart_unique_id,
            Object org_id, Object comments, Object latitude, Object longitude,
            Object cust_sup_discount_applicable_percentage, Object discount_applicable_pecentage,
            Object after_discount_total_price, Object before_discount_total_price, Object total_amount,
            Object delivery_address, String token, Object handling_charge, Object visit_id, Object visit_intime, Object type,
            Object mode, Object act_time, Object signature_images, Object general_discount_type, Object general_discount,
            Object scheme_discount_type, Object scheme_discount, Object cust_sup_discount_type, Object terms_conditions,
            Object gst, Object price_list_id, Object transportation_by) {
        // Collects the extra order fields, with order_id sent as "offline_ord_id". They travel
        // inside the products map handed to CreateOrder, so they reach order/insert after
        // CreateOrder's own fields.
        Map<String, Object> f = fields("offline_ord_id", order_id, "signature_images", signature_images,
                "general_discount_type", general_discount_type, "general_discount", general_discount,
                "scheme_discount_type", scheme_discount_type, "scheme_discount", scheme_discount,
                "cust_sup_discount_type", cust_sup_discount_type, "terms_conditions", terms_conditions, "gst", gst,
                "price_list_id", price_list_id, "transportation_by", transportation_by);
        // products may override the extras above, and the merged map may in turn override
        // CreateOrder's fields, since CreateOrder merges it last.
        f.putAll(products);
        // stringMap turns each value into its string form but keeps nulls, which form later drops.
        // A gst of 18 becomes "18", and a null gst disappears.
        return CreateOrder(stringMap(f), cust_id, sup_id, status, logged_in_userid, comp_id, sup_assigned_id,
                cart_unique_id, org_id, comments, latitude, longitude, cust_sup_discount_applicable_percentage,
                discount_applicable_pecentage, after_discount_total_price, before_discount_total_price, total_amount,
                delivery_address, token, handling_charge, visit_id, visit_intime, type, mode, act_time);
    }

    public static String addOrderWithoutImages(String token, Map<String, String> params) {
        // Copies the caller's map so it can be passed as Map<String, Object>; the caller's map is
        // not changed.
        return post("order/insert", token, new LinkedHashMap<String, Object>(params));
    }

    public static String addOrderWithSignatureImages(String picturePath, String token, Map<String, String> params) {
        // Sends params as text parts with the file as "signature_image". A null or missing path
        // posts the form without a file.
        return multipart("order/insert", params, "signature_image", picturePath, "image/*", token);
    }

    public static String orderAddImage(Object cust_id, Object logged_in_userid, Object comp_id, Object sup_id,
                                       Object picture_path, Object common_id, Object user_activity_id, Object activity_id,
                                       String token) {
        // The picture goes under "image", with the ids as text parts.
        return multipart("order/image/add", fields("cust_id", cust_id, "logged_in_userid", logged_in_userid,
                "comp_id", comp_id, "sup_id", sup_id, "common_id", common_id, "user_activity_id", user_activity_id,
                "activity_id", activity_id), "image", str(picture_path), "image/*", token);
    }

    public static String CreateFreeSample(Map<String, String> products, Object cust_id, Object sup_id, Object status,
            Object logged_in_userid, Object comp_id, Object sup_assigned_id, Object org_id, Object comments,
            Object latitude, Object longitude, String token, Object visit_id, Object visit_intime, Object type, Object mode,
            Object act_time) {
        // Uses the same fixed-fields-then-products layout as CreateOrder, but without cart,
        // discount and total fields, and posts to freesample/insert.
        Map<String, Object> f = fields("cust_id", cust_id, "sup_id", sup_id, "status", status,
                "logged_in_userid", logged_in_userid, "comp_id", comp_id, "sup_assigned_id", sup_assigned_id,
                "org_id", org_id, "comments", comments, "latitude", latitude, "longitude", longitude,
                "visit_id", visit_id, "visit_intime", visit_intime, "type", type, "mode", mode, "act_time", act_time);
        f.putAll(products);
        return post("freesample/insert", token, f);
    }

    // ---- offline records (sent when the device is back online) ----

    public static String addOfflineVisit(Object user_type, Object user_key, Object user_id, Object latitude, Object longitude,
                                         Object logged_in_userid, Object comp_id, Object org_id, String token,
                                         Object visit_id, Object visit_intime, Object type) {
        // The id field is "cust_id" only when user_type equals "customer" exactly. Any other
        // value, null included, sends it as "sup_id". user_key goes under "user".
        return post("visit/insert", token, fields("user_type", user_type, "user", user_key,
                "customer".equals(user_type) ? "cust_id" : "sup_id", user_id, "latitude", latitude,
                "longitude", longitude, "logged_in_userid", logged_in_userid, "comp_id", comp_id, "org_id", org_id,
                "visit_id", visit_id, "visit_intime", visit_intime, "type", type));
    }

    public static String addOfflineVisitINDone(Map<String, String> params, String token) {
        // Sends the caller's saved entries unchanged, in their map order, to user/track/in.
        return post("user/track/in", token, new LinkedHashMap<String, Object>(params));
    }

    public static String addOfflineVisitOutDone(Map<String, String> params, String token) {
        // Same as addOfflineVisitINDone, but posts to user/track/out-done.
        return post("user/track/out-done", token, new LinkedHashMap<String, Object>(params));
    }

    /** MyApplication passes the customer/supplier flag (1/2) second, the customer's or supplier's id fourth, org_id in params. */
    public static String addOfflineCollection(Object user_type, Object type_flag, Object add_dt, Object cust_sup_id,
            Map<String, String> params, Object coll_reciept_no, Object payment_mode_type_id, Object coll_payment_text,
            Object coll_amount, Object add_by, Object comp_id, Object latitude, Object longitude, Object visit_id,
            Object visit_intime, Object type, String token, Object mode, Object act_time) {
        // add_by is sent as "logged_in_userid". The id key is put last, chosen by idKey from
        // user_type.
        Map<String, Object> f = fields("add_dt", add_dt, "coll_reciept_no", coll_reciept_no,
                "payment_mode_type_id", payment_mode_type_id, "coll_payment_text", coll_payment_text,
                "coll_amount", coll_amount, "logged_in_userid", add_by, "comp_id", comp_id, "latitude", latitude,
                "longitude", longitude, "visit_id", visit_id, "visit_intime", visit_intime, "type", type, "mode", mode,
                "act_time", act_time, idKey(user_type), cust_sup_id);
        f.putAll(params);
        // user_type also forms the path: "supplier" posts to supplier/collection/insert. params
        // are merged after the fields, so they can override any of them, including the id key.
        return post(user_type + "/collection/insert", token, f);
    }

    /** MyApplication passes the customer/supplier flag (1/2) second, the account's id fourth, its organisation eleventh. */
    public static String addOfflineReturnProduct(Object user_type, Object type_flag, Object add_dt, Object cust_sup_id,
            Map<String, String> params, Object comments, Object latitude, Object longitude, Object add_by, Object comp_id,
            Object org_id, Object reason_id, Object visit_id, Object visit_intime, Object type, String token,
            Object mode, Object act_time) {
        // The date, comments and location go under returns_-prefixed names; add_dt, for example,
        // becomes "returns_date".
        Map<String, Object> f = fields("returns_date", add_dt, "org_id", org_id, "returns_comments", comments,
                "returns_latitude", latitude, "returns_longitude", longitude, "logged_in_userid", add_by,
                "comp_id", comp_id, "reason_id", reason_id, "visit_id", visit_id, "visit_intime", visit_intime,
                "type", type, "mode", mode, "act_time", act_time, idKey(user_type), cust_sup_id);
        f.putAll(params);
        // user_type "customer" posts to customer/returns/insert with the id under cust_id.
        return post(user_type + "/returns/insert", token, f);
    }

    /** MyApplication passes the customer/supplier flag (1/2) second, the account's id fourth, its organisation eleventh. */
    public static String addOfflineStockProduct(Object user_type, Object type_flag, Object add_dt, Object cust_sup_id,
            Map<String, String> params, Object comments, Object latitude, Object longitude, Object add_by, Object comp_id,
            Object org_id, Object visit_id, Object visit_intime, Object type, String token, Object mode,
            Object act_time) {
        // Built as in the returns call, but with stock_-prefixed names.
        Map<String, Object> f = fields("stock_date", add_dt, "org_id", org_id, "stock_comments", comments,
                "stock_latitude", latitude, "stock_longitude", longitude, "logged_in_userid", add_by,
                "comp_id", comp_id, "visit_id", visit_id, "visit_intime", visit_intime, "type", type, "mode", mode,
                "act_time", act_time, idKey(user_type), cust_sup_id);
        f.putAll(params);
        return post(user_type + "/stock/insert", token, f);
    }

    private static String idKey(Object user_type) {
        // Only the exact string "supplier" selects sup_id; any other value, null included, gives
        // cust_id. addOfflineVisit uses the opposite default.
        return "supplier".equals(user_type) ? "sup_id" : "cust_id";
    }

    // ---- transport ----

    private static String post(String path, String token, Map<String, Object> fields) {
        // Shared by every named form call. The token may be null for the login-stage calls.
        return request("POST", path, token, "application/x-www-form-urlencoded", form(fields));
    }

    private static Map<String, Object> fields(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Reads kv as key, value, key, value. A trailing key without a value is ignored, and a
        // null key becomes "null". A repeated key keeps its first position with the last value:
        // ("a", 1, "b", null, "a", 2) gives {a=2, b=null}.
        for (int i = 0; i + 1 < kv.length; i += 2) map.put(String.valueOf(kv[i]), kv[i + 1]);
        return map;
    }

    private static Map<String, String> stringMap(Map<String, Object> map) {
        Map<String, String> out = new LinkedHashMap<>();
        // Keeps every key; null values stay null rather than becoming the text "null".
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), str(e.getValue()));
        return out;
    }

    private static String str(Object o) {
        // Null stays null so the field or file can be skipped later, instead of sending the text
        // "null".
        return o == null ? null : String.valueOf(o);
    }

    private static String enc(Object o) {
        try {
            // Uses form encoding, so a space becomes "+" and "&" becomes "%26", and null turns
            // into an empty string. Every Java platform must support UTF-8, so the catch only
            // satisfies the checked exception.
            return URLEncoder.encode(o == null ? "" : String.valueOf(o), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] form(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Null values are skipped entirely rather than sent as empty fields:
                // {user_number=98, flag=null} encodes as "user_number=98".
                if (e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            }
        }
        // An empty or null map yields a zero-length body, which request still writes because the
        // array is not null.
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String multipart(String path, Map<String, ?> params, String fileField, String filePath, String mime,
                                    String token) {
        // nanoTime makes the boundary differ from one call to the next.
        String boundary = "----WebAccess" + System.nanoTime();
        // The whole body, file included, is built in memory before the connection opens, so the
        // file size bounds memory use.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            // params must not be null here, unlike in form; a null map throws
            // NullPointerException.
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() == null) continue;
                // Text values are written as String.valueOf with no escaping, and each part ends
                // in CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            // An empty or null path means no file. A path to a directory or a missing file is also
            // skipped by the isFile test, and the form is sent without it.
            File file = filePath == null || filePath.isEmpty() ? null : new File(filePath);
            if (file != null && file.isFile()) {
                // Only the file's last path element is sent as the filename. A null mime falls
                // back to application/octet-stream.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + (mime == null ? "application/octet-stream" : mime)
                        + "\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    // Copies the file in 8 KiB chunks until read returns -1.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                // Ends the file part's content before the final boundary.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // Writes the closing delimiter "--boundary--", even when there are no parts at all.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // A failure reading the file ends the call with null before any connection is made.
            return null;
        }
        // The boundary in the content type must match the one written into the body above.
        return request("POST", path, token, "multipart/form-data; boundary=" + boundary, bytes.toByteArray());
    }

    private static String request(String method, String path, String token, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            // A leading slash is removed because BASE_URL ends in one. Spaces become %20, while
            // other characters pass unencoded: "/user/track in" becomes BASE_URL +
            // "user/track%20in".
            String p = (path.startsWith("/") ? path.substring(1) : path).replace(" ", "%20");
            // BASE_URL is read here on each call, so a change by setBaseUrl takes effect from the
            // next request.
            connection = (HttpURLConnection) new URL(BASE_URL + p).openConnection();
            checkSSL(connection);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            // A null or empty token sends no Authorization header.
            if (token != null && !token.isEmpty()) connection.setRequestProperty("Authorization", "Bearer " + token);
            // Only calls with a body set doOutput and a content type; GET calls pass null for
            // both.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                // The body must be written before getResponseCode, because HttpURLConnection sends
                // the request when the response is first asked for.
                connection.getOutputStream().write(body);
            }
            int code = connection.getResponseCode();
            // Below 400 the normal stream is read. For errors the error stream is read instead,
            // which can be null, in which case the reply is an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // 401 and 422 are the only error codes whose body is returned, so callers can read the
            // server's message for an unauthorised or unprocessable request. Every other code of
            // 400 or more gives null.
            if (code >= 400 && code != 401 && code != 422) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
            }
            // Decodes the collected bytes as UTF-8. A 204 or an empty body returns "", not null.
            return out.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            // A connect or read timeout, as set by checkSSL, returns "408" rather than null.
            return "408";
        } catch (IOException e) {
            e.printStackTrace();
            // Other I/O failures, such as an unknown host or a refused connection, give null after
            // printing the stack trace.
            return null;
        } finally {
            // Runs on every path, including the early return for error codes.
            if (connection != null) connection.disconnect();
        }
    }
}
