package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.survey.QuestionAnswerViewActivity;
import com.fenratec.salestrendz.survey.SurveyDetailsActivity;
import com.fenratec.salestrendz.survey.SurveyListActivity;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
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

import java.util.HashMap;

/** Surveys during a visit to a customer (visit menu item 8): conduct one, view the conducted one. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The visit menu's survey item for the seed's customer 1 (type 1), as VisitInMenuPresenter starts it. */
    private Phone openSurveys() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "1");
        map.put("user_name", "Esha General Store");
        map.put("user_type", "customer");
        map.put("selected_user_type_id", "1");
        Intent intent = new Intent(app, SurveyListActivity.class);
        intent.putExtra("selected_cust_type_id", 1);
        intent.putExtra("map", map);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Phone phone = new Phone();
        phone.start(intent);
        return phone;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) EngageSupport.row(rv, position).findViewById(id)).getText().toString();
    }

    @Test
    public void repConductsSurveyWithNewContact() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        EngageSupport.phoneWithLocation();
        Phone phone = openSurveys();
        RecyclerView surveys = (RecyclerView) phone.find("recyview");
        assertEquals("Outlet survey", rowText(surveys, 0, R.id.tv_title));
        EngageSupport.tapInRow(surveys, 0, R.id.carview);
        phone.settle();

        // the survey's questions, then the contact who answers: added on the spot with a photo from the gallery
        SurveyDetailsActivity details = phone.current(SurveyDetailsActivity.class);
        assertEquals("2 Questions", text(details, R.id.tv_questionCount));
        phone.tap("btn_addUser");
        phone.type("edit_Name", "Ravi Kumar");
        phone.type("edt_mobileno", "9123456781");
        phone.type("edt_email_id", "ravi@shop.test");
        phone.tap("profile_imageview");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(details).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(EngageSupport.galleryPhoto()));
        phone.tap("btn_submitUser");
        assertEquals("Contact added successfully", ShadowToast.getTextOfLatestToast());
        RecyclerView contacts = (RecyclerView) phone.find("recyview_user");
        assertEquals("Ravi Kumar", rowText(contacts, 0, R.id.tv_name));
        EngageSupport.tapInRow(contacts, 0, R.id.view_cardView);
        phone.tap("btn_startNow");

        // one answer per question
        phone.current(QuestionAnswerViewActivity.class);
        assertEquals("Is our product displayed at the counter?", ((TextView) phone.find("tv_question")).getText().toString());
        EngageSupport.tapInRow((RecyclerView) phone.find("recyview"), 0, R.id.relatview_radiobutton);
        phone.tap("btn_Continue");
        assertEquals("How fast does stock move?", ((TextView) phone.find("tv_question")).getText().toString());
        EngageSupport.tapInRow((RecyclerView) phone.find("recyview"), 2, R.id.relatview_radiobutton);
        phone.tap("btn_Continue");

        // the review shows the chosen answers; submit and confirm
        SurveyResultActivity review = phone.current(SurveyResultActivity.class);
        RecyclerView answers = (RecyclerView) phone.find("Recyview");
        assertEquals("Yes\n", rowText(answers, 0, R.id.tv_checkbox_option_name));
        assertEquals("Slow\n", rowText(answers, 1, R.id.tv_checkbox_option_name));
        phone.tap("btn_startNow");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();

        assertEquals("Survey saved", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
        JSONObject done = new JSONObject(WebAccess.executeGetRequest("survey/answer/status?survey_id=1&cust_sup_type_id=1&type=customer",
                PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", "")));
        assertEquals("Ravi Kumar", done.getJSONArray("survey_info").getJSONObject(0).getString("contact_person_name"));
        JSONArray q = done.getJSONArray("questions");
        assertTrue(q.getJSONObject(0).getJSONArray("options").getJSONObject(0).getBoolean("selected"));
        assertTrue(q.getJSONObject(1).getJSONArray("options").getJSONObject(2).getBoolean("selected"));
    }

    @Test
    public void conductedSurveyOpensWithItsAnswers() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        EngageSupport.phoneWithLocation();
        // answered at an earlier visit: "No" and "Average", given by the shop's owner
        JSONObject earlier = new JSONObject("{survey_id:1, cust_id:'1', sup_id:'0', cust_sup_type:'customer', comp_id:'1',"
                + " visit_id:'', visit_intime:'', type:'', answer_contact_name:'Esha', answer_contact_number:'9000000005',"
                + " questions:[{question_id:'1', answers:[{option_id:'12', answer:'No'}]},"
                + " {question_id:'2', answers:[{option_id:'22', answer:'Average'}]}]}");
        WebAccess.postServiceList("survey/answer", earlier, PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", ""));

        Phone phone = openSurveys();
        RecyclerView surveys = (RecyclerView) phone.find("recyview");
        assertEquals(android.view.View.VISIBLE, EngageSupport.row(surveys, 0).findViewById(R.id.checkBox_global).getVisibility());
        EngageSupport.tapInRow(surveys, 0, R.id.carview);
        phone.settle();

        SurveyResultActivity result = phone.current(SurveyResultActivity.class);
        assertEquals("OUTLET SURVEY", text(result, R.id.tv_title));
        RecyclerView answers = (RecyclerView) phone.find("Recyview");
        assertEquals("No\n", rowText(answers, 0, R.id.tv_checkbox_option_name));
        assertEquals("Average\n", rowText(answers, 1, R.id.tv_checkbox_option_name));
        assertEquals("Esha", rowText((RecyclerView) phone.find("recyview_user"), 0, R.id.tv_name));
        assertEquals(android.view.View.GONE, phone.find("btn_startNow").getVisibility());
    }

    @Test
    public void contactWithoutPhotoIsRefused() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Phone phone = openSurveys();
        EngageSupport.tapInRow((RecyclerView) phone.find("recyview"), 0, R.id.carview);
        phone.settle();
        phone.tap("btn_addUser");
        phone.type("edit_Name", "Ravi Kumar");
        phone.type("edt_mobileno", "9123456781");
        phone.type("edt_email_id", "ravi@shop.test");
        phone.tap("btn_submitUser");

        assertEquals("Please Select Profile Image", ShadowToast.getTextOfLatestToast());
        JSONObject info = new JSONObject(WebAccess.executeGetRequest("survey/info?survey_id=1&cust_id=1&sup_id=0",
                PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", "")));
        assertEquals(0, info.getJSONObject("customer_data").getJSONObject("cust_info").getJSONArray("customer_contact_details").length());
        // and without a contact picked the survey doesn't start
        phone.tap("btn_startNow");
        assertEquals("Please select_target_name user", ShadowToast.getTextOfLatestToast());
        phone.current(SurveyDetailsActivity.class);
    }
}
