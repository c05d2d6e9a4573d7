/*
 * Screen for editing the visit-in or visit-out purpose label: a title, comma-separated option
 * values and a yes/no mandatory choice. onCreate binds the views and reads the default
 * SharedPreferences. onResume reads the "calltype" extra into CALLTYPE and then builds a presenter
 * with a new interactor, whose constructor requests the saved label at once. The interactor calls
 * showProgress and hideProgress, and through the presenter it calls setListData to prefill the
 * fields. The submit button passes the field values to the presenter, which validates and posts
 * them. CALLTYPE has to be set before the presenter is created, because the interactor reads it to
 * choose the endpoint.
 */
package com.fenratec.salestrendz.visit_in_out.setvisitpurpose;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenratec.salestrendz.R;

import java.util.Iterator;

public class SetVisitPurposeActivity extends AppCompatActivity implements SetVisitPurpose_Interface.MainView {

    private CardView carview;
    EditText edt_labelvalues,edt_values;
    MaterialSpinner spinner;
    ProgressBar progressBar;

    RadioButton radio_yes, radio_no;
    RadioGroup radioGroup;
    /**
     * Assigned in onCreate and passed to the interactor in onResume, which the activity lifecycle
     * always runs afterwards.
     */
    private SharedPreferences mPRefs;
    private SetVisitPurpose_Presenter mPresenter;

    /**
     * Holds "visitout" or "visitin" once onResume has passed its check; SetVisitPurpose_Impl reads
     * it directly to pick the fetch path and sends it as page_name on submit.
     */
    public String CALLTYPE=null;


    @Override
    protected void onResume() {
        super.onResume();

        // Any calltype other than "visitout" is treated as visit-in, while a missing extra closes
        // the screen before any presenter is made.
        if (getIntent()!=null && getIntent().getStringExtra("calltype")!=null) {

            if(getIntent().getStringExtra("calltype").equals("visitout")){
                CALLTYPE="visitout";
            }else{
                CALLTYPE="visitin";
            }

        }else{
            Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                finish();
                return;
        }
        // A new presenter and interactor are built on each resume, so each return to this screen
        // reloads the label from the server and replaces the presenter used by the submit button.
        mPresenter=new SetVisitPurpose_Presenter(this,new SetVisitPurpose_Impl(this,mPRefs));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_visit_purpose);

        edt_labelvalues = findViewById(R.id.edt_labelvalues);
        edt_values = findViewById(R.id.edt_values);
        spinner = findViewById(R.id.spinner);
        progressBar = findViewById(R.id.progressBar);
        carview = findViewById(R.id.carview);
        radio_yes = (RadioButton) findViewById(R.id.radio_yes);
        radio_no = (RadioButton) findViewById(R.id.radio_no);
        radioGroup = findViewById(R.id.radioGroup);

        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());



        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the presenter built by the most recent onResume.
                mPresenter.onButtonClick();
            }
        });


        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the two text fields and leaves the radio selection as it is.
                resetData();
            }
        });


        HeaderSet();

    }

    private void resetData() {
        edt_labelvalues.setText("");
        edt_values.setText("");
    }

    //header setting
    public void HeaderSet() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_left_title = (TextView) findViewById(R.id.txt_left_title);
        txt_title.setText("Visit Purpose");
        txt_left_title.setText("");


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Fills the spinner with a single "Radio" entry, the same control type the interactor sends on
     * save.
     */
    void setSpinnerUserList() {
        String string_sector[] = {"Radio"};
        spinner.setItems(string_sector);
    }





    @Override
    public void showProgress() {
        // Swaps the form card for the progress bar while a request is running; hideProgress swaps
        // them back.
        progressBar.setVisibility(View.VISIBLE);
        carview.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {

        progressBar.setVisibility(View.GONE);
        carview.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListData(ModelSetVisitPurpose modelSetVisitPurpose) {
        // Fields are only overwritten when a model arrives, so any text typed before the load
        // finishes is replaced by the server's values.
        if (modelSetVisitPurpose!=null){

            edt_labelvalues.setText(modelSetVisitPurpose.getTitle());
           // Only the first form control is read; any further controls in the model are ignored.
           if(modelSetVisitPurpose.getForm_controls()!=null && modelSetVisitPurpose.getForm_controls().size()>0){
               if(modelSetVisitPurpose.getForm_controls()!=null && modelSetVisitPurpose.getForm_controls().get(0).getManadatory()!=null){
                   // Example: manadatory "1" ticks yes and "0" ticks no, while a null value leaves
                   // both radios as they were.
                   if(modelSetVisitPurpose.getForm_controls().get(0).getManadatory().equals("1")){
                       radio_yes.setChecked(true);
                   }else{
                       radio_no.setChecked(true);
                   }
               }

               if(modelSetVisitPurpose.getForm_controls()!=null && modelSetVisitPurpose.getForm_controls().get(0).getForm_control_values()!=null && modelSetVisitPurpose.getForm_controls().get(0).getForm_control_values().size()>0){

                   Iterator<ModelFormControlValues> formControlValuesIterator=modelSetVisitPurpose.getForm_controls().get(0).getForm_control_values().iterator();
                   String listValues="";
                   while (formControlValuesIterator.hasNext()){
                       // Example: titles A and B give "A,B,", with a comma after every title
                       // including the last; on submit, String.split in the interactor drops that
                       // trailing empty piece.
                       listValues=listValues+formControlValuesIterator.next().getTitle()+",";
                   }

                   edt_values.setText(listValues);

               }
           }
           
        }

    }
}
