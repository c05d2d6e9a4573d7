/*
 * Drives the visit-out screen: it shows the customer named in the launching intent, the user's
 * profile picture, a three-column grid of activities, a purpose-of-visit spinner, a Yes/No notify
 * spinner and date and time fields for the next visit. Loading, pickers, location and submission
 * all go through VisitOutPresenter. The activity only relays view values to the presenter and
 * renders what comes back through the mainView callbacks showProgress, hideProgress, setloadData
 * and setAdapter. Spinner choices are kept in the notifyme and purposeVisit fields, and the chosen
 * activities live in the adapter's mselectValues, so submitting reads all three at that moment.
 * The submit button and the back key run the same validation-then-buttonClick sequence.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelVisitPurpose;
import com.squareup.picasso.Picasso;

import im.delight.android.location.SimpleLocation;

import java.util.ArrayList;
import java.util.List;

public class VisitoutActivity extends AppCompatActivity implements VisitOutInterface.mainView {

    /**
     * Request code that onRequestPermissionsResult checks to decide whether a permission answer
     * belongs to the location request.
     */
    public static final int REQUEST_LOCATION = 1;
    SimpleLocation simpleLocation;

    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    TextView edt_date;
    EditText edt_description;
    private TextView edt_time, tv_title, tv_purposeofvisit, tv_customerName;
    ProgressBar progressBar;

    private OutVisitAdapter adapter;

    private RecyclerView recyclerView;

    RoundedImageView profilePic;

    private LinearLayout Linear_date_Time;
    private RelativeLayout relative;


    private TextView txt_cust_name;

    Spinner spinner;
    Spinner spinner_notifyme;

    VisitOutPresenter mpresenter;

    /**
     * notifyme is "0" until the notify spinner reports a selection, then holds the label "Yes" or
     * "No". purposeVisit holds the fcvalues_id of the chosen purpose and stays null when no
     * purpose spinner was built.
     */
    private String notifyme = "0", purposeVisit = null;

    /**
     * Must run after Init, because it writes into tv_customerName, which Init looks up. With no
     * CustomerName extra, both customer texts keep their layout defaults.
     */
    public void HeaderSet() {
        final ImageButton imageButton = (ImageButton) findViewById(R.id.btn_back);
        // The header back button is hidden, so leaving the screen goes through the system back key
        // and onBackPressed below.
        imageButton.setVisibility(View.GONE);
        TextView header_txt = (TextView) findViewById(R.id.txt_title);
        TextView txt_left_middle_title = (TextView) findViewById(R.id.txt_left_title);
        txt_cust_name = (TextView) findViewById(R.id.txt_cust_name);
        header_txt.setText("Visit-Out");

        if (getIntent().getStringExtra("CustomerName") != null) {
            txt_cust_name.setText(getIntent().getStringExtra("CustomerName"));
            tv_customerName.setText("How about the plan for next visit to " + getIntent().getStringExtra("CustomerName"));
        }
        txt_left_middle_title.setVisibility(View.GONE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitoutActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitout);
        // Preferences must be loaded before Init, which reads PROFILE_PIC from them.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        db = DatabaseHandler.getInstance(getApplicationContext());
        simpleLocation = new SimpleLocation(this);
        Init();
        HeaderSet();
        // The click listeners set in Init read mpresenter only when clicked, so creating it after
        // Init is fine. An answer to a location permission request arrives later in
        // onRequestPermissionsResult.
        mpresenter = new VisitOutPresenter(this, mPRefs, new VisitOutImpl(this, mPRefs, db), db);

        mpresenter.checkPermission();

    }


    private void Init() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        relative = (RelativeLayout) findViewById(R.id.relative);
        profilePic = (RoundedImageView) findViewById(R.id.profilePic);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_purposeofvisit = (TextView) findViewById(R.id.tv_purposeofvisit);
        tv_customerName = (TextView) findViewById(R.id.tv_customerName);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        edt_description = (EditText) findViewById(R.id.edt_description);
        Linear_date_Time = (LinearLayout) findViewById(R.id.Linear_date_Time);
        edt_date = (TextView) findViewById(R.id.edt_date);
        edt_time = (TextView) findViewById(R.id.edt_time);

        spinner = (Spinner) findViewById(R.id.spinner);
        spinner_notifyme = (Spinner) findViewById(R.id.spinner_notifyme);

        String profileUrl = mPRefs.getString("PROFILE_PIC", "");

        // An empty URL skips Picasso and leaves the layout's own image. Otherwise ic_profile shows
        // until the download is placed into profilePic.
        if ((profileUrl != null) && (!profileUrl.isEmpty()) && (!profileUrl.equals("")))
            Picasso.with(this).load(profileUrl).placeholder(R.drawable.ic_profile).into(profilePic);

        setSpinnerNotifyme();

        // Tapping the date or time field hands that TextView to the presenter's picker, so the
        // picker decides what text the field ends up holding.
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpresenter.datePicker(edt_date);
            }
        });

        edt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpresenter.TimePicker(edt_time);
            }
        });

        findViewById(R.id.btn_visitout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is null until setAdapter receives a non-null list, so a click before
                // the activities load throws here, and the catch tells the user without submitting.
                try {
                    if (mpresenter.validation(adapter.mselectValues,
                            getEditTextValues(edt_description),
                            getEditTextValues(edt_date),
                            getEditTextValues(edt_time), notifyme, purposeVisit))
                        mpresenter.buttonClick(adapter.mselectValues,
                                getEditTextValues(edt_description),
                                getEditTextValues(edt_date),
                                getEditTextValues(edt_time), notifyme, purposeVisit);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(VisitoutActivity.this, "Activities are not loaded yet. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Both overloads return the visible text. The EditText overload serves edt_description, and
     * the TextView one serves edt_date and edt_time, since those are declared as TextView.
     */
    private String getEditTextValues(EditText editText) {
        return editText.getText().toString();
    }

    private String getEditTextValues(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Swaps the main form for the loading view with an activity image and a wait message;
     * hideProgress reverses the swap.
     */
    @Override
    public void showProgress() {
        ((ImageView) (findViewById(R.id.loading_imageView))).setImageDrawable(getResources().getDrawable(R.drawable.activity));
        ((TextView) (findViewById(R.id.textView))).setText("Please Wait While We Load Your Activities !");
        findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
        findViewById(R.id.linearmain).setVisibility(View.GONE);
    }


    @Override
    public void hideProgress() {
        findViewById(R.id.loadingView).setVisibility(View.GONE);
        findViewById(R.id.linearmain).setVisibility(View.VISIBLE);

    }

    /**
     * Builds the greeting from USER_FNAME and the label title: user "Sam" and title "Great visit"
     * give "Wow Sam ! ", a line break, then "Great visit". A missing name yields "Wow  ! ". It
     * then fills the activity grid and the purpose spinner.
     */
    @Override
    public void setloadData(ModelVisitOutCome modelVisitInCome, ModelVisitPurpose modelVisitPurpose) {
        String userName = mPRefs.getString("USER_FNAME", "");
        tv_title.setText("Wow " + userName + " ! " + "\n" + modelVisitInCome.getLabel().getTitle());
        setAdapter(modelVisitInCome.getValues());
        setPurposeOfVisit(modelVisitPurpose);
    }

    @Override
    public void setAdapter(List<ModelVisitOutCome.ValuesModel> valuesModels) {
        // A null list leaves the adapter field untouched, so submit and back still see the
        // previous adapter, or null if none was ever set.
        if (valuesModels != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            // Activities are laid out three per row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new OutVisitAdapter(this, valuesModels, mpresenter);
            recyclerView.setAdapter(adapter);
        } else Toast.makeText(this, "No Activity ", Toast.LENGTH_SHORT).show();
    }

    /**
     * The listener stores the label text itself, so the presenter receives "Yes" or "No" rather
     * than a position.
     */
    void setSpinnerNotifyme() {
        final List<String> notifymeList = new ArrayList<>();
        notifymeList.add("Yes");
        notifymeList.add("No");

        SpinAdapter adapter = new SpinAdapter(VisitoutActivity.this, spinner_notifyme, notifymeList);
        spinner_notifyme.setAdapter(adapter);
        spinner_notifyme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                notifyme = notifymeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    void setPurposeOfVisit(ModelVisitPurpose modelVisitPurpose) {
        // Only the first form control's values feed the spinner. An extra "None" entry with ids
        // "0" sits at index 0 so spinner positions match list indexes. For example, values A (id
        // 12) and B (id 15) give None, A, B, and picking position 2 sets purposeVisit to "15". An
        // empty form_controls list builds no spinner adapter.
        if (modelVisitPurpose != null && modelVisitPurpose.getTitle() != null) {
            tv_purposeofvisit.setText(modelVisitPurpose.getTitle().toUpperCase());
        }
        if (modelVisitPurpose != null && modelVisitPurpose.getForm_controls() != null) {
            if (modelVisitPurpose.getForm_controls().size() > 0) {
                final ArrayList<ModelVisitPurpose.form_control_values> list = new ArrayList<>();
                ModelVisitPurpose.form_control_values formcontral_none = new ModelVisitPurpose.form_control_values();
                formcontral_none.setFcvalues_id("0");
                formcontral_none.setForm_control_id("0");
                formcontral_none.setOptions("None");
                formcontral_none.setTitle("None");
                list.add(formcontral_none);
                list.addAll(modelVisitPurpose.getForm_controls().get(0).getForm_control_values());
                final List<String> titleList = new ArrayList<>();

                for (ModelVisitPurpose.form_control_values model : list) {
                    titleList.add(model.getTitle());
                }

                SpinAdapter adapter = new SpinAdapter(VisitoutActivity.this, spinner, titleList);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        purposeVisit = list.get(position).getFcvalues_id();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        }
    }

    /**
     * Only exactly one granted result for REQUEST_LOCATION starts the presenter's location lookup;
     * other request codes fall through the switch untouched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(VisitoutActivity.this, "Permission grand", Toast.LENGTH_SHORT).show();
                    mpresenter.getLocation();
                } else {
                    Toast.makeText(VisitoutActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Back runs the same validation and submit as the button. When validation passes it submits
     * instead of leaving, and when it fails the user stays on the screen. Only a
     * NullPointerException, such as from an adapter that is still null, or a
     * StringIndexOutOfBoundsException thrown in that sequence falls through to normal back
     * navigation.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mpresenter.validation(adapter.mselectValues,
                    getEditTextValues(edt_description),
                    getEditTextValues(edt_date),
                    getEditTextValues(edt_time), notifyme, purposeVisit))
                mpresenter.buttonClick(adapter.mselectValues,
                        getEditTextValues(edt_description),
                        getEditTextValues(edt_date),
                        getEditTextValues(edt_time), notifyme, purposeVisit);
        } catch (NullPointerException | StringIndexOutOfBoundsException e) {
            super.onBackPressed();
        }
    }

    /**
     * Backs both spinners with a plain string list. It keeps its spinner so drop-down rows can
     * tell which position is currently selected.
     */
    public class SpinAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private List<String> values;
        private Spinner spr;
        private Context c;

        public SpinAdapter(Context c, Spinner spr, List<String> vals) {
            super();
            inflater = LayoutInflater.from(c);
            values = vals;
            this.spr = spr;
            this.c = c;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public String getItem(int i) {
            return values.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, since the list carries no ids of its own.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            View vi = view;

            // The row text is set only when a new row is inflated; a view passed in for reuse is
            // returned as it is.
            if (vi == null) {
                vi = inflater.inflate(R.layout.spinner_layout_visit, viewgroup, false);
                TextView tv = (TextView) vi.findViewById(R.id.txt);
                TextView txt_unit = (TextView) vi.findViewById(R.id.txt_title);
                txt_unit.setVisibility(View.GONE);
                tv.setText(getItem(i));
            }

            return vi;
        }


        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            View vi = inflater.inflate(R.layout.spinner_layout_visit, prnt, false);
            if (position == spr.getSelectedItemPosition()) {
                vi.setBackgroundColor(Color.parseColor("#FFE1E1E1"));
            } else {
                vi.setBackgroundColor(Color.TRANSPARENT);
            }

            TextView tv = (TextView) vi.findViewById(R.id.txt);
            TextView txt_unit = (TextView) vi.findViewById(R.id.txt_title);
            txt_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv.setText(getItem(position));
            txt_unit.setVisibility(View.GONE);
            return vi;
        }
    }


}
