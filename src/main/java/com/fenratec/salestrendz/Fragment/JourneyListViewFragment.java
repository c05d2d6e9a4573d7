/*
 * Lists one day's journey events for the user whose id came in as the first fragment argument, in
 * a RecyclerView inside a parent JourneyMainFragment. onCreateView fetches today's events through
 * Retrofit, and picking a date in the dialog opened by callDatedata fetches that day instead and
 * updates the parent's title. parsingData either fills the list and reports a check-in/check-out
 * time span to the parent, or shows the empty state and clears the parent's status. The adapter's
 * visit-time callback is forwarded to the parent as well. Every such call casts getParentFragment
 * to JourneyMainFragment, so the fragment must be nested in one.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.adapter.journeyListAdapter;
import com.fenratec.salestrendz.model.Model_JourneyList;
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

public class JourneyListViewFragment extends Fragment implements DatePickerDialog.OnDateSetListener, journeyListAdapter.setVisitTimeAdapter {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Created with the fragment and never changed here, so the date picker always opens on the day
     * the fragment was created, not on the last date picked.
     */
    Calendar cal=Calendar.getInstance();
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    RecyclerView recyview;
    SharedPreferences mPRefs;
    String comp_id;
    int org_id;
    String user_id;
    int user_type;
    int salesman_id;
    private View progressBar;
    /**
     * The user whose journey is fetched; both newInstance overloads put it in the first argument
     * slot, and it stays null without arguments.
     */
    private String select_user_id;
    String date;
    private View ll_empty;
    /**
     * Formats dates as four-digit year, two-digit month and two-digit day joined by hyphens;
     * Locale.US keeps the digits ASCII for the API and the title.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


    public JourneyListViewFragment() {
        // Required empty public constructor
    }
    public static JourneyListViewFragment newInstance(String param1, String param2) {
        JourneyListViewFragment fragment = new JourneyListViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public static Fragment newInstance(String user_id) {
        JourneyListViewFragment fragment = new JourneyListViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            select_user_id=mParam1;
        }
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_journey_list_view, container, false);
        recyview=view.findViewById(R.id.recyview);
        progressBar=view.findViewById(R.id.progressBar);
        ll_empty=view.findViewById(R.id.ll_empty);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        salesman_id=getActivity().getIntent().getIntExtra("id",0);
        org_id=mPRefs.getInt("ORGANISATION_ID",1);
        comp_id=mPRefs.getString("COMPANY_ID","");
        user_id=mPRefs.getString("USER_ID","");
        user_type=getActivity().getIntent().getIntExtra("user_type_id",1);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyview.setLayoutManager(linearLayoutManager);
        // First load uses today's date; later dates come only through onDateSet.
        getFormDetails(dateFormat.format(Calendar.getInstance().getTime()));

        return view;
    }

    /**
     * Opens the date picker only when Utils.isOnline is true and the fragment has a context;
     * otherwise nothing happens and no message is shown.
     */
    public void callDatedata() {
        if(Utils.isOnline())
        {
            if(getContext()!=null)
            {
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(),this,cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        }



    }
    private void showProgress(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Shows either the empty view or the list, never both.
     */
    private void showNoRcords(boolean visible) {
        if (visible) {
            ll_empty.setVisibility(View.VISIBLE);
            recyview.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            recyview.setVisibility(View.VISIBLE);
        }
    }

    private void parsingData(List<Model_JourneyList> modelAdapterDataList) {
        // A null or empty list takes the else branch: the parent's status is cleared, the empty
        // view is shown and a toast is raised.
        if (modelAdapterDataList != null && modelAdapterDataList.size() > 0) {
            journeyListAdapter journeyListAdapter = new journeyListAdapter(modelAdapterDataList, getContext(),true,this);
            recyview.setAdapter(journeyListAdapter);
            recyview.setNestedScrollingEnabled(false);

            showNoRcords(false);
            // check-in time, followed by " - " and the check-out time when there is one
            String check_time = "";
            // Builds the span in list order: checkin at A then checkout at B gives "A - B". Each
            // later checkin restarts the string, and a checkout with no checkin before it gives "
            // - B".
            for (Model_JourneyList model_journeyList : modelAdapterDataList) {
                if (model_journeyList.getType().equalsIgnoreCase("checkin")) {
                    check_time = journeyListAdapter.gettimeSplit(model_journeyList.getTimestamp());
                 } else if (model_journeyList.getType().equalsIgnoreCase("checkout")) {
                    check_time = check_time + " - " + journeyListAdapter.gettimeSplit(model_journeyList.getTimestamp());
                 }

            }
            ((JourneyMainFragment) getParentFragment()).onsetCheckStatus(null, check_time);
        } else {
            ((JourneyMainFragment) getParentFragment()).onsetCheckStatus(null, null);
            showNoRcords(true);
            Toast.makeText(getActivity(), "No Journey Records found", Toast.LENGTH_SHORT).show();
        }
    }

    public void getFormDetails(String sDate) {
        showProgress(true);
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String login_userId = mPRefs.getString("USER_ID","");
        String token = mPRefs.getString("TOKEN","");
        String comp_id = mPRefs.getString("COMPANY_ID","");
        // The same date is passed in both date arguments, along with the viewer's id and the
        // selected user's id.
        Call<ResponseBody> journeyListCall = apiService.getJourneyListData("Bearer " + token,comp_id, login_userId,select_user_id,sDate,sDate,
                "json");
        journeyListCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                Log.d("Response Code Sam ", String.valueOf(response.code()));
                // The user left before the reply came: with the fragment detached there is no
                // parent fragment or activity to show it in.
                if (!isAdded()) {
                    return;
                }

                // Only code 200 is parsed; any other code, other 2xx codes included, clears the
                // parent's status and shows the empty view.
                if (response.code() == 200) {
                    try {
                        System.out.println("response " + response.body().toString());

                        // string reads the OkHttp body stream, which can be consumed only once;
                        // the toString calls around it do not read the stream.
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonJournie = jsonObject.getJSONArray("journey");
                        System.out.println(response.body().toString());
                        Gson gson = new Gson();
                        // Gson maps each element of the "journey" array to one Model_JourneyList;
                        // Arrays.asList wraps that array in a fixed-size list.
                        Model_JourneyList[] model_journeyLists = gson.fromJson(jsonJournie.toString(), Model_JourneyList[].class);
                        List<Model_JourneyList> modelAdapterDataList = Arrays.asList(model_journeyLists);
                        parsingData(modelAdapterDataList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else  {
                    try {
                        // Whether the error body reads or throws, the outcome is the same: the
                        // parent's status is cleared and the empty view is shown.
                        String json = response.errorBody().string();
                        ((JourneyMainFragment) getParentFragment()).onsetCheckStatus(null, null);
                        showNoRcords(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ((JourneyMainFragment) getParentFragment()).onsetCheckStatus(null, null);
                        showNoRcords(true);
                    }
                }
                // This runs after every response path of an added fragment, so the progress bar
                // never stays up after a response arrives.
                showProgress(false);            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure or an exception from the call, the progress bar is hidden
                // and the empty view shown; the parent's status is left as it was.
                showProgress(false);
                showNoRcords(true);
            }
        });
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, as Calendar's do, so the picked values go straight in; the
        // time of day stays the current one.
        Calendar calSet = Calendar.getInstance();
        calSet.set(year, month, dayOfMonth);
        date= dateFormat.format(calSet.getTime());
        // The parent's title shows "Today" for the current date and the formatted date for any
        // other day.
        if (!DateUtils.isToday(calSet.getTimeInMillis())){
            ((JourneyMainFragment)getParentFragment()).tv_todayTitle.setText(dateFormat.format(calSet.getTime()
            ));
        }else ((JourneyMainFragment)getParentFragment()).tv_todayTitle.setText("Today");
        // The list is refetched only while the fragment is marked visible to the user; otherwise
        // only the title changes.
        if(getUserVisibleHint()) {
            getFormDetails(dateFormat.format(calSet.getTime()));
        }

    }

    /**
     * Forwards only when mListener is set; onDetach clears it, and nothing in this fragment sets
     * it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Adapter callback; passes the visit time to the parent as its check status, with null as the
     * first argument as in parsingData.
     */
    @Override
    public void onsetVisitTime(String visittime) {
        ((JourneyMainFragment) getParentFragment()).onsetCheckStatus(null, visittime);

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
