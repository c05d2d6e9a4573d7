/*
 * Shows one salesman's profile (name, email, phone, active status, picture) and, when another
 * salesman is viewed, that salesman's last check-in and check-out times. Visible controls depend
 * on the stored user type and on whether the host activity's intent carries a "myself" extra.
 * Own-profile data comes from shared preferences, while another salesman is loaded from the local
 * database by the intent's "id" extra. When a check-out time exists, a button opens a confirmation
 * dialog that posts a check-in activation request. On success the returned status is saved to the
 * database and init() runs again to refresh the screen.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.EditUserActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.UserModel;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesManInfoFragment extends Fragment implements View.OnClickListener {
    private View v;
    private LinearLayout ll_salesman_delete;
    private TextView txt_name, txt_email_id, txt_phone_no,
            txt_status, txt_salesman_type;
    /**
     * Read from the host intent's "id" extra, defaulting to 0 when absent, and used as the local
     * database key for the viewed salesman.
     */
    int salesman_id;
    private ImageButton btn_edit, btn_phone, check_status;
    private Button btn_checkchange;
    private DatabaseHandler db;
    private String login_user_id, comp_id;
    private SharedPreferences mPRefs;
    /**
     * Taken from the "USER_TYPE_ID" preference; a missing value defaults to 1, which falls in the
     * group given the delete and check-in controls.
     */
    private int USER_TYPE;
    /**
     * Set by each branch of init(), changed in place by a successful server response, and checked
     * for null before use in init() and onClick().
     */
    private UserModel model;
    RoundedImageView img_profile_pic;
    /**
     * True when another salesman is loaded from the database, false for the own profile; only true
     * shows the check-in/out times and the check change button.
     */
    Boolean userFlag;


    /**
     * Preferences and the database handle are read before init() because init() depends on mPRefs,
     * USER_TYPE and login_user_id being set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sales_man_info, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db = DatabaseHandler.getInstance(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        login_user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        init();
        return v;
    }

    /**
     * Runs again after a successful status update, so it re-reads every view, rebuilds the model
     * from its source and re-registers the listeners.
     */
    void init() {
        ll_salesman_delete = (LinearLayout) v.findViewById(R.id.ll_salesman_delete);
        txt_salesman_type = v.findViewById(R.id.txt_salesman_type);
        txt_name = (TextView) v.findViewById(R.id.txt_name);
        txt_email_id = (TextView) v.findViewById(R.id.txt_email_id);
        txt_phone_no = (TextView) v.findViewById(R.id.txt_phone_no);
        check_status = v.findViewById(R.id.check_status);
        txt_status = (TextView) v.findViewById(R.id.txt_status);
        btn_phone = (ImageButton) v.findViewById(R.id.btn_phone);
        img_profile_pic = v.findViewById(R.id.img_profile_pic);
        txt_salesman_type.setText(mPRefs.getString("lbl_Salesman", "Sales Rep."));
        btn_edit = v.findViewById(R.id.btn_edit);
        salesman_id = getActivity().getIntent().getIntExtra("id", 0);
        System.out.println("model@@@@ " + model);
        // throws if the stored user id is not numeric
        Integer.parseInt(login_user_id);

        // user types 1, 2, 3 and 8 get the delete and check-in controls
        if (USER_TYPE != 1 && USER_TYPE != 2 && USER_TYPE != 3 && USER_TYPE != 8) {
            // Only the presence of the "myself" extra matters; any non-null string means the
            // logged-in user's own profile.
            if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("myself") != null) {
                String profile_pic = mPRefs.getString("PROFILE_PIC", "");
                // A blank or whitespace-only path is turned into null, so Picasso gets no image
                // source and the placeholder image is used instead.
                Picasso.with(getContext()).load(profile_pic.trim().isEmpty() ? null : profile_pic).placeholder(R.drawable.img_fullsize).into(img_profile_pic);
                model = new UserModel();
                model.setUser_fname(mPRefs.getString("USER_FNAME", ""));
                model.setUser_email(mPRefs.getString("EMAIL_ID", ""));
                model.setComp_name(mPRefs.getString("COMPANY_NAME", ""));
                model.setUser_number(mPRefs.getString("USER_MOBILE_NO", ""));
                // The own profile is always labelled active, whatever the server holds.
                model.setCheckin_status("Active");
                model.setStatus_name("Active");
                userFlag = false;
                v.findViewById(R.id.linearcheckinout).setVisibility(View.GONE);
                btn_edit.setVisibility(View.VISIBLE);

            } else {
                userFlag = true;
                salesman_id = getActivity().getIntent().getIntExtra("id", 0);
                // Loaded from the local database, so the screen shows what was last synced rather
                // than live server data.
                model = db.getSalesmanDetails(salesman_id);
                System.out.println("salesman_id## " + String.valueOf(salesman_id));
                System.out.println("login_user_id## " + login_user_id);
                // Users outside the privileged group see another salesman read-only, with no check
                // row, delete or edit.
                v.findViewById(R.id.linearcheckinout).setVisibility(View.GONE);
                ll_salesman_delete.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
            }

        } else {
            ll_salesman_delete.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.VISIBLE);
            v.findViewById(R.id.linearcheckinout).setVisibility(View.VISIBLE);
            if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("myself") != null) {
                String profile_pic = mPRefs.getString("PROFILE_PIC", "");
                Picasso.with(getContext()).load(profile_pic.trim().isEmpty() ? null : profile_pic).placeholder(R.drawable.img_fullsize).into(img_profile_pic);
                model = new UserModel();
                model.setUser_fname(mPRefs.getString("USER_FNAME", ""));
                model.setUser_email(mPRefs.getString("EMAIL_ID", ""));
                model.setComp_name(mPRefs.getString("COMPANY_NAME", ""));
                model.setUser_number(mPRefs.getString("USER_MOBILE_NO", ""));
                model.setCheckin_status("Active");
                model.setStatus_name("Active");
                userFlag = false;
                // This overrides the VISIBLE set just above: even privileged users never see the
                // check row on their own profile.
                v.findViewById(R.id.linearcheckinout).setVisibility(View.GONE);
                btn_edit.setVisibility(View.VISIBLE);
            } else {
                userFlag = true;
                salesman_id = getActivity().getIntent().getIntExtra("id", 0);
                model = db.getSalesmanDetails(salesman_id);
                System.out.println("salesman_id## " + String.valueOf(salesman_id));
                System.out.println("login_user_id## " + login_user_id);
                v.findViewById(R.id.linearcheckinout).setVisibility(View.VISIBLE);
                ll_salesman_delete.setVisibility(View.VISIBLE);
                // Privileged users can delete and check in another salesman but cannot edit them
                // from here.
                btn_edit.setVisibility(View.GONE);
            }

        }


        if (model != null) {
            // The call button hides when the shown first name matches the logged-in first name,
            // ignoring case; for example "Ravi" against "ravi" hides it. The match is by name, not
            // by id.
            if (model.getUser_fname().toLowerCase().equalsIgnoreCase(mPRefs.getString("USER_FNAME", "").toLowerCase())) {
                btn_phone.setVisibility(View.GONE);
            } else {
                btn_phone.setVisibility(View.VISIBLE);
            }

            txt_name.setText(model.getUser_fname());
            txt_email_id.setText(model.getUser_email());
            txt_phone_no.setText(model.getUser_number());
            // A status name of "active" in any case gives the checked icon; any other value gives
            // the unchecked icon and the "Inactive" label.
            check_status.setImageDrawable(ContextCompat.getDrawable(getActivity(), model.getStatus_name().toLowerCase().equalsIgnoreCase("active") ? R.drawable.filtercheckselected : R.drawable.filtercheckunselected));
            txt_status.setText(model.getStatus_name().toLowerCase().equalsIgnoreCase("active") ? "Active" : "Inactive");
            // This load runs in every branch, after the preference-based load on the own profile,
            // using the model's picture path with the same placeholder.
            Picasso.with(getContext()).load(model.getUser_profile_pic()).placeholder(R.drawable.img_fullsize).into(img_profile_pic);
            btn_checkchange = v.findViewById(R.id.btn_checkchange);
            if (userFlag) {

                // The literal text "null" counts as missing, just like null or empty, and shows
                // "-".
                if (model.getCheck_inTime() != null && !model.getCheck_inTime().isEmpty() && !model.getCheck_inTime().equals("") && !model.getCheck_inTime().equals(null) && !model.getCheck_inTime().equals("null")) {
                    ((TextView) v.findViewById(R.id.txt_check_in_time)).setText(Utils.getDateTimeDate(model.getCheck_inTime()));
                    ((TextView) v.findViewById(R.id.txt_check_in_time)).setTextColor(getActivity().getResources().getColor(R.color.txt_green));
                } else {
                    ((TextView) v.findViewById(R.id.txt_check_in_time)).setText("-");
                }

                System.out.println("Check Out TIme## " + model.getCheck_outTime());

                // The check change button appears only when a check-out time is recorded, so
                // check-in can be requested only for a salesman who has checked out.
                if (model.getCheck_outTime() != null && !model.getCheck_outTime().isEmpty() && !model.getCheck_outTime().equals("") && !model.getCheck_outTime().equals(null) && !model.getCheck_outTime().equals("null")) {
                    ((TextView) v.findViewById(R.id.txt_check_out_time)).setText(Utils.getDateTimeDate(model.getCheck_outTime()));
                    ((TextView) v.findViewById(R.id.txt_check_out_time)).setTextColor(getActivity().getResources().getColor(R.color.red));
                    btn_checkchange.setVisibility(View.VISIBLE);
                    btn_checkchange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the model field at click time, so the id sent is that of the
                            // model currently held.
                            setCheckinRequest(model.getUser_id());
                        }
                    });
                } else {
                    ((TextView) v.findViewById(R.id.txt_check_out_time)).setText("-");
                    btn_checkchange.setVisibility(View.GONE);
                }
            }
            System.out.println("Active Status## " + model.getCheckin_status());


        } else {
            System.out.println("Va;luesa else ");
        }


        MyApplication.getApplication().trackScreenView("Salesman Info Fragment");
        // Re-running init() replaces these listeners rather than adding more.
        ll_salesman_delete.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        btn_phone.setOnClickListener(this);
    }

    /**
     * Builds a Yes/No dialog; Yes sends a JSON body such as
     * {"comp_id":"5","user_id":12,"logged_in_userid":"3"} to the check-in activation endpoint and
     * closes the dialog at once, without waiting for the response.
     */
    private void setCheckinRequest(int user_id) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.visit_exitpop);
        TextView title = dialog.findViewById(R.id.tv_title);
        TextView desc = dialog.findViewById(R.id.tv_desc);
        title.setText("Check-in alert");
        desc.setText("Are you sure you want to mark this salesman as check-in ?");
        // Being cancelable, the dialog can be closed with the back key, which, like No, sends
        // nothing.
        dialog.setCancelable(true);
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject ob = new JSONObject();
                    ob.put("comp_id", comp_id);
                    ob.put("user_id", user_id);
                    ob.put("logged_in_userid", login_user_id);
                    System.out.println("Send to server " + ob);
                    ServerCall(ob.toString(), "user/checkinActivateRequest", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                if (model != null) {
                    Intent intent = new Intent(getActivity(), EditUserActivity.class);
                    intent.putExtra("name", model.getUser_fname());
                    intent.putExtra("email", model.getUser_email());
                    // The edit screen always receives type "SALESMAN" with id 4, whatever the
                    // viewer's own USER_TYPE is.
                    intent.putExtra("user_type_name", "SALESMAN");


                    intent.putExtra("user_type_id", 4);
                    intent.putExtra("user_id", String.valueOf(model.getUser_id()));
                    intent.putExtra("phone", model.getUser_number());

                    intent.putExtra("profile_pic", model.getUser_profile_pic());
                    System.out.println("Status %%%% " + txt_status.getText().toString());
                    // The status is taken from the label text, so it is always "Active" or
                    // "Inactive" rather than the raw model value.
                    intent.putExtra("status_name", txt_status.getText().toString());

                    startActivity(intent);
                    // The host activity is closed, so leaving the edit screen does not return to
                    // this screen.
                    getActivity().finish();
                }

                break;

            case R.id.btn_phone:
                if (model != null) {
                    // The call uses the shown model's number; the button is hidden when the model
                    // matches the logged-in name.
                    Utils.makeCall(getActivity(), model.getUser_number());
                }
                break;
        }
    }

    /**
     * Only an existing local row is updated: if the user id is not in the salesman table, an error
     * toast is shown and nothing is inserted.
     */
    private void updateSalesManData(UserModel model) {
        if (db.CheckIdAvailableSalesman(model.getUser_id())) {
            int id_update = db.updateSalesMan(model.getUser_id(), model.getUser_fname(),
                    model.getUser_email(), model.getUser_number(), model.getStatus(), model.getUser_profile_pic(), model.getAdd_dt(),
                    model.getVisit(), model.getOrder(), model.getTotal_marks(), model.getAmount(), model.getDaily_visit_count(), model.getDaily_visit_count(), model.getDaily_order_count(),
                    model.getDaily_total_price(),
                    model.getWeekly_visit_count(),
                    model.getWeekly_order_count(),
                    model.getWeekly_total_price(),
                    model.getMonthly_visit_count(),
                    model.getMonthly_order_count(),
                    model.getMonthly_total_price(),
                    model.getYearly_visit_count(),
                    model.getYearly_order_count(),
                    model.getYearly_total_price(),
                    model.getStatus_name(),
                    model.getCheckin_status(),
                    model.getCheck_inTime(), model.getCheck_outTime(),
                    model.getCheckin_selfi_image(), model.getCheckin_latitude(), model.getCheckin_longitude(), model.getCheckout_latitude(), model.getCheckout_longitude());
            // A return of -1 from updateSalesMan is taken as a local write failure.
            if (id_update != -1) {
                Toast.makeText(getContext(), "Account activated successfully!", Toast.LENGTH_SHORT).show();
                // Re-running init() reloads the model from the database, so the saved null
                // check-out time hides the check change button.
                init();
            } else {
                Toast.makeText(getContext(), "Local Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a progress dialog, POSTs the JSON string with the stored bearer token, and closes the
     * dialog in both the success and the error listener.
     */
    private void ServerCall(String data, String api_name, String id) {
        Utils.showProgressDialog(getActivity(), "");
        System.out.println("Send to Servre " + api_name + "Paramter " + data);
        final String mRequestBody = data;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.fenratec.salestrendz.Web.WebAccess.BASE_URL + api_name, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("LOG_VOLLEY ", response);
                try {
                    JSONObject result = new JSONObject(response);
                    // On success, only checkin_status from "userdetails" is copied into the model,
                    // and check-out time is cleared before saving. For example, a response
                    // {"success":true,"userdetails":{"checkin_status":"1"}} leaves the model with
                    // status "1" and no check-out time.
                    if (result.getBoolean("success")) {
                        model.setCheckin_status(result.getJSONObject("userdetails").getString("checkin_status"));
                        model.setCheck_outTime(null);
                        updateSalesManData(model);
                    } else {
                        // A server-side failure only shows the server's message; the model and
                        // database are left unchanged.
                        Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Invalid JSON or a missing key is only logged; the progress dialog is still
                    // dismissed because that call follows the try block.
                    e.printStackTrace();
                }
                Utils.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LOG_VOLLEY", error.toString());
                Utils.dismissProgressDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // The token is read from preferences on every send; a missing token yields the
                // header "Bearer " with nothing after it.
                headers.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is the JSON text encoded as UTF-8, matching the charset declared in
                    // getBodyContentType().
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Caching is off, so every activation request reaches the server.
        stringRequest.setShouldCache(false);
        // The first attempt times out after 2000 ms; with one retry and a multiplier of 1.0, the
        // retry's timeout grows to 2000 + 2000 × 1.0 = 4000 ms before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        // All calls share the application's request queue.
        MyApplication.getApplication().getRequestQueue().add(stringRequest);
    }

}
