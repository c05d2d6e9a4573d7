/*
 * Lets the user pick organisations, and optionally a date range, to filter a dashboard, and hands
 * the choice back to the calling screen as an activity result. onCreate reads the list from one of
 * two intent extras, which decide whether the date card is shown and which mode FilterDataAdapter
 * runs in. multipleSelection then binds the grid and sets the apply button's handler. Apply
 * returns the adapter's selected items and the two date texts with RESULT_OK, while back and the
 * toolbar arrow return RESULT_CANCELED. With neither extra present, the grid stays empty and apply
 * does nothing.
 */
package com.fenratec.salestrendz;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenratec.salestrendz.DashBoard.FilterDataAdapter;
import com.fenratec.salestrendz.Utills.SpacesItemDecoration;
import com.fenratec.salestrendz.model.OrganationModelDashBoard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class DashBoardFilterActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private FilterDataAdapter mAdapter;
    private ArrayList<OrganationModelDashBoard> organisationList;
    TextView edt_todate, from_date;

    private void setToolabar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Filter");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The arrow goes through onBackPressed, which itself sets the canceled result and
        // finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashBoardFilterActivity.this.onBackPressed();
                DashBoardFilterActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_filter);
        setToolabar();
        organisationList = new ArrayList<OrganationModelDashBoard>();
        from_date = (TextView) findViewById(R.id.from_date);

        edt_todate = (TextView) findViewById(R.id.edt_todate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(from_date);
            }
        });

        edt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(edt_todate);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(16, 2));
        // Items are laid out two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // This extra shows the date card and puts the adapter in mode 2.
        if (getIntent().getSerializableExtra("organationList") != null) {
            organisationList = (ArrayList<OrganationModelDashBoard>) getIntent().getSerializableExtra("organationList");
            findViewById(R.id.card_date).setVisibility(View.VISIBLE);

            mAdapter = new FilterDataAdapter(organisationList, this, 2);
            multipleSelection();
        }

        // Checked after the first extra, so if both are present, this list, mode 1 and the hidden
        // date card win.
        if (getIntent().getSerializableExtra("organationList2") != null) {
            organisationList = (ArrayList<OrganationModelDashBoard>) getIntent().getSerializableExtra("organationList2");
            findViewById(R.id.card_date).setVisibility(View.GONE);

            mAdapter = new FilterDataAdapter(organisationList, this, 1);
            multipleSelection();
        }

    }

    private void multipleSelection() {
        System.out.println("List SIze@@@@ " + organisationList.size());
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();

                // selectedList is added only when the adapter's stList holds at least one item;
                // otherwise the caller gets no such extra.
                if (mAdapter.stList != null && mAdapter.stList.size() > 0) {
                    intent.putExtra("selectedList", (Serializable) mAdapter.stList);
                }

                // The date texts are passed as they stand, so a field that was never picked sends
                // its current text instead of a chosen date.
                if (from_date.getText().toString() != null && edt_todate.getText().toString() != null) {
                    intent.putExtra("from_date", from_date.getText().toString());
                    intent.putExtra("edt_todate", edt_todate.getText().toString());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private void datePicker(final TextView txtDate) {
        // The dialog opens on today's date, taken from the default calendar.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String month, date;
                // monthOfYear counts from 0, so 1 is added. Day and month are padded to two
                // digits; for example, day 5 with monthOfYear 2 gives "05-03-" followed by the
                // year.
                int a = monthOfYear + 1;
                if (a < 10)
                    month = "0" + a;
                else
                    month = String.valueOf(a);

                if (dayOfMonth < 10)
                    date = "0" + dayOfMonth;
                else
                    date = String.valueOf(dayOfMonth);

                txtDate.setText(date + "-" + month + "-" + year);

            }
        }, year, month, dayOfMonth);

        mDatePickerDialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the result as canceled with no data, so the caller can tell it apart from an
        // apply.
        setResult(RESULT_CANCELED, null);
        finish();
    }
}
