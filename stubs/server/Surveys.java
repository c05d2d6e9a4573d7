// Replaces the vendor back end of the app (which can't be had): the surveys conducted during a visit (survey/*
// screens): the surveys open for an account, a survey's questions with the account's contacts, a contact added on
// the spot, and a conducted survey with its answers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class Surveys {

    final BackendServer s;

    Surveys(BackendServer s) {
        this.s = s;
    }

    JsonElement handle(BackendServer.Call c) {
        switch (c.path) {
            case "survey/customer/view_survey":
                return open(c);
            case "survey/info":
                return info(c);
            case "survey/image/add":
                return addContact(c);
            case "survey/answer/status":
                return conducted(c);
            case "survey/lists":
                return forAccount(c);
            case "survey/edit/form":
                return form(c);
            default:
                return null;
        }
    }

    /** survey[]: the company's surveys for the account's type; one answered for that account is "conducted". */
    JsonElement open(BackendServer.Call c) {
        String who = c.get("cust_sup_type_id", "");
        String type = c.get("account_type_id", "");
        JsonArray list = new JsonArray();
        for (JsonObject sv : s.store.select("survey", c.compId, BackendServer.NO_FILTER)) {
            if (!type.isEmpty() && !Store.matches(sv.get("cust_type_id"), type) && !Store.matches(sv.get("sup_type_id"), type)) continue;
            JsonObject o = brief(sv);
            o.add("survey_type", sv.get("survey_type"));
            o.add("end_date", sv.get("end_date"));
            o.addProperty("questionsQ", sv.getAsJsonArray("questions").size());
            o.addProperty("status", answers(c, Requests.str(sv, "survey_mast_id"), who, null).isEmpty()
                    ? Requests.str(sv, "status") : "conducted");
            list.add(o);
        }
        JsonObject out = BackendServer.status(true, "Surveys");
        out.add("survey", list);
        return out;
    }

    /** The survey, its questions (no option chosen) and the customer or supplier with its contact persons. */
    JsonElement info(BackendServer.Call c) {
        JsonObject sv = s.store.find("survey", c.compId, c.get("survey_id", ""));
        if (sv == null) return BackendServer.status(false, "Survey not found");
        JsonObject out = BackendServer.status(true, "Survey");
        JsonArray survey = new JsonArray();
        survey.add(brief(sv));
        out.add("survey", survey);
        out.add("questions", questions(sv, null));
        out.add("customer_data", account(c));
        return out;
    }

    /** A contact person of the customer or supplier, with the picture taken for the survey. */
    JsonElement addContact(BackendServer.Call c) {
        boolean sup = "supplier".equals(c.get("user_type"));
        String res = sup ? "supplier/contact-person" : "customer/contact-person";
        JsonObject rec = Generic.record(c);
        rec.remove("data");
        rec.remove("user_type");
        rec.add("contact_person_image", rec.remove("image"));
        s.store.insert(res, rec);
        Generic.contactLogin(s, c, res, rec);
        JsonObject out = BackendServer.status(true, "Contact added successfully");
        out.add("customer_data", account(c));
        return out;
    }

    /** The last answer of that account to the survey: questions with the chosen options, the contact who answered. */
    JsonElement conducted(BackendServer.Call c) {
        JsonObject sv = s.store.find("survey", c.compId, c.get("survey_id", ""));
        List<JsonObject> answers = sv == null ? java.util.Collections.emptyList()
                : answers(c, c.get("survey_id", ""), c.get("cust_sup_type_id", ""), c.get("type"));
        if (answers.isEmpty()) return BackendServer.status(false, sv == null ? "Survey not found" : "Survey not conducted");
        JsonObject answer = answers.get(answers.size() - 1);
        JsonObject out = BackendServer.status(true, "Survey");
        out.add("survey", brief(sv));
        out.add("questions", questions(sv, answer.getAsJsonArray("questions")));
        JsonObject contact = new JsonObject();
        contact.add("contact_person_name", answer.get("answer_contact_name"));
        contact.add("contact_person_number", answer.get("answer_contact_number"));
        contact.add("survey_answer_image", answer.get("survey_answer_image"));
        contact.add("survey_id", answer.get("survey_id"));
        JsonArray info = new JsonArray();
        info.add(contact);
        out.add("survey_info", info);
        return out;
    }

    /** The older survey screens: the company's surveys, "complete" once the customer or supplier has answered. */
    JsonElement forAccount(BackendServer.Call c) {
        List<JsonObject> list = s.store.select("survey", c.compId, BackendServer.NO_FILTER);
        for (JsonObject sv : list) {
            sv.remove("questions");
            if (chosen(c, s.store.find("survey", c.compId, Requests.str(sv, "survey_mast_id"))) != null) sv.addProperty("status", "complete");
        }
        return BackendServer.envelope(true, list.isEmpty() ? "No surveys" : "Surveys", Store.array(list));
    }

    /** The older survey screens: the questions, each option with its question and whether the account chose it. */
    JsonElement form(BackendServer.Call c) {
        JsonObject sv = s.store.find("survey", c.compId, c.get("survey_mast_id", ""));
        if (sv == null) return BackendServer.envelope(false, "Survey not found", new JsonArray());
        JsonArray given = chosen(c, sv);
        JsonArray questions = sv.getAsJsonArray("questions").deepCopy();
        for (JsonElement q : questions) {
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("question_option")) {
                o.getAsJsonObject().add("ques_id", q.getAsJsonObject().get("ques_id"));
                boolean sel = false;
                for (JsonElement a : given == null ? new JsonArray() : given) {
                    sel |= Store.matches(a.getAsJsonObject().get("qust_id"), Requests.str(q.getAsJsonObject(), "ques_id"))
                            && Store.matches(a.getAsJsonObject().get("option_lists"), Requests.str(o.getAsJsonObject(), "opt_id"));
                }
                o.getAsJsonObject().addProperty("selected", sel ? 1 : 0);
            }
        }
        return BackendServer.envelope(true, "Survey", questions);
    }

    /** The account's last answers (survay_list) to that survey's questions from the older screens, or null. */
    JsonArray chosen(BackendServer.Call c, JsonObject sv) {
        String cust = c.get("cust_id", "0"), sup = c.get("sup_id", "0");
        JsonArray last = null;
        for (JsonObject a : s.store.select("survey/answer", c.compId, BackendServer.NO_FILTER)) {
            if (!a.has("survay_list") || !(cust.equals("0") ? Store.matches(a.get("sup_id"), sup) : Store.matches(a.get("cust_id"), cust))) continue;
            for (JsonElement q : a.getAsJsonArray("survay_list")) {
                for (JsonElement sq : sv.getAsJsonArray("questions")) {
                    if (Store.matches(q.getAsJsonObject().get("qust_id"), Requests.str(sq.getAsJsonObject(), "ques_id"))) last = a.getAsJsonArray("survay_list");
                }
            }
        }
        return last;
    }

    /** Answers to the survey by the account (customer or supplier id; either when the type isn't given). */
    List<JsonObject> answers(BackendServer.Call c, String surveyId, String who, String type) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject a : s.store.select("survey/answer", c.compId, BackendServer.map("survey_id", surveyId))) {
            boolean cust = Store.matches(a.get("cust_id"), who);
            boolean sup = Store.matches(a.get("sup_id"), who);
            if ("supplier".equals(type) ? sup : "customer".equals(type) ? cust : cust || sup) out.add(a);
        }
        return out;
    }

    static JsonObject brief(JsonObject sv) {
        JsonObject o = new JsonObject();
        o.add("survey_id", sv.get("survey_mast_id"));
        o.add("survey_name", sv.get("survey_mast_name"));
        o.add("add_dt", sv.get("add_dt"));
        return o;
    }

    /**
     * The survey's questions as the survey screens read them (radio: one choice, checkbox: several, else free
     * text), options marked selected and typed answers given as in the answer sent, if any.
     */
    static JsonArray questions(JsonObject sv, JsonArray given) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sv.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String kind = Requests.str(q, "input_option");
            JsonObject o = new JsonObject();
            o.add("question_id", q.get("ques_id"));
            o.add("question", q.get("ques_descr"));
            o.addProperty("input_option", "radio".equals(kind) ? "single" : "checkbox".equals(kind) ? "multiple" : "description");
            JsonArray chosen = new JsonArray();
            if (given != null) {
                for (JsonElement g : given) {
                    if (Store.matches(g.getAsJsonObject().get("question_id"), Requests.str(q, "ques_id"))) {
                        chosen = g.getAsJsonObject().getAsJsonArray("answers");
                    }
                }
            }
            JsonArray options = new JsonArray();
            if (q.has("question_option")) {
                for (JsonElement oe : q.getAsJsonArray("question_option")) {
                    JsonObject opt = new JsonObject();
                    opt.add("option_id", oe.getAsJsonObject().get("opt_id"));
                    opt.add("options", oe.getAsJsonObject().get("opt_descr"));
                    boolean sel = false;
                    for (JsonElement a : chosen) sel |= Store.matches(a.getAsJsonObject().get("option_id"), Requests.str(oe.getAsJsonObject(), "opt_id"));
                    opt.addProperty("selected", sel);
                    options.add(opt);
                }
                o.add("options", options);
            }
            JsonArray answer = new JsonArray();
            for (JsonElement a : chosen) {
                JsonObject t = new JsonObject();
                t.add("answer", a.getAsJsonObject().get("answer"));
                answer.add(t);
            }
            if (given != null) o.add("answer", answer);
            out.add(o);
        }
        return out;
    }

    /** customer_data: {cust_info | sup_info: {id, name, customer_contact_details}} of the account the call names. */
    JsonObject account(BackendServer.Call c) {
        String supId = c.get("sup_id", "0");
        boolean sup = !supId.equals("0") || "supplier".equals(c.get("user_type"));
        String pre = sup ? "sup_" : "cust_";
        String id = sup ? supId : c.get("cust_id", "0");
        JsonObject acc = s.store.find(sup ? "supplier" : "customer", c.compId, id);
        JsonObject info = new JsonObject();
        info.addProperty(pre + "id", Integer.parseInt(id));
        info.add(pre + "name", acc == null ? null : acc.get(pre + "name"));
        info.add("customer_contact_details", Store.array(s.store.select(sup ? "supplier/contact-person" : "customer/contact-person",
                c.compId, BackendServer.map(pre + "id", id))));
        JsonObject data = new JsonObject();
        data.add(sup ? "sup_info" : "cust_info", info);
        return data;
    }
}
