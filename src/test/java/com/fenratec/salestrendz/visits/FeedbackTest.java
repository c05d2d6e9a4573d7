package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.fenratec.salestrendz.AddFeedbackActivity;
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

    @Test
    public void repGivesRatedFeedback() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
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
