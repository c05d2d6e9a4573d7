/*
 * Hosts the Set Activity list screen. onCreate reads the user and company ids from the default
 * shared preferences and builds SetActivity_Presenter. That presenter asks SetActivity_impl for
 * the list straight away and later fills the public recyclerView. The header views are wired
 * afterwards, and the progress callbacks do nothing.
 */
package com.fenratec.salestrendz.visit_in_out.setActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;

public class SetActivity extends AppCompatActivity implements SetActivity_Interface.MainView {
    public SharedPreferences mPRefs;
    /**
     * Public so the presenter can attach the layout manager and adapter when the list arrives.
     */
    public RecyclerView recyclerView;
    private SetActivity_Presenter mPresenter;
    private DatabaseHandler db;
    private TextView txtstatustitle;
    private CheckBox checkBox_global;
    String user_id;
    String comp_id;
    int org_id;
    String name;
    int cust_type_id;
    @Override
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity_visitinout);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Missing keys fall back to "" for the ids and to 0 for ORGANISATION_ID.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        mPresenter = new SetActivity_Presenter(this, user_id, comp_id, new SetActivity_impl(this));
        // Must be read before init, which copies name into the title; cust_type_id is 0 when the
        // extra is absent.
        name=getIntent().getStringExtra("name");
        cust_type_id=getIntent().getIntExtra("cust_type_id",0);
        init();
        // Runs after init, so it replaces the name that init put in the title with "Set Activity"
        // and attaches the back handler.
        HeaderSet();
    }

    public void HeaderSet() {
        ImageButton imageButton1 = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_left_title = (TextView) findViewById(R.id.txt_left_title);
        txt_title.setText("Set Activity");
        txt_left_title.setText("");

        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finds the list and header views, labels the right-hand text "Save", hides the right image
     * button and removes the title's drawables.
     */
    void init() {
        checkBox_global = (CheckBox) findViewById(R.id.checkBox_global);
        txtstatustitle = (TextView) findViewById(R.id.txt_status_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ImageButton imageButton1 = (ImageButton) findViewById(R.id.btn_back);
        TextView txtsave = (TextView) findViewById(R.id.iv_icon);
        txtsave.setText("Save");

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ImageButton ibtn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        ibtn_right_title.setVisibility(View.GONE);
        txt_title.setText(name);
        checkBox_global.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs the Utils.isOnline check every time the screen comes back to the foreground, not
        // only when it is created.
        Utils.isOnline(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
