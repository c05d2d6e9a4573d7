/*
 * Filter screen opened for a result: it shows the organizations passed in the organationList extra
 * as a two-column grid, plus user id and user name fields and a date chosen through a picker.
 * Tapping apply packs each non-empty field and the adapter's stList into the result Intent and
 * returns RESULT_OK, while leaving by the back arrow or back key returns RESULT_CANCELED. The
 * caller receives the extras user_id, user_name, from_date and selectedList, each present only
 * when it has a value.
 */
package com.fenratec.salestrendz.DashBoard;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.SpacesItemDecoration;
import com.fenratec.salestrendz.model.OrganationModelDashBoard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivitySummaryFilters extends AppCompatActivity {
    private Toolbar toolbar;
    FilterDataAdapter mAdapter;
    /**
     * Starts empty so the grid still gets a list when the launching Intent carries no
     * organationList extra.
     */
    private ArrayList<OrganationModelDashBoard> organastionList = new ArrayList<OrganationModelDashBoard>();
    RecyclerView mRecyclerView;
    EditText tv_UserId,tv_user_name;
    TextView txt_date;
    LinearLayout date_linear;
    private void setToolabar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Filter ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivitySummaryFilters.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_filters);
        setToolabar();
        // The extra is cast without a type check, so the caller must put an ArrayList of
        // OrganationModelDashBoard under this key.
        if(getIntent().getSerializableExtra("organationList")!=null){
            organastionList = (ArrayList<OrganationModelDashBoard>) getIntent().getSerializableExtra("organationList");
        }

        txt_date = (TextView) findViewById(R.id.txt_date);
        tv_UserId = (EditText) findViewById(R.id.tv_UserId);
        tv_user_name = (EditText) findViewById(R.id.tv_user_name);
        date_linear = (LinearLayout) findViewById(R.id.date_linear);

        // The date text and the row around it open the same picker, and both write into txt_date.
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(txt_date);
            }
        });
        date_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(txt_date);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        int numberOfColumns = 2;
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(16, 2));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        System.out.println("List SIze@@@@ "+organastionList.size());
        // The apply handler reads this adapter's stList field, so this same adapter instance must
        // stay attached.
        mAdapter = new FilterDataAdapter(organastionList, this,2);
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                if(tv_UserId.getText().toString()!=null && !tv_UserId.getText().toString().equals(""))
                    i.putExtra("user_id",tv_UserId.getText().toString());
                if(tv_user_name.getText().toString()!=null && !tv_user_name.getText().toString().equals(""))
                    i.putExtra("user_name",tv_user_name.getText().toString());
                // from_date carries the text in the day-month-year form written by datePicker.
                if(txt_date.getText().toString()!=null && !txt_date.getText().toString().equals(""))
                    i.putExtra("from_date",txt_date.getText().toString());

                // Only a non-empty stList is attached, so the caller sees no selectedList extra
                // when it is empty or null.
                if(mAdapter.stList!=null && mAdapter.stList.size()>0){
                    i.putExtra("selectedList",(Serializable) mAdapter.stList);
                }
                setResult(RESULT_OK, i);
                finish();
            }
        });

    }

    /**
     * Opens a DatePickerDialog starting on today's date and, on confirmation, writes the chosen
     * date into txtDate as two-digit day, two-digit month and the year, separated by dashes.
     */
    private void datePicker(final TextView txtDate) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String changedMonth = "";
                        // The picker's month is zero-based, so one is added before padding; for
                        // example monthOfYear 2 and dayOfMonth 5 give the text 05-03- followed by
                        // the year.
                        if(monthOfYear+1 < 10) {
                            changedMonth = "0"+(monthOfYear + 1);
                        }else{
                            changedMonth = String.valueOf(monthOfYear+1);
                        }
                        String DayOfMonth = "";
                        if(dayOfMonth < 10) {
                            DayOfMonth = "0"+dayOfMonth;
                        }else{
                            DayOfMonth = String.valueOf(dayOfMonth);
                        }
                        txtDate.setText(DayOfMonth + "-" + changedMonth + "-" + year);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Sets RESULT_CANCELED with no data; the caller's onActivityResult acts only on RESULT_OK, so
     * its list stays as it was.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, null);
        finish();
    }
}
