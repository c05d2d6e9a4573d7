/*
 * Shows the signed-in user's profile from default SharedPreferences and passes it to an edit
 * screen. onCreateView loads the preferences before init, so onResume and the edit button can both
 * read them. onResume fills every field on each resume, so values saved by another screen appear
 * when the user returns. The edit button copies the same keys into extras for EditUserActivity and
 * finishes the host activity.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.EditUserActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.squareup.picasso.Picasso;

public class AccountProfileFragment extends Fragment {
    private TextView txt_name, txt_time_zone, txt_user_type, txt_company_name, txt_email_id, txt_phone;
    private SharedPreferences mPRefs;
    private TextView txt_profilename,txt_profiletype;
    private ImageView img_profile_pic;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // mPRefs has to be set here, because onResume and the click handler read it without a null
        // check.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mPRefs.getString("USER_ID","");
        mPRefs.getString("COMPANY_ID","");
        View view = inflater.inflate(R.layout.fragment_account_profile, container, false);
        init(view);
        MyApplication.getApplication().trackScreenView("Logged_in_user Profile Fragment");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("value" ,mPRefs.getString("USER_FNAME", "")+ "\n" +
                mPRefs.getString("EMAIL_ID", "") + "\n" +
                mPRefs.getString("PROFILE_PIC", "")
        );
        String profilePic = mPRefs.getString("PROFILE_PIC", "");
        // A blank or whitespace-only PROFILE_PIC is turned into a null path; Picasso then makes no
        // request and shows the img_fullsize placeholder.
        Picasso.with(getContext()).load(profilePic.trim().isEmpty() ? null : profilePic).placeholder(R.drawable.img_fullsize).into(img_profile_pic);
        txt_profilename.setText(mPRefs.getString("USER_FNAME", ""));
        // USER_TYPE_ID defaults to 0 when absent. The text Utils.getUser returns for it is shown
        // upper-cased in the header and as-is in the details row.
        txt_profiletype.setText(Utils.getUser(mPRefs.getInt("USER_TYPE_ID", 0)).toUpperCase());
        txt_name.setText(mPRefs.getString("USER_FNAME", ""));
        txt_user_type.setText(Utils.getUser(mPRefs.getInt("USER_TYPE_ID", 0)));
        txt_company_name.setText("");
        txt_email_id.setText(mPRefs.getString("EMAIL_ID", ""));
        txt_company_name.setText(mPRefs.getString("COMPANY_NAME", ""));
        txt_phone.setText(mPRefs.getString("USER_MOBILE_NO", ""));
        // Unlike the other fields, the time zone defaults to a single space rather than an empty
        // string.
        txt_time_zone.setText(mPRefs.getString("timezone_string", " "));
    }

    void init(View rootView) {
        txt_name = rootView.findViewById(R.id.txt_name);
        txt_time_zone = rootView.findViewById(R.id.txt_time_zone);
        txt_user_type = rootView.findViewById(R.id.txt_user_type);
        txt_company_name = rootView.findViewById(R.id.txt_company_name);
        txt_email_id = rootView.findViewById(R.id.txt_email_id);
        txt_phone = rootView.findViewById(R.id.txt_phone);

        ImageButton btn_edit = rootView.findViewById(R.id.btn_edit);
        txt_profilename = rootView.findViewById(R.id.txt_profilename);
        txt_profiletype = rootView.findViewById(R.id.txt_profiletype);
        img_profile_pic = rootView.findViewById(R.id.img_profile_pic);
        // The extras use the same preference keys and defaults as onResume, plus a fixed
        // status_name of "Active". The host activity is finished after the edit screen starts, so
        // pressing back from the edit screen does not return to it.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditUserActivity.class);
                intent.putExtra("name",mPRefs.getString("USER_FNAME", ""));
                intent.putExtra("email",mPRefs.getString("EMAIL_ID", ""));
                intent.putExtra("user_type_name",Utils.getUser(mPRefs.getInt("USER_TYPE_ID", 0)));
                intent.putExtra("user_type_id",mPRefs.getInt("USER_TYPE_ID", 0));
                intent.putExtra("user_id",mPRefs.getString("USER_ID", ""));
                intent.putExtra("phone",mPRefs.getString("USER_MOBILE_NO", ""));
                intent.putExtra("profile_pic",mPRefs.getString("PROFILE_PIC", ""));
                intent.putExtra("status_name", "Active");
                startActivity(intent);
                getActivity().finish();
            }
        });
    }
}
