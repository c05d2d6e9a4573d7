/*
 * Seeds two expenses for the rep and has the admin reject one. The admin's More → Expense list
 * must show both amounts, and after the "Rejected" filter is applied, only 780.
 */
package com.fenratec.salestrendz.money;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The admin's expense list (More "Expense"); the "Rejected" status filter keeps only the rejected expense. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /**
     * Searches only the list's own views, so the same text elsewhere on screen does not count.
     */
    private boolean shows(String text) {
        return Phone.texts(phone.find("recyclerview")).contains(text);
    }

    @Test
    public void expenseListFilteredByStatus() throws Exception {
        String rep = SignIn.token(backend, Role.SALESMAN);
        backend.post("expense/add", "{\"expense_setting_id\":1,\"amount\":\"345\",\"description\":\"Bus to market\",\"date\":\"2026-12-16\",\"org_id\":1}", rep);
        // The add response carries expense_id, which the reject call uses.
        JSONObject taxi = backend.post("expense/add", "{\"expense_setting_id\":1,\"amount\":\"780\",\"description\":\"Taxi\",\"date\":\"2026-12-16\",\"org_id\":1}", rep);
        // The rejection is posted with an admin token.
        backend.post("expense/reject", "{\"expense_id\":" + taxi.get("expense_id") + ",\"reason\":\"No receipt\"}", SignIn.token(backend, Role.ADMIN));
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Expense");
        assertTrue(phone.describe(), shows("\u20b9 345.00") && shows("\u20b9 780.00"));

        // Opens the filter panel, picks the "Rejected" status and applies it.
        phone.tap("ll_right_title");
        phone.row("recyview_status", "Rejected");
        phone.tap("txt_fliter_apply");
        assertTrue(phone.describe(), shows("\u20b9 780.00"));
        assertFalse(phone.describe(), shows("\u20b9 345.00"));
    }
}
