/*
 * Lists the sales reps assigned to one supplier, fetched from the server, and lets users whose
 * stored type is not 4 add reps or remove one after confirming. onCreateView reads the user type
 * and rep label, then calls init to bind the views. onResume reloads the ids from preferences and
 * the supplier id from the host activity's "id" extra, then starts a fetch when online.
 * loadAssignSalesmanList parses the response on a worker thread and builds a new adapter on the UI
 * thread; pull-to-refresh repeats the fetch. A confirmed removal posts to the server and, on
 * success, calls onResume to reload the list.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.CreateSupplierFullAccessActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierAccessFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView txt_add;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * A new list is created on each fetch on the worker thread, and the adapter built afterwards
     * on the UI thread is handed that list.
     */
    List<RoutesModel.Assignsalesreplst> assignsalesreplstList;
    private TextView tv_month;
    LinearLayout empty_view;
    ListView listView;
    /**
     * These are set only in onResume, so they are null or 0 until the fragment first resumes; the
     * fetch URL and the removal call read them.
     */
    String user_id, comp_id;
    int org_id, sup_id;
    private SharedPreferences mPRefs;
    private String LABEL_Salesman;
    private TextView txt_subtitle;
    /**
     * The value 4 hides the add link, its subtitle and each row's remove button; any other value
     * shows them. It defaults to 1 when unset.
     */
    private int USER_TYPE;
    customAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_access, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        LABEL_Salesman=mPRefs.getString("lbl_Salesman","Sales Rep.");
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ids are read again on every resume, which also runs after a successful removal, so
        // each fetch uses the current preference values.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // The supplier comes from the host activity's intent extra "id", or 0 when the extra is
        // absent.
        sup_id = getActivity().getIntent().getIntExtra("id", 0);
        txt_subtitle.setText("Tap to add " + LABEL_Salesman + " to this shop");

        if (Utils.isOnline(getActivity())) {
            // Posting queues the spinner start and the fetch on the view's message queue, so both
            // run after the current resume pass.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            loadAssignSalesmanList();
                                        }
                                    }
            );
        } else {
            // Offline, the spinner is cleared and a no-internet dialog is shown instead of a
            // request.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }


    @Override
    public void onClick(View view) {
        // Passes the supplier id and title extras from this fragment's activity on to the screen
        // that grants access.
        if (view.getId() == R.id.txt_add) {
            Intent i = new Intent(getActivity(), CreateSupplierFullAccessActivity.class);
            i.putExtra("id", getActivity().getIntent().getIntExtra("id", 0));
            i.putExtra("title",getActivity().getIntent().getStringExtra("title"));
            startActivity(i);
        }
    }

    /**
     * Runs the request off the UI thread; all view changes go through runOnUiThread. A null
     * response only stops the refresh indicator.
     */
    void loadAssignSalesmanList() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With user 12, company 3, supplier 40 and organisation 7, the path is
                // supplier/edit/form?logged_in_userid=12&comp_id=3&sup_id=40&org_id=7. The values
                // are joined without URL encoding.
                String url = "supplier/edit/form?logged_in_userid=" + user_id
                        + "&comp_id=" + comp_id + "&sup_id=" + sup_id + "&org_id="
                        + org_id;
                String response = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {
                        JSONObject j = new JSONObject(response);
                        boolean success = j.getBoolean("success");
                        // The list is recreated before success is checked, so a false success
                        // still shows an empty list and a count of 0.
                        assignsalesreplstList = new ArrayList<>();
                        if (success) {
                            JSONObject responseJSON = j.getJSONObject("response");
                            JSONArray result = responseJSON.getJSONArray("result");
                            // Reps from every result's assignsalesmanlst array are flattened into
                            // one list in order. The opt getters give 0 or an empty string for
                            // missing fields, while a missing result or assignsalesmanlst key
                            // throws and ends in the catch.
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject resultJSON = result.getJSONObject(i);
                                JSONArray assignsalesmanlst = resultJSON.getJSONArray("assignsalesmanlst");
                                for (int k = 0; k < assignsalesmanlst.length(); k++) {
                                    JSONObject assignsalesmanlstJSON = assignsalesmanlst.getJSONObject(k);
                                    RoutesModel.Assignsalesreplst assignsalesreplst = new RoutesModel.Assignsalesreplst();
                                    assignsalesreplst.setSup_id(assignsalesmanlstJSON.optInt("sup_id"));
                                    assignsalesreplst.setOrg_id(assignsalesmanlstJSON.optInt("org_id"));
                                    assignsalesreplst.setCustomer_count(assignsalesmanlstJSON.optInt("customer_count"));
                                    assignsalesreplst.setRoute_count(assignsalesmanlstJSON.optInt("route_count"));
                                    assignsalesreplst.setUser_fname(assignsalesmanlstJSON.optString("user_fname"));
                                    assignsalesreplst.setUser_profile_pic(assignsalesmanlstJSON.optString("user_profile_pic"));
                                    assignsalesreplst.setUser_id(assignsalesmanlstJSON.optInt("user_id"));
                                    assignsalesreplstList.add(assignsalesreplst);
                                }
                            }

                        }

                        // getActivity returns null once the fragment is detached, and the UI
                        // update is then dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // For example, three reps with the default label give "3 Sales
                                    // Rep.".
                                    tv_month.setText(assignsalesreplstList.size() + " "+LABEL_Salesman);
                                    // A new adapter is made per fetch because the adapter holds
                                    // the list object it was built with, and each fetch creates a
                                    // new one.
                                    adapter = new customAdapter(getContext(), assignsalesreplstList);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listView.setEmptyView(empty_view);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // A parse failure stops the spinner and shows a toast; reps parsed before
                        // the error are not shown.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(getActivity(), "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        e.printStackTrace();
                    }

                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Runs from onCreateView after USER_TYPE has been read, because the visibility branch below
     * depends on it.
     */
    void init(View view) {

        listView = (ListView) view.findViewById(R.id.listview);
        empty_view = (LinearLayout) view.findViewById(R.id.ll_empty);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);

        if (USER_TYPE == 4) {
            txt_add.setVisibility(View.GONE);
            txt_subtitle.setVisibility(View.GONE);
        } else {
            txt_add.setVisibility(View.VISIBLE);
            txt_subtitle.setVisibility(View.VISIBLE);
        }

        txt_add.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // This has to follow the findViewById above, since setColorScheme acts on
        // swipeRefreshLayout.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh follows the same online check as onResume but fetches directly, with no
        // post.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadAssignSalesmanList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }

    }

    /**
     * Posts the access removal on a background thread. The progress dialog opens on the caller's
     * thread and is dismissed once the request returns.
     */
    void removeSalesman(final int user_id, final int sup_id, final String logged_in_userid, final String comp_id, final String token) {
        // The parameters are built on the calling thread and captured by the worker; the ids are
        // sent as strings, so user 5 and supplier 40 become "5" and "40".
        Utils.showProgressDialog(getContext(), "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("logged_in_userid", logged_in_userid);
        params.put("comp_id", comp_id);
        params.put("sup_id", String.valueOf(sup_id));
        params.put("user_id", String.valueOf(user_id));

        Thread thread = new Thread(new Runnable() {


            @Override
            public void run() {
                String url = "supplier/removesupplier/access";
                String response = WebAccess.executePostRequest(url, params, token);
                Utils.dismissProgressDialog();
                if (response != null) {
                    try {
                        JSONObject j = new JSONObject(response);
                        boolean success = j.getBoolean("success");
                        // A missing response.message throws JSONException, which is only logged,
                        // so no toast or reload follows.
                        String msg = j.getJSONObject("response").getString("message");
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                    // On success, calling onResume directly re-reads the ids and
                                    // fetches the list again, dropping the removed rep.
                                    if (success) onResume();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Passes the colour resource straight to the refresh layout, which must already be bound.
     */
    public void setColorScheme(@ColorRes int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);
    }

    private class ViewHolder {

        private TextView text_name;
        private TextView text_route_customer;
        private TextView tv_check;
        private RoundedImageView img_profile_pic;
        private ImageButton check_icon;
        ImageButton rl_remove;
    }

    /**
     * Holds the list passed at construction; a fetch replaces the whole adapter instead of
     * updating this list.
     */
    private class customAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<RoutesModel.Assignsalesreplst> assignsalesreplstList;
        Context context;
        /**
         * The holder is a field overwritten on each getView call; the click handlers capture the
         * row model, not the holder.
         */
        ViewHolder viewHolder;

        public customAdapter(Context context, List<RoutesModel.Assignsalesreplst> assignsalesreplstList) {
            this.context = context;
            this.assignsalesreplstList = assignsalesreplstList;
        }

        @Override
        public int getCount() {
            return assignsalesreplstList.size();
        }

        @Override
        public Object getItem(int position) {
            return assignsalesreplstList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to this item, which is the position
            // itself unless an earlier element compares equal.
            return assignsalesreplstList.indexOf(getItem(position));

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // The inflater is looked up from the context on every call; mInflater is not used
            // here.
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                v = vi.inflate(R.layout.row_doctoraccess, parent, false);

                viewHolder.rl_remove = (ImageButton) v.findViewById(R.id.rl_remove);
                viewHolder.check_icon = (ImageButton) v.findViewById(R.id.check_icon);
                viewHolder.tv_check = (TextView) v.findViewById(R.id.txt_subtitle);
                viewHolder.text_name = (TextView) v.findViewById(R.id.txt_title);
                viewHolder.text_route_customer = (TextView) v.findViewById(R.id.txt_route_customer);
                viewHolder.img_profile_pic = (RoundedImageView) v.findViewById(R.id.txt_right1);
                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }
            final RoutesModel.Assignsalesreplst model = (RoutesModel.Assignsalesreplst) getItem(position);

            viewHolder.text_name.setText(model.getUser_fname());
            // For example, 2 routes and 15 customers with the default labels give "2 Route", the
            // dots string, then "15 Customer".
            viewHolder.text_route_customer.setText(model.getRoute_count() + " " + mPRefs.getString("lbl_Route","Route") + " " + getString(R.string.dots) + " " + model.getCustomer_count() + " " +mPRefs.getString("lbl_Customer","Customer"));
            if (USER_TYPE == 4) {
                viewHolder.rl_remove.setVisibility(View.GONE);
            } else {
                viewHolder.rl_remove.setVisibility(View.VISIBLE);
            }
            // A null or empty picture URL shows the placeholder in place of a recycled row's image.
            if (model.getUser_profile_pic() != null && !model.getUser_profile_pic().isEmpty())
                Picasso.with(getContext()).load(model.getUser_profile_pic()).placeholder(R.drawable.img_fullsize).into(viewHolder.img_profile_pic);
            else {
                Picasso.with(getContext()).cancelRequest(viewHolder.img_profile_pic);
                viewHolder.img_profile_pic.setImageResource(R.drawable.img_fullsize);
            }

            // The listener is set again on each bind, so a recycled row asks about and removes the
            // rep it shows now.
            viewHolder.rl_remove.setOnClickListener(new View.OnClickListener() {
                private TextView txttitle;
                private LinearLayout llpopupordercancel;
                private TextView txtcancelyes;
                private TextView txtcancelno;


                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(getContext(), R.style.alert_dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.popup_remove);
                    txttitle = (TextView) dialog.findViewById(R.id.txt_title);
                    txttitle.setText("Are you sure you would \n remove " + model.getUser_fname() + "?");
                    llpopupordercancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
                    txtcancelyes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
                    txtcancelno = (TextView) dialog.findViewById(R.id.txt_cancel_no);

                    txtcancelno.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    txtcancelyes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The supplier, the logged-in user and the company come from the
                            // fragment's fields; the row supplies only the rep's user id.
                            removeSalesman(model.getUser_id(), sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                            // The dialog closes at once while the request runs on its own thread
                            // under the progress dialog.
                            dialog.dismiss();

                        }
                    });

                    Window dialogWindow = dialog.getWindow();
                    // A colour value of 0 is fully transparent, so only the popup_remove layout is
                    // drawn, with no window background behind it.
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();

                }
            });

            return v;
        }
    }
}
