package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.CustSupSurveyActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SurveyDetailActivity;
import com.fenratec.salestrendz.Web.WebAccess;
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
import org.robolectric.shadows.ShadowToast;

/** The older survey screens: a customer answers a survey from its own More menu ("Survey"). */
@RunWith(RobolectricTestRunner.class)
public class OlderSurveyTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The survey row of the customer's list, as the customer taps it. */
    private Phone openFirstSurvey() {
        Phone phone = new Phone();
        phone.start(new Intent(app, CustSupSurveyActivity.class));
        ListView surveys = (ListView) phone.find("listview_survey");
        shadowOf(surveys).populateItems();
        assertEquals("Outlet survey", ((TextView) surveys.getChildAt(0).findViewById(R.id.txt_survey)).getText().toString());
        surveys.getChildAt(0).performClick();
        phone.settle();
        phone.current(SurveyDetailActivity.class);
        return phone;
    }

    /** Picks the option at that index of the question at that position. */
    private static void answer(ListView questions, int question, int option) {
        ListAdapter a = questions.getAdapter();
        View row = a.getView(question, null, questions);
        RadioGroup group = row.findViewById(R.id.radio_group_order);
        ((RadioButton) group.getChildAt(option)).performClick();
    }

    @Test
    public void customerAnswersSurvey() throws Exception {
        SignIn.as(backend, Role.CUSTOMER);
        Phone phone = openFirstSurvey();
        ListView questions = (ListView) phone.find("listview_product_survey");
        assertEquals(2, questions.getAdapter().getCount());
        answer(questions, 0, 0);
        answer(questions, 1, 1);
        phone.tap("txt_right_title");

        assertEquals("Answer added successfully", ShadowToast.getTextOfLatestToast());
        // the survey now shows as complete, with the customer's answers, read-only
        phone.back();
        Phone again = openFirstSurvey();
        assertEquals(View.GONE, again.find("txt_right_title").getVisibility());
        JSONArray form = new JSONObject(WebAccess.executeGetRequest("survey/edit/form?survey_mast_id=1&cust_id=1&sup_id=0",
                PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", ""))).getJSONObject("response").getJSONArray("result");
        assertEquals(1, form.getJSONObject(0).getJSONArray("question_option").getJSONObject(0).getInt("selected"));
        assertEquals(1, form.getJSONObject(1).getJSONArray("question_option").getJSONObject(1).getInt("selected"));
        assertEquals(0, form.getJSONObject(1).getJSONArray("question_option").getJSONObject(0).getInt("selected"));
    }

    @Test
    public void surveyWithoutAnswerIsNotSent() throws Exception {
        SignIn.as(backend, Role.CUSTOMER);
        Phone phone = openFirstSurvey();
        phone.tap("txt_right_title");

        assertEquals("Give atleast one answer", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.find("txt_right_title").isShown());
        JSONObject lists = new JSONObject(WebAccess.executeGetRequest("survey/lists?cust_id=1",
                PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", "")));
        assertEquals("active", lists.getJSONObject("response").getJSONArray("result").getJSONObject(0).getString("status"));
    }
}
