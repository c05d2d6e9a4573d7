/*
 * Shows the current organisation's sales reps from the local database, and refreshes that data
 * from the server. On first layout, getData fetches the company's user list on a background
 * thread, then parses it and merges each record into the database inside a UI-thread runnable.
 * After every fetch attempt, onResume reloads the reps filtered by the stored ORGANISATION_ID into
 * the adapter and updates the count label. The host activity keeps a reference to this fragment
 * from onAttach and can push a ready list through listUpdate. Swipe-to-refresh reruns the fetch
 * only when online and the salesman_api preference allows it.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateUserActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.OrganizationsSubAcitivty;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Reciever.SalesListReciever;
import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.UserModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's click handler for the add button, as the swipe-refresh listener, and as the
 * SalesListReciever the host activity calls.
 */
public class OrganizationsSalesRepsFragment extends Fragment implements SalesListReciever, SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    
    /**
     * Assigned in onCreateView and fetched again on the worker thread in getData, both through the
     * same getInstance call.
     */
    private DatabaseHandler db;
    /**
     * Default shared preferences, set in init; they supply the label, organisation id, company and
     * user ids, token and the sync timestamp.
     */
    private SharedPreferences mPRefs;
    private TextView txt_salesman;
    /**
     * Text appended after the row count, read once in init.
     */
    private String LABEL_Salesman;
    /**
     * Created in init before any refresh is posted, so onResume, listUpdate and the fetch callback
     * always find it set.
     */
    private customAdapter adapter;
    /**
     * Must be assigned before setColorScheme and the posted getData run, since both dereference
     * it.
     */
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Gets the database before init, because init posts the fetch and onResume reads from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_organizations_sales_reps, container, false);
        db = DatabaseHandler.getInstance(getActivity());

        init(view);
        return view;
    }

  /**
   * Wires the views, adapter and listeners, then posts the first fetch so it starts after the
   * layout has been attached.
   */
  void   init(View view){

      mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

      // The label follows the count, so three reps with the default label read "3 Sales Rep.".
      LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");


      TextView txt_add = (TextView) view.findViewById(R.id.txt_add);

      ListView listView = (ListView) view.findViewById(R.id.listview);

       txt_salesman = (TextView) view.findViewById(R.id.txt_salesman);

      adapter = new customAdapter(getActivity());
      listView.setAdapter(adapter);
      txt_add.setOnClickListener(this);

      // When the adapter reports zero rows, the ListView shows ll_empty in place of the list.
      listView.setEmptyView(view.findViewById(R.id.ll_empty));



      swipeRefreshLayout = (SwipeRefreshLayout) view
              .findViewById(R.id.swipe_refresh_layout);

      // define colors for refresh layout
      setColorScheme(R.color.theme_color);

      swipeRefreshLayout.setOnRefreshListener(this);

      // once the layout is ready, show the refresh indicator and load the list
      swipeRefreshLayout.post(new Runnable() {
          @Override
          public void run() {

              swipeRefreshLayout.setRefreshing(true);

              // fetching data from server
              getData();
          }
      });


      // Opens the rep's detail screen with name, id and user type 4; the row listener set in
      // getView launches the same screen with the same extras.
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
               Toast.makeText(getContext(),"listview Clicked", Toast.LENGTH_SHORT).show();
              UserModel model = adapter.getItem(i);
              Intent inetent = new Intent(getActivity(), SalesManSubActivity.class);
              inetent.putExtra("title", model.getUser_fname());
              inetent.putExtra("id", model.getUser_id());
              inetent.putExtra("user_type_id", 4);
              startActivity(inetent);
          }
      });
  }

    /**
     * Doubles as the reload step: getData calls it directly after each fetch, so the list always
     * comes from the database and never straight from the response.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Organisation Salesman List Fragment");

      // With no stored organisation, id 1 is used.
      int id = mPRefs.getInt("ORGANISATION_ID", 1);
        // The first argument is passed as an empty string; the result replaces the adapter's whole
        // list rather than being appended.
        List<UserModel> models =   db.getSalesMan("",id);
        adapter.addModels(models);
      adapter.notifyDataSetChanged();
      // Count is taken after the replacement, so it reflects the rows just loaded.
      txt_salesman.setText(adapter.getCount()+" "+LABEL_Salesman);
  }

    /**
     * Only the add button is registered here; any other id falls through to the empty default.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.txt_add:
                Intent inetent = new Intent(getActivity(),CreateUserActivity.class);
                // User type 4 is the same value this fragment uses for sales reps in the request
                // and when matching records.
                inetent.putExtra("user_type", 4);
                startActivity(inetent);
                break;

            default:break;
        }
    }

    /**
     * Casting the context ties this fragment to OrganizationsSubAcitivty; attaching it to any
     * other activity throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((OrganizationsSubAcitivty) context).SalesFragmentUpdate =
                this;
    }

  /**
   * Called by the host activity with an already built list; it bypasses the database and the
   * refresh spinner.
   */
  @Override
    public void listUpdate(List<UserModel> models) {

      Log.d("udaptes--------","da");
      Log.e("model size ",models.size() + "");
      // addModels keeps the passed list itself and calls notifyDataSetChanged, so no separate
      // notify is needed here.
      adapter.addModels(models);
      txt_salesman.setText(adapter.getCount()+" "+LABEL_Salesman);
  }

    /**
     * Refresh runs only when online and the salesman_api preference, which defaults to true, is
     * still set; otherwise the spinner is cleared without any request.
     */
    @Override
   public void onRefresh() {

        if (Utils.isOnline(getActivity())) {

            Boolean callAPi = mPRefs.getBoolean("salesman_api", true);

            if (callAPi) {

                // get data from the server
                getData();

            } else {

                // Setting true then false at once just stops the indicator the swipe gesture
                // started.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {

            // Offline, the spinner is stopped before the dialog is shown, so the list does not
            // stay stuck refreshing.
            swipeRefreshLayout.setRefreshing(false);

            Utils.noInternetDialog(getContext());
        }

    }

    /**
     * Only the network call runs on the worker thread; JSON parsing and all database writes run in
     * the runnable posted to the UI thread.
     */
    void getData() {

        // Set here as well as in init's posted runnable, so manual refreshes show the spinner too.
        swipeRefreshLayout.setRefreshing(true);



        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                    // Reassigns the shared field from the worker thread using the activity
                    // captured at that moment.
                    db = DatabaseHandler.getInstance(getActivity());


                // An empty timestamp is sent when none is stored; this method only reads the key
                // and never writes it.
                String timestamp = mPRefs.getString("timestamp_salesman", "");
                // The query asks for users of type 4 in the stored company, on behalf of the
                // stored user, modified since the timestamp.
                String address = "user/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + timestamp + "&user_type_id=4";
                // The result can be null; the UI runnable treats null as a failed call and only
                // reloads from the database.
                final String res = WebAccess.executeGetRequest(address, mPRefs.getString("TOKEN", ""));


                    // If the fragment is already detached, the response is dropped: nothing is
                    // parsed, written or reloaded, and the spinner is not cleared.
                    if (getActivity() != null)
                        // if the fragment is attached, run the Runnable on the UI Thread
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // On a null response nothing is parsed; the spinner is cleared
                                // and the list reloaded in the else branch below.
                                if (res != null) {

                                    try {

                                        // A body that is not a JSON object, or that lacks the
                                        // success key, throws and goes to the catch.
                                        JSONObject responseObject = new JSONObject(res);
                                        boolean success = responseObject.getBoolean("success");

                                        // When success is false, the loop is skipped and the code
                                        // falls straight to clearing the spinner and reloading.
                                        if (success) {

                                            JSONObject jsonObject = responseObject.getJSONObject("response");
                                            JSONArray jsonArray = jsonObject.getJSONArray("result");

                                            // Records are merged one by one, so a JSONException
                                            // part way leaves the earlier records written.
                                            for (int index = 0; index < jsonArray.length(); index++) {

                                                JSONObject responseobject = jsonArray.getJSONObject(index);
                                                UserModel model = new UserModel();

                                                // The getInt and getString keys are required and
                                                // throw when absent; the opt keys default instead to
                                                // 0 for ints, an empty string for strings and NaN
                                                // for doubles.
                                                model.setUser_type_id((responseobject.getInt("user_type_id")));
                                                model.setUser_id(responseobject.getInt("user_id"));
                                                model.setFirst_letter((responseobject.optString("first_letter")));
                                                model.setUser_fname(responseobject.optString("user_fname"));
                                                model.setStatus(responseobject.optInt("status"));
                                                model.setComp_id((responseobject.getInt("comp_id")));
                                                model.setUser_profile_pic((responseobject.getString("user_profile_pic")));

                                                model.setComp_name((responseobject.optString("comp_name")));
                                                model.setUser_email((responseobject.optString("user_email")));
                                                model.setUser_number((responseobject.optString("user_number")));
                                                model.setUser_type_name((responseobject.optString("user_type_name")));
                                                model.setAdd_dt((responseobject.optString("add_dt")));
                                                model.setStatus_name((responseobject.optString("status_name")));
                                                model.setCheckin_status(responseobject.optString("checkin_status"));
                                                model.setCheck_inTime(responseobject.optString("checkin_time"));
                                                model.setCheck_outTime(responseobject.optString("checkout_time"));

                                                model.setCheckin_selfi_image(responseobject.optString("checkin_selfi_image"));
                                                // optDouble returns NaN for a missing coordinate,
                                                // and that NaN is what gets stored.
                                                model.setCheckin_latitude(responseobject.optDouble("checkin_latitude"));
                                                model.setCheckin_longitude(responseobject.optDouble("checkin_longitude"));
                                                model.setCheckout_latitude(responseobject.optDouble("checkout_latitude"));
                                                model.setCheckout_longitude(responseobject.optDouble("checkout_longitude"));

                                                // user_info is required, and its first element must
                                                // exist, or getJSONObject(0) throws and aborts the
                                                // rest of the batch.
                                                JSONArray jsonReport = responseobject.getJSONArray("user_info");

                                                // total_marks is taken only from the first user_info
                                                // entry.
                                                JSONObject marksJson = jsonReport.getJSONObject(0);

                                                String totalMarks = marksJson.optString("total_marks");


                                                model.setTotal_marks(totalMarks);


                                                // Each entry overwrites the same counters, so with
                                                // two entries whose visit_count are 3 and 5 the
                                                // model keeps 5.
                                                for (int k = 0; k < jsonReport.length(); k++) {

                                                    JSONObject report = jsonReport.getJSONObject(k);

                                                    model.setVisit(report.optInt("visit_count"));
                                                    model.setOrder(report.optInt("order_count"));
                                                    model.setAmount(report.optInt("total_price"));

                                                    model.setDaily_visit_count(report.optInt("daily_visit_count"));
                                                    model.setDaily_order_count(report.optInt("daily_order_count"));
                                                    model.setDaily_total_price(report.optInt("daily_total_price"));


                                                    model.setWeekly_visit_count(report.optInt("weekly_visit_count"));
                                                    model.setWeekly_order_count(report.optInt("weekly_order_count"));
                                                    model.setWeekly_total_price(report.optInt("weekly_total_price"));


                                                    model.setMonthly_visit_count(report.optInt("monthly_visit_count"));
                                                    model.setMonthly_order_count(report.optInt("monthly_order_count"));
                                                    model.setMonthly_total_price(report.optInt("monthly_total_price"));

                                                    model.setYearly_visit_count(report.optInt("yearly_visit_count"));
                                                    model.setYearly_order_count(report.optInt("yearly_order_count"));
                                                    model.setYearly_total_price(report.optInt("yearly_total_price"));

                                                }


                                                // Records whose id is already stored are updated or
                                                // removed; unknown ids are inserted whatever their
                                                // user type.
                                                if (db.CheckIdAvailableSalesman(model.getUser_id())) {

                                                    // update
                                                    if (model.getUser_type_id() == 4) {

                                                        // Only records still of type 4 are updated; the
                                                        // organisation links are rebuilt only if this
                                                        // returns something other than -1.
                                                        long updated = db.updateSalesMan(model.getUser_id(), model.getUser_fname(), model.getUser_email(), model.getUser_number(),
                                                                model.getStatus(), model.getUser_profile_pic(), model.getAdd_dt(),
                                                                model.getVisit(), model.getOrder(), model.getTotal_marks(), model.getAmount(),

                                                                model.getDaily_visit_count(), model.getDaily_visit_count(), model.getDaily_order_count(), model.getDaily_total_price(),

                                                                model.getWeekly_visit_count(), model.getWeekly_order_count(), model.getWeekly_total_price(),

                                                                model.getMonthly_visit_count(), model.getMonthly_order_count(), model.getMonthly_total_price(),

                                                                model.getYearly_visit_count(), model.getYearly_order_count(), model.getYearly_total_price(), model.getStatus_name(),

                                                                model.getCheckin_status(), model.getCheck_inTime(), model.getCheck_outTime(),
                                                                model.getCheckin_selfi_image(), model.getCheckin_latitude(), model.getCheckin_longitude(), model.getCheckout_latitude(), model.getCheckout_longitude());

                                                        // Deleting before re-adding replaces the stored
                                                        // links with exactly the org ids in this response,
                                                        // so a link that was dropped on the server goes
                                                        // away.
                                                        if (updated != -1) {

                                                            // replace the salesman's stored organisation list
                                                            db.deleteSalesmanOrgList(model.getUser_id());
                                                            // update organisaiton list
                                                            for (int m = 0; m < jsonReport.length(); m++) {
                                                                // Every user_info entry must carry an orglst array,
                                                                // and each org in it an org_id, or the batch stops
                                                                // with a JSONException.
                                                                JSONArray orglstArray = jsonReport.getJSONObject(m).getJSONArray("orglst");

                                                                // Each org id in each entry adds one link, so an id
                                                                // listed in two entries is added twice.
                                                                for (int j = 0; j < orglstArray.length(); j++) {

                                                                    JSONObject org = orglstArray.getJSONObject(j);

                                                                    // add organisation list
                                                                    db.addSalesmanOrgList(org.getInt("org_id"), model.getUser_id());


                                                                }

                                                            }


                                                        }

                                                    }
                                                    // user type is not sales, delete the sales man from the list
                                                    else {

                                                        // A stored user whose type is no longer 4 is removed
                                                        // together with their organisation links.
                                                        db.deleteSalesman(model.getUser_id());
                                                        db.deleteSalesmanOrgList(model.getUser_id());


                                                    }


                                                } else {

                                                    // New ids are inserted with the same field order as
                                                    // the update call above.
                                                    long added = db.addSalesMan(model.getUser_id(), model.getUser_fname(), model.getUser_email(), model.getUser_number(),
                                                            model.getStatus(), model.getUser_profile_pic(), model.getAdd_dt(),
                                                            model.getVisit(), model.getOrder(), model.getTotal_marks(), model.getAmount(),

                                                            model.getDaily_visit_count(), model.getDaily_visit_count(), model.getDaily_order_count(), model.getDaily_total_price(),

                                                            model.getWeekly_visit_count(), model.getWeekly_order_count(), model.getWeekly_total_price(),

                                                            model.getMonthly_visit_count(), model.getMonthly_order_count(), model.getMonthly_total_price(),

                                                            model.getYearly_visit_count(), model.getYearly_order_count(), model.getYearly_total_price(), model.getStatus_name(),

                                                            model.getCheckin_status(), model.getCheck_inTime(), model.getCheck_outTime(),
                                                            model.getCheckin_selfi_image(), model.getCheckin_latitude(), model.getCheckin_longitude(), model.getCheckout_latitude(), model.getCheckout_longitude());

                                                    // Links are added only when the insert did not
                                                    // return -1; no delete is needed because the id was
                                                    // not stored before.
                                                    if (added != -1) {

                                                        // if the salesman is newly added
                                                        // get all the salesman organisation lst
                                                        for (int m = 0; m < jsonReport.length(); m++) {

                                                            JSONArray orglstArray = jsonReport.getJSONObject(m).getJSONArray("orglst");

                                                            for (int j = 0; j < orglstArray.length(); j++) {

                                                                JSONObject org = orglstArray.getJSONObject(j);

                                                                // add organisation list
                                                                db.addSalesmanOrgList(org.getInt("org_id"), model.getUser_id());

                                                            }

                                                        }


                                                    }


                                                }

                                            }


                                        }


                                        // If a JSONException is thrown, the catch below clears the
                                        // spinner and reloads instead. Rows already written by then
                                        // stay in the database.
                                        swipeRefreshLayout.setRefreshing(false);


                                        // Runs after both a successful merge and a false success
                                        // flag, reloading the list and label from the database.
                                        onResume();

                                    } catch (JSONException e1) {
                                        // Clears the spinner and reloads the same way as on
                                        // success, so whatever rows were written before the error
                                        // are shown.
                                        e1.printStackTrace();
                                        swipeRefreshLayout.setRefreshing(false);
                                        onResume();

                                    }
                                } else {
                                    // A null response still reloads, which shows whatever the
                                    // database already holds.
                                    swipeRefreshLayout.setRefreshing(false);
                                    onResume();
                                }

                            }
                        });


            }


        });
        thread.start();


    }

    /**
     * Relies on swipeRefreshLayout having been assigned first; init assigns it just before calling
     * this.
     */
    public void setColorScheme(int color) {
       swipeRefreshLayout.setColorScheme(color);
    }

    /**
     * Backs the ListView with a list of UserModel rows and binds each one to a
     * row_organizationsalesrep view.
     */
    private class customAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        public Context context;
        ViewHolder viewHolder;
        private List<UserModel> models;

        private customAdapter(Context context) {

            mInflater = LayoutInflater.from(context);
            this.context = context;
            models = new ArrayList<>();

        }
        /**
         * Clears the current list and then keeps the caller's list itself, not a copy, so later
         * changes to that list show up here. The caller must pass a non-null list, since getCount
         * calls size on it.
         */
        void addModels(List<UserModel> models){
           this. models.clear();
            this.models = models;
           notifyDataSetChanged();


        }

        @Override
        public int getCount() {
            // Returns 0 until a list is supplied, which makes the ListView show its empty view.
            return models.size();
        }

        @Override
        public UserModel getItem(int position) {
            return models.get(position);
        }

        /**
         * Ids are just positions, so they do not follow a rep when the list is reordered or
         * reloaded.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Reuses a recycled row when one is given; the holder field is reassigned on every call
         * and is only valid for the row being bound.
         */
        @Override
        public View getView(int position, View row, ViewGroup parent) {

            // Lookups happen once per inflated row and are cached in the tag, so later binds skip
            // findViewById.
            if (row == null) {

                viewHolder = new ViewHolder();
                row = mInflater.inflate(R.layout.row_organizationsalesrep, parent, false);
                viewHolder.check_icon = (ImageButton) row.findViewById(R.id.check_icon);
                viewHolder.ic_call = (ImageButton) row.findViewById(R.id.ic_call);
                viewHolder.tv_check = (TextView) row.findViewById(R.id.txt_subtitle);
                viewHolder.txt_detail = (TextView) row.findViewById(R.id.txt_detail);
                viewHolder.txt_title = (TextView) row.findViewById(R.id.txt_title);
                viewHolder.iv_icon = (RoundedImageView) row.findViewById(R.id.txt_right1);

                row.setTag(viewHolder);
            } else {
                // A recycled row already carries the holder created when it was inflated.
                viewHolder = (ViewHolder) row.getTag();
            }


            final UserModel model = getItem(position);

            if (model != null) {

                viewHolder.txt_title.setText(model.getUser_fname());

                    // With 3 daily visits and 2 daily orders the line reads "Today: 3 Visits", the
                    // dots string, "2 Orders", the dots string again, then the daily total
                    // formatted by Utils from the preferences.
                    String text =  "Today: "+model.getDaily_visit_count()
                            +" "+"Visits"+" "+getString(R.string.dots)+" "+
                            model.getDaily_order_count()+" "
                            +"Orders"+" "+getString(R.string.dots)+" "+Utils.getFormattedCurrencyString(mPRefs,model.getDaily_total_price());

                viewHolder.txt_detail.setText(text);


                // With no picture URL, any pending load for this view is cancelled and the
                // placeholder is shown.
                if (model.getUser_profile_pic() != null && !model.getUser_profile_pic().isEmpty())


                    Picasso.with(getContext())
                            .load(model.getUser_profile_pic())
                            .placeholder(R.drawable.img_fullsize)
                            .into(viewHolder.iv_icon);
                else {
                    // Rows are recycled, so a load started for an earlier rep could finish later
                    // and overwrite this row's placeholder unless it is cancelled.
                    Picasso.with(getContext()).cancelRequest(viewHolder.iv_icon);
                    viewHolder.iv_icon.setImageResource(R.drawable.img_fullsize);
                }


                // Listeners are set again on every bind so they use the model now shown in the
                // row, not the one from an earlier use of the view.
                viewHolder.ic_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Utils.makeCall(getActivity(), model.getUser_number());
                    }
                });

                
                // Sends the same extras as the ListView item listener, opening the rep's screen as
                // user type 4.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent inetent = new Intent(getActivity(), SalesManSubActivity.class);
                        inetent.putExtra("title", model.getUser_fname());
                        inetent.putExtra("id", model.getUser_id());
                        inetent.putExtra("user_type_id", 4);
                        startActivity(inetent);
                    }

                });


            }


            return row;
        }

    }

    /**
     * Caches the row's views; only the icon, title, detail and call button are bound in getView.
     */
    private class ViewHolder {

        RoundedImageView iv_icon;
        private TextView txt_title;
        private TextView txt_detail;
        private TextView tv_check;
        private ImageButton check_icon;
        private ImageButton ic_call;
    }
}
