package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.diversion.fragments.NoticeDialogFragment;
import com.fenratec.salestrendz.diversion.view.DiversionActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;

import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A manager diverts part of a sub-dealer's supplied invoice to another dealer (More "Diversion"). */
@RunWith(RobolectricTestRunner.class)
public class DiversionTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void managerDivertsInvoicedStockToAnotherDealer() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Records.post(backend, "supplier/insert", "{\"sup_name\":\"Gopal Traders\",\"sup_type_id\":1,\"sup_type_name\":\"Distributor\",\"org_id\":1,"
                + "\"sup_latitude\":\"12.99\",\"sup_longitude\":\"77.61\",\"sup_cont_name\":\"Gopal\",\"sup_cont_number\":\"9000000016\","
                + "\"sup_normal_address\":\"9 Mill Road\",\"sup_city_address\":\"Bengaluru\",\"sup_status\":1,\"status_name\":\"Active\"}");
        JSONObject order = Records.post(backend, "order/insert", "{\"cust_id\":1,\"sup_id\":1,\"org_id\":1,"
                + "\"products\":[{\"prod_id\":1,\"qty\":10,\"prod_price\":20}]}");
        int ordId = order.getJSONObject("response").getInt("result");
        Records.post(backend, "order/markord", "{\"ord_id\":" + ordId + ",\"products\":[{\"prod_id\":1,\"qty\":10}]}");
        Records.logInAndSync(phone, backend, Role.MANAGER);
        Records.runBackgroundSync(phone);

        phone.start(new Intent(RuntimeEnvironment.getApplication(), DiversionActivity.class));
        // the sub-dealer whose invoice is diverted, then the dealer it goes to
        phone.tap("lineartoSubDealer");
        assertEquals(Arrays.asList("Gopal Traders", "Farid Distribution"),
                Arrays.asList(Records.rowTexts(phone, "recyclerView", 0).get(0), Records.rowTexts(phone, "recyclerView", 1).get(0)));
        Records.tapRow(phone, "recyclerView", 1, "relativeMain");
        phone.tap("ll_right_title");
        phone.tap("lienaefromdealer");
        Records.tapRow(phone, "recyclerView", 0, "relativeMain");
        phone.tap("ll_right_title");
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Farid Distribution", "Gopal Traders")));

        // the sub-dealer's supplied invoice, 4 of its 10 units
        phone.tap("linearSelectInvoice");
        Records.row(phone, "recyclerView", 0).performClick();
        phone.settle();
        // NoticeDialogFragment: the invoice's lines
        Dialog lines = ((DialogFragment) phone.current(DiversionActivity.class).getSupportFragmentManager()
                .findFragmentByTag(NoticeDialogFragment.TAG)).getDialog();
        RecyclerView lineList = lines.findViewById(R.id.recyview);
        Backend.idleUntil("invoice lines", () -> lineList.getAdapter().getItemCount() > 0);
        for (int i = 0; i < 6; i++) Records.tapRow(phone, lineList, 0, "txtsellingpriceminus");
        assertTrue(Records.texts(Records.row(lineList, 0)).containsAll(Arrays.asList("Mango Drink 200ml", "4.0", "X  \u20b9 20.00")));
        lines.findViewById(R.id.btn_save).performClick();
        phone.settle();
        phone.tap("ll_right_title");
        assertTrue(phone.describe(), phone.texts().contains("#" + ordId));
        phone.type("edtResons", "Dealer closed for stock-taking");
        phone.type("edtNotes", "Deliver by Friday");
        phone.tap("btnSubmit");
        assertEquals("saved succssfully", ShadowToast.getTextOfLatestToast());

        JSONObject saved = Records.get(backend, "diversion/lists?comp_id=1").getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals(1, saved.getInt("cust_sup_id"));
        assertEquals(2, saved.getInt("diverted_cust_sup_id"));
        assertEquals("Dealer closed for stock-taking", saved.getString("reason"));
        JSONObject line = saved.getJSONArray("diversion_products").getJSONObject(0);
        assertEquals(ordId, line.getInt("invoice_id"));
        assertEquals(4, line.getInt("qty"));
        // the sub-dealer's invoice is now marked diverted
        assertEquals(1, Records.get(backend, "diversion/invoice/lists?comp_id=1&sup_id=1").getJSONArray("invoices").getJSONObject(0).getInt("diversion_status"));
    }
}
