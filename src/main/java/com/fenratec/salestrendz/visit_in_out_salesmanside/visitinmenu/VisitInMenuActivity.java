/*
 * Runs the in-visit menu for one customer: it lists activities, custom forms and completed
 * activities, and ends the visit or remote session through a presenter. onCreate reads the
 * customer, supplier and visit-type extras, builds the two dialogs, creates VisitInMenuPresenter
 * over a VisitInMenuIMP that shares the same preferences and database, and asks it to check
 * permission. The presenter then calls back through the mainView methods here, such as
 * showProgress, setActivityAdapter, setFormAdapter and ServerError. The visit-out button and the
 * back-press confirm dialog both end in callVisitoutact with the chosen purpose id and
 * activityCount. onPause saves a visit backup through the presenter unless a back press has
 * already deleted it.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.forms.FormDetailActivity;
import com.fenratec.salestrendz.forms.formsmodel.FormsData;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity.CompletedActivityAdapter;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.form.FormAdapter;

import im.delight.android.location.SimpleLocation;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class VisitInMenuActivity extends AppCompatActivity implements VisitInMenuInterface.mainView, FormAdapter.onClickForm {

/**
 * Request code checked in both onRequestPermissionsResult and onActivityResult, so whatever starts
 * the permission request or the returning screen must pass this value for those branches to run.
 */
public static final int REQUEST_LOCATION = 1;
private RecyclerView recyclerViewForm;
private RecyclerView recyclerCompletedAct;
private Dialog dialog, dialoginternet;
private TextView dialog_tv_title, dialog_tv_desc;
private String customerId, supplierId, cust_sup_type, cust_type_id;
private DatabaseHandler db;
LinearLayout mLinearmain;
VisitInMenuPresenter mPresenter;
SimpleLocation simpleLocation;
/**
 * Both stay null until setSpinnerUserList runs; the mandatory flag comes only from the first form
 * control.
 */
private String purposeofVisit_id=null,mIsmanadatory=null;
public SharedPreferences mPRefs;
ProgressBar mProgressBar;
String mvisitType=null;
private String mdownloadUrl;
private Spinner spinner_purposevisit;
/**
 * Passed to every callVisitoutact call and changed only in onActivityResult.
 */
public int activityCount = 0;
/**
 * Request codes for opening the system settings screen; onActivityResult acts only on DataOn11, by
 * re-checking permission, so a return with DataOn matches no branch.
 */
private int DataOn = 10;
private int DataOn11 = 11;
private TextView txt_purposevisit;
/**
 * Cleared when a back press deletes the backup, so the onPause that follows does not write it
 * again.
 */
boolean isSaveBackUp = true;
private RecyclerView mrecyclerView;
Boolean actflag = false;
TextView txt_cust_name;
RelativeLayout rlForms;
    @Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_visit_in_out_menu);

    dialoginternet = new Dialog(this);
    dialog = new Dialog(this);
    dialog.setContentView(R.layout.visit_exitpop);
    dialog.setCancelable(true);
    dialog_tv_title = dialog.findViewById(R.id.tv_title);
    dialog_tv_desc = dialog.findViewById(R.id.tv_desc);
    dialoginternet.setContentView(R.layout.layout_internet_error);
    dialoginternet.setCancelable(true);

    rlForms = findViewById(R.id.rlForms);
    db = DatabaseHandler.getInstance(getApplicationContext());
    simpleLocation = new SimpleLocation(this);
    mLinearmain = findViewById(R.id.linearmain);
    mProgressBar = findViewById(R.id.progressBar);
    mrecyclerView = findViewById(R.id.recyclerView);
    recyclerViewForm = findViewById(R.id.recyclerViewForm);
    recyclerCompletedAct = findViewById(R.id.recyclerCompletedAct);
    mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
    spinner_purposevisit = findViewById(R.id.spinner);
    txt_purposevisit = findViewById(R.id.txt_purposevisit);
    txt_cust_name = findViewById(R.id.txt_cust_name);
    // Resets the shared activity count to 0 each time this screen is created; onActivityResult
    // later reads the same key.
    mPRefs.edit().putInt(Constants.Visit_Activity_Count, 0).commit();
    supplierId = getIntent().getStringExtra("selected_sup_id");
    customerId = getIntent().getStringExtra("customerId");
    cust_type_id = getIntent().getStringExtra("cust_type_id");
    cust_sup_type = getIntent().getStringExtra("cust_sup_type");

    // Visit type comes from the intent when present; otherwise user type 7 means "remote", and any
    // other user is sent back. The return here leaves mPresenter unassigned, and nothing below it
    // runs.
    if (getIntent().getStringExtra("Visit_in_Type") != null) {
        mvisitType = getIntent().getStringExtra("Visit_in_Type");
    } else {
        if (mPRefs.getInt("USER_TYPE_ID", 1) == 7) {
            mvisitType = "remote";
        } else {
            Toast.makeText(this, "Something went wrong with visit type please try again", Toast.LENGTH_SHORT).show();
            finish();
            return;


        }

    }
    // Any type other than "visit" hides the purpose panel, relabels the button "Done" and sets the
    // exit dialog's text; for "visit" the dialog keeps the text its layout gives it.
    if (!mvisitType.equals("visit")) {
        dialog_tv_title.setText("Exit?");
        dialog_tv_desc.setText("Do you want to exit?");
        findViewById(R.id.linear_top_visitpurpose).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_visitout)).setText("Done");
    } else {
        findViewById(R.id.linear_top_visitpurpose).setVisibility(View.VISIBLE);

    }
    // The handler reads mPresenter only when clicked, and clicks arrive after onCreate returns, so
    // assigning the presenter further down is enough.
    findViewById(R.id.btn_visitout).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mvisitType.equals("visit")) {
                // Unless the first control's mandatory flag is "1", visit-out goes ahead with
                // whatever purpose id is held, even null. Otherwise a non-empty id is required.
                if (mIsmanadatory == null || !mIsmanadatory.equals("1")) {
                    mPresenter.callVisitoutact(purposeofVisit_id, activityCount);
                } else if (purposeofVisit_id != null && !purposeofVisit_id.isEmpty() && !purposeofVisit_id.equals("")) {
                    mPresenter.callVisitoutact(purposeofVisit_id, activityCount);
                } else {
                    Toast.makeText(VisitInMenuActivity.this, "Please select_target_name the Visit of purpose", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Non-visit types always send an empty purpose id, whatever the spinner holds.
                mPresenter.callVisitoutact("", activityCount);
            }
        }
    });
    // Presenter and model get the same preferences, visit type and customer type id, so both work
    // on one visit state.
    mPresenter = new VisitInMenuPresenter(this, mPRefs, mvisitType, cust_type_id, new VisitInMenuIMP(this, mPRefs, db, mvisitType, cust_type_id));
    mPresenter.checkPermission();
    HeaderSet();


}

@Override
public void onBackPressed() {
// With no stored id the default "" neither equals "0" nor contains "new", so the choice then rests
// only on the presenter's Act_flag.
String Visit_id = mPRefs.getString("Visit_in_id", "");

    System.out.println("Share Preferance Values@@@@@ " + Visit_id);
    // Leaves at once, deleting the backup for the presenter's Customer_id, when the visit id is
    // "0", contains "new", or no activity flag is set; otherwise the exit dialog asks first.
    if (Visit_id.equals("0") || Visit_id.contains("new") || mPresenter.Act_flag == false) {

        db.deleteVisitBackup(mPresenter.Customer_id);
        isSaveBackUp = false;
        super.onBackPressed();
        finish();
    } else {

        // The listeners are set again on each back press and replace the earlier ones, so a dialog
        // shown twice never acts twice.
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mvisitType.equals("visit")) {
                    // Same purpose rule as the visit-out button, so confirming exit can also stop
                    // on the missing-purpose toast instead of leaving.
                    if (mIsmanadatory == null || !mIsmanadatory.equals("1")) {
                        mPresenter.callVisitoutact(purposeofVisit_id, activityCount);
                    } else if (purposeofVisit_id != null && !purposeofVisit_id.isEmpty() && !purposeofVisit_id.equals("")) {
                        mPresenter.callVisitoutact(purposeofVisit_id, activityCount);
                    } else {
                        Toast.makeText(VisitInMenuActivity.this, "Please select_target_name the Visit of purpose", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mPresenter.callVisitoutact("", activityCount);
                }

            }
        });


        dialog.show();
    }
}

@Override
protected void onPause() {
// onPause also runs when a form or the settings screen opens on top, so the backup is saved then
// too.
if (isSaveBackUp) {
mPresenter.setVisitBackupData();
}
super.onPause();
}

@Override
protected void onDestroy() {
// mPresenter is null when onCreate finished early for a missing visit type.
if (mPresenter != null) {
mPresenter.removeLocationUpdates();
}
super.onDestroy();
}

/**
 * Titles the header from the visit type and routes the header back button through onBackPressed,
 * so it takes the same exit checks as the system back key.
 */
public void HeaderSet() {
ImageButton mbtnback = findViewById(R.id.btn_back);
TextView mtxtheader = findViewById(R.id.txt_title);
TextView txtleft = findViewById(R.id.txt_left_title);
if (mvisitType != null && mvisitType.equals("remote")) {
mtxtheader.setText("Remote");
} else {
mtxtheader.setText("Visit-In");
}

    txtleft.setVisibility(View.GONE);
    mbtnback.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    });
}

/**
 * Fills the purpose spinner from the first form control's values and preselects the first value's
 * id, so purposeofVisit_id is set before the user touches the spinner. For example, with values A
 * (id 5) and B (id 9), the id starts as 5 and becomes 9 when B is picked.
 */
void setSpinnerUserList(ModelVisitPurpose mModel) {
if (mModel.getForm_controls() != null && mModel.getForm_controls().size() > 0) {

    // The title and mandatory flag change only when controls exist; with none, the earlier state
    // and the spinner stay as they were.
    mIsmanadatory = mModel.getForm_controls().get(0).getManadatory();
    txt_purposevisit.setText(mModel.getTitle());

}
HashMap<String, List<ModelVisitPurpose.form_control_values>> listDataChild = new HashMap<>();

    if (mModel.getForm_controls() != null && mModel.getForm_controls().size() > 0) {
        if (mModel.getForm_controls().get(0).getForm_control_values() != null && mModel.getForm_controls().get(0).getForm_control_values().size() > 0) {
            List<String> values = new ArrayList<>(mModel.getForm_controls().get(0).getForm_control_values().size());
            for (ModelVisitPurpose.form_control_values var : mModel.getForm_controls().get(0).getForm_control_values()) {
                System.out.println("Values Seleect&&&&   " + 0);
                values.add(var.getTitle());
            }
            if (mModel.getForm_controls().size() > 0) {
                if (mModel.getForm_controls().get(0).getForm_control_values().size() > 0) {
                    purposeofVisit_id = mModel.getForm_controls().get(0).getForm_control_values().get(0).getFcvalues_id();
                }
            }
            SpinAdapter spinAdapter = new SpinAdapter(VisitInMenuActivity.this, spinner_purposevisit, values);
            spinner_purposevisit.setAdapter(spinAdapter);
            spinner_purposevisit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // The position indexes the control values directly, because the title list was
                    // built from them in the same order.
                    purposeofVisit_id = mModel.getForm_controls().get(0).getForm_control_values().get(position).getFcvalues_id();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
    }
}

/**
 * Spinner adapter over plain title strings that uses the shared dropdown row layout with its
 * secondary title hidden.
 */
public class SpinAdapter extends BaseAdapter {

    LayoutInflater inflater;

    private Spinner spinner;
    private List<String> values;
    private Context context;

    public SpinAdapter(Context context, Spinner spinner, List<String> values) {

        this.inflater = LayoutInflater.from(context);
        this.values = values;
        this.spinner = spinner;
        this.context = context;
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
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text is bound only when a new row is inflated; a reused convertView is returned as it
        // is.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_spinner_dropdown, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.txt);
            TextView tv_title = (TextView) convertView.findViewById(R.id.txt_title);

            tv.setText(getItem(position));
            tv_title.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Each dropdown row is inflated fresh, and the row at the spinner's current selection is
        // shaded grey.
        View v = inflater.inflate(R.layout.row_spinner_dropdown, parent, false);
        if (position == spinner.getSelectedItemPosition()) {

            v.setBackgroundColor(Color.parseColor("#FFE1E1E1"));
        } else {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        TextView tv = (TextView) v.findViewById(R.id.txt);
        TextView tv_title = (TextView) v.findViewById(R.id.txt_title);

        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv.setText(getItem(position));
        tv_title.setVisibility(View.GONE);
        return v;
    }
}


@Override
protected void attachBaseContext(Context newBase) {
// The ViewPump wrapper is applied only above API 29; on API 29 and lower the plain context is
// used.
if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
} else {
super.attachBaseContext(newBase);
}



}

@Override
protected void onResume() {
super.onResume();
// Coming back, for example from the settings screen, closes a leftover network dialog and reloads
// the completed list from the database.
if (dialoginternet != null && dialoginternet.isShowing()) {
dialoginternet.dismiss();
}
setCompletedActivity();

}

@Override
public void showProgress() {
((ImageView) findViewById(R.id.loading_imageView)).setImageDrawable(getResources().getDrawable(R.drawable.activity));
((TextView) findViewById(R.id.textView)).setText("Please Wait While We Load Your Activities !");
findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
findViewById(R.id.linearmain).setVisibility(View.GONE);
}

@Override
public void hideProgress() {
findViewById(R.id.loadingView).setVisibility(View.GONE);
findViewById(R.id.linearmain).setVisibility(View.VISIBLE);
}

@Override
public void setActivityAdapter(List<ModelActivity> list) {
// Keeps every activity except id "1" and shows the rest in a three-column grid. For example, ids
// "1", "2", "3" show as "2" and "3". A null list gives a toast instead, and the progress view is
// hidden in both cases.
List<ModelActivity> list_tempAct = new ArrayList<>();

    if (list != null) {
        for (ModelActivity modelActivity : list) {
            if (!modelActivity.getActivity_id().equals("1")) {
                list_tempAct.add(modelActivity);
            }

        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mrecyclerView.setNestedScrollingEnabled(false);
        mrecyclerView.setLayoutManager(new GridLayoutManager(this, 3));;
        mrecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the presenter and all four ids so an item can act on this visit.
        ActivityAdapter mAdapter = new ActivityAdapter(this, list_tempAct, mPresenter, customerId, supplierId,cust_type_id,cust_sup_type);
        mrecyclerView.setAdapter(mAdapter);
    } else {
        Toast.makeText(this, "No Activity ", Toast.LENGTH_SHORT).show();
    }
    hideProgress();
}

@Override
public void setFormAdapter(List<FormsData.ResponseBean.ResultBean> formlist) {
    // The form section is only ever made visible here; an empty list leaves it as the layout sets
    // it.
    if (formlist.size()>0){
        rlForms.setVisibility(View.VISIBLE);
    }
    recyclerViewForm.setNestedScrollingEnabled(false);
    recyclerViewForm.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerViewForm.setItemAnimator(new DefaultItemAnimator());
    // A tapped form opens its detail screen with this visit's ids; the customer id goes under the
    // key "custumerId", which the receiver must read as spelled.
    FormAdapter formAdapter = new FormAdapter(position -> {
        Intent intent = new Intent(this,FormDetailActivity.class);
        intent.putExtra("formId",String.valueOf(formlist.get(position).getCustom_form_id()));
        intent.putExtra("selected_sup_id",supplierId);
        intent.putExtra("custumerId",customerId);
        intent.putExtra("cust_type_id",cust_type_id);
        intent.putExtra("cust_sup_type",cust_sup_type);
        startActivity(intent);
    },formlist);
    recyclerViewForm.setAdapter(formAdapter);
}

@Override
public void setCompletedActivity() {
// Completed activities are read from the local database, not from the presenter, so this view
// reflects whatever has been stored so far.
List completedAct = db.getCompletedActivity();
if (completedAct != null && completedAct.size() > 0) {
findViewById(R.id.rel_comapltedAct).setVisibility(View.VISIBLE);
recyclerCompletedAct.setNestedScrollingEnabled(false);
recyclerCompletedAct.setLayoutManager(new LinearLayoutManager(this));
recyclerCompletedAct.setItemAnimator(new DefaultItemAnimator());
CompletedActivityAdapter mAdapter = new CompletedActivityAdapter(completedAct, this);
recyclerCompletedAct.setAdapter(mAdapter);
} else {
findViewById(R.id.rel_comapltedAct).setVisibility(View.GONE);
}
}

@Override
public void ServerError(NetworkResponse response, String flag) {
// 401 is only logged, 500 shows a toast, and 408, any other code or a null response opens the
// settings dialog with the caller's flag.
if (response != null && response.statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
System.out.println("SC_UNAUTHORIZED Error");
} else if (response != null && response.statusCode == HttpsURLConnection.HTTP_CLIENT_TIMEOUT) {
showCheckInDialogBox(flag);
System.out.println("SC_REQUEST_TIMEOUT Error");
} else if (response != null && response.statusCode == HttpsURLConnection.HTTP_INTERNAL_ERROR) {
Toast.makeText(this, "Something went wrong ", Toast.LENGTH_SHORT).show();

} else {
System.out.println("Error codeServer Error " + response);

showCheckInDialogBox(flag);

}
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
// Only a single granted result starts location; a denial just shows a toast and takes no further
// step.
if (requestCode == REQUEST_LOCATION) {
if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
mPresenter.getLocation();
} else {
Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
}
}
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
System.out.println("requestCode Code " + String.valueOf(requestCode));
System.out.println("resultCode Code " + String.valueOf(resultCode));
if (requestCode == REQUEST_LOCATION) {
// With result code 1 the count ends at 0 either way: a non-zero stored count sets 0, and the else
// branch runs only when the stored count is 0.
if (resultCode == 1) {
if (mPRefs.getInt(Constants.Visit_Activity_Count, 1) != 0) {
activityCount = 0;
System.out.println("Activity CountIF " + String.valueOf(activityCount));
} else {
activityCount = mPRefs.getInt(Constants.Visit_Activity_Count, 1);

                    System.out.println("Activity CountIElse Share " + String.valueOf(activityCount));
                }
            } else if (resultCode == RESULT_CANCELED) {
                activityCount = mPRefs.getInt(Constants.Visit_Activity_Count, 1);
                System.out.println("getValue From sharePrefeacw  " + String.valueOf(activityCount));
            } else {
                activityCount = 1;
                System.out.println("Activity CountElse " + String.valueOf(activityCount));
            }
        } else if (requestCode == DataOn11) {
            System.out.println("OnResume Call");
            mPresenter.checkPermission();
        }
    }

    /**
     * Flags "1" and "2" open settings with DataOn11, so coming back re-checks permission; any
     * other non-null flag uses DataOn, which onActivityResult ignores. The listeners are set again
     * on each call, and the dialog is shown only while the activity is not finishing and the
     * dialog is not already up.
     */
    public void showCheckInDialogBox(String from) {
        try {
            dialoginternet.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (from != null) {
                        try {
                            if (from.equals("1")) {
                                dialoginternet.dismiss();
                                Intent intentOpenLocation = new Intent(
                                        Settings.ACTION_SETTINGS);
                                // Checking resolveActivity first shows a toast when no settings
                                // screen can handle the intent, instead of starting it.
                                if (intentOpenLocation.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(intentOpenLocation, DataOn11);
                                } else {
                                    Toast.makeText(VisitInMenuActivity.this, "Settings could not be opened", Toast.LENGTH_SHORT).show();
                                }
                            } else if (from.equals("2")) {
                                dialoginternet.dismiss();
                                Intent intentOpenLocation = new Intent(
                                        Settings.ACTION_SETTINGS);
                                if (intentOpenLocation.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(intentOpenLocation, DataOn11);
                                } else {
                                    Toast.makeText(VisitInMenuActivity.this, "Settings could not be opened", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                dialoginternet.dismiss();
                                Intent intentOpenInternet = new Intent(Settings.ACTION_SETTINGS);
                                if (intentOpenInternet.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(intentOpenInternet, DataOn);
                                } else {
                                    Toast.makeText(VisitInMenuActivity.this, "Settings could not be opened", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(VisitInMenuActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            Toast.makeText(VisitInMenuActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(VisitInMenuActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialoginternet.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialoginternet.dismiss();
                    // Dismissing also re-checks permission, but only for flags "1" and "2".
                    if (from != null && (from.equals("1") || from.equals("2"))) {
                        mPresenter.checkPermission();
                    }
                }
            });
            if (!isFinishing() && dialoginternet != null && !dialoginternet.isShowing()) {
                dialoginternet.show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Form taps are handled by the lambda given in setFormAdapter; this callback does nothing.
     */
    @Override
    public void onClickPos(int pos) {

    }
}
