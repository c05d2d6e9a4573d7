/*
 * Shows a fixed list of five general-setting names under the title "General Settings" and the
 * subtitle "Accounts". onCreate binds the header views in init, passes the names to the inner
 * adapter and wires the back button to onBackPressed. Rows only display their text, and no row
 * click handling is set here.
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

public class GeneralSettingActivity extends AppCompatActivity {
    private TextView tv_title,tv_sub_title;
    private ListView listview;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);
        init();
        final List<String> settingNames = new ArrayList<String>();
        settingNames.add("Country");
        settingNames.add("Time Zone");
        settingNames.add("Working Days/Hours");
        settingNames.add("Holiday List");
        settingNames.add("Currency");
        // The adapter gets the five-name list directly, so the list is never empty and the
        // ll_empty view set below stays hidden.
        customAdapter adapter = new customAdapter(getApplicationContext(),settingNames);
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    void init(){
        listview = findViewById(R.id.listview);
        btn_back = findViewById(R.id.btn_back);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("General Settings");
        tv_sub_title.setText("Accounts");

    }
    /**
     * Adapts a list of plain strings to single-TextView rows. The item at each position is the
     * string itself, and its id is the position.
     */
    private class customAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Shared across getView calls; each call reassigns it before use, either to a new holder
         * or to the one tagged on the recycled view.
         */
        ViewHolder viewHolder;
        List<String> settingNames;
        public customAdapter(Context applicationContext, List<String> settingNames)
        {
            this.settingNames = settingNames;
            mInflater = LayoutInflater.from(applicationContext);
        }

        @Override
        public int getCount() {
            return settingNames.size();
        }
        @Override
        public Object getItem(int i) {
            return settingNames.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Inflation and findViewById happen only when no recycled view is passed in. The
            // holder is stored as the view's tag so later calls can reuse it.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_generalsetting, viewGroup,false);

                viewHolder.txtListChild =  convertView.findViewById(R.id.textView1);


                convertView.setTag(viewHolder);
            }
            else
                viewHolder = (ViewHolder) convertView.getTag();
            String packageName = settingNames.get(position);
            viewHolder.txtListChild.setText(packageName);
            return convertView;
        }
    }
    /**
     * Caches the row's only TextView so recycled rows skip the lookup.
     */
    private class ViewHolder
    {

        TextView txtListChild;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same rule as the other screens: the ViewPump wrapper is used only on API level 30 and
        // above.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else{
            super.attachBaseContext(newBase);
        }
    }
}
