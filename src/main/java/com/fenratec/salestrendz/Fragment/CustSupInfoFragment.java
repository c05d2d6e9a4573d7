/*
 * Shows the details of one customer or one supplier, picked by ids stored in the default shared
 * preferences, in a fragment with text fields, a list of linked suppliers and a swipeable picture
 * pager. On each resume it fetches a form record over HTTP on a background thread, with the
 * customer id taking priority over the supplier id. It parses the JSON into text values, a list of
 * SupplierModel rows and a list of image URLs. It then posts UI updates that fill the text views
 * and bind customAdapter to the list and SlidingImage_Adapter to the ViewPager and its circle
 * indicator. init must run before onResume because the fetch callbacks write into the views that
 * init looks up.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SupplierModel;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view fields are looked up once in init and then written from UI-thread runnables
 * posted by the two fetch methods.
 */
public class CustSupInfoFragment extends Fragment {

    private RoundedImageView iv_user_icon;
    /**
     * Detail views; each is overwritten on every successful load, so after a reload they show only
     * the latest record.
     */
    private TextView  txt_user_mobile_no,txt_user_name,txt_route,ev_route_name,txt_preferred_time,txt_logged_in_user_name,ev_type,txt_cust_sup_type,txt_title,ev_user_type,ev_address,ev_tin_no,ev_geo_address,ev_geo_location,ev_shop_estimate_no,ev_gst_no,ev_other_drugs_lic;
    private SharedPreferences mPRefs;
    private String user_id,comp_id;
    /**
     * Read from preferences in onCreateView; 0 means "not set", and onResume uses it to choose
     * which record to fetch.
     */
    int cust_id,sup_id;
    private ArrayList<String> ImagesArrayString;
   private  ExpandableHeightListView listview;
    List<SupplierModel> models;
    private LinearLayout ll_route;
    /**
     * Replaced with a new instance on every load instead of being refilled.
     */
    customAdapter adapter;
    private ViewPager mPager;
    /**
     * Static, so the value is shared by every instance of this fragment and outlives any one of
     * them; onPageSelected updates it.
     */
    private static int currentPage = 0;
    /**
     * Also static; the fetch methods set it to the picture count of each result they process.
     */
    private static int NUM_PAGES = 0;

    CirclePageIndicator indicator;


    /**
     * Loads the ids and company settings before init, because init reads cust_id to decide whether
     * to hide the back button.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_cust_sup_info, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = mPRefs.getString("USER_ID","");
        comp_id = mPRefs.getString("COMPANY_ID","");
        // getInt with default 0, so a missing key behaves the same as an explicit 0 and selects no
        // record.
        cust_id  = mPRefs.getInt("CUSTOMER_ID",0);
        sup_id = mPRefs.getInt("SUPPLIER_ID",0);
        init(root);
        return root;
    }


    /**
     * Binds every view that the fetch callbacks write to and sets up the header; views missing
     * from the layout would give nulls that only fail later, inside the UI runnables.
     */
    void init(View root) {

        TextView txtTitle = root.findViewById(R.id.txt_title);
        TextView txtSubtitle = root.findViewById(R.id.txt_subtitle);
        // MessageFormat fills {0} with the stored user id, so an id of "u1" shows as "Shop Id:
        // u1".
        txtTitle.setText(MessageFormat.format("Shop Id: {0}", mPRefs.getString("USER_ID", "")));
        txtSubtitle.setText(mPRefs.getString("USER_FNAME", ""));

        TextView activityTitle = root.findViewById(R.id.iv_icon);
        activityTitle.setVisibility(View.GONE);
        ImageButton btnBack = root.findViewById(R.id.btn_back);

        // When a customer is being shown, the back button is hidden; for a supplier, or with no id
        // at all, it stays visible.
        if(cust_id!=0){
            btnBack.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so the click is
                // ignored in that state.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

            }
        });

        txt_title = root.findViewById(R.id.txt_title1);
        ev_user_type = root.findViewById(R.id.ev_user_type);
        txt_route = root.findViewById(R.id.txt_route);
        ev_route_name = root.findViewById(R.id.ev_route_name);
        txt_logged_in_user_name = root.findViewById(R.id.txt_logged_in_user_name);
        ev_type = root.findViewById(R.id.ev_type);

        txt_user_name = root.findViewById(R.id.txt_user_name);
        txt_user_mobile_no = root.findViewById(R.id.txt_user_mobile_no);
        ev_address = root.findViewById(R.id.ev_address);
        ev_geo_address = root.findViewById(R.id.ev_geo_address);
        ev_geo_location = root.findViewById(R.id.ev_geo_location);
        txt_preferred_time = root.findViewById(R.id.txt_preferred_time);
        ev_other_drugs_lic = root.findViewById(R.id.ev_other_drugs_lic);
        ev_tin_no = root.findViewById(R.id.ev_tin_no);
        ev_shop_estimate_no = root.findViewById(R.id.ev_shop_estimate_no);
        ev_gst_no = root.findViewById(R.id.ev_gst_no);
        ll_route = root.findViewById(R.id.ll_route);

        iv_user_icon = root.findViewById(R.id.iv_user_icon);
        listview = root.findViewById(R.id.listview);
        txt_cust_sup_type = root.findViewById(R.id.txt_cust_sup_type);
        mPager = root.findViewById(R.id.pager);
        indicator = root.findViewById(R.id.indicator);

    }

    /**
     * Runs on every resume, so each return to the fragment starts a fresh network load and shows
     * the progress dialog again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Customer wins if both ids are set; if both are 0 nothing is fetched and the views keep
        // their layout defaults.
        if(cust_id!=0){
            get_cust_info(cust_id,user_id,comp_id,mPRefs.getString("TOKEN",""));
        }else if(sup_id!=0){
            // The route row applies only to customers, so it is hidden before a supplier load.
            ll_route.setVisibility(View.GONE);
            get_sup_info(sup_id,user_id,comp_id,mPRefs.getString("TOKEN",""));
        }



        // Converts the radius from dp to pixels: 5 dp at density 2.0 gives a 10-pixel radius.
        float density = getResources().getDisplayMetrics().density;

        //Set circle indicator radius
        indicator.setRadius(5 * density);

        // The listener is set on the indicator, which forwards page changes from the pager once
        // setViewPager has been called in the fetch callback.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                currentPage = pos;

            }
        });
    }


    /**
     * Loads the supplier form for the given id on a new thread, then posts the UI work back to the
     * main thread; the token is sent with the GET request.
     */
    void get_sup_info(final int id, final String logged_in_userid, final String comp_id, final String token) {
        // The dialog is shown on the calling (main) thread before the thread starts; every exit
        // path below tries to dismiss it.
        Utils.showProgressDialog(getContext(), "");
        new Thread(new Runnable() {
            public void run() {

                // Query values are joined without URL encoding, e.g. id 7, user "u1", company "c1"
                // gives "supplier/edit/form?sup_id=7&logged_in_userid=u1&comp_id=c1".
                String url = "supplier/edit/form?sup_id=" + id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id;

                String response1 = WebAccess.executeGetRequest(url, token);
                // A null response skips all parsing and only closes the progress dialog.
                if (response1 == null) {
                    Utils.dismissProgressDialog(getActivity());
                }
                if (response1 != null) {
                    try {
                        // Invalid JSON throws JSONException here and jumps straight to the outer
                        // catch, so nothing is bound.
                        JSONObject jsonObject = new JSONObject(response1.toString());
                        // getBoolean throws if "success" is missing, which is also handled by the
                        // outer catch.
                        boolean Successfail = jsonObject.getBoolean("success");
                        // Fresh local lists per call, final so the UI runnables can capture them;
                        // a failed success flag leaves both empty.
                        final List<SupplierModel> models = new ArrayList<>();
                        final ArrayList<String> ImagesArrayString = new ArrayList<>();
                        // When success is false the loop is skipped, but the final UI runnable
                        // still runs and binds empty adapters.
                        if (Successfail) {
                            JSONObject jsonObject_response = jsonObject.getJSONObject("response");
                            JSONArray jsonArray_result = jsonObject_response.getJSONArray("result");
                            Log.d("timer", "Response:" + jsonArray_result.toString());
                            // Every element of "result" is processed; its pictures and suppliers
                            // are appended to the shared local lists, so two results give one
                            // combined list.
                            for (int i = 0; i < jsonArray_result.length(); i++) {
                                final JSONObject obj = jsonArray_result.getJSONObject(i);

                               // Both arrays are required; a missing one throws and abandons the
                               // whole load, including any results already parsed.
                               final  JSONArray supp_pic_lst = obj.getJSONArray("sup_pic_lst");
                               JSONArray supplierArray = obj.getJSONArray("supplst");

                                for (int j = 0; j < supp_pic_lst.length(); j++)
                                {
                                   // Each entry is turned into a string with toString and later
                                   // passed to Picasso as an image URL.
                                   ImagesArrayString.add(supp_pic_lst.get(j).toString());

                                }

                                for (int j = 0; j < supplierArray.length(); j++) {
                                    JSONObject objSupplierData = supplierArray.getJSONObject(j);
                                    SupplierModel model = new SupplierModel();
                                    // Only sup_id and sup_name are mandatory (getInt/getString
                                    // throw when absent); the optX calls below fall back to "" or
                                    // 0 instead.
                                    model.setSup_id(objSupplierData.getInt("sup_id"));
                                    model.setSup_name(objSupplierData.getString("sup_name"));
                                    model.setSup_normal_address(objSupplierData.optString("sup_normal_address"));
                                    model.setSup_land_address(objSupplierData.optString("sup_land_address"));
                                    model.setSup_state_address(objSupplierData.optString("sup_state_address"));
                                    model.setSup_city_address(objSupplierData.optString("sup_city_address"));
                                    model.setSup_pincode_address(objSupplierData.optString("sup_pincode_address"));
                                    model.setSup_pic_lst(objSupplierData.optString("sup_pic_lst"));
                                    model.setSup_type_name(objSupplierData.optString("sup_type_name"));
                                    model.setSup_type_id(objSupplierData.optInt("sup_type_id"));

                                    models.add(model);
                                }

                                // One UI runnable is queued per result, so with several results
                                // the text views end up showing the last one.
                                if(getActivity()!=null){
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Counts only this result's pictures, while the
                                                // pager receives the pictures of all results.
                                                NUM_PAGES = supp_pic_lst.length();
                                                txt_title.setText(obj.getString("sup_name"));
                                               ev_user_type.setText(mPRefs.getString("lbl_Supplier","Supplier"));
                                                txt_cust_sup_type.setText(MessageFormat.format("{0} Type",mPRefs.getString("lbl_Supplier","Supplier")));
                                                txt_logged_in_user_name.setText(obj.getString("sup_name"));
                                                // getString throws when the key is absent, so a
                                                // missing field stops the block, while an empty
                                                // value shows the fallback text instead.
                                                if(!obj.getString("sup_type_name").isEmpty()){
                                                    ev_type.setText(obj.getString("sup_type_name"));
                                                }else {
                                                    ev_type.setText("Supplier type name not available");
                                                }
                                                if(!obj.getString("sup_user_name").isEmpty()){
                                                    txt_user_name.setText(obj.getString("sup_user_name"));
                                                }else {
                                                    txt_user_name.setText("user name not available");
                                                }
                                                if(!obj.getString("sup_user_number").isEmpty())
                                                {
                                                    txt_user_mobile_no.setText(obj.getString("sup_user_number"));
                                                }else
                                                {
                                                    txt_user_mobile_no.setText("user number not available");
                                                }

                                                // Joins the five address parts with " , ", e.g. A,
                                                // B, C, D, E become "A , B , C , D , E"; empty parts
                                                // still leave their separators.
                                                ev_address.setText(MessageFormat.format("{0} , {1} , {2} , {3} , {4}", obj.getString("sup_normal_address"), obj.getString("sup_land_address"), obj.getString("sup_city_address"), obj.getString("sup_state_address"), obj.getString("sup_pincode_address")));
                                                ev_geo_address.setText(MessageFormat.format("{0} , {1} , {2} , {3} , {4}", obj.getString("sup_normal_address"), obj.getString("sup_land_address"), obj.getString("sup_city_address"), obj.getString("sup_state_address"), obj.getString("sup_pincode_address")));
                                                // Shows latitude and longitude as "lat , lng" using
                                                // the raw strings from the response.
                                                ev_geo_location.setText(MessageFormat.format("{0} , {1}", obj.getString("sup_latitude"), obj.getString("sup_longitude")));
                                                if(!obj.getString("sup_drug_lic_no").isEmpty()){
                                                    ev_other_drugs_lic.setText(obj.getString("sup_drug_lic_no"));
                                                }else {
                                                    ev_other_drugs_lic.setText("Drugs lic. no not available");
                                                }


                                                if(!obj.getString("sup_tin_no").isEmpty())
                                                {
                                                    ev_tin_no.setText(obj.getString("sup_tin_no"));
                                                }else
                                                {
                                                    ev_tin_no.setText("Tin no not available");
                                                }
                                                if(!obj.getString("sup_estab_no").isEmpty())
                                                {
                                                    ev_shop_estimate_no.setText(obj.getString("sup_estab_no"));
                                                }else
                                                {
                                                    ev_shop_estimate_no.setText("Shop establishment no not available");
                                                }

                                                if(!obj.getString("sup_vat_no").isEmpty())
                                                {
                                                    ev_gst_no.setText(obj.getString("sup_vat_no"));
                                                }else
                                                {
                                                    ev_gst_no.setText("GST no not available");
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            }

                        }

                        // Queued after the per-result runnables from the same thread, so it runs
                        // after them on the main thread.
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses a different Utils overload from the error paths, which
                                    // pass the activity.
                                    Utils.dismissProgressDialog();
                                    // A new adapter over the local list; setExpanded makes the
                                    // ExpandableHeightListView size itself to all rows instead of
                                    // scrolling.
                                    adapter = new customAdapter(getContext(),models);
                                     listview.setAdapter(adapter);
                                    listview.setExpanded(true);
                                    adapter.notifyDataSetChanged();
                                    // A new pager adapter per load; the indicator is then attached
                                    // to the pager so its dots match the image count.
                                    mPager.setAdapter(new SlidingImage_Adapter(getActivity(),ImagesArrayString));
                                    indicator.setViewPager(mPager);

                                }
                            });
                        }


                    }catch (JSONException e){
                        // On parse failure the dialog is dismissed and no UI runnable is queued,
                        // so the previous contents stay on screen.
                        e.printStackTrace();
                        Utils.dismissProgressDialog(getActivity());
                    }
                }

            }
        }).start();

    }

    /**
     * Same flow as get_sup_info for a customer record: it reads cust_ prefixed keys and the
     * cust_pic_lst array, fills the route fields as well, and still reads linked suppliers from
     * "supplst".
     */
    void get_cust_info(final int id, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(getContext(), "");
        new Thread(new Runnable() {
            public void run() {
                // Built the same way as the supplier URL, with cust_id as the key, e.g.
                // "customer/edit/form?cust_id=7&logged_in_userid=u1&comp_id=c1".
                String url = "customer/edit/form?cust_id=" + id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id;

                String response1 = WebAccess.executeGetRequest(url, token);
                if (response1 != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response1.toString());
                        boolean Successfail = jsonObject.getBoolean("success");
                        final List<SupplierModel> models = new ArrayList<>();
                        final ArrayList<String> ImagesArrayString = new ArrayList<>();
                        if (Successfail) {
                            JSONObject jsonObject_response = jsonObject.getJSONObject("response");
                            JSONArray jsonArray_result = jsonObject_response.getJSONArray("result");
                            Log.d("timer", "Response:" + jsonArray_result.toString());
                            for (int i = 0; i < jsonArray_result.length(); i++) {
                                final JSONObject obj = jsonArray_result.getJSONObject(i);
                                 // The pictures come from cust_pic_lst, but the linked rows still
                                 // use the supplier keys, so SupplierModel is reused unchanged.
                                 final JSONArray supp_pic_lst = obj.getJSONArray("cust_pic_lst");
                                JSONArray supplierArray = obj.getJSONArray("supplst");
                                for (int j = 0; j < supp_pic_lst.length(); j++)
                                {
                                    ImagesArrayString.add(supp_pic_lst.get(j).toString());

                                }
                                for (int j = 0; j < supplierArray.length(); j++) {
                                    JSONObject objSupplierData = supplierArray.getJSONObject(j);
                                    SupplierModel model = new SupplierModel();
                                    model.setSup_id(objSupplierData.getInt("sup_id"));
                                    model.setSup_name(objSupplierData.getString("sup_name"));
                                    model.setSup_normal_address(objSupplierData.optString("sup_normal_address"));
                                    model.setSup_land_address(objSupplierData.optString("sup_land_address"));
                                    model.setSup_state_address(objSupplierData.optString("sup_state_address"));
                                    model.setSup_city_address(objSupplierData.optString("sup_city_address"));
                                    model.setSup_pincode_address(objSupplierData.optString("sup_pincode_address"));
                                    model.setSup_pic_lst(objSupplierData.optString("sup_pic_lst"));
                                    model.setSup_type_name(objSupplierData.optString("sup_type_name"));
                                    model.setSup_type_id(objSupplierData.optInt("sup_type_id"));

                                    models.add(model);
                                }

                                if(getActivity()!=null){
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                NUM_PAGES = supp_pic_lst.length();

                                                txt_title.setText(obj.getString("cust_name"));
                                                ev_user_type.setText(mPRefs.getString("lbl_Customer","Customer"));
                                                txt_cust_sup_type.setText(MessageFormat.format("{0} Type",mPRefs.getString("lbl_Customer","Customer")));
                                                txt_logged_in_user_name.setText(obj.getString("cust_name"));
                                                if(!obj.getString("cust_type_name").isEmpty()){
                                                    ev_type.setText(obj.getString("cust_type_name"));
                                                }else {
                                                    ev_type.setText("customer type name not available");
                                                }
                                                if(!obj.getString("cust_user_name").isEmpty()){
                                                    txt_user_name.setText(obj.getString("cust_user_name"));
                                                }else {
                                                    txt_user_name.setText("user name not available");
                                                }
                                                if(!obj.getString("cust_user_number").isEmpty())
                                                {
                                                    txt_user_mobile_no.setText(obj.getString("cust_user_number"));
                                                }else
                                                {
                                                    txt_user_mobile_no.setText("user number not available");
                                                }

                                                // The route label comes from preferences with
                                                // "Route" as default, giving "Assign Route" unless a
                                                // custom label is stored.
                                                txt_route.setText(MessageFormat.format("Assign {0}",mPRefs.getString("lbl_Route","Route")));
                                                // Like the other fields, an empty route name shows a
                                                // fallback text and a missing key aborts the rest of
                                                // this block.
                                                if(!obj.getString("route_name").isEmpty()){
                                                    ev_route_name.setText(obj.getString("route_name"));
                                                }else {
                                                    ev_route_name.setText("Route name not available");
                                                }

                                                ev_address.setText(MessageFormat.format("{0} , {1} , {2} , {3} , {4}", obj.getString("cust_normal_address"), obj.getString("cust_land_address"), obj.getString("cust_city_address"), obj.getString("cust_state_address"), obj.getString("cust_pincode_address")));
                                                ev_geo_address.setText(MessageFormat.format("{0} , {1} , {2} , {3} , {4}", obj.getString("cust_normal_address"), obj.getString("cust_land_address"), obj.getString("cust_city_address"), obj.getString("cust_state_address"), obj.getString("cust_pincode_address")));
                                                ev_geo_location.setText(MessageFormat.format("{0} , {1}", obj.getString("cust_latitude"), obj.getString("cust_longitude")));

                                                if(!obj.getString("cust_drug_lic_no").isEmpty()){
                                                    ev_other_drugs_lic.setText(obj.getString("cust_drug_lic_no"));
                                                }else {
                                                    ev_other_drugs_lic.setText("Drugs lic. no not available");
                                                }

                                                if(!obj.getString("cust_tin_no").isEmpty()){
                                                    ev_tin_no.setText(obj.getString("cust_tin_no"));
                                                }else {
                                                    ev_tin_no.setText("Tin no not available");
                                                }
                                                if(!obj.getString("cust_estab_no").isEmpty()){
                                                    ev_shop_estimate_no.setText(obj.getString("cust_estab_no"));
                                                }else {
                                                    ev_shop_estimate_no.setText("Shop establishment no not available");
                                                }
                                                if(!obj.getString("cust_vat_no").isEmpty())
                                                {
                                                    ev_gst_no.setText(obj.getString("cust_vat_no"));
                                                }else
                                                {
                                                    ev_gst_no.setText("GST no not available");
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            }

                        }

                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    adapter = new customAdapter(getContext(),models);
                                     listview.setAdapter(adapter);
                                    listview.setExpanded(true);
                                    adapter.notifyDataSetChanged();

                                    mPager.setAdapter(new SlidingImage_Adapter(getActivity(),ImagesArrayString));
                                    indicator.setViewPager(mPager);

                                }
                            });
                        }


                    }catch (JSONException e){
                        e.printStackTrace();
                        Utils.dismissProgressDialog(getActivity());
                    }
                } else {
                    // A null response from WebAccess only closes the dialog; no view is touched.
                    Utils.dismissProgressDialog(getActivity());
                }

            }
        }).start();

    }

    /**
     * List adapter that shows each linked supplier's name, type name and picture, and holds the
     * list it was given without copying it.
     */
    private class customAdapter extends BaseAdapter {

        Context context;
        List<SupplierModel> models;
        private LayoutInflater mInflater;
        ViewHolder viewHolder;

        public customAdapter(Context context, List<SupplierModel> models) {
            this.context = context;
            this.models = models;
        }

        @Override
        public int getCount() {
            // Row count is the size of the model list; an empty list gives an empty view.
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first index of an element equal to the item, so the id equals
            // the position unless an earlier element is equal to it.
            return models.indexOf(getItem(position));
        }

        /**
         * Reuses convertView when the list offers one and takes its holder from the tag; otherwise
         * it inflates a new row and stores a fresh holder in it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(convertView==null) {


                // The holder is kept in an adapter field, but it is reassigned on every call, so
                // each call works with the holder of the row it is filling.
                viewHolder = new ViewHolder();
                v = inflater.inflate(R.layout.rowview_supplier, parent, false);
                viewHolder.txt_sup_type =  v.findViewById(R.id.txt_sup_type);
                viewHolder.txt_sup_name =  v.findViewById(R.id.txt_sup_name);
                viewHolder.iv_sup_icon = v.findViewById(R.id.iv_sup_icon);


                // The tag is what lets a later call on a recycled row skip the findViewById
                // lookups.
                v.setTag(viewHolder);
            }
            else{
                viewHolder = (ViewHolder) convertView.getTag();
                v = convertView;
            }


            SupplierModel obj = (SupplierModel) getItem(position);
            viewHolder.txt_sup_name.setText(obj.getSup_name());
            viewHolder.txt_sup_type.setText(obj.getSup_type_name());
            // A null or empty picture string falls through to the placeholder branch.
            if (obj.getSup_pic_lst() != null && !obj.getSup_pic_lst().isEmpty()) {
                // Picasso loads the URL asynchronously and shows img_fullsize until it arrives.
                Picasso.with(getContext()).load(obj.getSup_pic_lst()).placeholder(R.drawable.img_fullsize).into(viewHolder.iv_sup_icon);
            } else {
                // Cancels any pending Picasso load bound to this recycled image view, so a request
                // started for an earlier row cannot overwrite the placeholder.
                Picasso.with(getContext()).cancelRequest(viewHolder.iv_sup_icon);
                viewHolder.iv_sup_icon.setImageResource(R.drawable.img_fullsize);
            }

           return v;

        }
    }
    /**
     * Caches the three row views so recycled rows need no new lookups.
     */
    private class ViewHolder {

        private TextView txt_sup_type,txt_sup_name;
        private RoundedImageView iv_sup_icon ;

    }

    /**
     * Pager adapter that shows one image per URL string, loading each through Picasso as its page
     * is created.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES=IMAGES;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count equals the number of URLs; an empty list gives a pager with no pages.
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching; the view is added to the container by hand below.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);

            // IMAGES.get throws if the position is outside the list, so the pager must only ask
            // for positions below getCount.
            Picasso.with(getContext()).load(IMAGES.get(position)).placeholder(R.drawable.img_fullsize).into(imageView);

            // Inserted at index 0 of the container; the pager positions pages by their item info,
            // not by child order.
            view.addView(imageLayout, 0);

            // The page view itself serves as the key object, which isViewFromObject and
            // destroyItem rely on.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches a child view to its key by equality, which here is the same view returned
            // from instantiateItem.
            return view.equals(object);
        }

        /**
         * Nothing is restored, so pages are rebuilt from the URL list after a state restore.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the adapter adds nothing to the pager's saved state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
