/*
 * Lets the user request an OTP to change their registered mobile number. onResume reads the
 * current number from default SharedPreferences under USER_MOBILE_NO, shows it and sets the button
 * listener. A tap runs isValid and, if it passes, generateOTP with the "change-number" flag.
 * generateOTP calls WebAccess off the UI thread; when the JSON reply has success set to true, it
 * opens VerifyOTPActivity with the new number. The Utils progress dialog is dismissed on each
 * result path and again in onDestroy.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.VerifyOTPActivity;
import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountMobileFragment extends Fragment {

    TextView   current_mobile_no;
    Button btn_generate_otp;
    private SharedPreferences mPRefs;
    private EditText new_mobile_number;
    String mobile_no;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_password, container, false);
        init(view);

        return view;
    }

    void init(View rootView){
        current_mobile_no = rootView.findViewById(R.id.ev_current_mobile);
        new_mobile_number = rootView.findViewById(R.id.ev_new_mobile);
        btn_generate_otp = rootView.findViewById(R.id.btn_generate_otp);
        View v = rootView.findViewById(R.id.activity_main);
        Utils.setupUI(v,getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Change Mobile Number Fragment");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The number is read again on each resume, so both the label and the duplicate check in
        // isValid see a number that was changed elsewhere. It defaults to "" when the key is
        // absent.
        mobile_no = mPRefs.getString("USER_MOBILE_NO", "");
        current_mobile_no.setText(mobile_no);
        // setOnClickListener replaces any earlier listener, so setting it on every resume still
        // leaves one listener and one request per tap.
        btn_generate_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = isValid();
                if (status){
                    generateOTP(new_mobile_number.getText().toString(), "change-number");
                }
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, each showing its own message:
     * connectivity, empty input, a length of exactly 10 characters, then equality with the current
     * number. For example, "98765" fails at the length check.
     */
    boolean isValid(){
        if (!Utils.isOnline(getContext())){
            Utils.noInternetDialog(getContext());
            return false;
        }

        else if(new_mobile_number.getText().length() == 0){
            Toast.makeText(getContext(), "Please enter New Mobile number!", Toast.LENGTH_SHORT).show();
            return false;
        }

        else if(new_mobile_number.getText().length() != 10){
            Toast.makeText(getContext(), "Please enter Correct Mobile number!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(new_mobile_number.getText().toString().equalsIgnoreCase(mobile_no)){
            Toast.makeText(getContext(), "This number already have an account!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }
    }


    /**
     * The network call runs on a background thread and its result is posted to the UI thread. The
     * progress dialog is dismissed once the result arrives, or stays until onDestroy if the
     * fragment is already detached.
     */
    void generateOTP(final String user_number, final String flag){
        // The dialog is shown before the thread starts, so every branch below that posts to the UI
        // thread dismisses it.
        Utils.showProgressDialog(getContext(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, which is why it runs on this worker thread
                // rather than the UI thread.
                final String strRes = WebAccess.generateOTP(user_number,flag);
                final FragmentActivity activity = getActivity();
                // If the fragment has detached while the request ran, nothing is posted back.
                if (activity == null) return;
                // Input that Utils.isEmpty accepts as empty skips parsing and goes to the generic
                // failure toast in the else branch.
                if (!Utils.isEmpty(strRes)){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The dialog is dismissed before parsing, and the catch block
                                // dismisses it again, so it closes whether or not the JSON is well
                                // formed.
                                Utils.dismissProgressDialog();
                                JSONObject mainObject = new JSONObject(strRes);
                                JSONObject object = mainObject.getJSONObject("response");
                                String message = object.getString("message");
                                // "success" is read from the top-level object, while "message"
                                // comes from the nested "response" object. Any missing key throws
                                // JSONException, which is caught, dismisses the dialog and shows a message.
                                boolean status = mainObject.getBoolean("success");
                                if (status){
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                    Intent verify = new Intent(getActivity(), VerifyOTPActivity.class);
                                    verify.putExtra("user_number", new_mobile_number.getText().toString());
                                    startActivity(verify);
                                }
                                else {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                                Toast.makeText(activity, "Could not generate OTP, please try again!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            Toast.makeText(activity, "Could not generate OTP, please try again!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Dismissing here covers a request that is still running when the fragment is destroyed.
        Utils.dismissProgressDialog();
        super.onDestroy();
    }
}
