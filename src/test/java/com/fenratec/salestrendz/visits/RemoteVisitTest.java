package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A remote activity for a customer (the row's second swipe button): no purpose asked, Done records it and closes. */
@RunWith(RobolectricTestRunner.class)
public class RemoteVisitTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void repRecordsARemoteActivity() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Visits.locationOn();
        Visits.syncCustomers();
        Backend.idleUntil("customers synced", () -> DatabaseHandler.getInstance(app).getCustomerDetails(1) != null);
        CustomerModel customer = DatabaseHandler.getInstance(app).getCustomerDetails(1);

        Phone phone = new Phone();
        // CustomerFragment's swipe menu, Remote (the rep is checked in)
        phone.start(new Intent(app, VisitInMenuActivity.class).putExtra("cust_sup_type", "customer")
                .putExtra("cust_type_id", String.valueOf(customer.getCust_type_id())).putExtra("customerId", "1")
                .putExtra("model", customer).putExtra("Visit_in_Type", "remote"));
        Backend.idleUntil("visit-in reply", () -> !Visits.pref("Visit_in_id").isEmpty());
        assertEquals(View.GONE, phone.find("linear_top_visitpurpose").getVisibility());
        assertEquals("Done", ((Button) phone.find("btn_visitout")).getText().toString());

        phone.tap("btn_visitout");
        Backend.idleUntil("remote activity recorded", () -> phone.current() == null || phone.current().isFinishing()
                || !(phone.current() instanceof VisitInMenuActivity));
        assertEquals("Remote activity save ", ShadowToast.getTextOfLatestToast());
        JSONObject visit = Visits.visits(backend).getJSONObject(0);
        assertEquals("remote", visit.getString("type"));
        assertEquals("out", visit.getString("visit_status"));
        assertEquals("1", visit.getString("cust_id"));
    }
}
