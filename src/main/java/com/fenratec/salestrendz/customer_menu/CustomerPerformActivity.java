/*
 * Screen that inflates activity_customer_perform and, once in onCreate, fills its RecyclerView
 * with a CustomerActivityAdapter laid out in a three-column grid.
 */
package com.fenratec.salestrendz.customer_menu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenratec.salestrendz.R;

public class CustomerPerformActivity extends AppCompatActivity {
    RecyclerView mrecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_perform);
        // The cast assumes the view with id recyclerView in this layout is a RecyclerView. If the
        // layout lacks that id, the calls below throw NullPointerException.
        mrecyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // A GridLayoutManager with span count 3 places items three per row; for example, seven
        // items fill rows of 3, 3 and 1.
        mrecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mrecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created with no arguments, so no data is passed in from this screen.
        CustomerActivityAdapter mOffenderListAdapter = new CustomerActivityAdapter();
        mrecyclerView.setAdapter(mOffenderListAdapter);

    }
}
