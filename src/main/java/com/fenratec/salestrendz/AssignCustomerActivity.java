/*
 * Lets the user choose customers of the stored organisation and returns their ids. onResume loads
 * the customers from the local database once, marks those whose ids arrived in the "ids" extra,
 * and attaches an adapter that the search box filters by name. Tapping a row flips the selected
 * flag on the shared CustomerModel object. Done collects every selected id into the result and
 * finishes with RESULT_OK.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.CustomerModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AssignCustomerActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences mPRefs;
    private ImageButton btn_back;
    private TextView btn_right_title, txt_subtitle, txt_title;
    private SearchView searchView;
    private ListView listview;
    private DatabaseHandler db;
    List<CustomerModel> models;
    private int organization_id, USER_TYPE;
    private customAdapter adapter;
    private String LABEL_Customer, user_id, comp_id, route_id = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // -1 when no organisation is stored; it is passed unchanged to the database query.
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Preference-configurable name for customers, used to build the "Add ...s" subtitle.
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");

        setContentView(R.layout.activity_assign_customer);
        // init needs LABEL_Customer, so the preferences are read before it runs.
        init();

        searchView.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_right_title.setOnClickListener(this);
    }

    void init() {
        btn_back = findViewById(R.id.btn_back);
        txt_subtitle = findViewById(R.id.txt_subtitle);
        txt_title = findViewById(R.id.txt_title);
        // The header's icon slot is a text view here and serves as the Done button.
        btn_right_title = findViewById(R.id.iv_icon);
        searchView = findViewById(R.id.searchView);
        listview = findViewById(R.id.listview);

        // Replaces the "1" default; without the extra it becomes null.
        route_id = getIntent().getStringExtra("route_id");
        txt_title.setVisibility(View.GONE);
        txt_subtitle.setText("Add " + LABEL_Customer + "s");
        btn_right_title.setText("Done");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded once. Selections are built from the "ids" extra on that first load,
        // so toggles made before the activity paused are kept.
        if (adapter != null) {
            return;
        }
        models = db.getCustomerLists(organization_id, "");
        if (getIntent().hasExtra("ids")) {
            ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("ids");
            // Compares each customer with each passed id, so the cost is customers times ids. A
            // customer matching several entries is simply marked again.
            for (int i = 0; i < models.size(); i++) {
                for (int j = 0; j < ids.size(); j++) {
                    if (models.get(i).getCust_id() == ids.get(j)) {
                        models.get(i).setSelected(true);
                        System.out.println("checkbox...." + models.get(i).getCust_id());
                    }
                }
            }
        }

        // The adapter is given models itself, so filtering later changes the contents of models
        // too.
        adapter = new customAdapter(getApplicationContext(), models);
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));

        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The search text is trimmed, so a query of only spaces acts like an empty one and
                // restores the full list.
                adapter.filter(newText.trim());
                listview.invalidate();
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.searchView) {
            // Expands the search field when its collapsed icon is tapped.
            searchView.setIconified(false);
        }
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }

        if (view.getId() == R.id.iv_icon) {
            ArrayList<Integer> ids = new ArrayList<>();
            // arraylist is the full list. Selected customers are returned whatever the current
            // search text is.
            List<CustomerModel> stList = adapter
                    .arraylist;
            for (int i = 0; i < stList.size(); i++) {
                if (stList.get(i).isSelected()) {
                    ids.add(stList.get(i).getCust_id());
                }
            }

            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("ids", ids);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Keeps two lists: customerList is the one displayed and filtered in place, and arraylist is a
     * copy of every customer taken at construction. Both hold the same CustomerModel objects, so a
     * selection made while filtered is visible in either.
     */
    class customAdapter extends BaseAdapter {
        ArrayList<CustomerModel> arraylist;
        List<CustomerModel> customerList;
        LayoutInflater inflater;
        public Context context;

        public customAdapter(Context context,
                             List<CustomerModel> customerList) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.customerList = customerList;
            arraylist = new ArrayList<CustomerModel>();
            arraylist.addAll(this.customerList);
        }

        /**
         * Returns the displayed list, which after filtering may hold only some of the customers.
         */
        List<CustomerModel> getModels() {
            return customerList;
        }

        @Override
        public int getCount() {
            return customerList.size();
        }

        @Override
        public CustomerModel getItem(int position) {
            return customerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view and holder are made only when none is offered;
            // otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_assign_customer, parent, false);
                holder.iv_icon = convertView.findViewById(R.id.iv_icon);
                holder.txt_status = convertView.findViewById(R.id.txt_status);
                holder.txt_title = convertView.findViewById(R.id.txt_title);
                holder.cust_address = convertView.findViewById(R.id.cust_address);
                holder.tv_count = convertView.findViewById(R.id.tv_count);
                holder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                holder.ck1 = convertView.findViewById(R.id.checkBox1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CustomerModel model = getItem(position);
            holder.txt_status.setText(model.getCust_type_name());
            holder.txt_title.setText(model.getCust_name());
            holder.cust_address.setText(model.getCust_route_name());
            holder.iv_icon.setOval(true);
            holder.txt_subtitle.setText("Today: " + model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " +
                    model.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + getString(R.string.Rs) + " " +
                    model.getDaily_total_price());

            // cust_pic_lst holds newline-separated image sources, and only the first is loaded;
            // for "a\nb" the row shows a.
            if (null != model.getCust_pic_lst() && !model.getCust_pic_lst().isEmpty()) {
                List<String> list = Arrays.asList(model.getCust_pic_lst().split("\n"));
                Picasso.with(getApplicationContext())
                        .load(list.get(0))
                        .placeholder(R.drawable.img_fullsize)
                        .into(holder.iv_icon);
            } else {
                // Cancelling matters on recycled rows, so an image still loading for an earlier
                // customer does not land on this one.
                Picasso.with(getApplicationContext()).cancelRequest(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.img_fullsize);
            }

            // The checkbox is set from the model on every bind, because a recycled view still
            // shows the previous row's state.
            holder.ck1.setChecked(model.isSelected());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection lives in the model, not the view; notifyDataSetChanged rebinds
                    // the rows so the checkbox follows.
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });

            return convertView;

        }

        private class ViewHolder {
            TextView txt_title, cust_address, txt_subtitle;
            CheckBox ck1;
            TextView tv_count, txt_status;
            RoundedImageView iv_icon;
        }

        public void filter(String charText) {
            // Matching is case-insensitive in the default locale, so "ann" matches "Joanna".
            charText = charText.toLowerCase(Locale.getDefault());
            customerList.clear();
            if (charText.length() == 0) {
                // An empty query restores all customers in their original order.
                customerList.addAll(arraylist);
            } else {
                for (CustomerModel employee : arraylist) {
                    if (charText.length() != 0 && employee.getCust_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        customerList.add(employee);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Font wrapping through ViewPump is applied only above Android Q, that is from API level
        // 30 on; older versions get the plain context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

        } else {
            super.attachBaseContext(newBase);
        }
    }
}
