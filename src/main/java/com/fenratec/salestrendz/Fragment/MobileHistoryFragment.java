/*
 * Fetches one day's device log for a salesman from the server and lists it in a RecyclerView, or
 * shows an empty view. Today's log loads on every resume, and the parent journey fragment calls
 * getDeviceLog with the picked date. The reply's "logs" array is mapped by Gson to DeviceLog_Model
 * objects and handed to a new adapter. A non-200 reply also resets the parent's check-in/out text.
 * The progress view and the empty view are toggled around each request.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.adapter.Mobile_LogAdapter;
import com.fenratec.salestrendz.model.DeviceLog_Model;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileHistoryFragment extends Fragment {
    String date;
    SharedPreferences mPRefs;
    int salesman_id;
    int org_id, user_type;
    String user_id;
    String comp_id;
    private View ll_empty;


    private OnFragmentInteractionListener mListener;
    RecyclerView recyview;
    private View progressBar;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public MobileHistoryFragment() {
        // Required empty public constructor
    }

    public static MobileHistoryFragment newInstance(String param1, String param2) {
        MobileHistoryFragment fragment = new MobileHistoryFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mobile_history, container, false);
        recyview = (RecyclerView) view.findViewById(R.id.recyview);
        progressBar = view.findViewById(R.id.progressBar);
        ll_empty = view.findViewById(R.id.ll_empty);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // With no "id" extra this is 0, and it is sent to the server as "0".
        salesman_id = getActivity().getIntent().getIntExtra("id", 0);
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_id = mPRefs.getString("USER_ID", "");
        user_type = getActivity().getIntent().getIntExtra("user_type_id", 1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyview.setLayoutManager(linearLayoutManager);
        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads today's log on every resume, so a date picked earlier in the parent is replaced
        // by today after the fragment resumes.
        getDeviceLog(dateFormat.format(Calendar.getInstance().getTime()));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void showProgress(boolean status) {

        if (status) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }


    }

    /**
     * Shows either the empty view or the list, never both.
     */
    private void showNoRcords(boolean canShow) {
        if (canShow) {
            ll_empty.setVisibility(View.VISIBLE);
            recyview.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            recyview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null or empty list shows the empty view. Otherwise a new adapter replaces any previous
     * one, and nested scrolling is turned off for the RecyclerView.
     */
    private void parsingData(List<DeviceLog_Model> deviceLogs) {
        if (deviceLogs != null && deviceLogs.size() > 0) {
            Mobile_LogAdapter mobile_logAdapter = new Mobile_LogAdapter(deviceLogs, getContext(), true);
            recyview.setAdapter(mobile_logAdapter);
            recyview.setNestedScrollingEnabled(false);
            showNoRcords(false);


        } else {
            showNoRcords(true);
        }
    }

    /**
     * Needs onCreateView to have run first, since mPRefs and the views are set there. User id,
     * token and company id are read from preferences again on each call, so the current token is
     * always used.
     */
    public void getDeviceLog(String date) {
        showProgress(true);
        ApiService onAuthentication = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String company_id = mPRefs.getString("COMPANY_ID", "");

        // The token gets a "Bearer " prefix. Retrofit on Android runs these callbacks on the main
        // thread, so they can update views directly.
        onAuthentication.getDeviceLog("Bearer " + token, company_id, user_id, String.valueOf(salesman_id), date, "json").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());

                Log.d("Response Code Alex getdevice log ", String.valueOf(response.code()));
                // Only status 200 is parsed. Any other code, including other 2xx codes, takes the
                // error branch.
                if (response.code() == 200) {
                    try {
                        // toString prints the body object, not its content. The content is read
                        // once, by string() on the next line.
                        System.out.println("response " + response.body().toString());

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A reply without a "logs" array throws JSONException. The catch logs it
                        // and shows the empty view.
                        JSONArray jArray = jsonObject.getJSONArray("logs");
                        System.out.println(response.body().toString());
                        // Arrays.asList gives a fixed-size list over the array Gson returns.
                        List<DeviceLog_Model> deviceLogs = Arrays.asList(new Gson().fromJson(jArray.toString(), DeviceLog_Model[].class));
                        parsingData(deviceLogs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoRcords(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The error body is read and discarded. Either way the parent's check
                        // label is reset to plain "Check-in/out" and the empty view is shown.
                        response.errorBody().string();
                        // getParentFragment is null when this fragment isn't nested, and then the
                        // parent update is skipped. The cast assumes any parent is a
                        // JourneyMainFragment.
                        JourneyMainFragment parentFragment = ((JourneyMainFragment) getParentFragment());
                        if (parentFragment != null) {
                            parentFragment.onsetCheckStatus(null, null);
                        }
                        showNoRcords(true);

                    } catch (IOException e) {
                        e.printStackTrace();
                        JourneyMainFragment parentFragment = ((JourneyMainFragment) getParentFragment());
                        if (parentFragment != null) {
                            parentFragment.onsetCheckStatus(null, null);
                        }
                        showNoRcords(true);

                    }
                }
                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showProgress(false);
                showNoRcords(true);
            }

        });
    }
}
