/*
 * Shows an edit-info form. It finds the profile image, name, email, phone, route and user-type
 * views, sets the header title to EDIT INFO with the intent's name extra as the subtitle, and
 * labels the header's right text Done.
 */
package com.fenratec.salestrendz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class SalesManInfoEditActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txtusertype;
    private EditText txtname;
    private EditText edtemail;
    private EditText edtphone;
    private RoundedImageView imgprofile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_man_info_edit);

        init();
    }

    /**
     * Must run after setContentView, since every lookup targets that layout.
     */
    void init() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        // The iv_icon text view serves as the Done control and shares this activity's click
        // listener with the back button.
        TextView txt_right_title = (TextView) findViewById(R.id.iv_icon);


        edtphone = (EditText) findViewById(R.id.edt_phone);
        edtemail = (EditText) findViewById(R.id.edt_email);
        TextView txtroute = (TextView) findViewById(R.id.txt_route);
        txtusertype = (TextView) findViewById(R.id.txt_user_type);
        txtname = (EditText) findViewById(R.id.txt_name);
        imgprofile = (RoundedImageView) findViewById(R.id.img_profile);


        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("EDIT INFO");
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        txt_subtitle.setText(getIntent().getStringExtra("name"));

        txt_right_title.setText("Done");

        btn_back.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Back closes the screen through onBackPressed.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }

        if (v.getId() == R.id.iv_icon) {


        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
