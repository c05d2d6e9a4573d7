// Replaces the vendor back end of the app (which can't be had): OTP login, session and app-version check.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;

/**
 * getStatus issues a 4-digit OTP for a known mobile number or e-mail and prints it (the SMS gateway's part);
 * verifyOTP checks it once, mints a token and returns the profile, labels and organisation the app stores.
 */
class Login {

    static JsonObject findLogin(BackendServer s, String login) {
        if (login == null || login.isEmpty()) return null;
        String l = login.trim();
        for (JsonObject u : s.store.table("user")) {
            String number = Requests.str(u, "user_number");
            String email = Requests.str(u, "user_email");
            String st = Requests.str(u, "user_status");
            if (st != null && !st.equalsIgnoreCase("active") && !st.equals("1")) continue;
            if (l.equals(number) || l.equalsIgnoreCase(email) || number != null && l.endsWith(number) && l.length() > number.length() && l.startsWith("+")) {
                return u;
            }
        }
        return null;
    }

    static JsonObject getStatus(BackendServer s, BackendServer.Call c) {
        String login = c.get("user_number");
        boolean change = "change-number".equals(c.get("flag"));
        JsonObject user = change ? new JsonObject() : findLogin(s, login);
        if (user == null || login == null || login.trim().isEmpty()) {
            return BackendServer.envelope(false, "No account exists with the Mobile Number entered", new JsonArray());
        }
        if (change && findLogin(s, login) != null) {
            return BackendServer.envelope(false, "This number is already registered", new JsonArray());
        }
        String otp = String.format("%04d", s.random.nextInt(10000));
        s.otps.put(login.trim(), otp);
        s.lastOtps.put(login.trim(), otp);
        BackendServer.log("OTP for " + login.trim() + ": " + otp);
        JsonArray result = new JsonArray();
        JsonObject r = new JsonObject();
        r.add("user_id", user.get("user_id"));
        r.add("user_fname", user.get("user_fname"));
        result.add(r);
        return BackendServer.envelope(true, "OTP sent to " + login.trim(), result);
    }

    static JsonObject verifyOTP(BackendServer s, BackendServer.Call c) {
        String login = c.get("user_number", "").trim();
        String otp = c.get("otp", "");
        boolean change = "change-number".equals(c.get("flag"));
        JsonObject user = change ? new JsonObject() : findLogin(s, login);
        String expected = s.otps.get(login);
        if (user == null || expected == null || !expected.equals(otp)) {
            return BackendServer.envelope(false, "Invalid OTP", new JsonArray());
        }
        s.otps.remove(login);
        if (change) return BackendServer.envelope(true, "OTP verified", new JsonArray());
        String token = new BigInteger(130, s.random).toString(32);
        s.tokens.put(token, user);
        BackendServer.log("login of user " + user.get("user_id") + " (type " + user.get("user_type_id") + ")");

        String compId = user.get("comp_id").getAsString();
        JsonObject company = s.store.find("company", null, compId);
        JsonObject org = s.store.find("organisation", compId, Requests.str(user, "org_id"));
        JsonObject result = new JsonObject();
        for (String k : new String[]{"user_id", "user_type_id", "user_fname", "user_email", "user_number", "user_profile_pic",
                "comp_id", "org_id", "cust_id", "sup_id", "cust_type_id", "sup_type_id"}) {
            result.add(k, user.has(k) ? user.get(k) : new com.google.gson.JsonPrimitive(k.endsWith("_id") ? "0" : ""));
        }
        // a user without a picture: the app's marker for none (MoreFragment skips it; other screens load it as a path)
        if ("".equals(Requests.str(result, "user_profile_pic"))) result.addProperty("user_profile_pic", "piclist");
        result.addProperty("comp_name", company == null ? "" : Requests.str(company, "comp_name"));
        result.addProperty("company_logo", company == null ? "" : Requests.str(company, "company_logo"));
        result.addProperty("org_name", org == null ? "" : Requests.str(org, "org_name"));
        result.add("organisation", org == null ? new JsonObject() : org);
        result.addProperty("token", token);
        JsonObject last = Reports.lastCheckIn(s, user.get("user_id").getAsString());
        result.addProperty("checking_status", last != null && Requests.str(last, "chk_inout").startsWith("checkin") ? "active" : "inactive");
        if (last != null) {
            String pre = Requests.str(last, "chk_inout").startsWith("checkin") ? "checkIn_" : "checkOut_";
            result.addProperty(pre + "time", Requests.str(last, "date"));
            result.addProperty(pre + "latitude", Requests.str(last, "latitude"));
            result.addProperty(pre + "longitude", Requests.str(last, "longitude"));
            result.addProperty(pre + "address", Requests.str(last, "address"));
            result.addProperty("selfi_image_url", Requests.str(last, "selfi_image"));
        }
        result.add("labelLst", company != null && company.has("labels") ? company.get("labels") : new JsonObject());
        JsonObject out = BackendServer.envelope(true, "Login successful", result);
        if (company != null) {
            for (String k : new String[]{"currency", "timezone", "timezone_string", "is_selfie_checkin", "expense_label"}) {
                if (company.has(k)) out.add(k, company.get(k));
            }
        }
        return out;
    }

    static JsonObject doLogin(BackendServer s, BackendServer.Call c) {
        JsonObject user = findLogin(s, c.get("username"));
        if (user == null || !c.get("password", "").equals(Requests.str(user, "password"))) {
            return BackendServer.envelope(false, "Invalid username or password", new JsonArray());
        }
        String token = new BigInteger(130, s.random).toString(32);
        s.tokens.put(token, user);
        JsonObject result = user.deepCopy();
        result.remove("password");
        result.addProperty("token", token);
        return BackendServer.envelope(true, "Login successful", result);
    }

    static JsonObject signout(BackendServer s, BackendServer.Call c) {
        s.tokens.values().removeIf(u -> u == c.user);
        return BackendServer.envelope(true, "Logged out", new JsonArray());
    }

    /** generateOTP for the new number came first; the OTP was checked by verifyOTP with flag "change". */
    static JsonObject changeNumber(BackendServer s, BackendServer.Call c) {
        String number = c.get("user_number");
        if (number == null || number.isEmpty() || findLogin(s, number) != null) {
            return BackendServer.envelope(false, "This number is already registered", new JsonArray());
        }
        c.user.addProperty("user_number", number);
        Store.touch(c.user);
        return BackendServer.envelope(true, "Mobile number changed", new JsonArray());
    }

    static JsonObject updateCheck(BackendServer s, BackendServer.Call c) {
        JsonObject o = new JsonObject();
        String current = s.config.has("current_version") ? s.config.get("current_version").getAsString() : "1.0";
        o.addProperty("currentVersion", current);
        o.addProperty("forceUpdate", s.config.has("force_update") && s.config.get("force_update").getAsBoolean());
        o.addProperty("yourVersion", c.get("app_version", ""));
        return o;
    }
}
