/*
 * Walks a manager through adding an expense on the phone and reads the result back from the server
 * with the manager's token through expenses(). Saving with missing fields shows field errors and
 * sends nothing; once the date and amount are given, a toast confirms the save and the first
 * stored entry is checked field by field.
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A manager adds an expense (More "MySelf", its Expense tab, "Add"): a category from the company's settings, date and amount. */
@RunWith(RobolectricTestRunner.class)
public class AddExpenseTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /**
     * Reads the manager's own expenses for company 1 and organisation 1; an empty Expense array
     * means nothing was saved.
     */
    private JSONObject expenses() {
        return backend.get("expense/lists/self?comp_id=1&org_id=1", SignIn.token(backend, Role.MANAGER));
    }

    @Test
    public void managerAddsAnExpense() throws Exception {
        SignIn.home(phone, backend, Role.MANAGER);
        phone.tab("More");
        phone.row("listview", "MySelf");
        phone.tab("Expense");
        phone.tap("add");

        // required fields: date first, then amount; nothing is sent
        phone.tap("save");
        // With both fields empty, only the date's error is checked; the amount's error shows once
        // the date is filled.
        assertEquals("Enter the date", ((EditText) phone.find("date")).getError().toString());
        phone.type("date", "17/12/2026");
        phone.tap("save");
        assertEquals("Enter the amount", ((EditText) phone.find("amount")).getError().toString());
        assertEquals(0, expenses().getJSONArray("Expense").length());

        phone.type("amount", "250");
        phone.type("description", "Fuel for the route");
        phone.tap("save");
        assertEquals("Expense Added Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject saved = expenses().getJSONArray("Expense").getJSONObject(0).getJSONArray("expenses").getJSONObject(0);
        assertEquals(250, saved.getInt("amount"));
        assertEquals("17/12/2026", saved.getString("date"));
        assertEquals("Fuel for the route", saved.getString("description"));
        // No category is picked on the form, so the stored Travel is the one the form starts with.
        assertEquals("Travel", saved.getString("expense_category_name"));
    }
}
