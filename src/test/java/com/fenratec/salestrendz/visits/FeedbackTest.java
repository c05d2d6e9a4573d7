package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RatingBar;

import com.fenratec.salestrendz.AddFeedbackActivity;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.FeedbackDetailActivity;
import com.fenratec.salestrendz.Fragment.CustomerFeedbackListFragment;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Feedback during a visit (the visit menu's Feedback card): the rep it is about, a rating, comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();

    private JSONArray feedback() {
        try {
            return Visits.list("customer/feedback/lists?comp_id=1&cust_id=1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** ... and the customer's FEEDBACK tab lists it with its rating; its detail shows the comments. */
    @Test
    public void repGivesRatedFeedback() throws Exception {
        // login and first sync (the activities enabled for the customer's type: the FEEDBACK tab)
        phone.start(SignIn.throughScreens(backend, Role.SALESMAN));
        phone.waitFor(3000);
        Visits.syncCustomers();
        // as VisitInMenuPresenter opens it for a customer
        phone.start(new Intent(app, AddFeedbackActivity.class).putExtra("selected_cust_id", 1));
        phone.tap("ll_feedback_for");
        Backend.idleUntil("the customer's reps", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView reps = Visits.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        reps.performItemClick(reps.getChildAt(0), 0, 0);
        phone.settle();
        ((RatingBar) phone.find("rate_add_feedback")).setRating(4);
        phone.type("edt_feedback_comments", "Shelf well kept");
        phone.tap("txt_done");
        Backend.idleUntil("feedback saved", () -> feedback().length() == 1);

        JSONObject fb = feedback().getJSONObject(0);
        assertEquals("4.0", fb.getString("fdbk_rating"));
        assertEquals("Shelf well kept", fb.getString("fdbk_comments"));
        assertEquals("4", fb.getString("fdbk_user_id"));

        // CustomerFragment's row, the FEEDBACK tab
        phone.start(new Intent(app, CustomerSubActivity.class).putExtra("title", "Esha General Store").putExtra("type_id", 1)
                .putExtra("cust_sup_type", "Customer").putExtra("custumerId", "1").putExtra("id", 1).putExtra("FRAGMENT_ID", 8));
        Fragment tab = null;
        for (Fragment f : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerFeedbackListFragment) tab = f;
        }
        assertNotNull(phone.describe(), tab);
        ListView list = (ListView) tab.getView().findViewById(R.id.listview_feedback);
        Backend.idleUntil("feedback listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Visits.layout(list);
        View row = list.getChildAt(0);
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.rate_feedback)).getRating(), 0.01);
        assertEquals("For: Dev Salesman", ((TextView) row.findViewById(R.id.txt_feedback_for_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        phone.settle();
        assertEquals(phone.describe(), FeedbackDetailActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Shelf well kept"));
    }

    /** Without a rating nothing is sent. */
    @Test
    public void ratingRequired() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        phone.start(new Intent(app, AddFeedbackActivity.class).putExtra("selected_cust_id", 1));
        phone.tap("ll_feedback_for");
        Backend.idleUntil("the customer's reps", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView reps = Visits.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        reps.performItemClick(reps.getChildAt(0), 0, 0);
        phone.settle();
        phone.type("edt_feedback_comments", "Shelf well kept");
        phone.tap("txt_done");
        assertEquals("Please Select Rating...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedback().length());
    }
}
