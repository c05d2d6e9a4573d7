package com.fenratec.salestrendz.money;

import android.content.Intent;

import com.fenratec.salestrendz.Expense.Expense;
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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    @Rule
    public Backend backend = new Backend();

    /** The admin's expense list (More "Expense"); the "Rejected" status filter keeps only the rejected expense. */
    @Test
    public void expenseListFilteredByStatus() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Records.post(backend, "expense/add", "{\"expense_setting_id\":1,\"amount\":\"345\",\"description\":\"Bus to market\",\"date\":\"2026-12-16\",\"cust_sup_type\":\"customer\",\"cust_sup_id\":1,\"org_id\":1}");
        JSONObject second = Records.post(backend, "expense/add", "{\"expense_setting_id\":1,\"amount\":\"780\",\"description\":\"Taxi\",\"date\":\"2026-12-16\",\"cust_sup_type\":\"customer\",\"cust_sup_id\":1,\"org_id\":1}");
        SignIn.as(backend, Role.ADMIN);
        Records.post(backend, "expense/reject", "{\"expense_id\":" + second.get("expense_id") + ",\"reason\":\"No receipt\"}");
        Records.grantPermissions();
        Phone phone = new Phone();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), Expense.class));
        assertTrue(phone.describe(), phone.texts().contains("\u20b9 345.00"));
        assertTrue(phone.describe(), phone.texts().contains("\u20b9 780.00"));

        Records.tapRow(phone, "recyview_status", 2, "tv_name"); // the "Rejected" chip
        phone.tap("txt_fliter_apply");
        assertTrue(phone.describe(), phone.texts().contains("\u20b9 780.00"));
        assertFalse(phone.describe(), phone.texts().contains("\u20b9 345.00"));
    }
}
