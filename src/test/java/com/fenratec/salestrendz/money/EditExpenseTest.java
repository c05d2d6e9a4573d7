/*
 * Covers the rep's correction of a submitted expense. The helper seeds one Travel expense of 345
 * through the backend and opens MySelf → Expense. The tests then open the expense's row in
 * EditExpense and save a new amount. The first test checks the empty-amount error, the stored
 * amount and description, and the reloaded row. The second checks that a decimal amount is refused
 * and the server keeps 345.
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.Arrays;

/** A rep opens a submitted expense from the Expense tab of MySelf, corrects its amount and sees the tab show it. */
@RunWith(RobolectricTestRunner.class)
public class EditExpenseTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repCorrectsASubmittedExpense() throws Exception {
        String rep = toExpenseTabWithOneSubmitted();
        // The day's row shows the seeded 345 formatted to two decimals.
        assertTrue(Phone.texts(phone.rowView("recyclerview", "16-12-2026")).contains("\u20b9 345.00"));
        phone.row("recyclerview", "Travel #1");
        assertEquals(phone.describe(), "EditExpense", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("345", "Bus to market", "Travel")));

        // An emptied amount is refused with an error on the field itself.
        phone.type("amount", "");
        phone.tap("save");
        assertEquals("Enter the amount", ((EditText) phone.find("amount")).getError().toString());
        phone.type("amount", "400");
        phone.type("description", "Bus and auto to market");
        phone.tap("save");

        // exp_id 1 is the only expense seeded, read back through its edit form.
        JSONObject saved = backend.get("expense/edit/form?comp_id=1&exp_id=1", rep).getJSONArray("Expense_info").getJSONObject(0);
        assertEquals(400, saved.getInt("amount"));
        assertEquals("Bus and auto to market", saved.getString("description"));
        // back on the tab, reloaded
        assertEquals(phone.describe(), "SalesManSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), Phone.texts(phone.rowView("recyclerview", "Travel #1")).contains("\u20b9 400.00"));
    }

    @Test
    public void aDecimalAmountIsRefusedOnItsField() throws Exception {
        String rep = toExpenseTabWithOneSubmitted();
        phone.row("recyclerview", "Travel #1");
        phone.type("amount", "400.50");
        phone.tap("save");
        // 400.50 gets its own error, and the stored amount is still 345.
        assertEquals("Enter a whole number amount", ((EditText) phone.find("amount")).getError().toString());
        assertEquals(345, backend.get("expense/edit/form?comp_id=1&exp_id=1", rep).getJSONArray("Expense_info").getJSONObject(0).getInt("amount"));
    }

    /** The rep has submitted one Travel expense of 345 and opens the Expense tab of MySelf; gives the rep's token. */
    private String toExpenseTabWithOneSubmitted() throws Exception {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // The amount is sent as a string and the date in day-first slash form.
        backend.post("expense/add", "{\"expense_setting_id\":1,\"amount\":\"345\",\"description\":\"Bus to market\",\"date\":\"16/12/2026\","
                + "\"distance\":0,\"org_id\":1}", rep);
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        phone.row("listview", "MySelf");
        phone.tab("Expense");
        return rep;
    }
}
