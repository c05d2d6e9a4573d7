/*
 * Lets the user pick sales reps not yet assigned to a customer and grant them access to that
 * customer. onResume reads the user, company and token from default shared preferences and the
 * customer id from the intent extra "id", then loadUnassignSalesmanList fetches the customer edit
 * form on a background thread, flattens every "unassignsalesmanlst" array into one list and binds
 * it to customAdapter on the UI thread. Tapping a row flips that rep's selected flag, and the
 * search box narrows the visible rows through the adapter's filter. Done collects the ticked reps,
 * and addSalesreplst posts them with the user, company and customer ids, closing the screen when
 * the server reports success.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCustomerFullAccessActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Rebuilt on each onResume and filled by the loader thread; the adapter keeps this same list
     * object as its visible list, so the adapter's filter clears and refills it in place.
     */
    List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList;
    customAdapter adapter;
    SearchView searchView;
    String user_id,comp_id;
    SharedPreferences mPRefs;
    TextView txt_subtitle;
    /**
     * Customer whose access is being edited, read from the intent extra "id"; it is 0 when the
     * extra is absent.
     */
    int cust_id;
    ListView listView;
    /**
     * Read and written only on the UI thread: cleared in onClick and restored inside a
     * runOnUiThread block in addSalesreplst.
     */
    private boolean exit=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_customer_full_access);
        init();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the list is reloaded from the server each time
        // and ticks from an earlier visit are dropped.
        super.onResume();
        // A fresh list, so a reload never appends to rows from an earlier load and the new adapter
        // starts from only the rows just fetched.
        unassignsalesreplstList = new ArrayList<RoutesModel.Unassignsalesreplst>();

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID","");
        comp_id = mPRefs.getString("COMPANY_ID","");
        String lbl_Salesman = mPRefs.getString("lbl_Salesman","Sales Rep.");
        cust_id = getIntent().getIntExtra("id",0);

        // The label comes from preferences and defaults to "Sales Rep.", so the subtitle reads
        // "Add Sales Rep." when no label is stored.
        txt_subtitle.setText("Add "+lbl_Salesman);

        loadUnassignSalesmanList(mPRefs.getString("TOKEN", ""));
    }

    /**
     * Called once from onCreate after setContentView. It wires the cancel and done buttons, sets
     * the title from the "title" intent extra and hooks the search box to the adapter's filter.
     */
    void init(){
        listView = (ListView) findViewById(R.id.listview);
        TextView txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        TextView txt_done = (TextView) findViewById(R.id.txt_done);

        txt_cancel.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(getIntent().getStringExtra("title"));

        // set a OnQueryTextListener to your SearchView
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // adapter stays null until the first load finishes, so text typed before then
                // filters nothing and is not applied later.
                if (adapter != null) {
                    adapter.filter(query.trim());
                }
                listView.invalidate();
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        //Set up touch listener for non-focus-able views //
        Utils.setupUI(findViewById(R.id.activity_create_full_access), CreateCustomerFullAccessActivity.this);
    }

    /**
     * Shows a progress dialog, does the blocking GET and the JSON parsing on a new thread, then
     * returns to the UI thread to bind the list. The token is passed in, while user_id, comp_id
     * and cust_id come from the fields set in onResume.
     */
    void loadUnassignSalesmanList(final String token){
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query is built by concatenation; for example user 7, company 3 and customer
                // 42 give customer/edit/form?logged_in_userid=7&comp_id=3&cust_id=42.
                String response = WebAccess.executeGetRequest("customer/edit/form?logged_in_userid="+user_id+"&comp_id="+comp_id+"&cust_id="+cust_id,token);
                if (response != null){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")){
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                            JSONArray result = jsonObject1.getJSONArray("result");
                            // Each result entry carries its own unassignsalesmanlst array, and all
                            // of them are appended in order to the one list.
                            for (int i=0;i<result.length();i++) {
                                JSONArray salesreplst = result.getJSONObject(i).getJSONArray("unassignsalesmanlst");
                                for (int j = 0; j < salesreplst.length(); j++) {
                                    JSONObject unassignsalesreplst_json = salesreplst.getJSONObject(j);

                                    RoutesModel.Unassignsalesreplst unassignsalesreplst = new RoutesModel.Unassignsalesreplst();
                                    // getInt and getString throw JSONException when a key is
                                    // missing, which ends the whole parse; rows added before that
                                    // point stay in the list and are still shown.
                                    unassignsalesreplst.setOrg_id(unassignsalesreplst_json.getInt("org_id"));
                                    unassignsalesreplst.setCustomer_count(unassignsalesreplst_json.getInt("customer_count"));
                                    unassignsalesreplst.setRoute_count(unassignsalesreplst_json.getInt("route_count"));
                                    unassignsalesreplst.setUser_fname(unassignsalesreplst_json.getString("user_fname"));
                                    unassignsalesreplst.setUser_profile_pic(unassignsalesreplst_json.getString("user_profile_pic"));
                                    unassignsalesreplst.setUser_id(unassignsalesreplst_json.getInt("user_id"));

                                    // This worker thread writes the list while no adapter holds it
                                    // yet, because the adapter is created only afterwards on the
                                    // UI thread.
                                    unassignsalesreplstList.add(unassignsalesreplst);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This also runs when success is false or the response is missing or malformed,
                // so ll_empty is shown when the list is empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        // A new adapter for each load; its constructor copies the rows into
                        // arraylist, the full set that filter and the Done handler read.
                        adapter = new customAdapter(getApplicationContext(), unassignsalesreplstList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        listView.setEmptyView(findViewById(R.id.ll_empty));
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_cancel){
            onBackPressed();
        }
        if (view.getId() == R.id.txt_done) {
            // exit is cleared once a request is sent and set back when its reply arrives, so Done
            // cannot post again while a request is running.
            if (exit && adapter != null)
            {
                // Only its size is read, to catch an empty selection.
                ArrayList<Integer> checkedItemsList = new ArrayList<Integer>();
                Map<String,String> params = new HashMap<String, String>();
                int i = 0;
                // arraylist holds every loaded row, so ticked reps hidden by the search text are
                // sent as well.
                for (RoutesModel.Unassignsalesreplst p : adapter.arraylist) {
                    if (p.isSelected()) {
                        checkedItemsList.add(p.getUser_id());
                        // Keys are numbered by i, which counts only ticked rows, so ticking reps
                        // 12 and 30 gives user_id[0]=12 and user_id[1]=30 with no gaps in the
                        // numbering.
                        params.put("user_id["+i+"]",String.valueOf(p.getUser_id()));
                        i++;
                    }
                }

                if (checkedItemsList.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();

                } else {
                    exit=false;
                    addSalesreplst(params,user_id,cust_id,comp_id, mPRefs.getString("TOKEN", ""));
                }
            }
        }

            if(view.getId() == R.id.searchView){
                // Tapping the search view expands it for typing rather than leaving it collapsed
                // to its icon.
                searchView.setIconified(false);
            }
    }

    /**
     * Binds rep rows using two lists: unassignsalesreplstList is the visible subset and the same
     * object the activity loaded, while arraylist is a copy of all rows taken at construction. The
     * selected flag lives on the model objects that both lists share, so ticks survive any change
     * of filter text.
     */
    private class customAdapter extends BaseAdapter{
        Context context;
        List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList;
        ArrayList<RoutesModel.Unassignsalesreplst> arraylist;

        List<RoutesModel.Unassignsalesreplst> getAllModels() {
            return unassignsalesreplstList;
        }

        public customAdapter(Context context,List<RoutesModel.Unassignsalesreplst> unassignsalesreplstList)
        {
            this.context = context;
            this.unassignsalesreplstList = unassignsalesreplstList;
            arraylist = new ArrayList<RoutesModel.Unassignsalesreplst>();
            this.arraylist.addAll(this.unassignsalesreplstList);
        }

        @Override
        public int getCount() {
            return unassignsalesreplstList.size();
        }

        @Override
        public Object getItem(int i) {
            return unassignsalesreplstList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the item's position in the visible list, which equals i unless the same
            // object appears twice.
            return unassignsalesreplstList.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder;

            if (view == null) {
                viewHolder = new ViewHolder();

                view = inflater.inflate(R.layout.row_create_routeaccess, viewGroup, false);

                viewHolder.check_icon = (ImageButton) view.findViewById(R.id.check_icon);
                viewHolder.tv_check = (TextView) view.findViewById(R.id.txt_subtitle);
                viewHolder.text_name = (TextView) view.findViewById(R.id.txt_title);
                viewHolder.text_route_customer = (TextView) view.findViewById(R.id.txt_route_customer);
                viewHolder.checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
                viewHolder.img_profile_pic = (RoundedImageView) view.findViewById(R.id.txt_right1);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                // Any checked-change listener is cleared before setChecked below, so restoring a
                // recycled row's state cannot trigger one.
                viewHolder.checkBox1.setOnCheckedChangeListener(null);
            }

            final RoutesModel.Unassignsalesreplst model = (RoutesModel.Unassignsalesreplst) getItem(i);

            viewHolder.text_name.setText(model.getUser_fname());
            viewHolder.text_route_customer.setText(model.getRoute_count()+" Routes "+ getString(R.string.dots)+" "+model.getCustomer_count()+" Customers");
            viewHolder.checkBox1.setFocusable(false);
            // The checkbox is set from the model on every bind, because recycled rows otherwise
            // keep the state of the item they showed before.
            viewHolder.checkBox1.setChecked(model.isSelected());

            // Tapping anywhere on the row flips the model's flag, and notifyDataSetChanged rebinds
            // the rows so the checkbox shows the new state.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });

            // Picasso is called only for a non-empty URL. An empty or null picture shows the
            // placeholder image.
            if ((model.getUser_profile_pic()!=null)&&(!model.getUser_profile_pic().isEmpty())){
                Picasso.with(getApplicationContext()).load(model.getUser_profile_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.img_profile_pic);
            } else {
                // The pending load is cancelled first, so an image still loading for the row's
                // earlier item cannot overwrite the placeholder.
                Picasso.with(getApplicationContext()).cancelRequest(viewHolder.img_profile_pic);
                viewHolder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
            }
            return view;
        }

        class ViewHolder {
            private ImageButton check_icon;
            private TextView text_name,text_route_customer,tv_check;
            private CheckBox checkBox1;
            private RoundedImageView img_profile_pic;
        }
        /**
         * Rebuilds the visible list from arraylist. Empty text restores every row; otherwise only
         * rows whose first name contains the text are kept, compared in lower case using the
         * default locale. For example "an" keeps "Anita" and "Jordan" but drops "Ravi".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            unassignsalesreplstList.clear();
            if (charText.length() == 0) {
                unassignsalesreplstList.addAll(arraylist);
            }
            else
            {
                for (RoutesModel.Unassignsalesreplst wp : arraylist)
                {
                    if (charText.length() != 0 && wp.getUser_fname().toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        unassignsalesreplstList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the logged-in user, company and customer ids to the caller's map, which already holds
     * the user_id[n] entries, then posts it on a new thread. The dialog is dismissed and exit
     * restored as soon as any reply, even null, comes back and before parsing, so Done works again
     * even when parsing fails.
     */
    void addSalesreplst(final Map<String, String> params, final String user_id, final int cust_id, final String comp_id, final String token){
        Utils.showProgressDialog(this, "");
        params.put("logged_in_userid",user_id);
        params.put("comp_id",comp_id);
        params.put("cust_id",String.valueOf(cust_id));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executePostRequest("customer/setsalesmanrep/access",params,token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        exit = true;
                    }
                });
                if (response != null){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final boolean success = jsonObject.getBoolean("success");
                        // A missing response or message key throws, and the error is only logged,
                        // so no toast appears and the screen stays open.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                        final String msg = jsonObject1.getString("message");
                        // Both outcomes show the server message; only a successful response
                        // closes the screen.
                        if (success){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CreateCustomerFullAccessActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CreateCustomerFullAccessActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
