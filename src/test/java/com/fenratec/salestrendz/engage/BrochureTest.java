package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenratec.salestrendz.Brocher.BrocherActivity;
import com.fenratec.salestrendz.Brocher.BrocherDetailModel;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Brochures: synced for the company, shown to a customer during a visit (visit menu item 6), the view kept. */
@RunWith(RobolectricTestRunner.class)
public class BrochureTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void syncedBrochureShownDuringVisit() {
        SignIn.as(backend, Role.SALESMAN);
        EngageSupport.phoneWithLocation();
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // the brochure part of MyApplication.sync_data
        new Thread(MyApplication.runnableBrochure).start();
        Backend.idleUntil("the brochures to be synced", () -> db.getBrochureList("1").size() == 2);

        Intent intent = new Intent(app, BrocherActivity.class);
        intent.putExtra("custumerId", "1");
        intent.putExtra("cust_type_id", "1");
        intent.putExtra("user_type", "customer");
        Phone phone = new Phone();
        phone.start(intent);
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        assertEquals("Product catalogue", ((TextView) EngageSupport.row(list, 0).findViewById(R.id.txtMarketing)).getText().toString());
        assertEquals("Summer offers", ((TextView) EngageSupport.row(list, 1).findViewById(R.id.txtMarketing)).getText().toString());

        EngageSupport.tapInRow(list, 1, R.id.rlParent);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("uploads/brochures/brochure-1.pdf", opened.getDataString());
        List<BrocherDetailModel.BrochureSent> shown = db.getVisitBrochure("4");
        assertEquals(1, shown.size());
        assertEquals("1", shown.get(0).getBrochure_id());
        assertEquals("1", shown.get(0).getCust_id());
    }

    @Test
    public void brochureShownOfflineIsReportedWhenNetworkReturns() {
        SignIn.as(backend, Role.SALESMAN);
        EngageSupport.phoneWithLocation();
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        new Thread(MyApplication.runnableBrochure).start();
        Backend.idleUntil("the brochures to be synced", () -> db.getBrochureList("1").size() == 2);
        // offline: the visit to customer 1 is kept on the phone, the brochure is shown during it
        db.addVisit(1, 1, 0, "customer", "12.9716", "77.5946", 4, 1, true, "tmp-1", "2026-01-06 10:00:00", "customer");
        Intent intent = new Intent(app, BrocherActivity.class);
        intent.putExtra("custumerId", "1");
        intent.putExtra("cust_type_id", "1");
        intent.putExtra("user_type", "customer");
        Phone phone = new Phone();
        phone.start(intent);
        EngageSupport.tapInRow((RecyclerView) phone.find("recyclerView"), 0, R.id.rlParent);
        assertEquals(1, db.getVisitBrochure("4").size());

        // the network returns: the offline visits go up, then the brochure views
        ((MyApplication) app).networkAvailable();
        Backend.idleUntil("the brochure view to be reported", () -> db.getVisitBrochure("4").isEmpty(), 20000);
    }
}
