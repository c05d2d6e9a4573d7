/*
 * Shows six editable entity labels and opens ChangeGeneralLabelActivity to edit the chosen one.
 * onCreate calls init; when online, init starts loadLabelList, which fetches the labels on a
 * background thread and stores them in the default shared preferences. onResume rebuilds the list
 * from those preferences, falling back to built-in defaults. After a fetch, the UI thread calls
 * onResume again so the new values appear. Tapping a row passes the label key and its current text
 * on and finishes this screen.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralLabelActivity extends AppCompatActivity {

    private TextView tv_sub_title,tv_title;
    private ImageButton btn_shop_back;
    private ListView listview;
    private SharedPreferences mPRefs;
    private String LABEL_Customer, LABEL_Supplier, LABEL_Route, LABEL_Organisation, LABEL_Overview, LABEL_Salesman;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_label);

        init();

        btn_shop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume picks up values stored by loadLabelList or by other screens
        // since the last time this screen was shown.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The second argument is used only when the key is absent. A key stored as "" by
        // loadLabelList, for example, stays empty instead of showing "Customer".
        LABEL_Customer = mPRefs.getString("lbl_Customer","Customer");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier","Supplier");
        LABEL_Route = mPRefs.getString("lbl_Route","Route");
        LABEL_Salesman = mPRefs.getString("lbl_Salesman","Sales Rep.");
        LABEL_Overview = mPRefs.getString("lbl_Overview","Overview");
        LABEL_Organisation = mPRefs.getString("lbl_Organisation","Organisation");

        // This order fixes the row positions the click handler relies on: 0 route, 1 customer, 2
        // supplier, 3 salesman, 4 overview, 5 organisation.
        List<String> labelNames = new ArrayList<>();
        labelNames.add(LABEL_Route);
        labelNames.add(LABEL_Customer);
        labelNames.add(LABEL_Supplier);
        labelNames.add(LABEL_Salesman);
        labelNames.add(LABEL_Overview);
        labelNames.add(LABEL_Organisation);

        customAdapter adapter = new customAdapter(getApplicationContext(),labelNames);
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));
    }

    void loadLabelList() {

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Shown on the calling thread before the worker starts. Each outcome below, whether null
        // data, a JSON error or a parsed reply, ends by dismissing it on the UI thread.
        Utils.showProgressDialog(this, "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Company and user ids go in the query and the token is passed separately; each is
                // an empty string when not stored. A null reply is handled as a failed request.
                String data = WebAccess.executeGetRequest("labelsett/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", ""), mPRefs.getString("TOKEN", ""));

                if (data != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data);

                        // A missing "success" key throws JSONException and takes the dismiss-only
                        // path.
                        boolean isSuccess = jsonObject.getBoolean("success");
                        if (isSuccess) {

                            JSONObject object = jsonObject.getJSONObject("response").getJSONObject("result");
                            // optString gives "" for any missing key. apply() updates the
                            // in-memory preferences at once, so the onResume call posted below
                            // already reads the new values.
                            mPRefs.edit()
                                    .putString("lbl_Customer", object.optString("customer"))
                                    .putString("lbl_Organisation", object.optString("organisation"))
                                    .putString("lbl_Route", object.optString("route"))
                                    .putString("lbl_Supplier", object.optString("supplier"))
                                    .putString("lbl_Salesman", object.optString("salesman"))
                                    .putString("lbl_Overview", object.optString("overview"))
                                    .apply();
                        }

                        // Runs whether or not success was true; when it is false, the list is
                        // simply rebuilt from the values already stored.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                // rebuild the list with the freshly stored labels
                                onResume();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissOnUiThread();
                    }

                } else {
                    dismissOnUiThread();
                }
            }
        });

        thread.start();

    }

    /**
     * Dismisses the progress dialog on the UI thread when there is nothing to rebuild.
     */
    private void dismissOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
            }
        });
    }

    void init(){
        listview = (ListView)findViewById(R.id.listview);
        btn_shop_back = (ImageButton)findViewById(R.id.btn_back);
        tv_sub_title = (TextView)findViewById(R.id.tv_sub_title);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("Label Settings");
        tv_sub_title.setText("Accounts");
        // When offline no fetch starts, and onResume still lists the stored or default labels.
        if (Utils.isOnline(this)){
            loadLabelList();
        }else{
            Utils.noInternetDialog(this);
        }
    }

    private class customAdapter extends BaseAdapter{
        ViewHolder viewHolder;
        List<String> labelNames;

        private LayoutInflater mInflater;
        public customAdapter(Context c, List<String > list){
            this.labelNames = list;
            mInflater = LayoutInflater.from(c);
        }
        @Override
        public int getCount() {
            return labelNames.size();
        }

        @Override
        public Object getItem(int position) {
            return labelNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_generalsetting, parent, false);
                viewHolder.txtListChild = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String  code = labelNames.get(position);
            viewHolder.txtListChild.setText(code);


            // A new listener replaces the old one each time a recycled row is bound, so the
            // captured position always matches the row's current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each branch sends the preference key suffix as "label" and the current
                    // display text as "label_name".
                    if (position == 0){

                        Intent intent = new Intent(GeneralLabelActivity.this, ChangeGeneralLabelActivity.class);
                        intent.putExtra("label","route");
                        intent.putExtra("label_name",LABEL_Route);
                        startActivity(intent);
                        // finish() removes this screen from the back stack, so a new instance and
                        // a fresh load are needed to see the list again.
                        finish();

                    }else if (position == 1){
                        Intent intent = new Intent(GeneralLabelActivity.this, ChangeGeneralLabelActivity.class);
                        intent.putExtra("label","customer");
                        intent.putExtra("label_name",LABEL_Customer);
                        startActivity(intent);
                        finish();

                    }else if (position == 2) {

                        Intent intent = new Intent(GeneralLabelActivity.this, ChangeGeneralLabelActivity.class);
                        intent.putExtra("label","supplier");
                        intent.putExtra("label_name",LABEL_Supplier);
                        startActivity(intent);
                        finish();

                    }else if (position == 3) {

                        Intent intent = new Intent(GeneralLabelActivity.this, ChangeGeneralLabelActivity.class);
                        intent.putExtra("label","salesman");
                        intent.putExtra("label_name",LABEL_Salesman);
                        startActivity(intent);
                        finish();

                    }else if (position == 4){

                        Intent intent = new Intent(GeneralLabelActivity.this, ChangeGeneralLabelActivity.class);
                        intent.putExtra("label","overview");
                        intent.putExtra("label_name",LABEL_Overview);
                        startActivity(intent);
                        finish();

                    }else if (position == 5){

                        Intent intent = new Intent(GeneralLabelActivity.this, ChangeGeneralLabelActivity.class);
                        intent.putExtra("label","organisation");
                        intent.putExtra("label_name",LABEL_Organisation);
                        startActivity(intent);
                        finish();

                    }
                }
            });

            return convertView;
        }
    }
    private class ViewHolder {
        TextView txtListChild;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Only API levels above Q get the ViewPump-wrapped context; Q and older use the plain one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
