/*
 * Drives the older supplier-survey screen on a simulated phone against a test backend, then checks
 * what the server stored. openSurvey signs in as the rep and walks to SurveyDetailActivity. answer
 * taps an option inside a question's row. answers reads the saved form back with an admin token,
 * so a test's screen steps must be done before it calls answers.
 */
package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older survey screen: the rep answers a survey for a supplier from the supplier's SURVEY tab. */
@RunWith(RobolectricTestRunner.class)
public class OlderSurveyTest {

    /**
     * As a JUnit rule field, a new Backend is built for every test method, and the same goes for
     * the Phone below.
     */
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The Supplier tab, Farid Distribution, its SURVEY tab, the survey's row. */
    private void openSurvey() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Supplier");
        phone.tapText("Farid Distribution");
        phone.tab("Survey");
        phone.row("listview_survey", "Outlet survey");
        // Fails right here, with the screen's description, if the row tap didn't open
        // SurveyDetailActivity, so a later failure isn't misread.
        assertEquals(phone.describe(), "SurveyDetailActivity", phone.current().getClass().getSimpleName());
    }

    /** Picks the option at that position of the question's radio group. */
    private void answer(String question, int option) {
        RadioGroup options = phone.rowView("listview_product_survey", question).findViewById(R.id.radio_group_order);
        phone.tap(options.getChildAt(option));
    }

    /** The supplier's survey as the server holds it: each question's options. */
    private JSONArray answers() throws Exception {
        // cust_id=0 with sup_id=1 asks for the supplier's answers. The tests read questions and
        // options by position, so they rely on the order the server returns.
        return backend.get("survey/edit/form?survey_mast_id=1&cust_id=0&sup_id=1", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result");
    }

    @Test
    public void repAnswersSupplierSurvey() throws Exception {
        openSurvey();
        answer("Is our product displayed at the counter?", 0);
        answer("How fast does stock move?", 2);
        phone.tap("txt_right_title");

        assertEquals("Answer added successfully", ShadowToast.getTextOfLatestToast());
        JSONArray form = answers();
        // Option 0 of question one and option 2 of question two were picked, so both read
        // selected=1.
        assertEquals(1, form.getJSONObject(0).getJSONArray("question_option").getJSONObject(0).getInt("selected"));
        assertEquals(1, form.getJSONObject(1).getJSONArray("question_option").getJSONObject(2).getInt("selected"));
        // Option 0 of question two stays 0, so a pick marks only its own position.
        assertEquals(0, form.getJSONObject(1).getJSONArray("question_option").getJSONObject(0).getInt("selected"));
    }

    @Test
    public void surveyWithoutAnswerIsNotSent() throws Exception {
        openSurvey();
        phone.tap("txt_right_title");

        assertEquals("Give atleast one answer", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.find("txt_right_title").isShown());
        // Nothing was stored: the first option of the first question is still unselected after the
        // refused send.
        assertEquals(0, answers().getJSONObject(0).getJSONArray("question_option").getJSONObject(0).getInt("selected"));
    }
}
