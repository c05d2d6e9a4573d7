package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Expense.MyExpense;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A manager opens a rep's submitted expense and approves it. */
@RunWith(RobolectricTestRunner.class)
public class ApproveExpenseTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private String token() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
    }

    private JSONObject expense(int id) throws Exception {
        return new JSONObject(WebAccess.executeGetRequest("expense/edit/form?comp_id=1&logged_in_userid=3&exp_id=" + id + "&org_id=1", token()))
                .getJSONArray("Expense_info").getJSONObject(0);
    }

    @Test
    public void managerApprovesARepsExpense() throws Exception {
        // the rep's expense, sent as AddExpense sends it
        SignIn.as(backend, Role.SALESMAN);
        JsonObject body = new JsonObject();
        body.addProperty("expense_id", "new");
        body.addProperty("expense_setting_id", 1);
        body.addProperty("comp_id", 1);
        body.addProperty("org_id", 1);
        body.addProperty("logged_in_userid", 4);
        body.addProperty("date", "17/12/2026");
        body.addProperty("amount", 120);
        body.addProperty("description", "Parking");
        body.addProperty("distance", 0);
        body.addProperty("kilometer", "");
        body.addProperty("user_id", 0);
        body.add("expense_token", new com.google.gson.JsonArray());
        RetrofitInstance.getRetrofitInstance().create(ApiService.class).addExpenseDetails("Bearer " + token(), body).execute();

        SignIn.as(backend, Role.MANAGER);
        // ExpenseAdapter1's row tap
        phone.start(new Intent(RuntimeEnvironment.getApplication(), MyExpense.class).putExtra("expense_id", 1)
                .putExtra("status", "submitted").putExtra("reason", "").putExtra("username_type", "Salesman"));
        assertEquals("submitted", expense(1).getString("status"));

        phone.tap("image_menu");
        phone.tap("rel_cancelorderView");
        Backend.idleUntil("approved", () -> {
            try {
                return "approved".equals(expense(1).getString("status"));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
