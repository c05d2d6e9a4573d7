package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.fenratec.salestrendz.Collections.CollectionUpdateActivity;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On a customer's COLLECTION tab the rep opens a collection, corrects its payment mode and receipt number, then deletes it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionUpdateTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private JSONArray collections() throws Exception {
        return Records.get(backend, "collection/lists?comp_id=1&type=customer&type_id=1").getJSONArray("Collection");
    }

    @Test
    public void repCorrectsThenDeletesACollection() throws Exception {
        phone.locationOn();
        Records.logInAndSync(phone, backend, Role.SALESMAN);
        // as CollectionInfoActivity sends it
        Records.post(backend, "collection/insert/app", "{\"collection_id\":\"new\",\"cust_sup_id\":1,\"cust_sup_type\":\"customer\","
                + "\"sup_id\":1,\"org_id\":1,\"coll_amount\":400,\"on_account\":0,\"payment_mode_type_id\":2,\"ref_no\":\"CHQ-11\","
                + "\"date\":\"17/12/2026\",\"coll_date\":\"2026-12-17\",\"type\":\"visit\",\"invoices\":[],\"collection_token\":[]}");

        CollectionInfoTest.openCollectionTab(phone);
        Records.tapRow(phone, "recyclerCollection", 0, "swipe");
        CollectionUpdateActivity update = phone.current(CollectionUpdateActivity.class);
        Backend.idleUntil("collection loaded", () -> phone.texts().contains("Cheque"));
        assertTrue(phone.describe(), phone.texts().contains("Farid Distribution"));

        phone.tap("rlModeofPayment");
        RecyclerView modes = (RecyclerView) phone.find("recylerPayment");
        Backend.idleUntil("payment modes", () -> modes.getAdapter().getItemCount() > 0);
        Records.tapRow(phone, "recylerPayment", 0, "checkBoxPaymentMode");
        phone.tap("btnSubmitSelectModePayment");
        phone.type("edtRefNu", "RCPT-7");
        phone.tap("btn_submit");
        Backend.idleUntil("updated", update::isFinishing);
        phone.settle();

        JSONObject saved = collections().getJSONObject(0);
        assertEquals(1, saved.getInt("payment_mode_type_id"));
        assertEquals("RCPT-7", saved.getString("ref_no"));
        assertEquals(400, saved.getInt("coll_amount"));
        assertEquals(1, saved.getJSONArray("updated_history").length());

        // back on the tab: the trash behind the row
        phone.current(CustomerSubActivity.class);
        Records.tapRow(phone, "recyclerCollection", 0, "trash");
        Backend.idleUntil("deleted", () -> {
            try {
                return collections().length() == 0;
            } catch (Exception e) {
                return false;
            }
        });
        phone.settle();
        assertEquals(0, ((RecyclerView) phone.find("recyclerCollection")).getAdapter().getItemCount());
    }
}
