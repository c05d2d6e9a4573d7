/*
 * Builds the "more" screen for a customer or supplier user. It shows a header with the user's
 * name, user type and profile picture, three header tabs, and a sectioned menu list. The list is
 * rebuilt on every resume from fixed entries plus entries that the local database enables for the
 * user's customer or supplier type. Taps on list items are matched by their display text. A tap
 * can switch a tab on the host activity's tab host, push a fragment, launch an activity, open the
 * store or a share chooser, or sign out. Sign-out makes a background web call; on success it wipes
 * preferences and the database and opens the login screen. A local "add_flash_msg" broadcast
 * updates a flash-message badge from shared preferences; its receiver is registered in onResume
 * and unregistered in onPause.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.AboutActivity;
import com.fenratec.salestrendz.Container.BaseContainerFragment;
import com.fenratec.salestrendz.CustSupCollectionListActivity;
import com.fenratec.salestrendz.CustSupFlashMessageActivity;
import com.fenratec.salestrendz.CustSupReturnListActivity;
import com.fenratec.salestrendz.CustSupStockListActivity;
import com.fenratec.salestrendz.CustSupSurveyActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.CustomerSupplierHomeActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.NewLoginActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.MoreModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustSupMoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from preferences with a default of 1. It supplies the header subtitle, and a value of 6
     * adds the "Order to Supply" entry.
     */
    private int USER_TYPE;
    private String USER_NAME;
    private DatabaseHandler db;
    private ExpandableHeightListView listView;
    private listAdapter adapter;
    private LinearLayout ll_tab1, ll_tab2, ll_tab3;
    private ImageView header_btn1, header_btn2, header_btn3;
    private TextView header_txt1, header_txt2, header_txt3, tv_count;
    private SharedPreferences mPRefs;
    /**
     * Read from preferences, where 0 means unset. When building the menu, cust_type_id is checked
     * before sup_type_id, so a customer type wins when both are set. A non-zero cust_id changes
     * where "Info" navigates.
     */
    int cust_id, sup_id, cust_type_id, sup_type_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cust_sup_more, container, false);

        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults apply when the keys are absent: user type 1, name "SUPPLIER", and all ids 0.
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        USER_NAME = mPRefs.getString("USER_FNAME", "SUPPLIER");
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
        cust_type_id = mPRefs.getInt("CUSTOMER_TYPE_ID", 0);
        sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID", 0);

        // init assigns header_txt1..3 and the other view fields, so it must run before the setText
        // calls below or those fields are still null.
        init(view);

        header_txt1.setText("My Profile");
        header_txt2.setText("Notifications");
        header_txt3.setText("Flash Message");

        return view;
    }

    /**
     * Binds the header views and loads the profile picture. Of the three header tabs, only ll_tab3
     * gets this fragment's click listener. The menu rows get an item-click dispatcher that reads
     * the adapter, which is first created in onResume.
     */
    void init(final View view) {
        ((TextView) view.findViewById(R.id.txt_sub_title)).setText(Utils.getUser(USER_TYPE));
        ((TextView) view.findViewById(R.id.txt_title)).setText(USER_NAME);

        header_btn1 = ((ImageView) view.findViewById(R.id.header_btn1));
        header_btn2 = ((ImageView) view.findViewById(R.id.header_btn2));
        header_btn3 = (ImageView) view.findViewById(R.id.header_btn3);
        header_txt1 = ((TextView) view.findViewById(R.id.header_txt1));
        header_txt2 = ((TextView) view.findViewById(R.id.header_txt2));
        header_txt3 = (TextView) view.findViewById(R.id.header_txt3);
        tv_count = (TextView) view.findViewById(R.id.tv_count);

        RelativeLayout ll_profile = (RelativeLayout) view.findViewById(R.id.ll_profile);

        listView = (ExpandableHeightListView) view.findViewById(R.id.listview);

        ll_tab1 = (LinearLayout) view.findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) view.findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) view.findViewById(R.id.ll_tab3);

        ll_tab3.setOnClickListener(this);

        ImageView img_profile =(ImageView)view.findViewById(R.id.img_profile);

        String profilePic = mPRefs.getString("PROFILE_PIC", "");
        // A blank or whitespace-only stored path is passed as null, so Picasso shows just the
        // placeholder image and makes no request for an empty path.
        Picasso.with(getContext()).load(profilePic.trim().isEmpty() ? null : profilePic)
                .placeholder(R.drawable.img_fullsize).into(img_profile);

        // The empty view appears only when the adapter reports zero rows.
        listView.setEmptyView(view.findViewById(R.id.ll_empty));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Separator rows are disabled by isEnabled, so a clicked position always holds a
                // SubModel and this cast holds.
                MoreModel.SubModel subModel = (MoreModel.SubModel) adapter.getItem(position);
                // Dispatch is by display text, so every label built in prepareListData1 must match
                // these literals exactly. A row whose label has no matching case does nothing when
                // tapped.
                switch (subModel.getName()) {
                    case "Activities":
                        // Tab indices refer to the static tab host on
                        // CustomerSupplierHomeActivity. "Order Placed" selects tab 1, and both
                        // "Order to Supply" and "Info" for a customer select tab 3.
                        CustomerSupplierHomeActivity.mFragmentTabHost.setCurrentTab(0);

                        break;
                    case "Order Placed":

                        CustomerSupplierHomeActivity.mFragmentTabHost.setCurrentTab(1);

                        break;
                    case "Order to Supply":

                        CustomerSupplierHomeActivity.mFragmentTabHost.setCurrentTab(3);

                        break;
                    case "Info":
                        // When a customer id is stored, Info selects tab 3. Otherwise
                        // CustSupInfoFragment is pushed through the parent fragment, which must be
                        // a BaseContainerFragment or the cast throws ClassCastException.
                        if(cust_id!=0){
                            CustomerSupplierHomeActivity.mFragmentTabHost.setCurrentTab(3);
                        }
                        else{
                            ((BaseContainerFragment) getParentFragment()).replaceFragment(new CustSupInfoFragment(), true);
                        }

                        break;
                    case "Acknowledgement":

                        break;
                    case "Report a Bug":

                        break;
                    case "Rate us on the App Store":

                        // getContext() returns null once the fragment is detached, so the store
                        // and share actions are skipped in that case.
                        if (getContext() != null) {
                            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21. Older devices get
                            // CLEAR_WHEN_TASK_RESET instead. NO_HISTORY keeps the store page out
                            // of the back stack once the user leaves it.
                            if (Build.VERSION.SDK_INT >= 21) {
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            } else {
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            }
                            // The market: URI needs an installed store app. If none handles it,
                            // ActivityNotFoundException leads to the same page as an http Play
                            // Store link.
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                            }
                        }

                        break;
                    case "Share":

                        if (getContext() != null) {
                            // Any failure while building or launching the share chooser is only
                            // printed, so the user sees nothing happen.
                            try {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_SUBJECT, "SalesTrendz");
                                share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                                startActivity(Intent.createChooser(share, "choose one"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    case "About":
                        startActivity(new Intent(getActivity(), AboutActivity.class));

                        break;
                    case "SIGN OUT":
                        // Sign-out needs a connection; offline, the user gets the no-internet
                        // dialog and nothing else happens.
                        if (Utils.isOnline(getActivity())) {
                            String udid;
                            // The device's ANDROID_ID is used only as the fallback when
                            // preferences hold no "UDID".
                            udid = Settings.System.getString(getActivity().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);

                            // Token and user id fall back to empty strings when absent, and are
                            // passed to the server as they are.
                            signout(mPRefs.getString("UDID", udid), mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""));

                        } else {
                            Utils.noInternetDialog(getActivity());
                        }

                        break;
                    case "Payments":
                        startActivity(new Intent(getActivity(), CustSupCollectionListActivity.class));


                        break;
                    case "Returns":
                        startActivity(new Intent(getActivity(), CustSupReturnListActivity.class));
                        break;
                    case "Survey":

                        startActivity(new Intent(getActivity(), CustSupSurveyActivity.class));
                        break;
                    case "Brochure":

                        break;
                    case "Stock Take":
                        startActivity(new Intent(getActivity(), CustSupStockListActivity.class));

                        break;
                }

            }
        });

    }

    /**
     * Calls the sign-out web service off the main thread, then applies the result on the UI
     * thread. The progress dialog opened here is dismissed once the call returns.
     */
    void signout(final String udid, final String token, final String user_id) {
        Utils.showProgressDialog(getContext(), "");

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Blocking network call, made on this worker thread to keep it off the UI thread.
                final String strRes = WebAccess.signout(udid, token, user_id);
                // A null or empty response skips parsing: the progress dialog is dismissed and no
                // message is shown.
                if (!Utils.isEmpty(strRes)) {
                    // If the fragment has been detached by the time the call returns,
                    // getActivity() is null and the result is dropped.
                    if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utils.dismissProgressDialog();
                                // Expects a JSON object with a "response" object and a "success"
                                // boolean. A missing key or malformed text throws JSONException,
                                // handled in the catch below.
                                JSONObject jObjReq = new JSONObject(strRes);
                                JSONObject response = jObjReq.getJSONObject("response");
                                Log.d("response", response.toString());
                                // On success, the login activity is started first. Then all
                                // preferences are cleared, which also removes the ISLOGIN flag
                                // just written, and the local database is wiped. Finishing the
                                // host activity last keeps Back from returning to the signed-in
                                // screens.
                                if (jObjReq.getBoolean("success")) {
                                    mPRefs.edit().putBoolean("ISLOGIN", false).apply();
                                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                                    mPRefs.edit().clear().apply();
                                    db.clearDatabase(getActivity());
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    // On failure, the server's "message" from the response object
                                    // is shown, and the user stays signed in.
                                    Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The dialog is dismissed here too because the exception may be
                                // thrown before the dismiss at the top of the try block.
                                Utils.dismissProgressDialog();
                                Toast.makeText(getContext(), "Unable to sign out. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Created anew on each resume. onPause unregisters whichever instance is current, so
     * registrations stay paired one-to-one.
     */
    private BroadcastReceiver mMessageReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the app's analytics tracker on every resume.
        MyApplication.getApplication().trackScreenView("Customer / Supplier More Fragment");

        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver only shows or updates the badge when the count is positive; hiding
                // it when the count is zero happens only in onResume.
                if (intent.getAction().equals("add_flash_msg")) {
                    if (mPRefs.getInt("flash_msg_count", 0) > 0) {
                        tv_count.setVisibility(View.VISIBLE);
                        tv_count.setText(String.valueOf(mPRefs.getInt("flash_msg_count", 0)));
                    }
                }
            }
        };

        // Badge rule: a stored count of 3 shows a visible "3", and a count of 0 hides the badge. A
        // negative count leaves the badge as it was.
        if (mPRefs.getInt("flash_msg_count", 0) > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(mPRefs.getInt("flash_msg_count", 0)));
            Log.d("flash msg count","msg no "+mPRefs.getInt("flash_msg_count", 0));
        } else if ((mPRefs.getInt("flash_msg_count", 0)) == 0) {
            tv_count.setVisibility(View.GONE);
            Log.d("flash msg count","msg no "+mPRefs.getInt("flash_msg_count", 0));

        }

        // Uses LocalBroadcastManager, so only broadcasts sent inside this app's process with
        // action "add_flash_msg" reach the receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("add_flash_msg"));

        // Rebuilding the adapter on each resume picks up changes to preferences or to the activity
        // permissions stored in the database.
        adapter = new listAdapter(getActivity(), prepareListData1());
        listView.setAdapter(adapter);
        // Expanded mode makes the list measure all of its rows at full height instead of scrolling
        // inside itself.
        listView.setExpanded(true);
    }

    @Override
    public void onPause() {
        // Unregisters before calling super, matching the registration made in onResume.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only ll_tab3 is registered with this listener, so this is the only case that can
            // arrive here.
            case R.id.ll_tab3:
                startActivity(new Intent(getActivity(), CustSupFlashMessageActivity.class));
                break;

        }
    }

    /**
     * Shows a mixed list: SubModel entries become icon rows, and any other object, here the
     * Strings, becomes a section header.
     */
    class listAdapter extends ArrayAdapter<Object> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private LayoutInflater mInflater;
        List<Object> models;

        listAdapter(Context context, List<Object> models) {
            super(context, 0, models);
            mInflater = LayoutInflater.from(context);
            this.models = models;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int i) {
            return models.get(i);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Row type is decided by runtime class: a SubModel gives TYPE_ITEM, and anything else
            // gives TYPE_SEPARATOR.
            return getItem(position) instanceof MoreModel.SubModel ? TYPE_ITEM : TYPE_SEPARATOR;
        }

        public boolean isEnabled(int position) {
            // Headers report disabled, so ListView sends no clicks for them, which keeps the cast
            // in the item-click handler valid.
            return getItemViewType(position) == TYPE_ITEM;
        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder holder;
            // With getViewTypeCount returning 2, ListView only recycles a convertView of the same
            // type, so the cached holder always matches the branch used below.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.row_moreview, parent, false);
                        holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                        holder.text1 = (TextView) convertView.findViewById(R.id.textView1);
                        holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
                        convertView.setTag(holder);
                        break;
                    case TYPE_SEPARATOR:
                        // Header rows are built in code instead of inflated, and their holder only
                        // fills text_title.
                        holder.text_title = new TextView(getContext());
                        int txt_height = getDimen(R.dimen.txt_40sp);
                        AbsListView.LayoutParams paramsHeader = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, txt_height);
                        holder.text_title.setLayoutParams(paramsHeader);
                        // getDimension already returns pixels, so the size is applied in PX units
                        // to avoid scaling it a second time.
                        holder.text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_14sp));
                        holder.text_title.setAllCaps(true);
                        holder.text_title.setGravity(Gravity.CENTER_VERTICAL);
                        holder.text_title.setPadding(getDimen(R.dimen.activity_horizontal_margin), 0, 0, 0);
                        holder.text_title.setOnClickListener(null);
                        holder.text_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_bold_color));
                        holder.text_title.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light));
                        convertView = holder.text_title;
                        convertView.setTag(holder);
                        break;
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (type) {
                case TYPE_ITEM:
                    MoreModel.SubModel subModel = (MoreModel.SubModel) getItem(position);
                    // Position 1 is the "Activities" row in the list built by prepareListData1,
                    // and it gets black text.
                    if (position == 1) {
                        holder.text1.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
                    }

                    holder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), subModel.getImage()));
                    holder.text1.setText(subModel.getName());

                    // Only the sign-out row hides the arrow. The else branch restores the arrow
                    // because a recycled row may come from the sign-out row.
                    if (subModel.getName().contentEquals("SIGN OUT")) {
                        holder.img_arrow.setVisibility(View.GONE);
                    } else {
                        holder.img_arrow.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_SEPARATOR:
                    // Header items are the Strings added in prepareListData1, shown in all caps by
                    // the header view's settings.
                    holder.text_title.setText(String.valueOf(getItem(position)));
                    break;
            }
            return convertView;
        }

        /**
         * The row id is simply the position, since the items carry no ids of their own.
         */
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text_title;
            private ImageView iv_icon, img_arrow;
        }
    }

    /**
     * Builds the rows in this order: a header with the user's name; Activities, Info and Order
     * Placed; Order to Supply for user type 6; the entries enabled in the database; a header from
     * array index 2; five app rows; a header from index 3; SIGN OUT; and a final header from index
     * 4. R.array.Pinned_section_array needs at least five entries.
     */
    private List<Object> prepareListData1() {
        List<Object> listData = new ArrayList<Object>();

        List<String> model_titles = Arrays.asList(getContext().getResources().getStringArray(R.array.Pinned_section_array));

        // The five icons are paired by index with the five labels added below. Adding a label
        // without adding an icon here throws ArrayIndexOutOfBoundsException in the loop.
        int temp[] = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5};

        listData.add(USER_NAME);
        listData.add(new MoreModel.SubModel("Activities", R.drawable.o1));
        listData.add(new MoreModel.SubModel("Info", R.drawable.o2));
        listData.add(new MoreModel.SubModel("Order Placed", R.drawable.o6));

        if(USER_TYPE==6)
        {
            listData.add(new MoreModel.SubModel("Order to Supply", R.drawable.o6));
        }

        // Each gated entry needs its activity id available in the database, and then also enabled
        // for the user's customer type or, when none is set, for the supplier type. With both type
        // ids 0, nothing is added. Stock Take is checked here with id 3.
        if(db.CheckActivityAvailable(3))
        {
            if (cust_type_id != 0) {
                if (db.CheckActivityAvailableInCustomerType(cust_type_id,3))
                {
                    listData.add(new MoreModel.SubModel("Stock Take", R.drawable.o4));
                }
            }
            else if(sup_type_id!=0){

                if(db.CheckActivityAvailableInSupplierType(sup_type_id,3)){
                    listData.add(new MoreModel.SubModel("Stock Take", R.drawable.o4));
                }

            }
        }

        // Same gate with id 4 adds Returns.
        if(db.CheckActivityAvailable(4))
        {
            if (cust_type_id != 0) {
                if (db.CheckActivityAvailableInCustomerType(cust_type_id,4))
                {
                    listData.add(new MoreModel.SubModel("Returns", R.drawable.o6));
                }
            }
            else if(sup_type_id!=0){

                if(db.CheckActivityAvailableInSupplierType(sup_type_id,4)){
                    listData.add(new MoreModel.SubModel("Returns", R.drawable.o6));
                }

            }
        }

        // Same gate with id 5 adds Payments.
        if(db.CheckActivityAvailable(5))
        {
            if (cust_type_id != 0) {
                if (db.CheckActivityAvailableInCustomerType(cust_type_id,5))
                {
                    listData.add(new MoreModel.SubModel("Payments", R.drawable.o7));
                }
            }

            else if(sup_type_id!=0){

                if(db.CheckActivityAvailableInSupplierType(sup_type_id,5)){
                    listData.add(new MoreModel.SubModel("Payments", R.drawable.o7));
                }

            }
        }

        // Same gate with id 8 adds Survey.
        if(db.CheckActivityAvailable(8))
        {
            if (cust_type_id != 0) {
                if (db.CheckActivityAvailableInCustomerType(cust_type_id,8))
                {
                    listData.add(new MoreModel.SubModel("Survey", R.drawable.o8));
                }
            }

            else if(sup_type_id!=0){

                if(db.CheckActivityAvailableInSupplierType(sup_type_id,8)){
                    listData.add(new MoreModel.SubModel("Survey", R.drawable.o8));
                }

            }

        }

        // Same gate with id 6 adds Brochure.
        if(db.CheckActivityAvailable(6))
        {

            if (cust_type_id != 0) {
                if (db.CheckActivityAvailableInCustomerType(cust_type_id,6))
                {
                    listData.add(new MoreModel.SubModel("Brochure", R.drawable.o8));

                }
            }
            else if(sup_type_id!=0){

                if(db.CheckActivityAvailableInSupplierType(sup_type_id,6)){
                    listData.add(new MoreModel.SubModel("Brochure", R.drawable.o8));
                }

            }
        }

        // These labels become the rows after the index-2 header, each using the icon at the same
        // index in temp.
        List<String> username = new ArrayList<>();

        username.add("Report a Bug");
        username.add("Rate us on the App Store");
        username.add("Share");
        username.add("About");
        username.add("Acknowledgement");


        listData.add(model_titles.get(2));

        // Rows are built through setters here instead of the two-argument constructor used above.
        // Both ways only set a name and an image.
        for (int i = 0; i < username.size(); i++) {
            MoreModel.SubModel subModel = new MoreModel.SubModel();
            subModel.setName(username.get(i));
            subModel.setImage(temp[i]);

            listData.add(subModel);
        }

        // The index-3 header sets SIGN OUT apart from the app rows above it.
        listData.add(model_titles.get(3));


        MoreModel.SubModel subModel = new MoreModel.SubModel();
        subModel.setName("SIGN OUT");
        subModel.setImage(R.drawable.c1);

        listData.add(subModel);

        // A trailing header ends the list after SIGN OUT.
        listData.add(model_titles.get(4));

        return listData;
    }

    /**
     * Converts a dimension resource to a whole number of pixels for layout params and padding.
     */
    private int getDimen(int n) {
        return getResources().getDimensionPixelSize(n);
    }
}
