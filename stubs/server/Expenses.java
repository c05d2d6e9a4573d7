// Replaces the vendor back end of the app (which can't be had): expenses of reps, their categories (settings),
// receipts, approval and the per-day lists.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Expenses {

    final BackendServer s;

    Expenses(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "expense/settings": {
                JsonObject out = BackendServer.status(true, "Expense settings");
                out.add("ExpenseSetting", Store.array(s.store.select("expensesetting", c.compId, BackendServer.NO_FILTER)));
                return out;
            }
            case "expense/add":
                return add(c);
            case "expense/update":
                return change(c, null);
            case "expense/approve":
            case "expense/reject":
                return change(c, c.get("status", c.path.endsWith("approve") ? "approved" : "rejected"));
            case "expense/edit/form":
                return one(c);
            case "expense/lists":
                return list(c, c.get("user_id"));
            case "expense/lists/self":
                return list(c, c.user.get("user_id").getAsString());
            case "expense/image/upload": {
                JsonObject rec = Generic.record(c);
                s.store.insert("upload", rec);
                JsonObject out = BackendServer.status(true, "Uploaded");
                String token = "upload-" + Requests.str(rec, "id");
                out.addProperty("token", token);
                out.addProperty("id", rec.get("id").getAsInt());
                out.addProperty("original_name", c.get("file", ""));
                out.addProperty("upload_path", "uploads/" + c.get("file", ""));
                out.addProperty("thumb_url", "uploads/" + c.get("file", ""));
                out.addProperty("original_url", "uploads/" + c.get("file", ""));
                return out;
            }
            default:
                return null;
        }
    }

    JsonObject category(BackendServer.Call c, JsonObject e) {
        return s.store.find("expensesetting", c.compId, Requests.str(e, "expense_setting_id"));
    }

    JsonElement add(BackendServer.Call c) {
        JsonObject rec = Generic.record(c);
        rec.addProperty("status", "submitted");
        rec.addProperty("user_id", c.user.get("user_id").getAsString());
        JsonObject cat = category(c, rec);
        if (cat != null) rec.add("expense_category_name", cat.get("expense_category_name"));
        rec.add("history", new JsonArray());
        s.store.insert("expense", rec);
        Notifications.announce(s, c, "expense", rec);
        history(c, rec, "added");
        JsonObject out = BackendServer.envelope(true, "Expense added successfully", rec.get("expense_id"));
        out.add("expense_id", rec.get("expense_id"));
        return out;
    }

    /** Update of the fields sent, or (status given) approval / rejection with its reason. */
    JsonElement change(BackendServer.Call c, String status) {
        JsonObject rec = s.store.find("expense", c.compId, c.get("expense_id", ""));
        if (rec == null) return BackendServer.envelope(false, "Expense not found", new JsonArray());
        synchronized (s.store) {
            if (status == null) {
                for (Map.Entry<String, JsonElement> e : Generic.record(c).entrySet()) {
                    if (!e.getKey().equals("add_by") && !e.getKey().equals("user_fname")) rec.add(e.getKey(), e.getValue());
                }
            } else {
                rec.addProperty("status", status);
                if (c.p.has("reason")) rec.add("reason", c.p.get("reason"));
                rec.add("last_status_user", c.user.get("user_fname"));
            }
            Store.touch(rec);
        }
        history(c, rec, status == null ? "updated" : status);
        return BackendServer.envelope(true, "Expense " + (status == null ? "updated" : status), rec.get("expense_id"));
    }

    void history(BackendServer.Call c, JsonObject rec, String what) {
        JsonObject h = new JsonObject();
        h.add("user_name", c.user.get("user_fname"));
        h.addProperty("status", what);
        h.addProperty("created_at", Store.now());
        synchronized (s.store) {
            rec.getAsJsonArray("history").add(h);
        }
    }

    JsonObject view(BackendServer.Call c, JsonObject e) {
        JsonObject v = e.deepCopy();
        v.remove("history");
        boolean sup = "supplier".equalsIgnoreCase(Requests.str(e, "cust_sup_type"));
        JsonObject acct = s.store.find(sup ? "supplier" : "customer", c.compId, Requests.str(e, "cust_sup_id"));
        String name = acct == null ? "" : Requests.str(acct, sup ? "sup_name" : "cust_name");
        v.addProperty("Account_name", name);
        v.addProperty("Account_Name", name);
        v.addProperty("Account_Name_Type", sup ? "Supplier" : "Customer");
        JsonObject u = s.userById(String.valueOf(Requests.str(e, "user_id")));
        v.add("user_name", u == null ? null : u.get("user_fname"));
        v.add("userName", u == null ? null : u.get("user_fname"));
        // ExpenseAdapter1 hands this on as username_type; MyExpense reads it on opening
        v.addProperty("userNameType", u == null ? "" : Counts.USER_TYPES[u.get("user_type_id").getAsInt()]);
        v.add("kilometer", e.get("distance"));
        v.add("expense_amount", e.get("amount"));
        v.add("created_at", e.get("add_dt"));
        String added = String.valueOf(Requests.str(e, "add_dt"));
        String time = "";
        try {
            // The app reads the creation time as a 12-hour clock time ("hh:mm aa").
            time = new java.text.SimpleDateFormat("hh:mm aa", java.util.Locale.US)
                    .format(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).parse(added.substring(11, 16)));
        } catch (Exception ignored) {
        }
        v.addProperty("created_time", time);
        if (!v.has("date")) v.addProperty("date", added.substring(0, Math.min(10, added.length())));
        v.addProperty("deleted", "0");
        return v;
    }

    JsonElement one(BackendServer.Call c) {
        JsonObject e = s.store.find("expense", c.compId, c.get("exp_id", c.get("expense_id", "")));
        if (e == null) return BackendServer.envelope(false, "Expense not found", new JsonArray());
        JsonObject out = BackendServer.status(true, "Expense details");
        JsonArray info = new JsonArray();
        info.add(view(c, e));
        out.add("Expense_info", info);
        JsonArray uploads = new JsonArray();
        if (e.has("expense_token") && e.get("expense_token").isJsonArray()) {
            for (JsonElement t : e.getAsJsonArray("expense_token")) {
                JsonObject u = t.isJsonObject() ? t.getAsJsonObject().deepCopy() : new JsonObject();
                if (!u.has("upload_path")) u.addProperty("upload_path", "");
                uploads.add(u);
            }
        }
        out.add("Uploads", uploads);
        out.add("HISTORY", e.get("history"));
        return out;
    }

    /** The day of an expense as the lists group it (yyyy-MM-dd); the forms send d/M/yyyy. */
    static String day(String date) {
        String[] p = String.valueOf(date).split("/");
        return p.length == 3 ? String.format("%s-%02d-%02d", p[2], Integer.parseInt(p[1]), Integer.parseInt(p[0])) : date;
    }

    /** Expenses grouped by day, newest day first: {"Expense": [{Date, no_of_record, expenses: [...]}]}. */
    JsonElement list(BackendServer.Call c, String userId) {
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        List<JsonObject> all = s.store.select("expense", c.compId, BackendServer.NO_FILTER);
        all.sort((a, b) -> String.valueOf(Requests.str(b, "add_dt")).compareTo(String.valueOf(Requests.str(a, "add_dt"))));
        for (JsonObject e : all) {
            if (userId != null && !userId.isEmpty() && !userId.equals(Requests.str(e, "user_id"))) continue;
            JsonObject v = view(c, e);
            days.computeIfAbsent(day(Requests.str(v, "date")), k -> new ArrayList<>()).add(v);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> d : days.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("Date", d.getKey());
            g.addProperty("no_of_record", d.getValue().size());
            g.add("expenses", Store.array(d.getValue()));
            groups.add(g);
        }
        JsonObject out = BackendServer.status(true, groups.size() == 0 ? "No expenses" : "Expenses");
        out.add("Expense", groups);
        return out;
    }
}
