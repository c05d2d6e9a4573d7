package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.AddFeedbackActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen.VisitoutActivity;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A visit at a supplier: the supplier's activity grid, its Feedback card opens feedback for that supplier, visit-out. */
@RunWith(RobolectricTestRunner.class)
public class SupplierVisitTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void repVisitsASupplier() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Visits.locationOn();
        Visits.syncCustomers();
        Backend.idleUntil("suppliers synced", () -> DatabaseHandler.getInstance(app).getSupplierDetails(1) != null);
        SupplierModel supplier = DatabaseHandler.getInstance(app).getSupplierDetails(1);

        Phone phone = new Phone();
        // SupplierFragment's swipe menu, Visit (the rep is checked in)
        phone.start(new Intent(app, VisitInMenuActivity.class).putExtra("model", supplier)
                .putExtra("selected_sup_id", String.valueOf(supplier.getSup_id())).putExtra("cust_sup_type", "supplier")
                .putExtra("cust_type_id", String.valueOf(supplier.getSup_type_id())).putExtra("Visit_in_Type", "visit"));
        RecyclerView grid = (RecyclerView) phone.find("recyclerView");
        Backend.idleUntil("activity grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        Backend.idleUntil("visit-in reply", () -> !Visits.pref("Visit_in_id").isEmpty());
        JSONObject visit = Visits.visits(backend).getJSONObject(0);
        assertEquals("1", visit.getString("sup_id"));

        View feedback = null;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View card = Visits.item(grid, i);
            if ("Feedback".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString())) feedback = card;
        }
        assertNotNull(feedback);
        feedback.findViewById(R.id.carview).performClick();
        phone.settle();
        assertEquals(phone.describe(), AddFeedbackActivity.class, phone.current().getClass());
        assertEquals(1, phone.current().getIntent().getIntExtra("selected_sup_id", 0));
        phone.back();
        assertEquals(phone.describe(), VisitInMenuActivity.class, phone.current().getClass());

        phone.tap("btn_visitout");
        Backend.idleUntil("visit-out screen", () -> { phone.settle(); return phone.current() instanceof VisitoutActivity; });
        visit = Visits.visits(backend).getJSONObject(0);
        assertEquals("out", visit.getString("visit_status"));
        assertEquals("Farid Distribution", ((TextView) phone.find("txt_cust_name")).getText().toString());
    }
}
