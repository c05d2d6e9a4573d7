/*
 * Shows the logged-in user's visit tracks in a RecyclerView. When the view is created, init reads
 * the user and company IDs from default SharedPreferences and getListData posts them to
 * user/gettracks on a background thread. A reply is handed back to the UI thread, where
 * parsingResponse parses it again. That method turns the result array into CustomerVisitOutModel
 * objects with Gson and binds a new AdapterClass, or toasts the server's message when success is
 * false. A failed request shows a connection toast instead.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerVisitOutModel;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerVisitInOutFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private RecyclerView recyclerView;

    public CustomerVisitInOutFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CustomerVisitInOutFragment.
     */
    public static CustomerVisitInOutFragment newInstance(String param1, String param2) {
        // Stores the two strings in the arguments Bundle, which Android keeps across fragment
        // re-creation. onCreate reads them back.
        CustomerVisitInOutFragment fragment = new CustomerVisitInOutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_customer_visit_in_out, container, false);
        return init(view);
    }

    /**
     * Sets up the list and starts a fetch, so every new view of this fragment triggers a fresh
     * network request.
     */
    private View init(View view) {

        SharedPreferences mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String loggedin_userId = mPRefs.getString("USER_ID", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager llm = new LinearLayoutManager(getContext().getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getListData(loggedin_userId, comp_id);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds each CustomerVisitOutModel to a rowviewactivity row. Rows are created by
     * onCreateViewHolder and filled by position in onBindViewHolder.
     */
    private class AdapterClass extends RecyclerView.Adapter<ViewHolder> {
        public List<CustomerVisitOutModel> listdata;
        Context context;

        public AdapterClass(List<CustomerVisitOutModel> listdata, Context context) {
            this.listdata = listdata;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.rowviewactivity, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            CustomerVisitOutModel model = listdata.get(position);
            holder.txt_hedear_timedate.setText(Utils.getDate(model.getIn_datetime()));
            // Shows the visit's check-in coordinates as "latitude, longitude".
            holder.tv_activityName.setText(model.getIn_latitude() + ", " + model.getIn_longitude());
            // Reads the name from preferences on every bind, so each row shows the current user's
            // USER_FNAME, or an empty string if it is unset.
            holder.tv_salesManName.setText(PreferenceManager.getDefaultSharedPreferences(context).getString("USER_FNAME", ""));
            // Builds "Duration: " followed by the check-in and check-out times, each formatted by
            // Utils.getvisitTime.
            holder.tv_durationtime.setText("Duration: " + Utils.getvisitTime(model.getIn_datetime()) + " - " + Utils.getvisitTime(model.getOut_datetime()));
            holder.tv_nextvisitTime.setText(model.getNext_visit_datetime());
            holder.text_description.setText(model.getVisit_notes());
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        private void deletedItem() {


        }

        /**
         * Moves the view from one full height below its place back into position over 200 ms. For
         * example, a 120-pixel view starts 120 pixels lower. setFillAfter keeps the final
         * position.
         */
        public void slideUp(View view) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    view.getHeight(),
                    0);
            animate.setDuration(200);
            animate.setFillAfter(true);
            view.startAnimation(animate);
        }

        /**
         * The reverse movement, from its place down by its own height over 200 ms. The view is
         * made visible right after the animation starts.
         */
        public void slideDown(View view) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    0,
                    view.getHeight());
            animate.setDuration(200);
            animate.setFillAfter(true);
            view.startAnimation(animate);
            view.setVisibility(View.VISIBLE);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_activityName, tv_salesManName, tv_durationtime, txt_hedear_timedate;
        TextView tv_nextvisitTime, text_description;
        ImageView img_open, img_close, img_profile;
        LinearLayout linear_Bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_activityName = (TextView) itemView.findViewById(R.id.tv_activityName);
            tv_salesManName = (TextView) itemView.findViewById(R.id.tv_salesManName);
            tv_durationtime = (TextView) itemView.findViewById(R.id.tv_durationtime);
            txt_hedear_timedate = (TextView) itemView.findViewById(R.id.txt_hedear_timedate);
            tv_nextvisitTime = (TextView) itemView.findViewById(R.id.tv_nextvisitTime);
            text_description = (TextView) itemView.findViewById(R.id.text_description);
        }

    }
    /**
     * The request body carries comp_id and user_id, and the call is made with an empty third
     * argument.
     */
    void getListData(final String loggedin_userId, final String comp_id) {
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("comp_id", comp_id);
            jsonObj.put("user_id", loggedin_userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRes = null;
                try {
                    // If either exception is thrown, strRes stays null and the flow takes the
                    // connection-error branch below.
                    strRes = WebAccess.postServiceList("user/gettracks", jsonObj, "");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (strRes != null) {
                    try {
                        System.out.println("Reponse From Server!!!! " + strRes);
                        JSONObject jsonObject = new JSONObject(strRes);
                        // Only a successful reply has its result checked here. A reply with
                        // success false skips the check and still reaches parsingResponse, which
                        // shows its message.
                        if (jsonObject.getBoolean("success")) {
                            // throws if the response carries no result
                            jsonObject.getJSONObject("response").get("result");
                        }
                            // The result check above throws before this point when result is
                            // absent, so a successful response reaches the UI thread only when it has one.
                            if (getActivity() != null) {
                                // strRes is reassigned above, so it needs a final copy before the
                                // inner Runnable can capture it.
                                final String finalStrRes = strRes;
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {

                                        parsingResponse(finalStrRes);

                                    }
                                });
                            }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // WebAccess returns null when the request fails or the connection drops.
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, "Unable to load data, please check your connection", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Re-parses the raw string on the UI thread. A JSONException at any step is only printed,
     * leaving the list unchanged.
     */
    private void parsingResponse(String jsonObject) {
        JSONObject mainObj;
        try {
            mainObj = new JSONObject(jsonObject);
            if (mainObj.getBoolean("success")) {
                JSONObject resObj = mainObj.getJSONObject("response");


                // Without a result key, a successful reply changes nothing on screen.
                if (resObj.has("result")) {
                    final GsonBuilder gsonBuilder = new GsonBuilder();
                    // The pattern applies only to Date-typed fields that Gson fills in
                    // CustomerVisitOutModel.
                    gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                    final Gson gson = gsonBuilder.create();

                    // Arrays.asList returns a fixed-size list backed by the parsed array, so the
                    // adapter cannot add or remove items.
                    List<CustomerVisitOutModel> List = Arrays.asList(gson.fromJson((new JSONObject(jsonObject).
                                    getJSONObject("response").getJSONArray("result").toString()),
                            CustomerVisitOutModel[].class));


                    // Each response gets a new adapter, replacing any earlier one rather than
                    // updating it.
                    AdapterClass adapter = new AdapterClass(List, getContext());
                    recyclerView.setAdapter(adapter);

                }


            } else {
                // Shows the server's response.message. If that key is missing, a JSONException is
                // thrown and no toast appears.
                Toast.makeText(getContext(), "" + mainObj.getJSONObject("response").getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
