/*
 * Shows one user's profile from extras on the host activity's intent: name, contact number, email,
 * role, status, picture and, when a UserModel extra is present, its check-in and check-out times.
 * onCreateView reads the viewer's role, user id and company id from default SharedPreferences,
 * then init looks up views, sets their visibility and registers listeners. onResume refills the
 * text fields, picture and status icon from the intent each time the fragment comes back. When a
 * check-out time is shown, a button opens a confirmation dialog whose Yes posts a check-in
 * activation request through Volley. A successful reply updates the model's check-in status,
 * clears its check-out time and runs init again.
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
import com.android.volley.toolbox.Volley;
import com.makeramen.roundedimageview.RoundedImageView;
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

public class InfoFragment extends Fragment{
    private TextView txtname;
    private TextView txtemail;
    private TextView txtsalesmantype;
    private TextView txtcontactnumber;
    private TextView txtdate;
    private SharedPreferences mPRefs;
    private RoundedImageView imgprofile;
    private ImageButton iv_status;
    /**
     * Viewer's role id; defaults to 1 when the preference is missing, which falls in the set of
     * roles that see the check-in/out row.
     */
    private int USER_TYPE;
    private Button btn_checkchange;
    private LinearLayout ll_salesman_delete;
    private String login_user_id;
    private String comp_id;
    /**
     * Set only when the intent carries a "model" extra and stays null otherwise; the check-in
     * button listener and the server reply both read it.
     */
    UserModel model;
    /**
     * Kept in a field so updateSalesManData can run init again on the same inflated layout.
     */
    View view;
    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_info, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // USER_ID and COMPANY_ID default to empty strings; init later parses USER_ID as an int
        // when a model extra is present.
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        login_user_id=mPRefs.getString("USER_ID","");
        comp_id=mPRefs.getString("COMPANY_ID","");
        init(view);
        return view;
    }
    /**
     * Runs from onCreateView and again after a successful check-in request, so every lookup and
     * listener here is redone and each listener replaces the one set before.
     */
    void init(View view){
        LinearLayout del_usernew;
        TextView txtaddress,txtroutename,txtuserrole,
                lbldob;
        ImageButton btnedit,btncamera,iv_call;
        TextView txtusernumber,txtemails,txtuserroute,
                txtuserrolenew,txtlbldob;
        del_usernew=view.findViewById(R.id.ll_salesman_delete);
        txtaddress=view.findViewById(R.id.txt_address);
        txtusernumber=view.findViewById(R.id.txt_contacts4);
        txtcontactnumber=view.findViewById(R.id.txt_contact_number);
        txtuserrole=view.findViewById(R.id.txt_contacts3);
        txtemail=view.findViewById(R.id.txt_email);
        txtemails=view.findViewById(R.id.txt_contacts2);
        txtroutename=view.findViewById(R.id.txt_route);
        txtsalesmantype=view.findViewById(R.id.txt_salesman_type);
        txtuserroute=view.findViewById(R.id.txt_contacts1);
        txtdate=view.findViewById(R.id.txt_date);
        txtuserrolenew=view.findViewById(R.id.txt_contacts);
        btnedit=view.findViewById(R.id.btn_edit);
        txtname=view.findViewById(R.id.txt_name);
        txtlbldob=view.findViewById(R.id.txt_con);
        btncamera=view.findViewById(R.id.img_camera);
        iv_call=view.findViewById(R.id.iv_call);
        imgprofile=view.findViewById(R.id.img_profile);
        iv_status=view.findViewById(R.id.iv_status);
        ll_salesman_delete=view.findViewById(R.id.ll_salesman_delete);
        btn_checkchange=view.findViewById(R.id.btn_checkchange);

         // Roles 1, 2, 3 and 8 get the check-in/out row; any other role has it hidden.
         if(USER_TYPE==1||USER_TYPE==2||USER_TYPE==3||USER_TYPE==8)
         {
            ll_salesman_delete.setVisibility(View.VISIBLE);
            view.findViewById(R.id.linearcheckinout).setVisibility(View.VISIBLE);

        }
        else {
             view.findViewById(R.id.linearcheckinout).setVisibility(View.GONE);
        }

        // These run after the role check, so the delete row and the edit button end up hidden for
        // every role; later steps only hide views.
        ll_salesman_delete.setVisibility(View.GONE);
        btnedit.setVisibility(View.GONE);

        // Everything in this block needs the "model" extra; without it the check-in and check-out
        // views stay as inflated and the change button is not wired.
        if(getActivity().getIntent().getSerializableExtra("model")!=null)
        {
            model=(UserModel)getActivity().getIntent().getSerializableExtra("model");
            // On the viewer's own profile the check-in/out row is hidden whatever the role.
            // USER_ID must hold a decimal number here, or parseInt throws NumberFormatException.
            if(Integer.parseInt(login_user_id)==model.getUser_id())
            {
                ll_salesman_delete.setVisibility(View.GONE);
               view.findViewById(R.id.linearcheckinout).setVisibility(View.GONE);
             }

            // A time counts as present only when it is non-null, non-empty and not the literal
            // text "null"; for example "null" shows "-".
            if(model.getCheck_inTime()!=null&&!model.getCheck_inTime().isEmpty()&&!model.getCheck_inTime().equals("")&&!model.getCheck_inTime().equals(null)&&!model.getCheck_inTime().equals("null"))
             {
                ((TextView)view.findViewById(R.id.txt_check_in_time)).setText(Utils.getDateTimeDate(model.getCheck_inTime()));
                 ((TextView)view.findViewById(R.id.txt_check_in_time)).setTextColor(getActivity().getResources().getColor(R.color.txt_green));
               }else ((TextView)view.findViewById(R.id.txt_check_in_time)).setText("-");

            System.out.println("Check Out TImeASSASAS## "+model.getCheck_outTime());
            // Same presence test; only a user with a check-out time gets the button that asks to
            // mark them checked in again.
            if(model.getCheck_outTime()!=null&&!model.getCheck_outTime().isEmpty()&&!model.getCheck_outTime().equals("")&&!model.getCheck_outTime().equals(null)&&!model.getCheck_outTime().equals("null"))
              {
                ((TextView)view.findViewById(R.id.txt_check_out_time)).setText(Utils.getDateTimeDate(model.getCheck_outTime()));
                ((TextView)view.findViewById(R.id.txt_check_out_time)).setTextColor(getActivity().getResources().getColor(R.color.red));
                btn_checkchange.setVisibility(View.VISIBLE);
                btn_checkchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the user id from the model at click time, not when the listener is
                        // registered.
                        setCheckinRequest(model.getUser_id());
                     }
                });
            }else {
                ((TextView)view.findViewById(R.id.txt_check_out_time)).setText("-");
                btn_checkchange.setVisibility(View.GONE);
            }

            System.out.println("Active StatusASSAS## "+model.getCheckin_status());

        }


        // Registered even though the button was hidden above, so it only fires if something makes
        // the button visible again.
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(getActivity()!=null)
               {
                   Intent i=new Intent(getActivity(), EditUserActivity.class);
                   i.putExtra("name",getActivity().getIntent().getStringExtra("user_fname"));
                   i.putExtra("email",getActivity().getIntent().getStringExtra("user_email"));
                   i.putExtra("user_type_name",getActivity().getIntent().getStringExtra("user_type_name"));
                   i.putExtra("user_type_id",getActivity().getIntent().getIntExtra("user_type_id",0));
                   // The int extra is sent as a String; a missing user_id becomes "0".
                   i.putExtra("user_id",String.valueOf(getActivity().getIntent().getIntExtra("user_id",0)));
                   i.putExtra("phone",getActivity().getIntent().getStringExtra("user_number"));
                   i.putExtra("profile_pic",getActivity().getIntent().getStringExtra("user_profile_pic"));
                   i.putExtra("status_name",getActivity().getIntent().getStringExtra("status_name"));

                   // The organisation id list is copied only when the host intent has it, so the
                   // edit screen sees no extra at all otherwise.
                   if (getActivity().getIntent().hasExtra("ids_organisation")) {
                       i.putIntegerArrayListExtra("ids_organisation", getActivity().getIntent().getIntegerArrayListExtra("ids_organisation"));

                   }
                   startActivity(i);
                   // Finishes the host after starting the edit screen, so going back from it does
                   // not return to this profile.
                   getActivity().finish();
               }
            }
        });

        // The match below uses the first name only and ignores case; the host intent must carry
        // user_fname or the toLowerCase call throws.
        SharedPreferences mpref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // no call button when viewing the logged-in user's own profile
        if(getActivity().getIntent().getStringExtra("user_fname").toLowerCase().equalsIgnoreCase(mpref.getString("USER_FNAME","").toLowerCase()))
        {
            iv_call.setVisibility(View.GONE);
        } else iv_call.setVisibility(View.VISIBLE);
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number from the user_number extra, not from the model.
                Utils.makeCall(getActivity(),getActivity().getIntent().getStringExtra("user_number"));
            }
        });

    }
    /**
     * Runs on each resume, so text changed on the intent while the fragment was paused shows up
     * here. The status_name extra must be non-null; values other than "active" and "inactive"
     * leave the status icon unchanged.
     */
    public void onResume()
    {
        super.onResume();
        if(getActivity()!=null)
        {

            txtcontactnumber.setText(getActivity().getIntent().getStringExtra("user_number"));
            txtname.setText(getActivity().getIntent().getStringExtra("user_fname"));
            txtemail.setText(getActivity().getIntent().getStringExtra("user_email"));
            System.out.println("Status NAme  resume "+getActivity().getIntent().getStringExtra("status_name"));
            txtdate.setText(getActivity().getIntent().getStringExtra("status_name"));
            txtsalesmantype.setText(getActivity().getIntent().getStringExtra("user_type_name"));
            // Picasso shows the placeholder until the picture loads.
            Picasso.with(getActivity()).load(getActivity().getIntent().getStringExtra("user_profile_pic")).placeholder(R.drawable.img_fullsize).into(imgprofile);
            if(getActivity().getIntent().getStringExtra("status_name").toLowerCase().equalsIgnoreCase("active")) {
                iv_status.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_checkin_right));
            }else if(getActivity().getIntent().getStringExtra("status_name").toLowerCase().equalsIgnoreCase("inactive")){
                iv_status.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_check_out));
            }
        }
    }

    /**
     * Builds a cancelable confirmation dialog; nothing is sent unless Yes is tapped.
     */
    private void setCheckinRequest(final int user_id) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.visit_exitpop);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_ppoint = (TextView) dialog.findViewById(R.id.tv_desc);
        tv_title.setText("Check-in alert");
        tv_ppoint.setText("Are you sure you want to mark this salesman as check-in ?");
        dialog.setCancelable(true);

        View btn_yes = dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                  try {
                      // Body sent, for example, as
                      // {"comp_id":"<company>","user_id":42,"logged_in_userid":"<viewer>"}, with
                      // user_id as a number and the other two as strings.
                      JSONObject jsonBody = new JSONObject();
                      jsonBody.put("comp_id",comp_id);
                      jsonBody.put("user_id",user_id);
                      jsonBody.put("logged_in_userid",login_user_id);
                      System.out.println("Send to server " + jsonBody);
                      ServerCall(jsonBody.toString(), "user/checkinActivateRequest", "1");
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }

                // The dialog closes on Yes whether or not the request was queued; the progress
                // dialog from ServerCall then covers the wait.
                dialog.dismiss();
            }
        });

        View btn_no = dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Shows the toast, then runs init again so the check-in and check-out views and the change
     * button are redrawn.
     */
    private void updateSalesManData(UserModel model) {
        String stausname=model.getStatus_name();
        String checkstatus=model.getCheckin_status();
        String checkintime=model.getCheck_inTime();
        String checkouttime=model.getCheck_outTime();
        Toast.makeText(getContext(), "Account activated successfully!", Toast.LENGTH_SHORT).show();
        init(view);
    }
    /**
     * The progress dialog opened here is dismissed on every path that ends a request: a detached
     * fragment, a parsed reply, a JSON error and a Volley error.
     */
    private void ServerCall(final String mRequestBody, String url, final String type)
    {
        Utils.showProgressDialog(getActivity(), "");
        System.out.println("Send to Servre " + url + "Paramter " + mRequestBody);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.fenratec.salestrendz.Web.WebAccess.BASE_URL + url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("LOG_VOLLEY ", response);
                // The user left before the reply came: a detached fragment has no context or
                // activity to rebuild its views with.
                if (!isAdded()) {
                    Utils.dismissProgressDialog();
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // A reply with success false shows its message; a reply with no success or
                    // userdetails.checkin_status key throws JSONException, which is only logged,
                    // so nothing is shown.
                    if(jsonObject.getBoolean("success"))
                    {
                        model.setCheckin_status(jsonObject.getJSONObject("userdetails").getString("checkin_status"));
                        // Clearing the check-out time on the model is what makes the check-out
                        // view show "-" and hides the change button on the next init, if init
                        // binds to this same model.
                        model.setCheck_outTime(null);
                        updateSalesManData(model);
                    }else Toast.makeText(getContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                // Sends the saved TOKEN as a bearer token; an empty string is sent when none is
                // saved.
                params.put("Authorization", "Bearer " + mPRefs.getString("TOKEN", ""));
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body sends no content; otherwise the JSON string is sent as UTF-8
                    // bytes.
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
        stringRequest.setShouldCache(false);
        // 2000 ms timeout with one retry; with multiplier 1.0 the retry's timeout grows by 2000 *
        // 1.0 to 4000 ms, so there are at most two attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 2000, 1, 1.0f));
        // Each call builds a new request queue from the fragment's context.
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }

}
