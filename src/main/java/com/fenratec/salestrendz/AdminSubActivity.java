/*
 * Shows one user's profile using only values passed in the launching intent's extras, refilling
 * the fields on each resume. The edit button forwards those extras to EditUserActivity and closes
 * this screen. The call button is hidden when the displayed name matches the logged-in user's name
 * stored in preferences. Back navigation goes to AdminActivity when the user_type_id extra is 2,
 * and to ManagerActivity otherwise.
 */
package com.fenratec.salestrendz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Utills.Utils;
import com.squareup.picasso.Picasso;

public class AdminSubActivity extends AppCompatActivity {

    /**
     * These fields are filled in onResume; other views are only looked up locally in init().
     */
    private TextView txtcontactnumber, txtname, txtemail, txtdate, txtsalesmantype;
    private RoundedImageView imgprofile;
    private ImageButton iv_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_sub);
        init();
    }

    void init() {
        LinearLayout llSalesmanDelete = (LinearLayout) findViewById(R.id.ll_salesman_delete);

        TextView txtAddress = (TextView) findViewById(R.id.txt_address);

        TextView txtContacts4 = (TextView) findViewById(R.id.txt_contacts4);

        txtcontactnumber = (TextView) findViewById(R.id.txt_contact_number);

        TextView txtContacts3 = (TextView) findViewById(R.id.txt_contacts3);

        txtemail = (TextView) findViewById(R.id.txt_email);


        TextView txtContacts2 = (TextView) findViewById(R.id.txt_contacts2);

        TextView txtRoute = (TextView) findViewById(R.id.txt_route);

        txtsalesmantype = (TextView) findViewById(R.id.txt_salesman_type);

        TextView txtContacts1 = (TextView) findViewById(R.id.txt_contacts1);


        txtdate = (TextView) findViewById(R.id.txt_date);

        TextView txtContacts = (TextView) findViewById(R.id.txt_contacts);

        ImageButton btnEdit = (ImageButton) findViewById(R.id.btn_edit);

        txtname = (TextView) findViewById(R.id.txt_name);


        TextView txtCon = (TextView) findViewById(R.id.txt_con);

        ImageButton imgCamera = (ImageButton) findViewById(R.id.img_camera);
        ImageButton ivCall = (ImageButton) findViewById(R.id.iv_call);
        imgprofile = (RoundedImageView) findViewById(R.id.img_profile);
        iv_status = (ImageButton) findViewById(R.id.iv_status);

        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iEdit = new Intent(AdminSubActivity.this, EditUserActivity.class);
                iEdit.putExtra("name", getIntent().getStringExtra("user_fname"));
                iEdit.putExtra("email", getIntent().getStringExtra("user_email"));
                iEdit.putExtra("user_type_name", getIntent().getStringExtra("user_type_name"));
                iEdit.putExtra("user_type_id", getIntent().getIntExtra("user_type_id", 0));
                // The int extra is forwarded as a String, so a missing user_id becomes "0".
                iEdit.putExtra("user_id", String.valueOf(getIntent().getIntExtra("user_id", 0)));
                iEdit.putExtra("phone", getIntent().getStringExtra("user_number"));
                iEdit.putExtra("profile_pic", getIntent().getStringExtra("user_profile_pic"));
                iEdit.putExtra("status_name", getIntent().getStringExtra("status_name"));
                // Organisation ids are forwarded only when the launching intent carried them.
                if (getIntent().hasExtra("ids_organisation")) {
                    iEdit.putIntegerArrayListExtra("ids_organisation", getIntent().getIntegerArrayListExtra("ids_organisation"));
                }
                startActivity(iEdit);
                // Finishing here means that going back from the edit screen does not return to
                // this stale copy of the data.
                AdminSubActivity.this.finish();
            }
        });

        ((TextView) findViewById(R.id.txt_title)).setText("INFO");
        ((TextView) findViewById(R.id.txt_subtitle)).setText(getIntent().getStringExtra("user_fname"));
        ((TextView) findViewById(R.id.iv_icon)).setVisibility(View.GONE);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        // The comparison ignores case and matches on first name only; the empty default for
        // USER_FNAME matches only an empty name.
        if (getIntent().getStringExtra("user_fname").toLowerCase().equalsIgnoreCase(pref.getString("USER_FNAME", "").toLowerCase())) {
            ivCall.setVisibility(View.GONE);
        } else {
            ivCall.setVisibility(View.VISIBLE);
        }

        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.makeCall(AdminSubActivity.this, getIntent().getStringExtra("user_number"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every value comes from the intent, so edits made elsewhere appear only if a new intent
        // launches this screen.
        txtcontactnumber.setText(getIntent().getStringExtra("user_number"));
        txtname.setText(getIntent().getStringExtra("user_fname"));
        txtemail.setText(getIntent().getStringExtra("user_email"));
        txtdate.setText(getIntent().getStringExtra("status_name"));
        txtsalesmantype.setText(getIntent().getStringExtra("user_type_name"));

        Picasso.with(getApplicationContext()).load(getIntent().getStringExtra("user_profile_pic")).placeholder(R.drawable.img_fullsize).into(imgprofile);

        // "active" and "inactive" (any case) pick their icons; any other status leaves the
        // layout's default icon.
        if (getIntent().getStringExtra("status_name").toLowerCase().equalsIgnoreCase("active")) {
            iv_status.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_checkin_right));
        } else if (getIntent().getStringExtra("status_name").toLowerCase().equalsIgnoreCase("inactive")) {
            iv_status.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_check_out));
        }
    }

    @Override
    public void onBackPressed() {
        // Any user type other than 2, including a missing extra (0), returns to ManagerActivity;
        // both branches finish this screen.
        if (getIntent().getIntExtra("user_type_id", 0) == 2) {
            startActivity(new Intent(this, AdminActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, ManagerActivity.class));
            finish();
        }
    }
}
