/*
 * Checks that a rep's collection tab lists only that rep's collections. The test seeds the Backend
 * with two collections, each posted through collection() under a different role's session. The
 * request bodies differ only in amount, so the session token is the only thing separating the
 * rep's collection from the manager's. The test then drives the admin's phone to the rep's
 * COLLECTION tab and checks the rows shown.
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The admin opens a rep's COLLECTION tab: the collections that rep took, not those of others. */
@RunWith(RobolectricTestRunner.class)
public class SalesManCollectionsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** A collection of the seed's customer, as CollectionInfoActivity sends it, from the phone with that session. */
    private void collection(Role by, int amount) {
        // The amount is spliced in unquoted, so 400 becomes "coll_amount":400 as a JSON number.
        // The session is taken from SignIn.token for the given role.
        backend.post("collection/insert/app", "{\"collection_id\":\"new\",\"cust_sup_id\":1,\"cust_sup_type\":\"customer\",\"sup_id\":1,"
                + "\"org_id\":1,\"coll_amount\":" + amount + ",\"on_account\":0,\"payment_mode_type_id\":1,\"date\":\"17/12/2026\","
                + "\"coll_date\":\"2026-12-17\",\"type\":\"visit\",\"invoices\":[],\"collection_token\":[]}", SignIn.token(backend, by));
    }

    @Test
    public void adminSeesTheCollectionsARepTook() {
        collection(Role.SALESMAN, 400);
        // 999 differs from 400, so the check at the end can tell the manager's collection apart by
        // its amount alone.
        collection(Role.MANAGER, 999);
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("Sales Rep");
        phone.row("listview", "Dev Salesman");
        phone.tab("COLLECTION");
        // Only the "Collection #1" row is read. 400 must be shown with the rupee sign and two
        // decimals, as "₹ 400.00", next to its status and customer.
        assertTrue(phone.describe(), Phone.texts(phone.rowView("recyclerCollection", "Collection #1"))
                .containsAll(Arrays.asList("\u20b9 400.00", "Collected", "Esha General Store")));
        // The whole screen is searched, not just one row, so the manager's ₹ 999.00 must appear
        // nowhere.
        assertFalse(phone.describe(), phone.texts().contains("\u20b9 999.00"));
    }
}
