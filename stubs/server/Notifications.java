// Replaces the vendor back end of the app (which can't be had): in-app notifications. What the push service would
// announce (a new order, a new customer, a collection...) is kept per recipient and listed by
// user/mynotifications/get.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Notifications {

    final BackendServer s;

    Notifications(BackendServer s) {
        this.s = s;
    }

    /** The managers and admins of the company (types 1-3), except the one who acted, get the event. */
    static void announce(BackendServer s, BackendServer.Call c, String res, JsonObject rec) {
        String type;
        switch (res) {
            case "order":
                type = "add_order";
                break;
            case "customer":
                type = "add_customer";
                break;
            case "supplier":
                type = "add_supplier";
                break;
            case "collection":
                type = "collection";
                break;
            case "checkin":
                type = "CheckIn";
                break;
            case "expense":
                type = "expense";
                break;
            case "flashmsg":
                type = "flash_msg";
                break;
            case "customform/submit":
                type = "custom_form";
                break;
            default:
                return;
        }
        String me = c.user.get("user_id").getAsString();
        for (JsonObject u : s.store.select("user", c.compId, BackendServer.NO_FILTER)) {
            if (u.get("user_type_id").getAsInt() > 3 && !res.equals("flashmsg") || me.equals(Requests.str(u, "user_id"))) continue;
            JsonObject n = new JsonObject();
            n.addProperty("comp_id", c.compId);
            n.addProperty("user_id", u.get("user_id").getAsInt());
            n.addProperty("date", Store.now());
            n.addProperty("is_seen", false);
            JsonObject log = new JsonObject();
            log.add("user_id", c.user.get("user_id"));
            log.addProperty("date", Store.now());
            log.addProperty("push_type", type);
            log.add("entity_id", rec.get(Store.idKey(res)));
            // what the inbox reads beside the id: the form, the rep who checked in, the collection's payer type
            log.addProperty("activity_type", type.equals("custom_form") ? Requests.str(rec, "custom_form_id")
                    : type.equals("CheckIn") ? Requests.str(rec, "user_id") : type.equals("collection") ? Requests.str(rec, "cust_sup_type") : res);
            log.addProperty("device_os", "android");
            log.addProperty("body", c.user.get("user_fname").getAsString() + " added a " + res + " ("
                    + Generic.title(res) + " #" + Requests.str(rec, Store.idKey(res)) + ")");
            n.add("notification_logs", log);
            s.store.insert("notification", n);
            n.addProperty("notification_log_id", Requests.str(n, "notification_id"));
            n.addProperty("_id", Requests.str(n, "notification_id"));
            log.addProperty("notification_log_id", Requests.str(n, "notification_id"));
        }
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "user/mynotifications/get":
                return list(c);
            case "user/mynotifications/update":
                return update(c);
            case "notification/getsettings":
                return settings(c);
            case "notification/savesettings":
                return saveSetting(c);
            default:
                return null;
        }
    }

    JsonElement list(BackendServer.Call c) {
        List<JsonObject> mine = new ArrayList<>();
        String since = c.get("mdf_dt_time", "");
        for (JsonObject n : s.store.select("notification", c.compId,
                BackendServer.map("user_id", c.user.get("user_id").getAsString()))) {
            if (!n.has("deleted") && String.valueOf(Requests.str(n, "mdf_dt_time")).compareTo(since) > 0) mine.add(n);
        }
        mine.sort((a, b) -> Requests.str(b, "date").compareTo(Requests.str(a, "date")));
        JsonObject out = BackendServer.status(!mine.isEmpty(), mine.isEmpty() ? "No notifications" : "Notifications");
        out.addProperty("success", true);
        out.addProperty("totalRow", mine.size());
        out.add("result", Store.array(Generic.page(c, mine)));
        out.addProperty("mdf_dt_time", Store.now());
        return out;
    }

    /** Marks the notification seen, or (is_delete 1) removes it from the list. */
    JsonElement update(BackendServer.Call c) {
        JsonObject n = s.store.find("notification", c.compId, c.get("notification_log_id", ""));
        if (n == null || !c.user.get("user_id").getAsString().equals(Requests.str(n, "user_id"))) {
            return BackendServer.envelope(false, "Notification not found", new JsonArray());
        }
        synchronized (s.store) {
            if ("1".equals(c.get("is_delete"))) n.addProperty("deleted", true);
            else n.addProperty("is_seen", true);
            Store.touch(n);
        }
        return BackendServer.envelope(true, "Notification updated", new JsonArray());
    }

    static final String[] EVENTS = {"order_place", "order_supplied", "collection"};
    static final String[] RECIPIENTS = {"Admin", "Manager", "Salesman", "Customer", "Supplier"};

    /** The company's SMS / e-mail switch per event and recipient type (all on until someone turns one off). */
    List<JsonObject> settingRows(String compId) {
        synchronized (s.store) {
            List<JsonObject> rows = s.store.select("notification/setting", compId, BackendServer.NO_FILTER);
            if (rows.isEmpty()) {
                for (String e : EVENTS) {
                    for (String r : RECIPIENTS) {
                        JsonObject o = new JsonObject();
                        o.addProperty("comp_id", compId);
                        o.addProperty("activity_type", e);
                        o.addProperty("user_type", r);
                        o.addProperty("sms", "active");
                        o.addProperty("email", "active");
                        s.store.insert("notification/setting", o);
                    }
                }
                rows = s.store.select("notification/setting", compId, BackendServer.NO_FILTER);
            }
            return rows;
        }
    }

    /** {"response": {"result": {"order_place": [{notification_id, activity_type, user_type, sms, email}], ...}}} */
    JsonElement settings(BackendServer.Call c) {
        JsonObject byEvent = new JsonObject();
        for (JsonObject r : settingRows(c.compId)) {
            JsonObject o = r.deepCopy();
            o.add("notification_id", r.get("id"));
            String e = Requests.str(r, "activity_type");
            if (!byEvent.has(e)) byEvent.add(e, new JsonArray());
            byEvent.getAsJsonArray(e).add(o);
        }
        return BackendServer.envelope(true, "Notification settings", byEvent);
    }

    /** Sets the "sms" or "email" switch (active/inactive) of one event and recipient type. */
    JsonElement saveSetting(BackendServer.Call c) {
        for (JsonObject r : settingRows(c.compId)) {
            if (Requests.str(r, "activity_type").equals(c.get("activity_type")) && Requests.str(r, "user_type").equals(c.get("user_type"))) {
                JsonObject stored = s.store.find("notification/setting", c.compId, Requests.str(r, "id"));
                synchronized (s.store) {
                    for (String k : new String[]{"sms", "email"}) if (c.get(k) != null) stored.addProperty(k, c.get(k));
                    Store.touch(stored);
                }
                return BackendServer.envelope(true, "Notification setting saved", new JsonArray());
            }
        }
        return BackendServer.envelope(false, "Notification setting not found", new JsonArray());
    }
}
