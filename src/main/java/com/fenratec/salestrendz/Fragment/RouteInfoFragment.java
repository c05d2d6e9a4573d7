/*
 * Shows one route's name, organisation, creation date and the current user's first name, read from
 * the local database for the route id in the hosting activity's intent. init binds the views and
 * the edit button, which opens EditRouteActivity for the same route; onResume loads the route and
 * fills the fields. While the fragment is resumed, a local broadcast receiver for "update_route"
 * fills the fields again, and onPause unregisters it.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.EditRouteActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.RoutesModel;

public class RouteInfoFragment extends Fragment {

    /**
     * txt_phone_value holds the organisation name, as onResume sets it.
     */
    TextView txt_route_name, txt_phone_value;
    TextView txt_created_by, txt_date;
    private SharedPreferences mPRefs;
    String user_name;
    int route_id;
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once when the view is created and written into txt_created_by for whatever route is
        // shown.
        user_name = mPRefs.getString("USER_FNAME", "");

        View view = inflater.inflate(R.layout.fragment_route_info, container, false);
        init(view);
        return view;
    }


    void init(View view) {
        txt_route_name = (TextView) view.findViewById(R.id.txt_route_name);
        txt_phone_value = (TextView) view.findViewById(R.id.txt_phone_value);
        txt_created_by = (TextView) view.findViewById(R.id.txt_created_by);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        ImageButton iv_edit = (ImageButton) view.findViewById(R.id.iv_edit);

        TextView txt_og_name = (TextView) view.findViewById(R.id.txt_og_name);
        txt_og_name.setText(mPRefs.getString("lbl_Organisation", "Organisation"));

        // Defaults to 1 when the extra is missing; read only here, so every later resume uses the
        // id the view was created with.
        route_id = getActivity().getIntent().getIntExtra("route_id", 1);

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditRouteActivity.class);
                intent.putExtra("route_id", route_id);
                startActivity(intent);
            }
        });

        TextView tv_route_name= (TextView) view.findViewById(R.id.tv_route_name);
        // With the default label this reads "Route Name".
        tv_route_name.setText(mPRefs.getString("lbl_Route","Route") + " Name");

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Route Info Fragment");

        // Loaded before the receiver is built; the receiver captures this model, so a broadcast
        // fills the fields from the data read at this resume.
        final RoutesModel model = DatabaseHandler.getInstance(getActivity()).getRouteDetails(route_id);

        if (getActivity() != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent.getAction().equals("update_route")) {

                        if (model != null) {
                            txt_route_name.setText(model.getRoute_name());
                            txt_phone_value.setText(model.getOrg_name());
                            txt_date.setText(Utils.getConvertDate(model.getAdd_dt()));
                            txt_created_by.setText(user_name);
                        }
                    }
                }
            };
            // A new receiver is registered on each resume; onPause unregisters it and clears the
            // field, so each resume and pause pair registers once.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("update_route"));
        }

        // A route id not found in the database gives null, which leaves the layout's own texts in
        // place.
        if (model != null) {
            txt_route_name.setText(model.getRoute_name());
            txt_phone_value.setText(model.getOrg_name());
            txt_date.setText(Utils.getConvertDate(model.getAdd_dt()));
            txt_created_by.setText(user_name);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skips unregistering when no receiver was registered or the fragment has no activity.
        if (receiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
