/*
 * Presenter for the survey details screen. It requests a survey's questions together with the
 * selected customer's or supplier's contact people, turns the reply into numbered question text
 * and a contact list on the activity, and sets up the start button to open the answering screen
 * once a contact is selected. It also validates and submits the add-contact form, which requires a
 * profile image, and rebuilds the contact list from that reply. Before opening the gallery picker
 * it asks for storage permissions. It reads and writes public fields of the activity throughout,
 * and mListCustomer is shared by both reply handlers and the start-button listener.
 */
package com.fenratec.salestrendz.survey;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetailsPresenter implements survey_interface.surveyDetailsPresenter.Question {

    SurveyDetailsActivity mactvity;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    GsonBuilder gsonBuilder;
    /**
     * Built in the constructor and reused by every parse in this class.
     */
    Gson gson;
    private static final String mAddUserURL = "http://localhost/salestrendz-laravel/supplier/contact-person/add?comp_id=" + " 171" + "&org_id=339&user_id= 1283&format= json&logged_in_userid= 1283&call_log_id=1";
    private static final String mListURL = "survey/info?";

    /**
     * The contact list shown and later passed on. In supplier mode it is rebuilt from a
     * SuppliedModel, so both modes hand the next screen a CustomerModel.
     */
    private CustomerModel mListCustomer = null;
    private SuppliedModel mListSupplier = null;
    Survey_IMP mIMP;

    public SurveyDetailsPresenter(SurveyDetailsActivity activity, Survey_IMP service) {
        this.mactvity = activity;
        this.mIMP = service;
        gsonBuilder = new GsonBuilder();
        // Applies to any Date fields in the parsed models: month/day/two-digit year, then a
        // 12-hour time with an AM/PM marker.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();
    }

    @Override
    public void getQuestionFromServer() {

        // Dismissed in getQuestionResponse after a reply, or in the else branch below when no
        // request is sent.
        mactvity.showloading();

        JSONObject jsonObject = new JSONObject();

        String editURL = "";


        // The selected id goes in the matching parameter and the other is sent as 0. For example,
        // supplier id 42 gives "&sup_id=42&cust_id=0".
        if (mactvity.cust_sup_type.equals("supplier")) {
            editURL = "&sup_id=" + mactvity.select_cust_sup_id + "&cust_id=0";
        } else {
            editURL = "&cust_id=" + mactvity.select_cust_sup_id + "&sup_id=0";
        }

        // Without the survey chosen on the list screen there is no survey_id to send.
        if (mactvity.surveyList_model != null) {

            // The empty jsonObject is serialised and passed as is. The query has the form
            // survey/info?logged_in_userid=U&comp_id=C&survey_id=S, then the sup_id/cust_id pair,
            // then &org_id=O.
            mIMP.ServerCall(jsonObject.toString(), mListURL +
                    "logged_in_userid=" + mactvity.user_id +
                    "&comp_id=" + mactvity.comp_id +
                    "&survey_id=" + mactvity.surveyList_model.getSurvey_id() +
                    editURL +
                    "&org_id=" + mactvity.org_id, 1, 0);

        } else {

            mactvity.dismissloading();
            Toast.makeText(mactvity, "somethings went wrong try again", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Resets the add-contact form after a successful add.
     */
    public void restAddCustomer() {
        EditText edit_Name = mactvity.findViewById(R.id.edit_Name);
        EditText edt_mobileno = mactvity.findViewById(R.id.edt_mobileno);
        EditText edt_email_id = mactvity.findViewById(R.id.edt_email_id);
        EditText edt_login_contactNo = mactvity.findViewById(R.id.edt_login_contactNo);
        edt_login_contactNo = mactvity.findViewById(R.id.edt_login_contactNo);
        SwitchCompat txt_switch = mactvity.findViewById(R.id.txt_switch);
        ImageView profile_imageview = mactvity.findViewById(R.id.profile_imageview);

        // onClickAddCustomer rejects a null imagePath, so clearing it here forces a fresh image
        // for the next contact.
        mactvity.imagePath = null;
        profile_imageview.setImageBitmap(null);

        edit_Name.setText("");
        edt_mobileno.setText("");
        edt_email_id.setText("");
        edt_login_contactNo.setText("");
        edt_login_contactNo.setText("");
        txt_switch.setChecked(false);
    }

    @Override
    public void onClickAddCustomer() {

        ImageView profile_imageview = mactvity.findViewById(R.id.profile_imageview);
        EditText edit_Name = mactvity.findViewById(R.id.edit_Name);
        EditText edt_mobileno = mactvity.findViewById(R.id.edt_mobileno);
        EditText edt_email_id = mactvity.findViewById(R.id.edt_email_id);
        SwitchCompat txt_switch = mactvity.findViewById(R.id.txt_switch);
        EditText edt_login_contactNo = mactvity.findViewById(R.id.edt_login_contactNo);

        String edit_Name_String = edit_Name.getText().toString();
        String edt_mobileno_String = edt_mobileno.getText().toString();
        String edt_email_id_String = edt_email_id.getText().toString();
        String edt_login_contactNo_String = edt_login_contactNo.getText().toString();

        // Any failed check leads to the error branch. Otherwise the request is built below.
        if (edit_Name_String == null || edit_Name_String.isEmpty() || edit_Name_String.equals("") ||
                edt_mobileno_String == null || edt_mobileno_String.isEmpty() || edt_mobileno_String.equals("") ||
                edt_email_id_String == null || edt_email_id_String.isEmpty() || edt_email_id_String.equals("") ||
                !Utils.isValidMobile(edt_mobileno_String) ||
                !Utils.isEmailValid(edt_email_id_String) ||
                mactvity.imagePath == null) {

            // Only the first failure, in the order name, mobile, email, image, is reported per
            // tap. For example, an empty name plus a bad email shows only "Enter Name".
            if (edit_Name_String == null) {
                edit_Name.setError("Enter Name");
            } else if (edit_Name_String.isEmpty() || edit_Name_String.equals("")) {
                edit_Name.setError("Enter Name");
            } else if (edt_mobileno_String == null) {
                edt_mobileno.setError("Enter Mobile no");
            } else if (edt_mobileno_String.isEmpty() || edt_mobileno_String.equals("")) {
                edt_mobileno.setError("Enter Mobile no");
            } else if (!Utils.isValidMobile(edt_mobileno_String)) {
                edt_mobileno.setError("Please Enter Valid Mobile no");
            } else if (edt_email_id_String == null) {
                edt_email_id.setError("Enter Email id");
            } else if (edt_email_id_String.isEmpty() || edt_email_id_String.equals("")) {
                edt_email_id.setError("Enter Email id");
            } else if (!Utils.isEmailValid(edt_email_id_String)) {
                edt_email_id.setError("Please Enter Valid Email id");
            } else if (mactvity.imagePath == null) {
                Toast.makeText(mactvity, "Please Select Profile Image", Toast.LENGTH_SHORT).show();
            }

        } else {


            // With the switch on, the contact also gets a login number: user_number is sent and
            // user_type_applicable is "1". With it off, user_number is left out and the flag is
            // "0".
            if (txt_switch.isChecked()) {

                if (edt_login_contactNo_String == null || edt_login_contactNo_String.equals("") || edt_login_contactNo_String.isEmpty() || !Utils.isValidMobile(edt_login_contactNo_String)) {

                    // A number rejected by isValidMobile gets the "valid" message; other failures
                    // of the check above get the "Enter" message.
                    if (!Utils.isValidMobile(edt_login_contactNo_String)) {
                        edt_login_contactNo.setError("Enter valid Contact no.");
                    } else {
                        edt_login_contactNo.setError("Enter Login Contact no.");
                    }

                } else {

                    // This loading indicator is separate from the question loader, and
                    // getAddCustomerResponse dismisses it.
                    mactvity.showloading_addUser();

                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    JSONObject jsonObject = new JSONObject();


                    // Only one of sup_id or cust_id is sent here, unlike the question query, which
                    // sends the other as 0.
                    if (mactvity.cust_sup_type.equals("supplier")) {
                        hashMap.put("sup_id", mactvity.select_cust_sup_id);
                    } else {
                        hashMap.put("cust_id", mactvity.select_cust_sup_id);
                    }
                    hashMap.put("contact_person_name", edit_Name_String);
                    hashMap.put("contact_person_number", edt_mobileno_String);
                    hashMap.put("contact_person_email", edt_email_id_String);
                    hashMap.put("user_number", edt_login_contactNo_String);
                    hashMap.put("user_type_applicable", "1");
                    // Needs surveyList_model to be set, which getQuestionFromServer also requires
                    // before asking for questions.
                    hashMap.put("survey_id", String.valueOf(mactvity.surveyList_model.getSurvey_id()));
                    hashMap.put("comp_id", mactvity.comp_id);
                    hashMap.put("org_id", mactvity.org_id);
                    hashMap.put("user_id", mactvity.user_id);
                    hashMap.put("format", "json");
                    hashMap.put("logged_in_userid", mactvity.user_id);


                    // The form fields travel in hashMap together with the image file at imagePath.
                    // The empty jsonObject and the trailing 2 are passed through unchanged.
                    mIMP.addImage(mactvity.cust_sup_type, mactvity.comp_id, mactvity.user_id, mactvity.org_id, mactvity.user_id,
                            mactvity.imagePath, jsonObject, hashMap, 2);

                }

            } else {

                // Same payload as above, but without user_number and with user_type_applicable
                // "0".
                mactvity.showloading_addUser();

                HashMap<String, String> hashMap = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject();

                if (mactvity.cust_sup_type.equals("supplier")) {
                    hashMap.put("sup_id", mactvity.select_cust_sup_id);
                } else {
                    hashMap.put("cust_id", mactvity.select_cust_sup_id);
                }
                hashMap.put("contact_person_name", edit_Name_String);
                hashMap.put("contact_person_number", edt_mobileno_String);
                hashMap.put("contact_person_email", edt_email_id_String);
                hashMap.put("user_type_applicable", "0");
                hashMap.put("survey_id", String.valueOf(mactvity.surveyList_model.getSurvey_id()));
                hashMap.put("comp_id", mactvity.comp_id);
                hashMap.put("org_id", mactvity.org_id);
                hashMap.put("user_id", mactvity.user_id);
                hashMap.put("format", "json");
                hashMap.put("logged_in_userid", mactvity.user_id);


                mIMP.addImage(mactvity.cust_sup_type, mactvity.comp_id, mactvity.user_id, mactvity.org_id, mactvity.user_id,
                        mactvity.imagePath, jsonObject, hashMap, 2);
            }

        }

    }


    /**
     * Reads the contact people under "customer_data" into mListCustomer and gives them to the
     * activity's list adapter. It re-parses the raw string for each lookup. A missing or
     * non-object "customer_data" throws JSONException to the caller.
     */
    private void parsingUserListData(String string) throws JSONException {
        mListCustomer = new CustomerModel();
        mListSupplier = new SuppliedModel();

        if (mactvity.cust_sup_type.equals("supplier")) {
            if (new JSONObject(string).has("customer_data") && new JSONObject(string).get("customer_data") != null && new JSONObject(string).getJSONObject("customer_data").has("sup_info") && new JSONObject(string).getJSONObject("customer_data").getJSONObject("sup_info") instanceof JSONObject) {

                // Only the sup_info object is mapped; the rest of customer_data is ignored.
                mListSupplier = gson.fromJson(new JSONObject(string).getJSONObject("customer_data").getJSONObject("sup_info").toString(), SuppliedModel.class);
            } else {
                // When sup_info is absent, mListSupplier stays the blank model created above, so
                // the copy below yields empty name, id and contacts.
                System.out.println("Customer User List Size " + new JSONObject(string).getJSONObject("customer_data"));
            }

            // Copying supplier fields into a CustomerModel lets the adapter and the next screen
            // handle one type for both modes.
            mListCustomer.setCust_name(mListSupplier.getSup_name());
            mListCustomer.setCust_id(mListSupplier.getSup_id());
            mListCustomer.setCustomer_contact_details(mListSupplier.getCustomer_contact_details());

            if (mListCustomer != null && mListCustomer.getCustomer_contact_details() != null) {
                // The reversal is done in place on the list that mListCustomer holds, so the next
                // screen gets the same order as the display. For example, server order [A, B, C]
                // is shown and passed as C, B, A.
                Collections.reverse(mListCustomer.getCustomer_contact_details());
                mactvity.setUserListAdapter(mListCustomer.getCustomer_contact_details() );
                System.out.println("Customer User List Size " + mListCustomer.getCustomer_contact_details().size());

            } else {

                // With no contacts, one empty contact entry is shown and stored.
                CustomerModel.Customer_Contact_DetailsModel customer_contact_detailsModel = new CustomerModel.Customer_Contact_DetailsModel();
                List<CustomerModel.Customer_Contact_DetailsModel> customer_contact_detailsModelList = new ArrayList<>();
                customer_contact_detailsModelList.add(customer_contact_detailsModel);

                mListCustomer.setCustomer_contact_details(customer_contact_detailsModelList );
                mactvity.setUserListAdapter(customer_contact_detailsModelList );
            }
        } else {

            // Unlike the supplier branch there is no type check, so a cust_info that is not an
            // object makes getJSONObject throw JSONException.
            if (new JSONObject(string).has("customer_data") && new JSONObject(string).get("customer_data") != null && new JSONObject(string).getJSONObject("customer_data").has("cust_info")) {
                mListCustomer = gson.fromJson(new JSONObject(string).getJSONObject("customer_data").getJSONObject("cust_info").toString(), CustomerModel.class);
                System.out.println("Customer User List Size " + mListCustomer.getCustomer_contact_details().size());
            } else {
                // mListCustomer stays the empty CustomerModel created at the top, so the fallback
                // below applies.
                System.out.println("Customer User List Size " + new JSONObject(string).getJSONObject("customer_data"));
            }


            if (mListCustomer != null && mListCustomer.getCustomer_contact_details() != null) {
                Collections.reverse(mListCustomer.getCustomer_contact_details());
                mactvity.setUserListAdapter(mListCustomer.getCustomer_contact_details() );
                System.out.println("Customer User List Size " + mListCustomer.getCustomer_contact_details().size());

            } else {

                CustomerModel.Customer_Contact_DetailsModel customer_contact_detailsModel = new CustomerModel.Customer_Contact_DetailsModel();
                List<CustomerModel.Customer_Contact_DetailsModel> customer_contact_detailsModelList = new ArrayList<>();
                customer_contact_detailsModelList.add(customer_contact_detailsModel);
                mListCustomer.setCustomer_contact_details(customer_contact_detailsModelList );
                mactvity.setUserListAdapter(customer_contact_detailsModelList );
            }


        }
    }

    /**
     * Parses the "questions" and "survey" arrays, then the contact list. It builds the numbered
     * question text and arms the start button. A missing array or bad JSON ends in the catch, so
     * neither the count, the title nor the listener is set. The loader is dismissed on every path.
     */
    @Override
    public void getQuestionResponse(String response) {

        List<SurveyModelQuestion.Questions> questionListData = new ArrayList<>();
        List<SurveyModelQuestion.Survey> surveyModels = new ArrayList<>();
        SurveyModelQuestion surveyModelQuestion = new SurveyModelQuestion();


        if (response != null && !response.isEmpty() && !response.equals("")) {
            try {

                if (response != null) {

                    // Arrays.asList gives a fixed-size list, but its elements can still be
                    // changed, as the loop below does with setOptions.
                    questionListData = Arrays.asList(gson.fromJson(new JSONObject(response).getJSONArray("questions").toString(), SurveyModelQuestion.Questions[].class));

                    surveyModels = Arrays.asList(gson.fromJson(new JSONObject(response).getJSONArray("survey").toString(), SurveyModelQuestion.Survey[].class));

                    // Contacts are parsed before the question loop, so a JSONException here also
                    // skips the question display and the listener.
                    parsingUserListData(response);

                    if (questionListData != null) {

                        System.out.println("ListSize " + questionListData.size());
                        System.out.println("slistdataSize " + surveyModels.size());


                        // Numbering starts at 1. For example, three questions give "1 : q1", "2 :
                        // q2", "3 : q3", each followed by three newlines.
                        int i = 1;

                        StringBuilder q_Stringbuider = new StringBuilder();

                        for (SurveyModelQuestion.Questions date : questionListData) {
                            q_Stringbuider.append(i + " : " + date.getQuestion() + "\n\n\n");
                            i++;

                            // Every question needs a non-null input option, since equals is called
                            // on it.
                            if (date.getInput_option().equals("description")) {

                                // A description question ends up with exactly one option with
                                // empty text, replacing whatever options the server sent.
                                SurveyModelQuestion.Options options = new SurveyModelQuestion.Options();
                                options.setOptions("");

                                List<SurveyModelQuestion.Options> optionsList = new ArrayList<>();
                                optionsList.add(options);

                                date.setOptions(optionsList);
                            }

                        }


                        surveyModelQuestion.setQuestions(questionListData);
                        surveyModelQuestion.setSurvey(surveyModels);

                        // Shows the total count, for example "5 Questions".
                        mactvity.tv_questionCount.setText(questionListData.size() + " Questions");

                        // Only the first survey entry supplies the title.
                        if (surveyModels != null && surveyModels.size() > 0)
                            mactvity.tv_title.setText(surveyModels.get(0).getSurvey_name());

                        mactvity.setQuestionList(q_Stringbuider.toString());


                        // The listener reads mListCustomer when tapped, not when set. A contact
                        // list rebuilt later by getAddCustomerResponse is therefore the one sent.
                        mactvity.btn_startNow.setOnClickListener(view -> {

                            // Starting requires a selected contact in the activity's adapter.
                            if (mListCustomer != null && mactvity.adapter != null && mactvity.adapter.mselectUser != null && mactvity.adapter.mselectUser.getSelect()) {
                                // Forwards the "map" and "model" extras this screen received,
                                // alongside the questions and contacts. The following finish()
                                // removes this screen from the back stack.
                                mactvity.startActivity(new Intent(mactvity, QuestionAnswerViewActivity.class)
                                        .putExtra("SurveyModelQuestionList", surveyModelQuestion)
                                        .putExtra("user_list", mListCustomer )
                                        .putExtra("map", mactvity.getIntent().getSerializableExtra("map"))
                                        .putExtra("model", mactvity.getIntent().getSerializableExtra("model"))
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                )
                                ;
                                mactvity.finish();

                            } else {
                                Toast.makeText(mactvity, "Please select_target_name user", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {
                    Toast.makeText(mactvity, "Something went wrong ", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mactvity, "Something went wrong ", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(mactvity, "Something went wrong ", Toast.LENGTH_SHORT).show();

        }

        // Runs after success, bad input and parse errors alike.
        mactvity.dismissloading();
    }

    /**
     * The reply reports its outcome in "status". On success it carries the refreshed contact data
     * under "customer_data", which is parsed the same way as in the question reply. On failure the
     * message is nested in a "response" object.
     */
    @Override
    public void getAddCustomerResponse(String response) {
        if (response != null){
            try {
                JSONObject object = new JSONObject(response);
                if (object.getBoolean("status")){

                    mListCustomer = new CustomerModel();
                    parsingUserListData(response);
                    Toast.makeText(mactvity,object.getString("message"),Toast.LENGTH_SHORT).show();
                    // Closes the drawer at the end edge and clears the form, so a failed add
                    // leaves the entered values in place.
                    mactvity.drawer_layout.closeDrawer(Gravity.END);
                    restAddCustomer();
                }else {
                    Toast.makeText(mactvity,object.getJSONObject("response").getString("message"),Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mactvity,"Something went wrong try again",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(mactvity,"Something went wrong try again",Toast.LENGTH_SHORT).show();
        }
        // Dismissed on every path, including a null reply or bad JSON.
        mactvity.dismissloading_addUser();

    }

    /**
     * Write permission is checked first, then read, and only one request is made per call, with
     * codes 2 and 3. The picker opens here only when both are already granted; when a request is
     * shown, this method returns without picking.
     */
    @Override
    public void addProfileImages() {

        int permission_W = ContextCompat.checkSelfPermission(mactvity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_R = ContextCompat.checkSelfPermission(mactvity, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission_W != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mactvity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2
            );
        } else if (permission_R != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mactvity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    3
            );
        } else {
            selectImage();
        }

    }

    /**
     * Offers a gallery pick or cancel. The chosen image returns to the activity under
     * SurveyDetailsActivity.RESULT_LOAD_IMAGE.
     */
    public void selectImage() {
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mactvity);
        builder.setTitle("Add Photo!");
        builder.setItems(options, (dialog, item) -> {
            // Options are matched by label text, so renaming one means changing both the array and
            // these comparisons.
            if (options[item].equals("Choose from Gallery")) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                mactvity.startActivityForResult(pickPhoto, SurveyDetailsActivity.RESULT_LOAD_IMAGE);
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
