/*
 * Lets the user pick one price list from the company's lists and link it to a customer type or a
 * supplier type of the current organisation. init reads the session ids from the default
 * SharedPreferences and the type id from the launching intent, and then loadPriceList fetches the
 * lists on a background thread and hands them to customAdapter on the UI thread. The adapter keeps
 * a full snapshot for search filtering and a checked flag on each model. The Done button collects
 * the flagged id, and linkPriceList posts it together with the organisation and type ids. View
 * updates from the worker threads go back to the UI thread through runOnUiThread.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.PriceListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePriceListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These session values are read once in init and are passed into each request.
     */
    String user_id, comp_id;
    int org_id;
    List<PriceListModel> priceListModels;
    customAdapter adapter;
    private ListView listview;
    private TextView txttitle, txtsubtitle, imgadd;
    private LinearLayout lladd, llsearchview;
    private SearchView searchView;
    private SharedPreferences mPRefs;
    ImageButton img_btn;
    /**
     * At most one of these is set from the intent. A non-zero supplier id makes Done link to the
     * supplier type; otherwise the customer type is used.
     */
    private int selected_sup_type_id = 0, selected_cust_type_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_price_list);
        init();
    }

    void init() {
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        TextView txt_title = findViewById(R.id.txt_main_title);
        TextView txt_left_title = findViewById(R.id.txt_left_title);
        img_btn = findViewById(R.id.iv_arrow);
        img_btn.setVisibility(View.GONE);
        txt_left_title.setText("Cancel");
        txt_left_title.setOnClickListener(this);
        TextView txt_right_title = findViewById(R.id.iv_icon);
        txt_subtitle.setText(getIntent().getStringExtra("name"));
        txt_title.setText("Attach Price List");
        txt_right_title.setText("Done");
        txt_right_title.setOnClickListener(this);
        listview = findViewById(R.id.listview);
        lladd = findViewById(R.id.ll_add);
        imgadd = findViewById(R.id.img_add);
        txtsubtitle = findViewById(R.id.txt_sub_title);
        txttitle = findViewById(R.id.txt_title);
        llsearchview = findViewById(R.id.ll_searchview);
        searchView = findViewById(R.id.searchView);


        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        int user_type_id = mPRefs.getInt("USER_TYPE_ID", 1);
        String userName = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(user_type_id)));
        // The organisation name uses the fallback chain ORGANISATION_NAME, then USER_FNAME, then
        // Utils.getUser for the user type.
        txtsubtitle.setText("Available In " + userName);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering is skipped until the adapter exists, that is, until the load has
                // finished. Text typed before then is not applied to the list when it arrives.
                if (adapter != null) adapter.filter(s.toString().trim());
                listview.invalidate();
                return false;
            }
        });

        // If the intent carries both extras, only the supplier id is read. With neither, both ids
        // stay 0 and Done takes the customer branch.
        if (getIntent().hasExtra("selected_sup_type_id")) {
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id", 0);
        } else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
        }

        // The list is created before the load because the worker thread appends to it and the
        // adapter later wraps this same instance.
        priceListModels = new ArrayList<>();
        loadPriceList();
    }

    /**
     * Runs the GET on a background thread and fills priceListModels there. The adapter is built on
     * the UI thread afterwards. On a null response or a parse error the progress dialog is
     * dismissed and a message is shown, and no adapter is set.
     */
    void loadPriceList() {
        Utils.showProgressDialog(this, "");
        String url = "pricelist/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, so it runs on this worker thread; the token
                // comes from the TOKEN preference.
                String response = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
                JSONObject jsonObject;
                if (response != null) {
                    try {
                        jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("success");
                        // When success is false no rows are added, but the UI block below still
                        // runs, so the screen shows the empty view and the title "0 Price List".
                        if (status) {
                            jsonObject = jsonObject.getJSONObject("response");
                            JSONArray resultArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < resultArray.length(); i++) {
                                jsonObject = resultArray.getJSONObject(i);
                                PriceListModel priceListModel = new PriceListModel();
                                priceListModel.setPrice_list_master_id(jsonObject.getInt("price_list_master_id"));
                                priceListModel.setAdd_dt(jsonObject.getString("add_dt"));
                                priceListModel.setMdf_dt(jsonObject.getString("mdf_dt"));
                                priceListModel.setFile(jsonObject.getString("file"));
                                priceListModel.setName(jsonObject.getString("name"));
                                priceListModels.add(priceListModel);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                // The plural is used only above one: 3 models give "3 Price
                                // Lists", while 1 or 0 give "1 Price List" or "0 Price List".
                                txttitle.setText(priceListModels.size() + (priceListModels.size() > 1 ? " Price Lists" : " Price List"));
                                // The adapter holds a reference to priceListModels, not a copy, so
                                // its filter also changes the contents of this activity field.
                                adapter = new customAdapter(getApplicationContext(), priceListModels);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listview.setEmptyView(findViewById(R.id.ll_empty));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showRequestFailed();
                    }
                } else {
                    showRequestFailed();
                }
            }
        }).start();
    }

    /**
     * priceListModels is the visible list, shared with the activity, and arraylist is a snapshot
     * of every loaded model taken at construction. filter rebuilds the visible list from the
     * snapshot. Selection flags live on the model objects, so they survive filtering.
     */
    class customAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        int selected_pos = -1;
        Context context;
        List<PriceListModel> priceListModels;
        ArrayList<PriceListModel> arraylist;

        public customAdapter(Context context, List<PriceListModel> priceListModels) {
            this.context = context;
            this.priceListModels = priceListModels;
            arraylist = new ArrayList<>();
            arraylist.addAll(priceListModels);
        }

        public List<PriceListModel> getModels() {
            return priceListModels;
        }

        @Override
        public int getCount() {
            return priceListModels.size();
        }

        @Override
        public Object getItem(int position) {
            return priceListModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first equal model in the visible list, which is the
            // position itself unless an earlier entry is equal to it.
            return priceListModels.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater)
                    context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Row views are recycled. A new view is inflated and its ViewHolder stored as the tag;
            // a reused view gets its holder back, so the findViewById lookups run once per row
            // view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_price_list, null);
                holder = new ViewHolder();

                holder.txt_date = convertView.findViewById(R.id.txt_date);
                holder.txt_download = convertView.findViewById(R.id.txt_download);
                holder.txt_title_name = convertView.findViewById(R.id.txt_name);
                holder.ckb = convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PriceListModel priceListModel = (PriceListModel) getItem(position);
            holder.txt_title_name.setText(priceListModel.getName());
            // The modified date is formatted by Utils.getConvertDate1 and shown after "Last
            // updated".
            holder.txt_date .setText("Last updated " + Utils.getConvertDate1(priceListModel.getMdf_dt()));
            holder.ckb.setFocusable(false);
            // The box shows each model's own flag. A tap clears every other flag, so at most one
            // price list is checked at a time.
            holder.ckb.setChecked(priceListModel.isCkbSelected());
            // The listener is replaced on every bind, so a recycled row always acts on the model
            // now at this position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The new state is computed before the loop clears every flag, including those
                    // of rows hidden by the filter. Tapping the row that is already checked
                    // therefore unchecks it and leaves no selection.
                    boolean checked = !priceListModel.isCkbSelected();
                    for (PriceListModel model : arraylist) {
                        model.setCkbSelected(false);
                    }
                    priceListModel.setCkbSelected(checked);
                    selected_pos = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView txt_title_name, txt_date, txt_download;
            CheckBox ckb;
        }

        /**
         * Matches lower-cased substrings of the name, using the default locale, against the full
         * snapshot. With "Retail" and "Wholesale" loaded, the query "SALE" leaves only
         * "Wholesale", and an empty query restores both.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            priceListModels.clear();
            if (charText.length() == 0) {
                priceListModels.addAll(arraylist);
            } else {
                for (PriceListModel priceListModel : arraylist) {
                    if (charText.length() != 0 && priceListModel.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        priceListModels.add(priceListModel);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchView:
                searchView.setIconified(false);
                break;
            case R.id.txt_left_title:
                onBackPressed();
                break;
            case R.id.iv_icon:
                // At most one model is flagged, filtered out or not; its id is sent as
                // price_list_master_id. tempList only counts the selections.
                Map<String, String> params = new HashMap<>();
                List<String> tempList = new ArrayList<>();
                // Falls back to the activity's list when no adapter exists yet, for example before
                // the load finishes or after it failed.
                List<PriceListModel> price_priceListModels = adapter == null ? priceListModels : adapter.arraylist;
                for (int i = 0; i < price_priceListModels.size(); i++) {
                    if (price_priceListModels.get(i).isCkbSelected()) {
                        tempList.add(String.valueOf(price_priceListModels.get(i).getPrice_list_master_id()));
                        params.put("price_list_master_id", String.valueOf(price_priceListModels.get(i).getPrice_list_master_id()));
                    }
                }
                // Nothing is sent without a selection; the toast asks the user to pick an item
                // first.
                if (tempList.size() == 0)
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                else {
                    if (selected_sup_type_id != 0) {
                        linkPriceList("supplier", 2, selected_sup_type_id, params, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                    } else {
                        linkPriceList("customer", 1, selected_cust_type_id, params, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                    }
                }
        }
    }

    /**
     * Adds the organisation id, the type id, the user and the company to the caller's map, which
     * already holds price_list_master_id. The type id goes under cust_type_id for flag 1 and under
     * sup_type_id otherwise, so flag 2 with type 5 sends sup_type_id=5. The POST then runs on a
     * new thread.
     */
    void linkPriceList(String name, final int flag, int ledger_type_id, Map<String, String> params, int org_id, String user_id, String comp_id, String token) {
        Utils.showProgressDialog(this, "");
        params.put("org_id", String.valueOf(org_id));
        params.put(flag == 1 ? "cust_type_id" : "sup_type_id", String.valueOf(ledger_type_id));
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executePostRequest("pricelist/link", params, token);
                if (response != null) {
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("success");
                        // A response without a response.message field throws here and ends in the
                        // generic failure toast, even when success was true.
                        String msg = jsonObject.getJSONObject("response").getString("message");
                        // When success is false, the dialog is dismissed and the server message is
                        // shown in a toast.
                        if (status) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // runnable8 from MyApplication is started on its own thread,
                                    // so it does not block the UI thread that shows the dialog.
                                    new Thread(MyApplication.runnable8).start();
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ChangePriceListActivity.this);
                                    // The dialog cannot be cancelled, so the user has to press OK,
                                    // which dismisses it and leaves this screen through
                                    // onBackPressed.
                                    builder.setMessage(msg)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    onBackPressed();
                                                }
                                            });

                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ChangePriceListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showRequestFailed();
                    }
                } else {
                    showRequestFailed();
                }
            }
        }).start();
    }

    /**
     * Can be called from any thread, because it posts the dialog dismissal and the generic error
     * toast to the UI thread.
     */
    private void showRequestFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(ChangePriceListActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
