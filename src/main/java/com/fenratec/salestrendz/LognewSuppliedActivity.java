/*
 * Lists supplied orders in a ListView backed by customAdapter. Each row carries a details button
 * and a supplied button, and both open OrderDetailsActivity. onCreate calls init first, so
 * listview and btn_back are found before the adapter and the click listener are attached. Rows
 * reuse their inflated views through ViewHolder objects stored in each row's tag.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.model.SectionModel;

import java.util.ArrayList;

public class LognewSuppliedActivity extends AppCompatActivity implements View.OnClickListener{

    private ListView listview;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplied);
        init();
        ArrayList<SectionModel> models = new ArrayList<>();
        // Fills the list with 20 default-constructed SectionModel items, so the ListView always
        // shows 20 rows.
        for (int i =0;i<20;i++) {
            models.add(new SectionModel());
        }

        customAdapter customAdapter = new customAdapter(getApplicationContext(),models);
        listview.setAdapter(customAdapter);
        btn_back.setOnClickListener(this);
    }

    void init(){
        listview = findViewById(R.id.listview);
        btn_back = findViewById(R.id.btn_back);
        // The ListView shows ll_empty only while the adapter reports zero items.
        listview.setEmptyView(findViewById(R.id.ll_empty));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            onBackPressed();
        }
    }

    /**
     * Builds rows from the models list it is given; the list is held by reference, not copied, and
     * getItemId returns the row position.
     */
    private class customAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * This field is shared across getView calls and reassigned on each call, so it refers only
         * to the row currently being bound.
         */
        ViewHolder viewHolder;
        ArrayList<SectionModel> models;

        public customAdapter(Context context, ArrayList<SectionModel> models) {
            this.models = models;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public SectionModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means there is no recycled row, so one is inflated and its child
            // views are cached in a new holder on its tag; otherwise the cached holder is reused
            // and findViewById is skipped.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.rowview_supplied, parent, false);
                viewHolder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                viewHolder.btn_details = (Button) convertView.findViewById(R.id.btn_details);
                viewHolder.btn_supplied = (Button) convertView.findViewById(R.id.btn_supplied);
                viewHolder.txt_more = (TextView) convertView.findViewById(R.id.txt_more);
                convertView.setTag(viewHolder);
            }else
                viewHolder = (ViewHolder) convertView.getTag();

            getItem(position);

            // Listeners are set again on every bind, replacing those left from the row's previous
            // position. Neither listener adds extras, so OrderDetailsActivity opens the same way
            // from every row.
            viewHolder.btn_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), OrderDetailsActivity.class));
                }
            });

            viewHolder.btn_supplied.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), OrderDetailsActivity.class));
                }
            });

            return convertView;
        }

    }

    /**
     * Caches one row's child views and is stored as that row view's tag.
     */
    private class ViewHolder {
        LinearLayout colapseView;
        Button btn_details,btn_supplied;
        TextView txt_more;
    }
}
