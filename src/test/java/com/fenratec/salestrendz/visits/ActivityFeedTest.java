package com.fenratec.salestrendz.visits;

import android.view.View;
import android.widget.ExpandableListView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.VisitDetailActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The activity feeds show a rep's visit at an outlet and the live image taken there, each feed as its reader sees it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** On the rep's phone: a visit at the customer (cust_id) or supplier (sup_id) 1 with a note, a live image during it. */
    private void repVisited(String party) throws JSONException {
        String rep = SignIn.token(backend, Role.SALESMAN);
        String module = party.equals("cust_id") ? "customer" : "supplier";
        JSONObject in = backend.post("user/track/in", new JSONObject().put("comp_id", "1").put(party, 1).put("org_id", 1)
                .put("visit_id", "new").put("type", "visit").put("cust_sup_type", module).toString(), rep);
        String visit = in.getJSONObject("response").getString("visit_id");
        backend.post("user/track/out-done", new JSONObject().put("visitinout_id", visit).put("visit_outcome", "1")
                .put("visit_notes", "Took a trial order").put("type", "visit").toString(), rep);
        backend.post(module + "/liveimage/insert", new JSONObject().put("comp_id", "1").put(party, 1)
                .put("liveimage", "shelf.jpg").put("visit_id", visit).toString(), rep);
    }

    /** The rows of the feed on top (its days open) that hold a view with that id: a visit (ll_visit), a live image. */
    private List<View> rows(int viewId) {
        phone.layOut("lvExp"); // a day opens as it is laid out
        ExpandableListView feed = phone.layOut("lvExp");
        List<View> out = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (feed.getChildAt(i).findViewById(viewId) != null) out.add(feed.getChildAt(i));
        }
        return out;
    }

    /** A customer or supplier login's home (its ACTIVITIES) after the rep's visit there: its live image row, its visit row. */
    private View visitSeenBy(String party, Role login) throws JSONException {
        repVisited(party);
        SignIn.home(phone, backend, login);
        assertTrue(Phone.texts(rows(R.id.iv_live_image).get(0)).contains("Dev Salesman"));
        View visit = rows(R.id.ll_visit).get(0);
        assertTrue(Phone.texts(visit).contains("Dev Salesman"));
        return visit;
    }

    @Test
    public void customerLoginSeesTheVisitAndTheLiveImage() throws Exception {
        visitSeenBy("cust_id", Role.CUSTOMER).findViewById(R.id.ll_visit).performClick();
        phone.settle();
        assertEquals(phone.describe(), VisitDetailActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman"));
    }

    @Test
    public void supplierLoginSeesTheVisitAndTheLiveImage() throws Exception {
        visitSeenBy("sup_id", Role.SUPPLIER);
    }

    @Test
    public void repSeesThemInTheAccount() throws Exception {
        repVisited("cust_id");
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        phone.tap("ll_profile");
        phone.tab("ACTIVITY");
        assertTrue(Phone.texts(rows(R.id.ll_visit).get(0)).contains("For: Esha General Store"));
        assertTrue(Phone.texts(rows(R.id.iv_live_image).get(0)).contains("Esha General Store"));
    }

    @Test
    public void managerSeesTheRepsVisit() throws Exception {
        repVisited("cust_id");
        SignIn.home(phone, backend, Role.MANAGER);
        phone.tab("Sales Rep");
        phone.row("listview", "Dev Salesman");
        List<String> visit = Phone.texts(rows(R.id.ll_visit).get(0));
        assertTrue(visit.toString(), visit.contains("Esha General Store") && visit.contains("Took a trial order"));
        assertTrue(Phone.texts(rows(R.id.iv_live_image).get(0)).contains("Dev Salesman"));
    }
}
