/*
 * Shows one survey's questions as a list of radio or checkbox rows and posts the chosen answers
 * back to the server. onCreate reads the survey id, the survey status and a supplier or customer
 * id from the intent. init then reads the user, company and organisation ids from default shared
 * preferences and starts a background GET that fills surveyModelList. When that load ends, the UI
 * thread wraps the same list in CustomAdapter, whose row listeners set the selected flags of those
 * models in place. The Save title gathers the flags into a JSON body, and survey posts it on
 * another thread, returning to the previous screen on success.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SurveyModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ExpandableHeightListView listviewproductsurvey;
    private TextView txtproductsurveyans, txtRightTitle, txtMain, txtansby;
    private EditText edtproductsurveycomments;
    int opt_id = 0;
    int survey_master_id;
    String survey_status;
    List<String> result = new ArrayList<>();
    /**
     * Filled on the loader thread and then handed to CustomAdapter by reference, so answer changes
     * made in the rows land directly in these models and the save step reads them from here.
     */
    List<SurveyModel> surveyModelList;
    ImageView btnBack;
    private SharedPreferences mPRefs;
    private HashMap<String, String> map_supplier = new HashMap<>();
    String user_id, comp_id;
    int org_id;
    /**
     * At most one of these is read from the intent and the other stays 0; the save step picks the
     * supplier or customer endpoint by which one is 0.
     */
    int cust_id = 0, sup_id = 0;
    /**
     * Created only when the question load completes on the UI thread; the Save handler reads the
     * answers through it.
     */
    CustomAdapter adapter;
    int[] selected = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_detail);



        listviewproductsurvey = findViewById(R.id.listview_product_survey);
        listviewproductsurvey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(SurveyDetailActivity.this,"Selected"+position,Toast.LENGTH_SHORT).show();

            }
        });
        // The supplier id is taken when both extras are present; a missing extra leaves its id at
        // 0.
        if (getIntent().hasExtra("selected_sup_id")) {
            sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        } else if (getIntent().hasExtra("selected_cust_id")) {
            cust_id = getIntent().getIntExtra("selected_cust_id", 0);
        }
        survey_master_id = getIntent().getIntExtra("survey_mast_id", 0);
        // Must be non-null, because init and getView call equalsIgnoreCase on it; the value
        // "complete" makes the survey read-only.
        survey_status = getIntent().getStringExtra("survey_status");
        init();

    }


    void init() {
        txtproductsurveyans = (TextView) findViewById(R.id.txt_product_survey_ans);
        edtproductsurveycomments = findViewById(R.id.edt_product_survey_comments);
        edtproductsurveycomments.clearFocus();
        txtRightTitle = (TextView) findViewById(R.id.txt_right_title);
        txtMain = (TextView) findViewById(R.id.tv_title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        txtansby = (TextView) findViewById(R.id.txt_ans_by);
        txtRightTitle.setText("Save");
        txtMain.setText("PRODUCT SURVEY");

        txtRightTitle.setOnClickListener(this);

        btnBack.setOnClickListener(this);


        // User and company ids stay text here and are parsed to int only when saving, while the
        // organisation id falls back to 1 when it is absent.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);

        // A completed survey hides Save, and getView also disables its option buttons.
        if (survey_status.equalsIgnoreCase("complete")) {
            txtRightTitle.setVisibility(View.GONE);
        } else {
            txtRightTitle.setVisibility(View.VISIBLE);
        }

        // The list must exist before the loader thread starts appending to it.
        surveyModelList = new ArrayList<>();
        loadSurveyListQuestion();
        Utils.setupUI(findViewById(R.id.activity_main), this);
        txtproductsurveyans.setText("You");
    }

    void loadSurveyListQuestion() {
        Utils.showProgressDialog(SurveyDetailActivity.this, "");
        // Network access and JSON parsing run off the UI thread; only the adapter setup is posted
        // back.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: org 1, user "7", company "3", survey 15 and customer 20 give
                // survey/edit/form?org_id=1&logged_in_userid=7&comp_id=3&survey_mast_id=15&cust_id=20&sup_id=0;
                // the id that was not chosen is sent as 0.
                String url = "survey/edit/form?org_id=" + org_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id +
                        "&survey_mast_id=" + survey_master_id + "&cust_id=" + cust_id + "&sup_id=" + sup_id;


                String data = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
                // A null reply, a false success flag or a parse error leaves the list as far as it
                // was filled, and the adapter is still built below, so the empty view shows when
                // nothing was parsed.
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject object = jsonObject.getJSONObject("response");

                            JSONArray questionArray = object.getJSONArray("result");
                            for (int i = 0; i < questionArray.length(); i++) {
                                JSONObject qustionobject = questionArray.getJSONObject(i);
                                SurveyModel surveyModel = new SurveyModel();
                                surveyModel.setQues_id(qustionobject.getString("ques_id"));
                                surveyModel.setQues_descr(qustionobject.getString("ques_descr"));
                                surveyModel.setInput_option(qustionobject.getString("input_option"));

                                JSONArray optionarray = qustionobject.getJSONArray("question_option");
                                List<SurveyModel.Options_lists> optionsLists = new ArrayList<>();
                                for (int j = 0; j < optionarray.length(); j++) {
                                    JSONObject optionobject = optionarray.getJSONObject(j);
                                    SurveyModel.Options_lists options_lists = new SurveyModel.Options_lists();
                                    options_lists.setQues_id(optionobject.getString("ques_id"));
                                    options_lists.setOpt_id(optionobject.getString("opt_id"));
                                    options_lists.setOpt_descr(optionobject.getString("opt_descr"));
                                    // Any nonzero value counts as chosen, so previously saved
                                    // answers come back checked.
                                    if (optionobject.getInt("selected") == 0) {
                                        options_lists.setSelected(false);
                                    } else options_lists.setSelected(true);

                                    optionsLists.add(options_lists);
                                }
                                surveyModel.setOptions_listses(optionsLists);
                                // A question is appended only after all its options parse, so a
                                // JSONException drops that question and ends the loop, keeping the
                                // questions already added.
                                surveyModelList.add(surveyModel);

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Posted after a successful parse and after a caught JSON error alike, so the
                // progress dialog is dismissed in both cases.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        adapter = new CustomAdapter(SurveyDetailActivity.this, surveyModelList);
                        listviewproductsurvey.setAdapter(adapter);
                        listviewproductsurvey.setExpanded(true);
                        adapter.notifyDataSetChanged();
                        listviewproductsurvey.setEmptyView(findViewById(R.id.ll_empty));
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btn_back: {
                onBackPressed();
                break;
            }
            case R.id.txt_right_title: {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                JSONArray optionListarray;
                JSONObject questobject;
                // Answers are read from the models, not from the views, since the row listeners
                // keep the selected flags current.
                for (SurveyModel model : adapter.getAllModels()) {

                    // A radio question adds one entry per selected option, keyed by that option's
                    // own ques_id; loaded data with several selected options yields several
                    // entries. Input options other than radio and checkbox, compared ignoring
                    // case, add nothing.
                    if (model.getInput_option().equalsIgnoreCase("radio")) {
                        for (int j = 0; j < model.getOptions_listses().size(); j++) {
                            if (model.getOptions_listses().get(j).isSelected()) {
                                questobject = new JSONObject();
                                optionListarray = new JSONArray();
                                try {
                                    questobject.put("qust_id", Integer.parseInt(model.getOptions_listses().get(j).getQues_id()));
                                    optionListarray.put(Integer.parseInt(model.getOptions_listses().get(j).getOpt_id()));
                                    questobject.put("option_lists", optionListarray);
                                    jsonArray.put(questobject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    } else if (model.getInput_option().equalsIgnoreCase("checkbox")) {
                        // A checkbox question becomes one entry listing every selected opt_id; for
                        // example, question 12 with options 5 and 7 ticked gives
                        // {"qust_id":12,"option_lists":[5,7]}. A question with nothing ticked is
                        // left out.
                        optionListarray = new JSONArray();
                        questobject = new JSONObject();
                        try {
                            for (int j = 0; j < model.getOptions_listses().size(); j++) {
                                if (model.getOptions_listses().get(j).isSelected()) {
                                    optionListarray.put(Integer.parseInt(model.getOptions_listses().get(j).getOpt_id()));
                                    Log.e("param name", model.getOptions_listses().get(j).getOpt_descr());
                                }
                            }
                            if (optionListarray.length() != 0) {
                                questobject.put("qust_id", Integer.parseInt(model.getQues_id()));
                                questobject.put("option_lists", optionListarray);
                                jsonArray.put(questobject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // An empty array means no question has an answer, so nothing is sent.
                if (jsonArray.length() == 0) {
                    Toast.makeText(SurveyDetailActivity.this, "Give atleast one answer", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        jsonObject.put("survay_list", jsonArray);
                        // comp_id and user_id must hold integer text; Integer.parseInt throws
                        // NumberFormatException for any other text, and the JSONException catch
                        // below does not take that.
                        jsonObject.put("comp_id", Integer.parseInt(comp_id));
                        jsonObject.put("org_id", org_id);
                        jsonObject.put("format", "json");
                        jsonObject.put("logged_in_userid", Integer.parseInt(user_id));
                        jsonObject.put("user_id", Integer.parseInt(user_id));

                        // A zero cust_id picks the supplier endpoint and adds sup_id; otherwise a
                        // zero sup_id picks the customer endpoint. If neither id was passed, both
                        // are 0 and the supplier branch runs with sup_id 0.
                        if (cust_id == 0) {
                            jsonObject.put("sup_id", sup_id);
                            survey("supplier", jsonObject, mPRefs.getString("TOKEN", ""));
                        } else if(sup_id == 0) {
                            jsonObject.put("cust_id", cust_id);
                            survey("customer", jsonObject, mPRefs.getString("TOKEN", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Log.e("paramnamjsonarrayformat", jsonArray.toString());
                break;
            }

        }
    }

    /**
     * Posts the body to user_type + "/survey/insert" (for example "customer/survey/insert") on a
     * worker thread and handles the reply on the UI thread. A true success flag shows the server
     * message and goes back. A false flag shows that message, while a null reply, a parse error or
     * an IOException shows a generic failure toast.
     */
    void survey(final String user_type, final JSONObject jsonObj, final String token) {
        Utils.showProgressDialog(SurveyDetailActivity.this, "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String strRes = WebAccess.postServiceList(user_type + "/survey/insert", jsonObj, token);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (strRes != null) {
                                try {
                                    JSONObject resObject;
                                    Log.e("response_from_server", strRes);
                                    JSONObject jsonObjectRes = new JSONObject(strRes);
                                    boolean success = jsonObjectRes.getBoolean("success");
                                    // The response object and its message are read before the
                                    // success check, so a reply lacking either is handled as a
                                    // parse failure even when success is true.
                                    resObject = jsonObjectRes.getJSONObject("response");
                                    String message = resObject.getString("message");

                                    if (success) {
                                        Log.e("response_post", String.valueOf(resObject));
                                        Toast.makeText(SurveyDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                                        // Leaving only on success keeps the answers on screen for
                                        // another Save after a failure.
                                        onBackPressed();


                                    } else {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getApplicationContext(), "Unable to save survey", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Unable to save survey", Toast.LENGTH_SHORT).show();
                            }
                            Utils.dismissProgressDialog();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), "Unable to save survey", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Adapts the shared question list to two row layouts, one for radio questions and one for
     * checkbox questions, and writes each selection straight into the model it shows.
     */
    private class CustomAdapter extends BaseAdapter {
        private List<SurveyModel> surveyModels;
        private Context mContext;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        LayoutInflater inflater;

        public List<SurveyModel> getModels() {
            return surveyModels;
        }

        List<SurveyModel> getAllModels() {
            return surveyModels;
        }

        public CustomAdapter(Context context, List<SurveyModel> surveyModels) {
            this.surveyModels = surveyModels;
            this.mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemViewType(int position) {
            // Only an exact, case-sensitive "radio" gets the radio layout; any other input_option,
            // including "Radio", gets the checkbox layout, while the save step compares ignoring
            // case.
            return getItem(position).getInput_option().equals("radio") ? TYPE_ITEM : TYPE_SEPARATOR;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two types returned above, so ListView keeps a separate recycling pool
            // for each and never hands a radio row to a checkbox position.
            return 2;
        }

        @Override
        public int getCount() {
            return surveyModels.size();
        }

        @Override
        public SurveyModel getItem(int position) {
            return surveyModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int rowtype = getItemViewType(i);

            // Option buttons are rebuilt on every bind below, so a recycled row shows the options
            // of the current position and its listeners write into that position's model.
            if (view == null) {
                mViewHolder = new ViewHolder();
                if (rowtype == TYPE_ITEM) {
                    view = inflater.inflate(R.layout.rowview_survey_radio, viewGroup, false);
                    mViewHolder.txt_question = view.findViewById(R.id.txt_question);
                    mViewHolder.radioGroup = view.findViewById(R.id.radio_group_order);

                    view.setTag(mViewHolder);
                } else if (rowtype == TYPE_SEPARATOR) {
                    view = inflater.inflate(R.layout.rowview_survey_checkbox, viewGroup, false);
                    mViewHolder.txt_question = view.findViewById(R.id.txt_question);
                    mViewHolder.ll_checkbox = view.findViewById(R.id.ll_checkbox);

                    view.setTag(mViewHolder);

                }
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            // Each row is filled from the model at this position, so a recycled view's old
            // contents are replaced below.
            SurveyModel surveyModel = getItem(i);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            layoutParams.topMargin = 3;
            layoutParams.bottomMargin = 3;
            switch (rowtype) {
                case TYPE_ITEM:
                    mViewHolder.txt_question.setText(surveyModel.getQues_descr());
                    // The listener is detached before clearing and rebuilding, so clearCheck and
                    // the setChecked calls below do not write into the model; it is attached again
                    // once the buttons are in place.
                    mViewHolder.radioGroup.setOnCheckedChangeListener(null);
                    mViewHolder.radioGroup.clearCheck();
                    mViewHolder.radioGroup.removeAllViews();
                    for (int j = 0; j < getItem(i).getOptions_listses().size(); j++) {

                        RadioButton rdbtn = new RadioButton(getApplicationContext());
                        mViewHolder.radioGroup.addView(rdbtn, layoutParams);

                        rdbtn.setLayoutParams(layoutParams);
                        rdbtn.setButtonDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_selector));
                        rdbtn.setPadding(getResources().getDimensionPixelSize(R.dimen.pad_5dp),
                                getResources().getDimensionPixelSize(R.dimen.pad_5dp),
                                getResources().getDimensionPixelSize(R.dimen.pad_5dp),
                                getResources().getDimensionPixelSize(R.dimen.pad_5dp));
                        rdbtn.setText(getItem(i).getOptions_listses().get(j).getOpt_descr());
                        // the option index doubles as the button id, read back in onCheckedChanged
                        rdbtn.setId(j);

                        rdbtn.setTextColor(getResources().getColor(R.color.graph_bg_color));
                        if (getItem(i).getOptions_listses().get(j).isSelected()) {
                            rdbtn.setChecked(true);
                        } else {
                            rdbtn.setChecked(false);
                        }
                        // Buttons of a completed survey stay visible but cannot be changed.
                        if (survey_status.equalsIgnoreCase("complete")) {
                            rdbtn.setEnabled(false);
                        } else {
                            rdbtn.setEnabled(true);
                        }


                    }
                    Log.e("size of radio button", String.valueOf(surveyModel.getOptions_listses().size()));

                    // On a user pick, every option flag is cleared and the one at index checkedId
                    // is set, so the model keeps a single radio answer. For example, tapping the
                    // third button gives checkedId 2 and selects option 2.
                    mViewHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            for (int j = 0; j < surveyModel.getOptions_listses().size(); j++) {
                                if (surveyModel.getOptions_listses().get(j).isSelected()) {
                                    surveyModel.getOptions_listses().get(j).setSelected(false);

                                }
                            }
                            Log.e("chcekid", checkedId + "==" + surveyModel.getOptions_listses().get(0).getOpt_descr());
                            surveyModel.getOptions_listses().get(checkedId).setSelected(true);


                        }
                    });

                    break;
                case TYPE_SEPARATOR:
                    mViewHolder.txt_question.setText(surveyModel.getQues_descr());
                    // Setting a box as checked below does not fire its OnClickListener, so
                    // restoring the saved state leaves the model untouched.
                    mViewHolder.ll_checkbox.removeAllViews();
                    for (int j = 0; j < getItem(i).getOptions_listses().size(); j++) {

                        CheckBox ckbtn = new CheckBox(getApplicationContext());
                        mViewHolder.ll_checkbox.addView(ckbtn, layoutParams);

                        ckbtn.setLayoutParams(layoutParams);
                        ckbtn.setButtonDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector_checkbox));
                        ckbtn.setPadding(getResources().getDimensionPixelSize(R.dimen.pad_5dp),
                                getResources().getDimensionPixelSize(R.dimen.pad_5dp),
                                getResources().getDimensionPixelSize(R.dimen.pad_5dp),
                                getResources().getDimensionPixelSize(R.dimen.pad_5dp));
                        ckbtn.setText(getItem(i).getOptions_listses().get(j).getOpt_descr());
                        // Check box ids are the option's opt_id parsed as int, so a non-numeric
                        // opt_id throws NumberFormatException here.
                        ckbtn.setId(Integer.parseInt(getItem(i).getOptions_listses().get(j).getOpt_id()));
                        ckbtn.setTextColor(getResources().getColor(R.color.graph_bg_color));
                        // finalJ and the final position i let the click listener reach the same
                        // option when the click happens later.
                        final int finalJ = j;
                        ckbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Toggles the stored flag instead of reading the box, so each
                                // click flips the model once in step with the box.
                                getItem(i).getOptions_listses().get(finalJ).setSelected(!getItem(i).getOptions_listses().get(finalJ).isSelected());
                            }
                        });

                        if (getItem(i).getOptions_listses().get(j).isSelected()) {
                            ckbtn.setChecked(true);
                        } else {
                            ckbtn.setChecked(false);
                        }
                        if (survey_status.equalsIgnoreCase("complete")) {
                            ckbtn.setEnabled(false);
                        } else {
                            ckbtn.setEnabled(true);
                        }


                    }


                    break;
            }

            return view;
        }

        /**
         * Holds one row's views: radioGroup is filled only for radio rows and ll_checkbox only for
         * checkbox rows.
         */
        private class ViewHolder {
            TextView txt_question, apkName;
            RadioGroup radioGroup;
            LinearLayout ll_checkbox;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only on versions above Android 10 (API 29) is the base context wrapped with
        // ViewPumpContextWrapper; older versions get the context unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }
    }
}
