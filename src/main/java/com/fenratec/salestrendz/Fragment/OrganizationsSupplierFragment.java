/*
 * Shows the suppliers of the organisation saved in preferences, with a count label, a
 * pull-to-refresh spinner and a button that opens CreateSupplierActivity. The list is read from
 * the local database in onResume. When the device is online and the "supplier_api" preference
 * allows it, getData also fetches suppliers on a worker thread and hands the response to AddData
 * on the UI thread. onAttach registers the fragment on the host OrganizationsSubAcitivty, so the
 * activity can push a fresh list through listUpdate. onAttach runs before onCreateView, which sets
 * mPRefs and db before init builds the adapter that onResume and listUpdate fill.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateSupplierActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.OrganizationsSubAcitivty;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Reciever.SupplierListReciever;
import com.fenratec.salestrendz.SupplierSubActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SupplierModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrganizationsSupplierFragment extends Fragment implements SupplierListReciever, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Single adapter shared by onResume, listUpdate and the row click listener; addModels replaces
     * its whole contents.
     */
    private customAdapter adapter;
    private DatabaseHandler db;
    /**
     * Default shared preferences, the source of the organisation, company and user ids, the
     * request token, the sync timestamp and the display labels.
     */
    private SharedPreferences mPRefs;

    private TextView txt_supplier;
    /**
     * Label appended to the row count, so 3 rows with the default label read "3 Supplier".
     */
    private String LABEL_Supplier;
    // Refresh
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");

        View view= inflater.inflate(R.layout.fragment_organizations_supplier, container, false);
        init(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((OrganizationsSubAcitivty)context).SupplierFragmentUpdate =this;
    }



    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Organisation Supplier List Fragment");

        // Falls back to organisation id 1 when none is saved.
        int ORGID = mPRefs.getInt("ORGANISATION_ID", 1);
        // Reloads from the database on every resume, including the return from
        // CreateSupplierActivity or SupplierSubActivity, so the list reflects rows stored
        // meanwhile.
        if(view_ui)
            adapter.addModels(db.getSupplierLists(ORGID,""));
        else adapter.addModels(db.getSupplierLists(ORGID,""));
        adapter.notifyDataSetChanged();
        txt_supplier.setText(adapter.getCount() + " "+ LABEL_Supplier);

    }

    /**
     * Binds the views, creates the empty adapter and decides whether to start a network load;
     * called from onCreateView, so the views exist before onResume uses adapter and txt_supplier.
     */
    void init(View view) {
        TextView txt_add=(TextView) view.findViewById(R.id.txt_add);
        txt_supplier=(TextView) view.findViewById(R.id.txt_supplier);

        ListView lv=(ListView)view.findViewById(R.id.listview);
        // Starts empty; onResume, which runs after onCreateView, supplies the first rows.
        adapter = new customAdapter(getActivity(), new ArrayList<SupplierModel>());
        lv.setAdapter(adapter);

        View emptyView = view.findViewById(R.id.ll_empty);
        // The ll_empty view is shown in place of the list while the adapter count is zero.
        lv.setEmptyView(emptyView);

        txt_add.setOnClickListener(this);

        //Reload
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Scheme colors for animation
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Manually  refreshing the container

        if(Utils.isOnline(getActivity())){
            // Defaults to true, so a fresh install loads from the API; when false only local rows
            // are shown.
            boolean isNeedToLoadFromApi = mPRefs.getBoolean("supplier_api", true);
            if(isNeedToLoadFromApi) {
                // Posting queues getData on the layout's message queue, so it starts after init
                // has returned and the view is set up.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                });

            }else{
                // Setting refreshing on and then off leaves the spinner stopped.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        }else{
            swipeRefreshLayout.setRefreshing(false);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Maps the tapped position to its model and passes name, id and type id as the
                // "title", "id" and "type_id" extras.
                SupplierModel model = adapter.getItem(position);

                Intent intent=new Intent(getActivity(), SupplierSubActivity.class);
                intent.putExtra("title", model.getSup_name());
                intent.putExtra("id", model.getSup_id());
                intent.putExtra("type_id", model.getSup_type_id());
                startActivity(intent);

            }

        });
    }

    /**
     * Starts true and is set false once listUpdate has delivered a list.
     */
    boolean view_ui=true;
    @Override
    public void listUpdate(List<SupplierModel> modelList) {
        // Receives a list pushed by the host activity; a null list would throw here on size().
        Log.d("updaate_supplier ", modelList.size()+"");
        view_ui=false;

        adapter.addModels(modelList);
        txt_supplier.setText(adapter.getCount() + " "+ LABEL_Supplier);
    }
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.txt_add){
            startActivity(new Intent(getActivity(),CreateSupplierActivity.class));
        }
    }

    /**
     * Pull-to-refresh handler: uses the same online and "supplier_api" checks as init, but when
     * offline it also shows the no-internet dialog.
     */
    @Override
    public void onRefresh() {
        if(Utils.isOnline(getActivity())){
            boolean isNeedToLoadFromApi = mPRefs.getBoolean("supplier_api", true);
            if(isNeedToLoadFromApi)
                getData();
            else {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }

        }else{
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Runs the blocking GET on a new thread and returns at once; the spinner is stopped only when
     * the response is handled on the UI thread.
     */
    void getData(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                db= DatabaseHandler.getInstance(getActivity());
                // Empty string when no timestamp has been saved; it is sent as mdf_dt_time.
                String timestamp = mPRefs.getString("timestamp_supplier", "");

                // For company 5 and user 9 with no saved timestamp this builds
                // "supplier/lists?comp_id=5&logged_in_userid=9&mdf_dt_time=".
                String SEARCH = "supplier/lists?comp_id="+ mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid="+ mPRefs.getString("USER_ID", "")
                        + "&mdf_dt_time="+timestamp;

                final String strRes = WebAccess.executeGetRequest(SEARCH, mPRefs.getString("TOKEN", ""));
                // getActivity is null once the fragment has been detached; the response is then
                // dropped and the spinner is not reset.
                if(getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing and storing the response run on the UI thread, with the
                            // preferences, database handle and context passed along.
                            AddData.funAddSupplierList(strRes, mPRefs, db, getContext());
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
            }
        }).start();
    }

    /**
     * By calling this we can set custom color for circular progress bar
     *
     * @param resId
     *            color resource
     */
    public void setColorScheme(int resId) {
        swipeRefreshLayout.setColorScheme(resId);
    }
    /**
     * Joins the array's string entries with newlines, the same separator getView splits
     * sup_pic_lst on; for ["a","b"] it returns "a\nb", and for a null array it returns an empty
     * string.
     */
    public String getProfileImages(JSONArray data) throws JSONException {
        List<String> stringList = new ArrayList<String>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                stringList.add(data.getString(i));
            }
        }
        String join = TextUtils.join("\n", stringList);
        return join;

    }


    /**
     * Row view references cached in each row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {

        RoundedImageView iv_icon;
        TextView txt_status;
        TextView txt_title;
        TextView txt_subtitle;
        TextView tv_count;
        CheckBox ck1;

    }
    // Create  Adapter
    class customAdapter extends ArrayAdapter<SupplierModel> {
        LayoutInflater inflater;

        public customAdapter(Context context, List<SupplierModel> projects) {
            super(context, 0, projects);
            inflater = LayoutInflater.from(context);
        }


        /**
         * Clears and then adds all, so duplicates never pile up across reloads; it notifies
         * through the outer adapter field, which is this same instance.
         */
        void addModels(List<SupplierModel> objects){
            clear();
            addAll(objects);
            adapter.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;
            // Inflates and tags a new row only when no recycled view is given; otherwise it reuses
            // the holder stored in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_more_supplier, parent, false);
                holder.iv_icon=(RoundedImageView)view.findViewById(R.id.iv_icon);
                holder.tv_count=(TextView)view.findViewById(R.id.tv_count);

                holder.txt_status=(TextView)view.findViewById(R.id.txt_status);
                holder.txt_title=(TextView)view.findViewById(R.id.txt_title);
                holder.txt_subtitle=(TextView)view.findViewById(R.id.txt_subtitle);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SupplierModel model = getItem(position);
            if (model != null) {
                holder.txt_title.setText(model.getSup_name());
                holder.txt_status.setText(model.getSup_type_name());
                // With 2 visits and 1 order this reads "Today: 2 Visits", the dots string, "1
                // Orders", the dots string, then the price formatted by Utils from preferences.
                holder.txt_subtitle.setText("Today: " +model.getDaily_visit_count()+" Visits "+getString(R.string.dots)+" "+ model.getDaily_order_count()+" Orders "+getString(R.string.dots)+" "+ Utils.getFormattedCurrencyString(mPRefs, model.getDaily_total_price()));

                // sup_pic_lst holds newline-separated image URLs; only the first is loaded, with
                // img_fullsize shown until it arrives.
                if(model.getSup_pic_lst()!=null && !model.getSup_pic_lst().isEmpty()){
                    String str = model.getSup_pic_lst();
                    String[] myArray = str.split("\n");
                    List<String> itemList =Arrays.asList(myArray);

                    Picasso.with(getContext()).load(itemList.get(0)).placeholder(R.drawable.img_fullsize).into(holder.iv_icon);
                } else {
                    // Cancelling any pending load stops a recycled row from later receiving the
                    // image meant for the supplier it showed before.
                    Picasso.with(getContext()).cancelRequest(holder.iv_icon);
                    holder.iv_icon.setImageResource(R.drawable.img_fullsize);
                }
            }

            return view;
        }

    }
}
