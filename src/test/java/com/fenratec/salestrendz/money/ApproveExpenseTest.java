/*
 * Has the rep submit an expense with the rep's own token, then signs the admin in on the phone,
 * opens the expense's card and its menu, and approves or rejects it. status() then reads the
 * expense back from the server with the admin token stored by openTheRepsExpense(), so that method
 * must run first.
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;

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

/** The admin opens a rep's submitted expense from its card (More "Expense") and approves or rejects it. */
@RunWith(RobolectricTestRunner.class)
public class ApproveExpenseTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();
    /**
     * Set in openTheRepsExpense() and null until then, which is why status() needs that call
     * first.
     */
    private String admin;

    /** The rep's expense, sent from the rep's phone; the admin's phone on its card, opened. */
    private void openTheRepsExpense() {
        backend.post("expense/add", "{\"expense_setting_id\":1,\"amount\":\"120\",\"description\":\"Parking\",\"date\":\"17/12/2026\","
                + "\"distance\":0,\"org_id\":1}", SignIn.token(backend, Role.SALESMAN));
        admin = SignIn.token(backend, Role.ADMIN);
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Expense");
        // The card is found by its Travel #1 text; status() reads the same expense as exp_id 1.
        phone.row("recyclerview", "Travel #1");
        assertEquals(phone.describe(), "MyExpense", phone.current().getClass().getSimpleName());
        phone.tap("image_menu");
    }

    private String status() throws Exception {
        JSONObject e = backend.get("expense/edit/form?comp_id=1&exp_id=1", admin).getJSONArray("Expense_info").getJSONObject(0);
        // optString gives an empty string when reason is absent, so an approval reads "approved "
        // with a trailing space and a rejection reads "rejected No receipt".
        return e.getString("status") + " " + e.optString("reason");
    }

    @Test
    public void adminApprovesARepsExpense() throws Exception {
        openTheRepsExpense();
        phone.tap("rel_cancelorderView"); // Approve
        assertEquals("Expense Approved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("approved ", status());
    }

    @Test
    public void adminRejectsARepsExpenseWithAReason() throws Exception {
        openTheRepsExpense();
        phone.tapText("Reject");
        phone.type("description1", "No receipt");
        // The reason typed into description1 is sent with SUBMIT and must come back as the stored
        // reason.
        phone.tapText("SUBMIT");
        assertEquals("Expense Rejected Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("rejected No receipt", status());
    }
}
