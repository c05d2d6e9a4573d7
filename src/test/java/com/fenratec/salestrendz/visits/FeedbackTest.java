/*
 * Drives the feedback form as the rep, then checks the server's feedback list for cust_id 1, read
 * with an admin token, and the FEEDBACK tab and its detail screens. feedbackWithComments leaves
 * the form open with the rep chosen and the comments typed. Each test then sets a rating or
 * against-activities, or neither, and taps txt_done itself. Two tests post a live image through
 * the backend, one before the picker is opened and one between two openings.
 */
package com.fenratec.salestrendz.visits;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;

import com.fenratec.salestrendz.FeedbackDetailActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ShowAgainstActivity;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback on an outlet (its FEEDBACK tab, Add): the rep it is about, a rating, comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The rep's customer row, its FEEDBACK tab, Add: the form for the rep the feedback is about, with comments. */
    private void feedbackWithComments(String comments) {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.row("listview", "Esha General Store");
        phone.tab("FEEDBACK");
        phone.tap("ll_add_feedback");
        // ll_feedback_for opens the choice of reps. Tapping Dev Salesman sets who the feedback is
        // for.
        phone.tap("ll_feedback_for");
        phone.tapText("Dev Salesman");
        phone.type("edt_feedback_comments", comments);
    }

    /**
     * An empty array means nothing was stored, which ratingRequired relies on.
     */
    private JSONArray feedback() throws JSONException {
        return backend.get("customer/feedback/lists?comp_id=1&cust_id=1", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result");
    }

    /** ... and the FEEDBACK tab lists it with its rating; its detail shows the comments. */
    @Test
    public void repGivesRatedFeedback() throws Exception {
        feedbackWithComments("Shelf well kept");
        View stars = phone.find("rate_add_feedback");
        // 0.78 of the width falls in the fourth fifth of the bar (0.6 to 0.8), so five equal stars
        // read 4.0.
        phone.tapAt(stars, stars.getWidth() * 0.78f, stars.getHeight() / 2f); // the fourth of five stars
        phone.tap("txt_done");

        JSONObject fb = feedback().getJSONObject(0);
        // The server sends the rating as the text "4.0". User 4 is the signed-in rep, who is also
        // the rep the feedback is for.
        assertEquals("4.0", fb.getString("fdbk_rating"));
        assertEquals("Shelf well kept", fb.getString("fdbk_comments"));
        assertEquals("4", fb.getString("fdbk_user_id"));
        // rowView only fetches the row's view to read its stars. row() on the next line opens the
        // same row.
        RatingBar rating = phone.rowView("listview_feedback", "For: Dev Salesman").findViewById(R.id.rate_feedback);
        assertEquals(4f, rating.getRating(), 0.01);
        phone.row("listview_feedback", "For: Dev Salesman");
        assertEquals(phone.describe(), FeedbackDetailActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Shelf well kept"));
    }

    /** Without a rating nothing is sent. */
    @Test
    public void ratingRequired() throws Exception {
        feedbackWithComments("Shelf well kept");
        // The rep and comments are already set, so the refusal comes from the missing rating
        // alone.
        phone.tap("txt_done");

        // The toast text must match exactly, including its three dots.
        assertEquals("Please Select Rating...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedback().length());
    }

    /** Feedback given against a live image: its detail opens the activities it is against. */
    @Test
    public void feedbackDetailOpensItsAgainstActivities() throws Exception {
        // The image is posted before the form opens, so the picker lists it.
        backend.post("customer/liveimage/insert", new JSONObject().put("comp_id", "1").put("cust_id", 1)
                .put("liveimage", "shelf.jpg").toString(), SignIn.token(backend, Role.SALESMAN));
        feedbackWithComments("Shelf well kept");
        View stars = phone.find("rate_add_feedback");
        phone.tapAt(stars, stars.getWidth() * 0.78f, stars.getHeight() / 2f);
        // The picker fills lvExp with the account's activities. Only LiveImageModel entries get
        // their checkbox ticked.
        phone.tap("ll_against_activity");
        ExpandableListView list = (ExpandableListView) phone.find("lvExp");
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof LiveImageModel) phone.tapRow("lvExp", i, "ckb_against_liveimage");
        }
        // Two taps are needed: one for the picker and one for the form.
        phone.tap("txt_done");
        phone.tap("txt_done");
        phone.row("listview_feedback", "For: Dev Salesman");
        phone.tap("ll_show_feedback_against_activity");

        assertEquals(phone.describe(), ShowAgainstActivity.class, phone.current().getClass());
    }

    /** The activities it is given against show what the rep recorded after they were first looked at. */
    @Test
    public void againstActivitiesShowOneRecordedSinceTheyWereLastOpened() throws Exception {
        // No rating is set and nothing is submitted. The test only checks what the picker lists.
        feedbackWithComments("Shelf well kept");
        phone.tap("ll_against_activity");
        // Leaving the picker before the image exists means the second opening must fetch again
        // rather than reuse this first, empty list.
        phone.back();
        backend.post("customer/liveimage/insert", new JSONObject().put("comp_id", "1").put("cust_id", 1)
                .put("liveimage", "shelf.jpg").toString(), SignIn.token(backend, Role.SALESMAN));

        phone.tap("ll_against_activity");
        ExpandableListView list = (ExpandableListView) phone.find("lvExp");
        int liveImages = 0;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof LiveImageModel) liveImages++;
        }
        // Zero live images means the earlier list was shown again. Two or more means the image was
        // listed twice.
        assertEquals(phone.describe(), 1, liveImages);
    }
}
