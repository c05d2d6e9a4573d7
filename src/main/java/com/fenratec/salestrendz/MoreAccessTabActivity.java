/*
 * Shows the logged-in salesman's route, customer, supplier and default-customer access as one
 * sectioned list. Each onResume reads ids, the token and display labels from default shared
 * preferences, then get_salesman_access_list fetches the server form on a worker thread. The
 * worker flattens the JSON into a mixed list of header strings and model objects, and posts that
 * list to the UI thread. On the UI thread the list is bound to customAdapter, which picks a row
 * layout from each item's runtime type. The worker reads the label fields and the adapter reads
 * mPRefs, so onResume must run before either of them does.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain activity whose rows are rebuilt from the network on every resume; the back button is its
 * only click target.
 */
public class MoreAccessTabActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String DATABASE_NAME = "cb-database";
    protected static Manager manager;
    private Database database;
    private ListView listview;
    private SharedPreferences mPRefs;
    /**
     * Shown by the ListView in place of rows whenever the bound adapter reports zero items.
     */
    View  empty_view;
    /**
     * These fields are refreshed in onResume, so preference changes made elsewhere appear the next
     * time this screen returns to the foreground.
     */
    private int USER_TYPE;
    private int organization_id;
    private String user_id;
    private String comp_id;
    /**
     * Display labels come from preferences so section headers use the organisation's own wording,
     * falling back to "Customer", "Supplier" and "Route".
     */
    private String LABEL_Customer;
    private String LABEL_Supplier;
    private String LABEL_Route;

    Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_tab);
        init();
    }

    /**
     * Called from onCreate after setContentView, because findViewById returns null until the
     * layout is inflated.
     */
    void init() {
        listview = (ListView) findViewById(R.id.listview);
        empty_view=findViewById(R.id.ll_empty);
        TextView  tv_title=(TextView)findViewById(R.id.tv_title);
        TextView  tv_sub_title=(TextView)findViewById(R.id.tv_sub_title);
        tv_sub_title.setVisibility(View.GONE);
        tv_title.setText("Access");
        ImageButton  btn_back=(ImageButton)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman Access Fragment");
        // Missing keys fall back to defaults: user type 1, organisation -1, and empty strings for
        // the ids and token.
        mPRefs= PreferenceManager.getDefaultSharedPreferences(this);
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        LABEL_Customer=mPRefs.getString("lbl_Customer","Customer");
        LABEL_Supplier=mPRefs.getString("lbl_Supplier","Supplier");
        LABEL_Route=mPRefs.getString("lbl_Route","Route");

        // The same user id is sent twice, as the logged-in user and, parsed to int, as the
        // salesman whose access is listed, so the screen always shows the caller's own access.
        get_salesman_access_list(organization_id, comp_id, user_id, Integer.parseInt(user_id),mPRefs.getString("TOKEN",""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Items are either header Strings or one of four RoutesModel row types; the list is read in
     * order and never modified here.
     */
    private class customAdapter extends BaseAdapter {
        Context context;
        List<Object> models;
        ViewHolder holder;

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ROUTE_ITEM = 1;
        private static final int TYPE_CUST_ITEM = 2;
        private static final int TYPE_SUP_ITEM = 3;
        private static final int TYPE_DEFAULT_CUST_ITEM = 4;

        public customAdapter(Context context, List<Object> models) {
            this.models = models;
            this.context = context;
        }
        /**
         * Anything that is not one of the four model classes is treated as a header, so the String
         * "2 Route Access" maps to TYPE_HEADER (0).
         */
        @Override
        public int getItemViewType(int position) {
            Object object = getItem(position);
            if(object instanceof RoutesModel.Routelst)
                return TYPE_ROUTE_ITEM;
            else if(object instanceof RoutesModel.Customerlst)
                return TYPE_CUST_ITEM;
            else if(object instanceof RoutesModel.Supplierlst)
                return TYPE_SUP_ITEM;
            else if(object instanceof RoutesModel.DefaultCustomerlst)
                return TYPE_DEFAULT_CUST_ITEM;
            else
                return TYPE_HEADER; // section header strings
        }

        @Override
        public int getViewTypeCount() {
            // Must stay equal to the number of type constants, because ListView requires every
            // value from getItemViewType to lie in the range 0 to count-1.
            return 5;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they are not stable across reloads of the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int rowType = getItemViewType(position);
        Object model= getItem(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The four item types all inflate row_salesmanaccess, while headers use
            // listivew_header_row2, whose holder has header_name and txt_add instead of title,
            // count and remove views.
            if (convertView == null) {
                holder = new ViewHolder();
                if(rowType==TYPE_ROUTE_ITEM) {
                convertView = inflater.inflate(R.layout.row_salesmanaccess, parent, false);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
                holder.txt_subtitle=(TextView)convertView.findViewById(R.id.txt_subtitle);
                holder.ll_remove=(ImageView)convertView.findViewById(R.id.ll_remove);
                convertView.setTag(holder);
            }
            else if(rowType==TYPE_CUST_ITEM) {
                convertView = inflater.inflate(R.layout.row_salesmanaccess, parent, false);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
                holder.txt_subtitle=(TextView)convertView.findViewById(R.id.txt_subtitle);
                holder.ll_remove=(ImageView)convertView.findViewById(R.id.ll_remove);
                convertView.setTag(holder);
            }
            else if(rowType==TYPE_SUP_ITEM) {
                convertView = inflater.inflate(R.layout.row_salesmanaccess, parent, false);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
                holder.txt_subtitle=(TextView)convertView.findViewById(R.id.txt_subtitle);
                holder.ll_remove=(ImageView)convertView.findViewById(R.id.ll_remove);
                convertView.setTag(holder);
            }

            else if (rowType == TYPE_HEADER) {
                convertView = inflater.inflate(R.layout.listivew_header_row2, parent, false);
                holder.header_name = (TextView) convertView.findViewById(R.id.tv_label);
                holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                convertView.setTag(holder);
            }
                else if(rowType==TYPE_DEFAULT_CUST_ITEM) {
                convertView = inflater.inflate(R.layout.row_salesmanaccess, parent, false);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
                holder.txt_subtitle=(TextView)convertView.findViewById(R.id.txt_subtitle);
                holder.ll_remove=(ImageView)convertView.findViewById(R.id.ll_remove);
                convertView.setTag(holder);
            }
            }

            else {
                // A recycled row already carries a holder bound to its own layout's views.
                holder = (ViewHolder) convertView.getTag();
            }


            if (rowType == TYPE_ROUTE_ITEM) {
                final RoutesModel.Routelst route = (RoutesModel.Routelst) model;
                holder.txt_title.setText(route.getRoute_name());
                // For example, cust_count 12 gives the subtitle "12 Customers ".
                holder.txt_subtitle.setText(route.getCust_count()+" Customers ");
                holder.txt_count.setText("You active on this route");
                holder.ll_remove.setVisibility(View.GONE);
            }
            else if (rowType == TYPE_CUST_ITEM) {
                final RoutesModel.Customerlst customer = (RoutesModel.Customerlst) model;
                holder.txt_title.setText(customer.getCust_name());
                holder.txt_subtitle.setText("0 Order ");
                holder.txt_title.setText(customer.getCust_name());
                // salesman_count includes the current user, so 1 gives "You active on this shop"
                // and 3 gives "You & 2 more active on this shop".
                int salesmanCount=customer.getSalesman_count()-1;
                if(salesmanCount==0)
                    holder.txt_count.setText("You active on this shop");
                else
                    holder.txt_count.setText("You & "+salesmanCount+" more active on this shop");
holder.ll_remove.setVisibility(View.GONE);
            }

            else if(rowType==TYPE_DEFAULT_CUST_ITEM){
                final RoutesModel.DefaultCustomerlst customer = (RoutesModel.DefaultCustomerlst) model;
                holder.txt_title.setText(customer.getCust_name());
                holder.txt_subtitle.setText("0 Order ");
                holder.txt_title.setText(customer.getCust_name());
                holder.ll_remove.setVisibility(View.GONE);
                // Same count rule as ordinary customer rows: the caller is subtracted from
                // salesman_count before the text is chosen.
                int salesmanCount=customer.getSalesman_count()-1;
                if(salesmanCount==0)
                    holder.txt_count.setText("You active on this shop");
                else
                    holder.txt_count.setText("You & "+salesmanCount+" more active on this shop");
            }

            else if (rowType == TYPE_SUP_ITEM) {
                final RoutesModel.Supplierlst supplier = (RoutesModel.Supplierlst) model;
                holder.txt_title.setText(supplier.getSup_name());
                holder.txt_count.setText("You active on this Supplier");
                holder.txt_subtitle.setText("0 Sales rep");
                    holder.ll_remove.setVisibility(View.GONE);

            }
            else if(rowType==TYPE_HEADER){

                // A header item is the String itself, built by the worker thread with its count,
                // for example "3 Customer Access".
                holder.header_name.setText(String.valueOf(model));
                // Reads the activity's mPRefs, which onResume must have set before any row is
                // drawn.
                holder.txt_subtitle.setText("Assigned to "+mPRefs.getString("USER_FNAME",""));
                holder.txt_add.setVisibility(View.GONE);
            }


            return convertView;
        }


    }
    /**
     * Header rows fill txt_subtitle, header_name and txt_add, and item rows fill txt_subtitle,
     * txt_title, txt_count and ll_remove, so a holder only has the views of the layout it was
     * built for.
     */
    private class ViewHolder{
        //for header
        TextView txt_subtitle,header_name,txt_add;
        //for body
        TextView txt_title, txt_count;
        LinearLayout colapseView;
ImageView ll_remove;

        CheckBox ck1;
    }
    /**
     * Runs the request on a new thread so the network call stays off the UI thread. When the
     * response is null, reports success false or fails to parse, nothing is posted and the current
     * list stays on screen.
     */
    void get_salesman_access_list(final int org_id, final String comp_id, final String userid, final int salesman_id, final String token) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url="user/edit/form?logged_in_userid="+userid+"&comp_id="+comp_id+"&org_id="+org_id+"&user_id="+salesman_id;
                String json = WebAccess.executeGetRequest(url,token);
                if (json != null) {
                    try {
                        JSONObject obj=new JSONObject(json);
                        if(obj.getBoolean("success")) {
                            JSONObject response_object=obj.getJSONObject("response");
                            JSONArray jsonArray_result = response_object.getJSONArray("result");
                            // Built entirely on the worker thread and handed to the UI thread only
                            // after the whole response has been parsed.
                            final List<Object> models = new ArrayList<>();
                            for (int i = 0; i < jsonArray_result.length(); i++) {
                                JSONObject object = jsonArray_result.getJSONObject(i);
                                // Each result entry adds four sections in a fixed order: routes,
                                // customers, suppliers, then default customers. Each section is a
                                // header string led by its item count, followed by that many model
                                // rows. A missing array key throws JSONException, which discards
                                // the whole response.
                                JSONArray jsonArray_rotelist = object.getJSONArray("routelst");
                                // For example, two routes with the default label give the header
                                // "2 Route Access".
                                models.add(jsonArray_rotelist.length()+" "+LABEL_Route+" Access");
                                for (int x = 0; x < jsonArray_rotelist.length(); x++) {
                                    JSONObject routelst_objcet = jsonArray_rotelist.getJSONObject(x);
                                    RoutesModel.Routelst r = new RoutesModel.Routelst();
                                    r.setRoute_id(routelst_objcet.getInt("route_id"));
                                    r.setOrg_id(routelst_objcet.getInt("org_id"));
                                    r.setCust_count(routelst_objcet.getInt("cust_count"));
                                    r.setRoute_name(routelst_objcet.getString("route_name"));
                                    models.add(r);
                                }

                                JSONArray jsonArray_custlst = object.getJSONArray("customerlst");
                                models.add(jsonArray_custlst.length()+" "+LABEL_Customer+" Access");
                                for (int x = 0; x < jsonArray_custlst.length(); x++) {
                                    JSONObject customerlst_object = jsonArray_custlst.getJSONObject(x);
                                    RoutesModel.Customerlst c = new RoutesModel.Customerlst();
                                    c.setCust_id(customerlst_object.getInt("cust_id"));
                                    c.setCust_name(customerlst_object.getString("cust_name"));
                                    c.setOrg_id(customerlst_object.getInt("org_id"));
                                    c.setSalesman_count(customerlst_object.getInt("salesman_count"));
                                    models.add(c);
                                }

                                JSONArray jsonArray_suplst = object.getJSONArray("supplierlst");
                                models.add(jsonArray_suplst.length()+" "+LABEL_Supplier+" Access");
                                for (int x = 0; x < jsonArray_suplst.length(); x++) {
                                    JSONObject suplst_object = jsonArray_suplst.getJSONObject(x);
                                    RoutesModel.Supplierlst sup = new RoutesModel.Supplierlst();
                                    sup.setSup_id(suplst_object.getInt("sup_id"));
                                    sup.setFirst_letter(suplst_object.getString("first_letter"));
                                    sup.setUser_id(suplst_object.getInt("user_id"));
                                    sup.setSup_name(suplst_object.getString("sup_name"));
                                    Log.e("response",sup.getSup_name()+"..."+x);
                                    models.add(sup);
                                }

                                JSONArray jsonArray_defaultcustlst = object.getJSONArray("defcustomerlst");
                                // With the default label, three entries give the header "3 Default
                                // Customer Access".
                                models.add(jsonArray_defaultcustlst.length()+" Default"+" "+LABEL_Customer+" Access");
                                for (int x = 0; x < jsonArray_defaultcustlst.length(); x++) {
                                    JSONObject defaultcustlst_object = jsonArray_defaultcustlst.getJSONObject(x);
                                    RoutesModel.DefaultCustomerlst def_c = new RoutesModel.DefaultCustomerlst();
                                    def_c.setCust_id(defaultcustlst_object.getInt("cust_id"));
                                    def_c.setCust_name(defaultcustlst_object.getString("cust_name"));
                                    // optInt yields 0 when route_id is absent or not numeric,
                                    // while every other field here uses getInt or getString and
                                    // aborts the parse if missing.
                                    def_c.setRoute_id(defaultcustlst_object.optInt("route_id"));
                                    def_c.setSalesman_count(defaultcustlst_object.getInt("salesman_count"));
                                    models.add(def_c);
                                }


                            }
                            // Adapter and empty view are set on the UI thread because views may
                            // only be touched there. models is empty only when result has no
                            // entries, because any entry adds four headers, so the empty view
                            // appears only in that case.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    customAdapter adapter = new customAdapter(MoreAccessTabActivity.this, models);
                                    listview.setAdapter(adapter);
                                    listview.setEmptyView(empty_view);
                                }
                            });
                        }
                    }catch (JSONException e){
                        // Parse failures are only printed, and the previously bound list remains.
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }
}
