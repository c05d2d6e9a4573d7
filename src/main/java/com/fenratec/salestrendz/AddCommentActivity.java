/*
 * Lets the user write a comment about one customer or one supplier, chosen by the intent's id
 * extra, pick its type from a chip set, and send it to the server. init reads the user, company
 * and organisation ids from default preferences, builds the chips and wires the header's Cancel
 * and Send views to onClick. Send checks the chosen type and the text, and refuses a record that
 * the local database flags as offline. addComment then posts on a background thread and handles
 * the JSON reply back on the UI thread. A successful reply may store a visit id and time in
 * preferences before the screen closes, while Cancel and Back both go through a confirm dialog.
 */
package com.fenratec.salestrendz;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.Chip;
import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.SupplierModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * selected_message holds the label of the last chip chosen. It is "" after a deselection and
     * "external" before any chip is touched.
     */
    String user_id, comp_id, selected_message, cust_sup_name;
    SharedPreferences mPRefs;
    /**
     * Zero means the id was not given, and onClick reads cust_id first to decide whether a
     * customer or a supplier is commented on.
     */
    int cust_id = 0, sup_id = 0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        // db is read only when Send is pressed, to look up whether the record is flagged offline.
        db = DatabaseHandler.getInstance(getApplicationContext());
        init();

    }

    void init() {

        /**
         Comment type, 'internal' or 'external';
         defaults to 'external'
         */
        selected_message = "external";
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // Only one extra is read. If both are present, cust_id wins and sup_id stays 0.
        if (getIntent().hasExtra("cust_id"))
            cust_id = getIntent().getIntExtra("cust_id", 0);
        else if (getIntent().hasExtra("sup_id"))
            sup_id = getIntent().getIntExtra("sup_id", 0);
        cust_sup_name = getIntent().getStringExtra("cust_sup_name");
        txt_left_title = (TextView) findViewById(R.id.txt_left_title);
        txt_main_title = (TextView) findViewById(R.id.txt_main_title);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        iv_icon = (TextView) findViewById(R.id.iv_icon);
        ev_comment = (EditText) findViewById(R.id.ev_comment);
        chip_message = (ChipCloud) findViewById(R.id.chip_message);
        ImageButton iv_arrow = (ImageButton) findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.GONE);
        txt_left_title.setText("Cancel");
        iv_icon.setText("Send");
        txt_main_title.setText("Comments");
        txt_subtitle.setText(cust_sup_name);
        txt_left_title.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        // SINGLE mode keeps at most one chip selected. Labels come from R.array.message in order,
        // so a chip's index is also its child index in chip_message.
        new ChipCloud.Configure()
                .chipCloud(chip_message)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(getResources().getStringArray(R.array.message))
                .mode(ChipCloud.Mode.SINGLE)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.CENTER)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_14sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_14dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_14dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // The index from the listener is used as a child index of chip_message,
                        // and that chip's text becomes the type.
                        selected_message = ((Chip) chip_message.getChildAt(index)).getText().toString();
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Clearing the type makes the next Send show the select toast instead of
                        // posting.
                        selected_message = "";
                    }
                })
                .build();

        Utils.setupUI(findViewById(R.id.activity_main), AddCommentActivity.this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_left_title:
                onBackPressed();
                break;
            case R.id.iv_icon:
                // Both lookups run on every Send, whichever id is set. Only the one that matches
                // the nonzero id is read below.
                CustomerModel customerModel = db.getCustomerDetails(cust_id);
                SupplierModel supplierModel = db.getSupplierDetails(sup_id);

                // Checks run in this order: type first, then text, then offline state.
                if (selected_message.isEmpty()) {
                    Toast.makeText(this, "Please select_target_name comment type", Toast.LENGTH_SHORT).show();
                } else if (ev_comment.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please enter comment", Toast.LENGTH_SHORT).show();
                } else {
                    // When both ids are 0, nothing is sent and no message is shown.
                    if (cust_id != 0) {
                        // Only a label equal to "internal user", ignoring case, is sent as
                        // "internal". Any other label, including the starting "external", is sent
                        // as "external".
                        if (customerModel.is_offline())
                            Toast.makeText(getApplicationContext(), "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                        else
                            addComment("cust_id", user_id, comp_id, String.valueOf(cust_id), String.valueOf(org_id), ev_comment.getText().toString(), (selected_message.toLowerCase().equalsIgnoreCase("internal user") ? "internal" : "external"));
                    } else if (sup_id != 0) {
                        if (supplierModel.is_offline())
                            Toast.makeText(getApplicationContext(), "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                        else
                            addComment("sup_id", user_id, comp_id, String.valueOf(sup_id), String.valueOf(org_id), ev_comment.getText().toString(), (selected_message.toLowerCase().equalsIgnoreCase("internal user") ? "internal" : "external"));
                    }
                }
                break;
        }
    }

    TextView txt_left_title, txt_main_title, txt_subtitle, iv_icon;
    ChipCloud chip_message;
    EditText ev_comment;
    int org_id;

    /**
     * user_key names the posted id field ("cust_id" or "sup_id"). The parameter user_id carries
     * the customer or supplier id, while logged_in_userid carries the signed-in user's id.
     */
    void addComment(final String user_key, String logged_in_userid, String comp_id, String user_id, String org_id, String comment, String comment_type
    ) {
        Utils.showProgressDialog(this, "");
        final Thread mythread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on the worker thread. The token comes from preferences and is
                // "" if none is stored.
                final String finalStrRes = WebAccess.AddComment(user_key, logged_in_userid, comp_id, user_id, org_id, comment, comment_type, mPRefs.getString("TOKEN", ""));
                AddCommentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply is treated like a failure and shows the generic retry
                        // toast.
                        if (finalStrRes != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(finalStrRes);
                                boolean success = jsonObject.getBoolean("success");
                                // success, response and message are all read before branching. A
                                // reply that lacks any of them goes to the catch block and shows
                                // the generic toast.
                                JSONObject response = jsonObject.getJSONObject("response");
                                String message = response.getString("message");
                                Log.e("response", finalStrRes);


                                if (success) {
                                    Utils.dismissProgressDialog();
                                    // datetime is read only when visit_id exists. A reply with
                                    // visit_id but no datetime throws and lands in the catch
                                    // block.
                                    if(response.has("visit_id")) {
                                        String visit_id = response.getString("visit_id");
                                        String datetime = response.getString("datetime");

                                        System.out.println("SetVisit IDfeedback " + visit_id);
                                        System.out.println("SetVisit datetimefeedback " + datetime);
                                        // Both values are written together with apply(), which
                                        // saves them without waiting.
                                        mPRefs.edit().putString("Visit_in_id", visit_id).putString("Visit_in_Time", datetime).apply();
                                    }
                                    Toast.makeText(AddCommentActivity.this, message, Toast.LENGTH_LONG).show();
                                    // finish is called directly here, so the exit confirmation is
                                    // skipped and no result code is set.
                                    finish();
                                } else {
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(AddCommentActivity.this, message, Toast.LENGTH_LONG).show();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                                Toast.makeText(AddCommentActivity.this, "Unable to add comment, please try again", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Utils.dismissProgressDialog();
                            Toast.makeText(AddCommentActivity.this, "Unable to add comment, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        mythread.start();
    }

    @Override
    public void onBackPressed() {

        // The Cancel view and the system Back both end here. setCancelable(false) means only the
        // two buttons close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit the comment?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Result code 1 is set only when the user confirms leaving.
                        setResult(1);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * getInstance hands back the handler that is shared through the application context.
     */
    private DatabaseHandler db;

}
