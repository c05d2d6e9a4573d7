/*
 * Builds the form from the optional "model" extra: when it is present the title, status and image
 * are filled in and the screen is in edit mode; otherwise it opens an empty add form that starts
 * as active. The status checkbox keeps txt_status_title in step with it. A tap on the image asks
 * the presenter to pick one, and the result comes back through onActivityResult, which resolves it
 * to a file path in picture_path. On save, picture_path and Callingtype together choose between
 * the presenter's full send and its send of text and status alone.
 */
package com.fenratec.salestrendz.visit_in_out;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.visit_in_out.main_interface.Interface_EditVisitOutcome;
import com.fenratec.salestrendz.visit_in_out.model_impl.Model_EditVisitOutCome;
import com.fenratec.salestrendz.visit_in_out.presenter.Presenter_EditVisitOutCome;
import com.fenratec.salestrendz.visit_in_out.visitoutcome.Model_ValuesVisitCome;
import com.squareup.picasso.Picasso;

/**
 * Adds a visit-outcome value (title, status, image) or edits the one passed as the "model" extra
 * by VisitOutComeAdapter. Sending goes through Presenter_EditVisitOutCome.
 */
public class EditVisitOutCome extends AppCompatActivity implements Interface_EditVisitOutcome.MainView {

    /**
     * onActivityResult acts only on a result with this request code, so whatever starts the image
     * picker must use the same value.
     */
    public static final int RESULT_LOAD_IMAGE = 1;

    public EditText medt_values;
    public ImageView mImg;
    public TextView txt_status_title;
    public SharedPreferences mPRefs;
    /**
     * Stays null until a picked image resolves to a file path; once it is set, save takes the
     * full-send branch even in edit mode.
     */
    public String picture_path;
    /**
     * Id of the value being edited, or the empty string in add mode; the save button passes it to
     * withOutImage.
     */
    public String mlabel_id;
    /**
     * Set to either "edit" or "add" in onCreate before any listener can fire, so the equals call
     * in the save handler never meets null.
     */
    public String Callingtype;
    private ProgressBar progressBar;
    private Presenter_EditVisitOutCome mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_visit_out_come);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        medt_values = findViewById(R.id.edt_values);
        mImg = findViewById(R.id.img_outcome);
        txt_status_title = findViewById(R.id.txt_status_title);
        progressBar = findViewById(R.id.progressBar);
        CheckBox checkBox = findViewById(R.id.checkBox1);
        Button btn_save = findViewById(R.id.btn_save);

        mPresenter = new Presenter_EditVisitOutCome(this, new Model_EditVisitOutCome());

        // With no extra, getSerializableExtra returns null, and that null is what selects add mode
        // below.
        Model_ValuesVisitCome model = (Model_ValuesVisitCome) getIntent().getSerializableExtra("model");
        if (model != null) {
            Callingtype = "edit";
            mlabel_id = model.getVisitoutcome_values_id();
            medt_values.setText(model.getTitle());
            // The null check comes first, and only the exact string "active" ticks the box; for
            // example, "Active" or null leaves it unticked.
            checkBox.setChecked(model.getStatus() != null && model.getStatus().equals("active"));
            // Picasso is asked to load only for a non-empty image; the placeholder shows until the
            // load finishes.
            if (model.getImage() != null && !model.getImage().equals("")) {
                Picasso.with(this).load(model.getImage()).placeholder(R.drawable.img_fullsize).into(mImg);
            }
        } else {
            Callingtype = "add";
            mlabel_id = "";
            // A new value starts as active.
            checkBox.setChecked(true);
        }
        // The listener is attached after the setChecked calls above, so it never saw the starting
        // state; this line sets the label from that state once.
        txt_status_title.setText(checkBox.isChecked() ? "Active" : "InActive");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txt_status_title.setText(isChecked ? "Active" : "InActive");
            }
        });

        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectImage();
            }
        });

        // A new value needs text and an image. An edit without a new image sends the text and
        // status only.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: in edit mode with no new pick, picture_path is null and Callingtype is
                // "edit", so control goes to editvalidation and withOutImage. In add mode the full
                // path runs even without an image.
                if (picture_path != null || Callingtype.equals("add")) {
                    if (mPresenter.validation()) {
                        mPresenter.onButtonClick();
                    }
                } else if (mPresenter.editvalidation()) {
                    mPresenter.withOutImage(mlabel_id);
                }
            }
        });

        ImageButton Im_back = findViewById(R.id.btn_back);
        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Visit Outcome");
        Im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null Intent is ignored, and picture_path keeps whatever value it
        // had before.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            upDateProfile(data);
        }
    }

    @Override
    public void upDateProfile(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Asks the MediaStore for the DATA column of the picked Uri, and the path is read from the
        // first row only.
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                picture_path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            }
            // The cursor is closed whether or not it had a row, but only when the query returned
            // one.
            cursor.close();
        }
        mImg.setImageURI(selectedImage);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setQuote(String quote) {

    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
