package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenratec.salestrendz.Expense.EditExpense;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSubActivity;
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

import java.util.Arrays;

/** A rep opens a submitted expense from the Expense tab of MySelf, corrects its amount and sees the tab show it. */
@RunWith(RobolectricTestRunner.class)
public class EditExpenseTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The expense cards of the first day. */
    private static RecyclerView cards(RecyclerView days) {
        return Records.row(days, 0).findViewById(R.id.recyclerview);
    }

    @Test
    public void repCorrectsASubmittedExpense() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Records.post(backend, "expense/add", "{\"expense_setting_id\":1,\"amount\":\"345\",\"description\":\"Bus to market\",\"date\":\"16/12/2026\",\"distance\":0,\"org_id\":1}");
        Records.grantPermissions();
        // More "MySelf"
        phone.start(new Intent(RuntimeEnvironment.getApplication(), SalesManSubActivity.class).putExtra("title", "Dev Salesman")
                .putExtra("id", 4).putExtra("user_type_id", 4).putExtra("myself", "myself"));
        ViewPager pager = (ViewPager) phone.find("viewpager");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Expense".contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
        phone.settle();
        RecyclerView days = (RecyclerView) phone.find("recyclerview");
        Backend.idleUntil("expenses", () -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        assertEquals("16-12-2026", Records.texts(Records.row(days, 0)).get(0));
        Records.row(cards(days), 0).performClick();
        phone.settle();
        EditExpense edit = phone.current(EditExpense.class);
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("345", "Bus to market", "Travel")));

        phone.type("amount", "");
        phone.tap("save");
        assertEquals("Enter the amount", ((EditText) phone.find("amount")).getError().toString());
        phone.type("amount", "400");
        phone.type("description", "Bus and auto to market");
        phone.tap("save");
        assertTrue(edit.isFinishing());

        JSONObject saved = Records.get(backend, "expense/edit/form?comp_id=1&exp_id=1").getJSONArray("Expense_info").getJSONObject(0);
        assertEquals(400, saved.getInt("amount"));
        assertEquals("Bus and auto to market", saved.getString("description"));
        // the tab reloads on return
        phone.current(SalesManSubActivity.class);
        RecyclerView reloaded = (RecyclerView) phone.find("recyclerview");
        assertTrue(Records.texts(Records.row(cards(reloaded), 0)).contains("\u20b9 400.00"));
    }
}
