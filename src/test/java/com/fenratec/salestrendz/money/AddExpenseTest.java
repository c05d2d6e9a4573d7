package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenratec.salestrendz.Expense.AddExpense;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A manager adds an expense (More "Expense", then "+"): a category from the company's settings, date and amount. */
@RunWith(RobolectricTestRunner.class)
public class AddExpenseTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private String expenses() {
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
        return WebAccess.executeGetRequest("expense/lists/self?comp_id=1&logged_in_userid=3&org_id=1", token);
    }

    @Test
    public void managerAddsAnExpense() throws Exception {
        SignIn.as(backend, Role.MANAGER);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), AddExpense.class));
        Spinner categories = (Spinner) phone.find("spinner");
        Backend.idleUntil("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        String before = expenses();

        // required fields: date first, then amount; nothing is sent
        phone.tap("save");
        assertEquals("Enter the date", ((EditText) phone.find("date")).getError().toString());
        phone.type("date", "17/12/2026");
        phone.tap("save");
        assertEquals("Enter the amount", ((EditText) phone.find("amount")).getError().toString());
        assertEquals(before, expenses());

        phone.type("amount", "250");
        phone.type("description", "Fuel for the route");
        phone.tap("save");
        Backend.idleUntil("saved", () -> "Expense Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = new JSONObject(expenses()).getJSONArray("Expense").getJSONObject(0).getJSONArray("expenses").getJSONObject(0);
        assertEquals(250, saved.getInt("amount"));
        assertEquals("17/12/2026", saved.getString("date"));
        assertEquals("Fuel for the route", saved.getString("description"));
        assertEquals("Travel", saved.getString("expense_category_name"));
    }
}
