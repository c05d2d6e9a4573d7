/*
 * Tests the notification inbox opened from the bell on the More tab. In each test the admin is
 * signed in on the phone, while a rep's token from SignIn.token posts records straight to the
 * backend as if from another device. The inbox then lists an entry for each record, titled with
 * its type and number. The tests check the unread count in the local database, which screen each
 * entry opens, and that a swipe after a bin delete removes the swiped row.
 */
package com.fenratec.salestrendz.start;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The notification inbox behind the bell of the More tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminSeesTheCustomerARepAddedInTheInbox() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        // the rep, on their phone, adds a customer
        String rep = SignIn.token(backend, Role.SALESMAN);
        Map<String, String> f = new HashMap<>();
        f.put("cust_name", "Kiran Traders");
        f.put("org_id", "1");
        f.put("cust_type_id", "1");
        f.put("route_id", "1");
        f.put("comp_id", "1");
        // The form goes out with the rep's token, and only the success substring of the raw reply
        // is checked; the reply itself is the failure message.
        String added = WebAccess.executePostRequest("customer/insert", f, rep);
        assertTrue(added, added.contains("\"success\":true"));

        phone.tab("More");
        phone.tap("iv_notification");
        assertEquals(phone.describe(), "NotificationActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman added a customer (Customer #2)"));
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // The count is one before the entry is opened and must be zero after, so opening the row
        // is what marks it read.
        assertEquals(1, db.getNoOfNotification("1"));

        // opening it marks it read
        phone.row("recyclerView", "Dev Salesman added a customer (Customer #2)");
        assertEquals(0, db.getNoOfNotification("1"));
    }

    @Test
    public void inboxRowsOpenTheirScreens() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        // on the rep's phone: a collection, the day's check-in and an expense
        String rep = SignIn.token(backend, Role.SALESMAN);
        // Each post sends a JSON body with the rep's token. The collection, check-in and expense
        // each add one inbox entry whose text carries the record's number.
        backend.post("collection/insert/app", "{\"collection_id\":\"new\",\"cust_sup_id\":1,\"cust_sup_type\":\"customer\",\"sup_id\":1,"
                + "\"org_id\":1,\"coll_amount\":400,\"on_account\":0,\"payment_mode_type_id\":2,\"ref_no\":\"CHQ-11\",\"invoices\":[]}", rep);
        backend.post("user/checkinout", "{\"chk_inout\":\"checkin\",\"latitude\":\"12.97\",\"longitude\":\"77.59\"}", rep);
        backend.post("expense/add", "{\"expense_setting_id\":1,\"amount\":\"120\",\"description\":\"Parking\",\"date\":\"17/12/2026\","
                + "\"distance\":0,\"org_id\":1}", rep);
        phone.tab("More");
        phone.tap("iv_notification");

        phone.row("recyclerView", "Dev Salesman added a collection (Collection #1)");
        assertEquals(phone.describe(), "CollectionViewActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("CHQ-11"));
        // Going back returns to the inbox. Rows are found by their text, so their order in the
        // list does not matter.
        phone.back();
        phone.row("recyclerView", "Dev Salesman added a checkin (Checkin #1)");
        assertEquals(phone.describe(), "SalesManSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman"));
        phone.back();
        phone.row("recyclerView", "Dev Salesman added a expense (Expense #1)");
        assertEquals(phone.describe(), "MyExpense", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Parking"));
    }
    @Test
    public void theRowSwipedAwayAfterTheBinIsTheOneDeleted() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        String rep = SignIn.token(backend, Role.SALESMAN);
        backend.post("collection/insert/app", "{\"collection_id\":\"new\",\"cust_sup_id\":1,\"cust_sup_type\":\"customer\",\"sup_id\":1,"
                + "\"org_id\":1,\"coll_amount\":400,\"on_account\":0,\"payment_mode_type_id\":2,\"ref_no\":\"CHQ-11\",\"invoices\":[]}", rep);
        backend.post("user/checkinout", "{\"chk_inout\":\"checkin\",\"latitude\":\"12.97\",\"longitude\":\"77.59\"}", rep);
        backend.post("expense/add", "{\"expense_setting_id\":1,\"amount\":\"120\",\"description\":\"Parking\",\"date\":\"17/12/2026\","
                + "\"distance\":0,\"org_id\":1}", rep);
        phone.tab("More");
        phone.tap("iv_notification");

        // A long press selects the collection row and the bin deletes it. The list has then
        // shifted before the check-in row is swiped.
        phone.longPress("recyclerView", "Dev Salesman added a collection (Collection #1)");
        phone.tap("icon_delete");
        // A full swipe can remove the row before the gesture ends, making the helper throw. Only
        // that AssertionError is caught, and the assertions below decide the outcome.
        try {
            phone.swipe(phone.rowView("recyclerView", "Dev Salesman added a checkin (Checkin #1)"));
        } catch (AssertionError rowGone) {
            // a full swipe deletes the row, so nothing is left at its end
        }

        List<String> texts = phone.texts();
        // The check-in is gone and the expense stays, so the swipe deleted the row under the
        // finger and not the neighbour that moved into its place.
        assertFalse(texts.toString(), texts.contains("Dev Salesman added a checkin (Checkin #1)"));
        assertTrue(texts.toString(), texts.contains("Dev Salesman added a expense (Expense #1)"));
    }
}
