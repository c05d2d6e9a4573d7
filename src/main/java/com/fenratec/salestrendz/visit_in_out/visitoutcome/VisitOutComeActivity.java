/*
 * Screen that shows the company's visit outcome label in an edit field and its values in a
 * RecyclerView. It acts as the view for VisitOutComePresenter. A new presenter is built in each
 * onResume, and it starts the list request at once. The presenter and VisitOutComeImpl reach back
 * into this activity for edt_label, mrecyclerViewList, mPRefs and the progress methods. The save
 * button passes the typed title to the presenter, and the ll2 row opens EditVisitOutCome to add a
 * new outcome.
 */
package com.fenratec.salestrendz.visit_in_out.visitoutcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.visit_in_out.EditVisitOutCome;

public class VisitOutComeActivity extends AppCompatActivity implements VisitOutComeInterface.MainView {
    EditText edt_label;
    public  Button btn_labelSave;
    RecyclerView mrecyclerViewList;
    private ProgressBar progressBar;
    private VisitOutComePresenter presenter;
    private View visitoutcome_subinfluted;

    /**
     * Public because the presenter reads COMPANY_ID from it when deleting a value. It is assigned
     * in onCreate, before onResume hands it to the presenter and VisitOutComeImpl.
     */
    public SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_out_come);

        edt_label=findViewById(R.id.edt_label);
        btn_labelSave=findViewById(R.id.btn_labelSave);
        visitoutcome_subinfluted=findViewById(R.id.includelayout);
        progressBar=findViewById(R.id.progressBar);

        mrecyclerViewList=findViewById(R.id.recyclerViewList);


        TextView tv_label = (TextView) findViewById(R.id.tv_label);
        tv_label.setText("New Outcome");

        TextView tv_label_bottom = (TextView) findViewById(R.id.tv_label_bottom);
        tv_label_bottom.setText("Tap to log new Outcome");





        // Opens the editor with no extra. The adapter's edit button opens the same screen with a
        // "model" extra.
        findViewById(R.id.ll2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VisitOutComeActivity.this, EditVisitOutCome.class));
            }
        });

        //------------SharedPreferences---------------//
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        btn_labelSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label=edt_label.getText().toString();
                // Only a non-empty title reaches the presenter. An empty field shows a toast and
                // sends nothing.
                if(label!=null&&!label.isEmpty()&&!label.equals("")){
                    presenter.setLabel(label);
                }
                else{
                    Toast.makeText(VisitOutComeActivity.this,"Please enter the label values",Toast.LENGTH_SHORT).show();
                }
            }
        });

        HeaderSet();



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Creating the presenter here reloads the label and values each time the screen comes to
        // the front, for example after returning from EditVisitOutCome.
        presenter = new VisitOutComePresenter(this,new VisitOutComeImpl(this,mPRefs),mPRefs);
    }



    @Override
    public void setQuote(String quote) {

    }

    /**
     * Fills the shared header with the screen title and a blank left title. The back button then
     * behaves like the system back key.
     */
    public void HeaderSet(){

        ImageButton  Im_back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_left_title = (TextView) findViewById(R.id.txt_left_title);
        txt_title.setText("Visit Outcome");
        txt_left_title.setText("");

        Im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * The progress bar and the included content layout swap visibility, so the content is hidden
     * while a request is running.
     */
    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        visitoutcome_subinfluted.setVisibility(View.GONE);

    }

    /**
     * Reverses showProgress. VisitOutComeImpl calls it after a list or label reply is parsed, and
     * the presenter calls it after a delete finishes.
     */
    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        visitoutcome_subinfluted.setVisibility(View.VISIBLE);

    }

    @Override
    public void upDateProfile(Intent intent) {
    }

}
