package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.VisitDetailActivity;
import com.fenratec.salestrendz.Web.WebAccess;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A manager opens a rep from the reps list: the ACTIVITIES tab shows the rep's visit with its customer and notes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The rep's visit at the seed's customer, posted as the visit-in menu and the visit-out screen post it (VisitInOutTest). */
    private void repVisited() throws Exception {
        String token = SignIn.as(backend, Role.SALESMAN).getJSONObject("response").getJSONObject("result").getString("token");
        JSONObject in = new JSONObject(WebAccess.postServiceList("user/track/in", new JSONObject()
                .put("comp_id", "1").put("user_id", "4").put("latitude", 12.9716).put("longitude", 77.5946).put("cust_id", 1)
                .put("org_id", 1).put("visit_id", "new").put("type", "visit").put("cust_sup_type", "Customer"), token));
        String visit = in.getJSONObject("response").getString("visit_id");
        WebAccess.postServiceList("user/track/out-done", new JSONObject().put("visitinout_id", visit).put("visit_outcome", "1")
                .put("visit_notes", "Took a trial order").put("type", "visit").put("cust_sup_type", "Customer"), token);
    }

    @Test
    public void managerSeesTheRepsVisit() throws Exception {
        repVisited();
        SignIn.as(backend, Role.MANAGER);
        Phone phone = new Phone();
        // SalesManFragment's row
        Intent intent = new Intent(app, SalesManSubActivity.class).putExtra("title", "Dev Salesman").putExtra("id", 4)
                .putExtra("user_type_id", 4);
        phone.start(intent);
        ExpandableListView feed = (ExpandableListView) phone.find("lvExp");
        Backend.idleUntil("the rep's activities", () -> feed.getExpandableListAdapter() != null
                && feed.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter days = feed.getExpandableListAdapter();
        List<String> texts = new ArrayList<>();
        collect(days.getChildView(0, 0, true, null, feed), texts);
        assertTrue(texts.toString(), texts.contains("Esha General Store"));
        assertTrue(texts.toString(), texts.contains("Took a trial order"));
    }

    /** The customer's ACTIVITIES tab (CustomerFragment's row) lists the visit by the rep; its detail names the rep. */
    @Test
    public void customersActivitiesShowTheVisit() throws Exception {
        repVisited();
        SignIn.as(backend, Role.MANAGER);
        Phone phone = new Phone();
        phone.start(new Intent(app, CustomerSubActivity.class).putExtra("title", "Esha General Store").putExtra("type_id", 1)
                .putExtra("cust_sup_type", "Customer").putExtra("custumerId", "1").putExtra("id", 1));
        ExpandableListView feed = (ExpandableListView) phone.find("lvExp");
        Backend.idleUntil("the customer's activities", () -> feed.getExpandableListAdapter() != null
                && feed.getExpandableListAdapter().getGroupCount() > 0);
        View visit = feed.getExpandableListAdapter().getChildView(0, 0, true, null, feed);
        List<String> texts = new ArrayList<>();
        collect(visit, texts);
        assertTrue(texts.toString(), texts.contains("Dev Salesman"));
        visit.findViewById(R.id.ll_visit).performClick();
        phone.settle();
        assertEquals(phone.describe(), VisitDetailActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman"));
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
