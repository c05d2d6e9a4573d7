// Replaces the vendor back end of the app (which can't be had): sales leads, their pipeline stages, the lead form
// and conversion of a lead into a customer or supplier.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;


class Leads {

    final BackendServer s;

    Leads(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        if (c.path.startsWith("lead/convert/")) return convert(c, c.path.substring("lead/convert/".length()));
        switch (c.path) {
            case "leads/all": {
                List<JsonObject> rows = Generic.page(c, s.store.select("lead", c.compId, BackendServer.NO_FILTER));
                JsonObject out = BackendServer.status(true, rows.isEmpty() ? "No leads" : "Leads");
                out.add("leads", Store.array(rows));
                return out;
            }
            case "lead/details": {
                JsonObject lead = s.store.find("lead", c.compId, c.get("lead_id", ""));
                JsonObject out = BackendServer.status(lead != null, lead == null ? "Lead not found" : "Lead");
                out.add("leads", lead);
                return out;
            }
            case "lead/stages/all": {
                JsonObject out = BackendServer.status(true, "Stages");
                out.add("stages", Store.array(s.store.select("leadstage", c.compId, BackendServer.NO_FILTER)));
                return out;
            }
            case "lead/setting": {
                List<JsonObject> set = s.store.select("leadsetting", c.compId,
                        BackendServer.map("crm_module_name", c.get("module_name", "")));
                JsonObject out = BackendServer.status(!set.isEmpty(), set.isEmpty() ? "No lead form" : "Lead form");
                if (set.isEmpty()) return out;
                JsonObject setting = set.get(0).deepCopy();
                JsonObject form = s.store.find("customform", c.compId, Requests.str(setting, "custom_form_id"));
                setting.add("custom_fields", form == null ? new JsonArray() : form.get("form_components"));
                out.add("custom_form_id", setting.get("custom_form_id"));
                out.add("lead_setting", setting);
                return out;
            }
            case "lead/add":
                return add(c);
            default:
                return null;
        }
    }

    /** A new lead: first stage of the pipeline, the filled form as lead_details, the adder as its owner. */
    JsonElement add(BackendServer.Call c) {
        JsonObject lead = Generic.record(c);
        JsonObject known = s.store.find("lead", c.compId, c.get("lead_id", ""));
        if (known != null) return update(known, lead);
        List<JsonObject> stages = s.store.select("leadstage", c.compId, BackendServer.map("is_default_first", "1"));
        if (!lead.has("lead_stage_id") && !stages.isEmpty()) lead.add("lead_stage_id", stages.get(0).get("lead_stage_id"));
        if (!lead.has("lead_status")) lead.addProperty("lead_status", "open");
        if (!lead.has("lead_details") && lead.has("custom_fields")) lead.add("lead_details", lead.get("custom_fields"));
        if (!lead.has("lead_details") && lead.has("form_components")) {
            JsonArray details = new JsonArray();
            for (JsonElement e : lead.getAsJsonArray("form_components")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.add("filled_value", d.get("value"));
                details.add(d);
            }
            lead.add("lead_details", details);
        }
        if (!lead.has("notes")) lead.add("notes", new JsonArray());
        if (!lead.has("contacts")) lead.add("contacts", new JsonArray());
        if (!lead.has("access")) lead.add("access", new JsonArray());
        lead.addProperty("org_id", c.user.get("org_id").getAsString());
        s.store.insert("lead", lead);
        JsonObject out = BackendServer.status(true, "Lead added successfully");
        out.add("lead_id", lead.get("lead_id"));
        return out;
    }

    /** A lead sent back whole (its stage changed): what was sent replaces the stored fields. */
    JsonElement update(JsonObject lead, JsonObject sent) {
        synchronized (s.store) {
            for (java.util.Map.Entry<String, JsonElement> e : sent.entrySet()) {
                if (!e.getKey().equals("add_by") && !e.getKey().equals("user_fname")) lead.add(e.getKey(), e.getValue());
            }
            Store.touch(lead);
        }
        JsonObject out = BackendServer.status(true, "Lead updated successfully");
        out.add("lead_id", lead.get("lead_id"));
        return out;
    }

    /** The lead becomes a customer or supplier record with its name, number and e-mail; the lead is closed. */
    JsonElement convert(BackendServer.Call c, String type) {
        JsonObject lead = s.store.find("lead", c.compId, c.get("lead_id", ""));
        if (lead == null) return BackendServer.envelope(false, "Lead not found", new JsonArray());
        boolean sup = type.equals("supplier");
        String pre = sup ? "sup_" : "cust_";
        JsonObject rec = Generic.record(c);
        rec.remove("lead_id");
        rec.remove("customer_add");
        rec.remove("supplier_add");
        JsonElement given = c.p.get(sup ? "supplier_add" : "customer_add");
        if (given != null && given.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> e : given.getAsJsonObject().entrySet()) rec.add(e.getKey(), e.getValue());
        }
        if (!rec.has(pre + "name")) rec.add(pre + "name", lead.has("company_name") ? lead.get("company_name") : lead.get("lead_name"));
        if (!rec.has(pre + "cont_name")) rec.add(pre + "cont_name", lead.get("lead_name"));
        if (!rec.has(pre + "cont_number")) rec.add(pre + "cont_number", lead.get("mobile_number"));
        if (!rec.has(pre + "cont_email")) rec.add(pre + "cont_email", lead.get("email"));
        rec.addProperty(pre + "status", "active");
        rec.addProperty("status_name", "Active");
        // stored as the Supplier (Customer) tab's Add stores one (status as a number, organisations, reps' access); a
        // supplier with the converting rep's access
        if (sup) {
            JsonArray rep = new JsonArray();
            rep.add(c.user.get("user_id"));
            rec.add("salesman_ids", rep);
        }
        c.p = rec;
        JsonElement id = Generic.insert(s, c, sup ? "supplier" : "customer").getAsJsonObject().getAsJsonObject("response").get("result");
        synchronized (s.store) {
            lead.addProperty("lead_status", "converted");
            lead.addProperty("converted_to", type);
            lead.add("converted_id", id);
            Store.touch(lead);
        }
        return BackendServer.envelope(true, "Lead converted to " + type, id);
    }

}
