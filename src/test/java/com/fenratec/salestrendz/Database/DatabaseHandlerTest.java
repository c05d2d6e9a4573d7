/*
 * Tests DatabaseHandler against a fresh store in each case: a customer synced twice under one id,
 * an offline customer that gets its server id once sent, and an offline order dropped once the
 * server's copy is already stored. The two helpers fix every argument except id and name, so only
 * those two values vary between records.
 */
package com.fenratec.salestrendz.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.OrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The rules the sync rests on: offline records wait in the store until sent; a re-sync replaces. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHandlerTest {

    /**
     * Got from getInstance in setUp, so every test uses the handler the application hands out
     * rather than one built for the test.
     */
    private DatabaseHandler db;

    @Before
    public void setUp() {
        db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // Empties the store before each test; otherwise rows left by another test would change the
        // sizes and counts asserted below.
        db.clearDatabase(null);
    }

    /**
     * Stores a customer as a sync would, with fixed values for type, area and status ("Retail",
     * "North", "active") that the queries below match.
     */
    private int syncCustomer(int cust_id, String name) {
        return db.addCustomersByAPI(cust_id, name, "", 1, "Org", 2, "Retail", 3, "North", 1, "active", "2026-01-01", "Admin",
                "12.9", "77.6", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "1", "0", 0f, "", "", "",
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, "");
    }

    /**
     * Stores a customer made offline; the trailing true and "insert" are what the test later reads
     * back as is_offline and the operation type.
     */
    private void offlineCustomer(int temp_id, String name) {
        db.addCustomers(temp_id, name, 3, "North", 1, 1, 2, "Retail", "2026-01-02", "12.9", "77.6", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", 0, "", "", "", 0, true, "insert", "Rep");
    }

    @Test
    public void resyncReplacesTheCustomerInsteadOfAddingASecondOne() {
        syncCustomer(501, "Old name");
        // Same id 501 again: the assertions expect a single row that now carries the second name.
        syncCustomer(501, "New name");

        // The customer type goes in already wrapped in single quotes.
        List<CustomerModel> page = db.getCustomerByCustomerType(1, "'Retail'", "active", "");
        assertEquals(1, page.size());
        assertEquals("New name", page.get(0).getCust_name());
        assertEquals(1, db.getNoOfCusromers(1, "active", ""));
    }

    @Test
    public void offlineCustomerIsQueuedThenTakesTheServerIdOnceSent() {
        offlineCustomer(777, "Made offline");
        // Links a salesman assignment to the temporary id 777, so the test can check that the link
        // moves to the server id.
        db.addAssignSalesmanListCustomer(9, "Rep", "", 0, 0, 777);

        CustomerModel queued = db.getAllCustomerLists().get(0);
        assertTrue(queued.is_offline());
        assertEquals("insert", queued.getOperaion_type());

        // Passes the local row id, the server id 9001 and the old temporary id 777. Afterward the
        // row is no longer offline, has id 9001, the assignment is found under 9001, and 777 is
        // gone.
        db.updateOfflineCustomer(queued.getId(), 9001, queued.getCust_id());

        CustomerModel sent = db.getAllCustomerLists().get(0);
        assertFalse(sent.is_offline());
        assertEquals(9001, sent.getCust_id());
        assertEquals(1, db.getAssignSalesmanCustomer(9001).size());
        assertFalse(db.CheckIdAvailableinCustomer(777));
    }

    @Test
    public void offlineOrderIsDroppedWhenTheServerCopyIsAlreadyStored() {
        // The order uses the temporary id -5 and has its offline flag set to true.
        db.addOrders(-5, 0, "Shop", "Dist", "1", "2026-01-02", "Rep", 9, 501, 11, 0, "", "customer", 100f, 1, 9, "Rep", 9, "Rep",
                "Placed", "", "", "", "", "", "0", "", 2, 0, 0, 1, true, "0", "0", "0", "0", "", "", "", "", null, "", "", "", "",
                "", "", "", 0, "", "");
        // A detail line for order -5 with a quantity of 4; getOfflineProducts reads it back by the
        // order id.
        db.addOrderDetails(31, "SKU", "Soap", "", 4, 1, 25f, -5, 0, 4, "1", "pc", "0", 1, 0, 4, "0", "0", "25", "", "", "", "",
                "", 0, 31, "", 0, 0.0, 0.0, 0.0, "0");
        OrderModel queued = db.getAllOrder(0).get(0);
        assertTrue(queued.is_offline());
        assertEquals(4, db.getOfflineProducts(queued.getOrder_id()).get(0).getProd_no_of_qty_order());

        // the server's copy (id 8000) came in with a re-sync before the reply was handled
        db.addOrders(8000, 0, "Shop", "Dist", "1", "2026-01-02", "Rep", 9, 501, 11, 0, "", "customer", 100f, 1, 9, "Rep", 9, "Rep",
                "Placed", "", "", "", "", "", "0", "", 2, 0, 0, 1, false, "0", "0", "0", "0", "", "", "", "", null, "", "", "", "",
                "", "", "", 0, "", "");
        assertTrue(db.CheckIdAvailableOrder(8000));
        // The server copy 8000 is already stored, so the queued order -5 is removed instead of
        // being renamed, and its detail lines go with it.
        db.deleteOfflineOrder(queued.getId(), 8000, queued.getOrder_id());

        List<OrderModel> left = db.getAllOrder(0);
        assertEquals(1, left.size());
        assertEquals(8000, left.get(0).getOrder_id());
        assertTrue(db.getOfflineProducts(-5).isEmpty());
    }
}
