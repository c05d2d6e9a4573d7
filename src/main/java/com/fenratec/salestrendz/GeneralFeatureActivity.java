/*
 * Shows a fixed list of two feature names, "Route Chat" and "Sales Rep Chat", under a "Feature
 * Settings" title with a back button. The rows have no click handling. The base context is wrapped
 * with ViewPump only on API levels above Q.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class GeneralFeatureActivity extends AppCompatActivity {

    private TextView tv_sub_title,tv_title;
    private ImageButton btn_shop_back;
    private ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);

        // Must run first because it assigns listview and btn_shop_back, which are used just below.
        init();

        List<String> featureNames = new ArrayList<>();
        featureNames.add("Route Chat");
        featureNames.add("Sales Rep Chat");

        // The order of the adds is the order of the rows on screen.
        customAdapter adapter = new customAdapter(getApplicationContext(),featureNames);
        listview.setAdapter(adapter);
        // The list is built with two fixed entries, so this empty view does not appear.
        listview.setEmptyView(findViewById(R.id.ll_empty));



        btn_shop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
    }

    void init(){
        listview = (ListView)findViewById(R.id.listview);
        btn_shop_back = (ImageButton)findViewById(R.id.btn_back);
        tv_sub_title = (TextView)findViewById(R.id.tv_sub_title);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("Feature Settings");
        tv_sub_title.setText("Accounts");
    }

    private class customAdapter extends BaseAdapter{
        /**
         * Shared across calls, and each getView assigns it before use, so it only holds the
         * current row's holder.
         */
        ViewHolder viewHolder;
        List<String> featureNames;

        private LayoutInflater mInflater;
        public customAdapter(Context c, List<String > list){
            this.featureNames = list;
            mInflater = LayoutInflater.from(c);
        }
        @Override
        public int getCount() {
            return featureNames.size();
        }

        @Override
        public Object getItem(int position) {
            return featureNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Passing the parent with false applies the row's layout parameters without
                // attaching it; the ListView adds the row itself.
                convertView = mInflater.inflate(R.layout.row_generalsetting, parent, false);
                viewHolder.txtListChild = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String  code = featureNames.get(position);
            viewHolder.txtListChild.setText(code);


            return convertView;
        }
    }
    private class ViewHolder {
        TextView txtListChild;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The test is strictly greater than Q, so Q and older versions get the plain context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
