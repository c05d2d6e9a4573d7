/*
 * Shows one supplier's stored details inside its host activity, with the supplier id taken from
 * the activity intent's "id" extra. Each onResume reads the supplier, its organisations and its
 * assigned salesmen from the local database into the views, and fills a swipeable image pager with
 * a circle indicator. Two actions call the server on a background thread: toggling active/inactive
 * status and clearing the stored geolocation. Each shows a progress dialog first and, on success,
 * updates the local database and the views. A local "update_supplier" broadcast received while
 * resumed reloads everything.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.EditSupplierActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrganizationModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSupplierInfoFragment extends Fragment implements View.OnClickListener {
    private Button btn_delete_customer;
    private TextView txt_createdby, txt_date, txt_assign_salesman,txt_assign_supplier, txt_status,txt_title,txt_discount_value, txt_geoLocationValues,tv_reset;
    private ImageButton btn_edit,check_status;
    /**
     * Static, so every instance of this fragment shares one pager reference; init reassigns it
     * each time a view is created.
     */
    private static ViewPager mPager;
    /**
     * Written only by the indicator's page listener with the selected index.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Picture URLs for the pager, rebuilt from scratch on every onResume that finds the supplier.
     */
    private ArrayList<String> ImagesArrayString;
    CirclePageIndicator indicator;
    private DatabaseHandler db;
    /**
     * Session values are read once in onCreateView; a missing key gives an empty string for the
     * ids and 0 for the user type.
     */
    private SharedPreferences mPRefs;
    private String user_id, comp_id;
    private int user_type_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_supplier_info, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_type_id = mPRefs.getInt("USER_TYPE_ID", 0);
        // init reads label texts from mPRefs, so the preferences must be loaded before this call.
        init(v);
        return v;
    }

    /**
     * Supplier id used for every database lookup and server call; it is 0 when the intent has no
     * "id" extra.
     */
    int cust_id;

    /**
     * Binds the views, sets the label texts and click listeners, and reads the supplier id; it
     * does not load any supplier data, which happens in onResume.
     */
    void init(View v) {
        btn_delete_customer=v.findViewById(R.id.btn_delete_customer);
        txt_createdby = v.findViewById(R.id.txt_created_by);
        txt_date = v.findViewById(R.id.txt_date);
        txt_assign_salesman = v.findViewById(R.id.txt_assign_salesman);
        txt_assign_supplier = v.findViewById(R.id.txt_assign_supplier);
        check_status=v.findViewById(R.id.check_status);

        txt_status=v.findViewById(R.id.txt_status);
        btn_edit = v.findViewById(R.id.btn_edit);
        txt_title = v.findViewById(R.id.txt_title);
        txt_discount_value = v.findViewById(R.id.txt_discount_value);
        txt_geoLocationValues = v.findViewById(R.id.txt_geoLocationValues);
        tv_reset = v.findViewById(R.id.tv_reset);
        mPager = (ViewPager) v.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);

        TextView txt_organisation = v.findViewById(R.id.txt_organisation);
        // The label comes from preferences. For example, lbl_Organisation "Branch" gives "Branch
        // Assigned", and the default gives "Organisation Assigned".
        txt_organisation.setText(String.format("%s Assigned",mPRefs.getString("lbl_Organisation","Organisation")));

        TextView txt_salesman = v.findViewById(R.id.txt_salesman);
        txt_salesman.setText(String.format("%s Assigned",mPRefs.getString("lbl_Salesman","Salesman")));

        btn_edit.setOnClickListener(this);
        btn_delete_customer.setOnClickListener(this);

        cust_id=getActivity().getIntent().getIntExtra("id",0);
        final float density = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels. At density 2.0 the dot radius is 10 px.
        indicator.setRadius(5 * density);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected page is tracked; scroll events are ignored.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Null until onResume loads it, and stays null if the database has no row for cust_id; onClick
     * checks this before a status change.
     */
    SupplierModel model;
    /**
     * Registered in onResume and unregistered in onPause. It is set to null after unregistering so
     * a second pause does nothing.
     */
    private BroadcastReceiver receiver;

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Info Fragment");
        if(getActivity()!=null) {
            // Drops any earlier receiver before creating a new one, so this fragment keeps at most
            // one registration at a time.
            if (receiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("update_supplier")) {
                        // Calls onResume directly. That replaces this receiver with a fresh one
                        // and reloads all views from the database.
                        NewSupplierInfoFragment.this.onResume();
                    }
                }
            };

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("update_supplier"));
        }

        // When no row is found, the supplier fields keep their old text and only the two counts at
        // the end are refreshed.
        model = db.getSupplierDetails(cust_id);
        if (model != null) {
            txt_title.setText(model.getSup_name());
            txt_status.setText(model.getSup_status_name());
            if(getActivity()!=null) {
                // The status text is lowercased and then compared ignoring case, so "Active" and
                // "ACTIVE" both give the check-in icon; any other status gives the check-out icon.
                check_status.setImageDrawable(ContextCompat.getDrawable(getActivity(), model.getSup_status_name().toLowerCase().equalsIgnoreCase("active") ? R.drawable.ic_checkin_right : R.drawable.ic_check_out));
            }
            txt_date.setText(Utils.getConvertDateInMonth1(model.getAdd_dt()));
            txt_createdby.setText(model.getSup_add_by());
            ImagesArrayString = new ArrayList<>();
            // The coordinates and the reset link are hidden when latitude and longitude are each
            // null or empty.
            if((model.getSup_lat()==null||model.getSup_lat().isEmpty())&&(model.getSup_long()==null||model.getSup_long().isEmpty())){
                tv_reset.setVisibility(View.GONE);
                txt_geoLocationValues.setText("");
            }else{
                // User type 4 can see the coordinates but gets no reset link.
                if(user_type_id==4){
                    tv_reset.setVisibility(View.GONE);
                }else {
                    tv_reset.setVisibility(View.VISIBLE);
                }
                // Shown as "latitude,longitude"; for example, "12.5" and "77.1" display as
                // "12.5,77.1".
                txt_geoLocationValues.setText(model.getSup_lat()+","+model.getSup_long());
                // The listener is set again on every reload that has coordinates, replacing the
                // previous one.
                tv_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked before asking for confirmation; when offline,
                        // only the no_internet dialog appears.
                        if (Utils.isOnline(getActivity())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("Are you sure you want to permit supplier's location change?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The token is read from preferences at the moment Yes
                                            // is tapped, not when the fragment was created.
                                            resetCustomerGeoLocationStatus(cust_id,user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            Utils.showDialog(getActivity(), getString(R.string.no_internet));
                        }
                    }
                });
            }

            // Stored pictures are one newline-separated string, and each line becomes one pager
            // page. For example, "a.jpg\nb.jpg" gives two pages.
            if(model.getSup_pic_lst()!=null&&!model.getSup_pic_lst().isEmpty()) {
                List<String> imageUrls = Arrays.asList(model.getSup_pic_lst().split("\n"));
                ImagesArrayString.addAll(imageUrls);
            }else{
                // No pictures stored: show the default placeholder images
                List<String> imageUrls = Arrays.asList("http://203.0.113.10/api//public/uploads/supplier_pic/default_supplier.jpg \nhttp://203.0.113.10/api//public/uploads/customer_pic/default_customer.jpg".split("\n"));
                ImagesArrayString.addAll(imageUrls);
            }
            if(getActivity()!=null) {
                // A new adapter is built on each reload and the indicator is re-attached so its
                // dots match the new page count.
                mPager.setAdapter(new SlidingImage_Adapter(getActivity(), ImagesArrayString));
                indicator.setViewPager(mPager);
            }
            // The button names the opposite of the current status. An active supplier shows
            // "Inactive Supplier" (the second word comes from lbl_Supplier); any other status
            // shows "Active Supplier".
            btn_delete_customer.setText(MessageFormat.format("{0} {1}",model.getSup_status_name().toLowerCase().equalsIgnoreCase("active")?"Inactive":"Active",mPRefs.getString("lbl_Supplier","Supplier")));
            txt_discount_value.setText(String.valueOf(model.getSup_special_disc_per()));
        }

        // These counts are refreshed even when the supplier row itself was not found.
        List<OrganizationModel> org = db.getSupplierOrg(cust_id);
        txt_assign_supplier.setText(String.valueOf(org.size()));
        List<RoutesModel.Assignsalesreplst> salesman = db.getAssignSalesman(cust_id);
        txt_assign_salesman.setText(String.valueOf(salesman.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                Intent intent=new Intent(getActivity(), EditSupplierActivity.class);
                // The edit screen gets the same supplier id under the same "id" key, so both
                // screens address the same database row.
                intent.putExtra("id",cust_id);
                startActivity(intent);
                break;
            case R.id.btn_delete_customer:
                // Ignores taps until onResume has loaded a supplier, since the new status is
                // derived from the model.
                if (model == null) {
                    break;
                }
                if (Utils.isOnline(getActivity())) {
                // Sends the opposite status in lowercase: "inactive" for an active supplier,
                // otherwise "active".
                changeStatus(cust_id,model.getSup_status_name().toLowerCase().equalsIgnoreCase("active")?"inactive":"active",user_id , comp_id, mPRefs.getString("TOKEN",""));
            }else{
                Utils.showDialog(getActivity(),getString(R.string.no_internet));
            }
            break;

        }
    }

    /**
     * Asks the server to clear the supplier's stored geolocation, using the supplied token, on a
     * new thread. On success the local latitude and longitude are cleared, the reset link is
     * hidden, and the server's message is shown. A null response, a parse error or a false success
     * flag goes to showFailure.
     */
    void resetCustomerGeoLocationStatus(final int cust_id, final String logged_in_userid, final String comp_id, final String token){
        Utils.showProgressDialog(getContext(), "");
        // The activity is captured on the main thread before the worker starts, because
        // getActivity returns null once the fragment is detached.
        final FragmentActivity activity = getActivity();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("supplier/clearGeolocation" + "?sup_id=" + cust_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                System.out.println("Response From Dana " + response);
                if (response != null) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean, which sends control to the catch block.
                        Boolean success = responseObject.getBoolean("success");
                        if (success) {
                            // In this endpoint's reply the message sits at the top level, unlike
                            // changeStatus, which reads it from a nested "response" object.
                            final String message = responseObject.getString("message");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Database and view updates run together on the main thread,
                                    // so the stored location and the screen are cleared in the
                                    // same step.
                                    db.updateSupplierLatLong(cust_id,"","","");
                                    tv_reset.setVisibility(View.GONE);
                                    txt_geoLocationValues.setText("");
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            showFailure(activity);
                        }
                        Utils.dismissProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailure(activity);
                    }
                } else {
                    showFailure(activity);
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the new status for one supplier to the server on a new thread. On success it stores
     * the status locally, shows the server's message, and leaves the screen through a back press.
     * When success is false, the progress dialog is dismissed and nothing else happens.
     */
    void changeStatus(final int id, final String status, final String logged_in_userid , final String comp_id, final String token) {
        Utils.showProgressDialog(getContext(), "");
        final FragmentActivity activity = getActivity();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("supplier/action" + "?id=" + id + "&val=" + status + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);
                if (response != null) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        boolean success = responseObject.getBoolean("success");
                        if (success) {
                            // The success message is nested under a "response" object; if it is
                            // missing, JSONException leads to the generic failure toast.
                            final String message = responseObject.getJSONObject("response").getString("message");
                            // The local row is updated before the screen closes, so whatever the
                            // back press returns to reads the new status from the database.
                            db.changeSupStatus(id, status);
                            Utils.dismissProgressDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                    // Leaves this screen once the change is done, instead of
                                    // reloading the info here.
                                    activity.onBackPressed();
                                }
                            });

                        }
                        // Also reached when success is false, which dismisses the progress dialog
                        // without any message.
                        Utils.dismissProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFailure(activity);
                    }
                } else {
                    showFailure(activity);
                }
            }
        });
        thread.start();
    }

    /**
     * Posts a generic error toast and dismisses the progress dialog on the main thread. Both
     * server methods call it when the response is null or cannot be parsed, and the geolocation
     * reset also calls it when success is false.
     */
    private void showFailure(final FragmentActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                Utils.dismissProgressDialog();
            }
        });
    }

    /**
     * Builds one page per URL in the list. Each page inflates slidingimages_layout and loads its
     * image with Picasso, showing a placeholder until the image arrives.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        /**
         * Holds the same list object the fragment passed in; the fragment builds a new list on
         * each reload rather than changing this one.
         */
        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count is the URL list size, so the default pictures give two pages.
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);
            Picasso.with(getContext()).load(IMAGES.get(position)).placeholder(R.drawable.img_fullsize).into(imageView);
            // The inflated page view itself is the key object returned to the pager, which
            // destroyItem removes and isViewFromObject matches.
            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Because the key object is the page view, a view belongs to a page only when the two
            // are the same object.
            return view.equals(object);
        }

        /**
         * No pager state is saved or restored; pages are always rebuilt from the URL list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

}
