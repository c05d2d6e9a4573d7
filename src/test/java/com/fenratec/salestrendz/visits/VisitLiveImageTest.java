package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A live image during a visit: the visit grid's Live Image card; the picture belongs to the visit and the visit menu lists it as done. */
@RunWith(RobolectricTestRunner.class)
public class VisitLiveImageTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void liveImageDuringAVisit() throws Exception {
        Visits.atTheShop(backend);
        CustomerModel customer = DatabaseHandler.getInstance(app).getCustomerDetails(1);
        Phone phone = new Phone();
        // CustomerFragment's swipe menu, Visit (the rep is checked in)
        phone.start(new Intent(app, VisitInMenuActivity.class).putExtra("model", customer).putExtra("customerId", "1")
                .putExtra("cust_sup_type", "customer").putExtra("cust_type_id", "1").putExtra("Visit_in_Type", "visit"));
        RecyclerView grid = (RecyclerView) phone.find("recyclerView");
        Backend.idleUntil("activity grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        Backend.idleUntil("visit-in reply", () -> !Visits.pref("Visit_in_id").isEmpty());
        String visit = Visits.pref("Visit_in_id");
        View card = null;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View c = Visits.item(grid, i);
            if ("Live Image".equals(((TextView) c.findViewById(R.id.tv_name)).getText().toString())) card = c;
        }
        assertNotNull(card);
        card.findViewById(R.id.carview).performClick();
        phone.settle();
        assertEquals(phone.describe(), CustomerSubActivity.class, phone.current().getClass());

        Fragment tab = Visits.takePicture(phone);
        ExpandableListView days = (ExpandableListView) tab.getView().findViewById(R.id.listview);
        Backend.idleUntil("image listed", () -> days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() == 1);
        // the server keeps the picture with the visit
        JSONObject image = Visits.visitRecords("customer/liveimage/lists?comp_id=1&cust_id=1").getJSONObject(0);
        assertEquals(visit, image.getString("visit_id"));
        phone.back();
        phone.back();
        assertEquals(phone.describe(), VisitInMenuActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Live Image"));
    }
}
