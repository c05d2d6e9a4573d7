/*
 * Shows a salesman's schedule in an expandable list, with a month calendar above it, and switches
 * between a customer view and a route view. The customer view loads day ranges through Retrofit
 * into SalesManExpandableListAdapter, and the search box can filter it. The route view loads every
 * dated route schedule on a worker thread into the inner ExpandableListAdapter and marks those
 * dates on the calendar. init binds the views, reads the user id, company id and token from
 * default SharedPreferences, and starts a customer load for today. Deleting a route from a row
 * marks it inactive on the server and then reloads the route view.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.fenratec.salestrendz.CalenderYearlyViewActivity1;
import com.fenratec.salestrendz.Custom.EventDecorator;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSchedule.SchedulesModel;
import com.fenratec.salestrendz.SalesManSchedule.adapter.SalesManExpandableListAdapter;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ScheduleModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles the calendar toggle, the month label, the add button and both tab buttons,
 * and the fragment handles pull-to-refresh itself.
 */
public class SalesManScheduleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    LinearLayout llRoute;
    LinearLayout ll_customer;
    TextView txtCustomer;
    TextView txtRoutes;
    private ExpandableListView listview;
    private SearchView searchview;
    private ExpandableListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageButton iv_calendar;
    private MaterialCalendarView calendarview;
    private TextView tv_month;
    private String login_user_id;
    private String company_id;
    SharedPreferences mPRefs;
    List<ScheduleModel> list;
    private HashSet<CalendarDay> dates;
    /**
     * Taken from the hosting activity's intent extra "id", which is 0 when absent; it is sent to
     * the server and to the yearly calendar as a string.
     */
    int user_id;
    List<SchedulesModel.ScheduleListBean> scheduleListBeans;
    SalesManExpandableListAdapter salesManExpandableListAdapter;
    /**
     * Becomes true once a customer adapter has been installed; the search listener checks it so
     * filter is never called before salesManExpandableListAdapter exists.
     */
    private boolean isSelectCustomers = false;
    /**
     * Tab state kept as a string: empty before any tab is tapped, "true" after the customer tab
     * and "false" after the route tab; the date listener reads it.
     */
    private String isSelectCust = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // init does all setup, including the first network request, before the view is returned.
        View view = inflater.inflate(R.layout.fragment_sales_man_schedule, container, false);
        init(view);
        return view;
    }

    void init(View view) {
        // mPRefs is assigned first because getschedules and the click handlers read USER_ID,
        // COMPANY_ID and TOKEN through it.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        login_user_id = mPRefs.getString("USER_ID", "");
        company_id = mPRefs.getString("COMPANY_ID", "");
        listview = view.findViewById(R.id.lvExp);
        iv_calendar = view.findViewById(R.id.iv_calendar);
        calendarview = view.findViewById(R.id.calendarview);
        tv_month = view.findViewById(R.id.tv_month);

        searchview = view.findViewById(R.id.searchview);
        TextView txtAdd = view.findViewById(R.id.txt_add);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // setColorScheme dereferences swipeRefreshLayout, so this call has to stay after the
        // lookup above.
        setColorScheme(R.color.theme_color);
        txtCustomer = (TextView) view.findViewById(R.id.txtCustomer);
        txtRoutes = (TextView) view.findViewById(R.id.txtRoutes);
        swipeRefreshLayout.setOnRefreshListener(this);
        llRoute = (LinearLayout) view.findViewById(R.id.llRoute);
        ll_customer = (LinearLayout) view.findViewById(R.id.ll_customer);
        llRoute.setOnClickListener(this);
        ll_customer.setOnClickListener(this);
        // Defaults to 0 when the hosting activity's intent carries no "id" extra.
        user_id = getActivity().getIntent().getIntExtra("id", 0);

        // The widget's own title bar is hidden; tv_month stands in for it and shows the full
        // English month name of the page on display, and the listener below updates it on each
        // month swipe.
        calendarview.setSelectedDate(new Date());
        calendarview.setTopbarVisible(false);
        //----update selected month
        String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(calendarview.getCurrentDate().getDate());
        tv_month.setText(month);

        calendarview.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getDate());
                tv_month.setText(month);
            }
        });

        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing before any customer load has finished is ignored, because the customer
                // adapter is still null until then.
                if (isSelectCustomers) {
                    salesManExpandableListAdapter.filter(newText.trim());
                    listview.invalidate();
                }
                return false;
            }
        });

        // The first load uses the customer path with a one-day range built as "yyyy-MM-dd -
        // yyyy-MM-dd", where start and end are both today.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todaysDate = simpleDateFormat.format(date.getTime());


        getschedules(todaysDate + " - " + todaysDate);

        calendarview.setOnDateChangedListener((widget, date1, selected) -> {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
            simpleDateFormat1.format(date1.getCalendar().getTime());
            SimpleDateFormat simpleDateFormat1_1 = new SimpleDateFormat("yyyy-MM-dd");
            // Uses the same yyyy-MM-dd pattern as the initial load, so the server gets one range
            // format whichever path builds it.
            String todaysDate1 = simpleDateFormat1_1.format(date1.getCalendar().getTime());

            String show = todaysDate1 + " - " + todaysDate1;
            // only the customer view (or no choice yet) reloads on date selection
            if (isSelectCust.equals("true")) {
                getschedules(show);
            } else if (isSelectCust.isEmpty()) {
                getschedules(show);
            }
        });

        iv_calendar.setOnClickListener(this);
        tv_month.setOnClickListener(this);

        txtAdd.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Reports the screen view, then checks connectivity; when offline it stops any refresh
        // spinner and shows the no-internet dialog. deleteschedule calls this method directly
        // after a delete to repeat these steps.
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman Schedule Fragment");
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {


                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getActivity());
        }
        // getView() is non-null here because onCreateView has returned before the fragment
        // resumes; the list shows ll_empty whenever its adapter has no groups.
        listview.setEmptyView(getView().findViewById(R.id.ll_empty));
    }

    @Override
    public void onClick(View view) {
        // The icon follows the calendar's state: the checked calendar while it is visible and the
        // unchecked one while it is hidden.
        if (view.getId() == R.id.iv_calendar) {
            if (calendarview.getVisibility() == View.VISIBLE) {
                calendarview.setVisibility(View.GONE);
                iv_calendar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_uncheck_calendar));
            } else {
                iv_calendar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_check_calendar));
                calendarview.setVisibility(View.VISIBLE);
            }
        }
        // The month label and the add button both open the yearly calendar activity with the same
        // user id extra and request code 1.
        if (view.getId() == R.id.tv_month) {

            Intent intent = new Intent(getActivity(), CalenderYearlyViewActivity1.class);
            intent.putExtra("user_id", String.valueOf(user_id));
            startActivityForResult(intent, 1);
        }
        if (view.getId() == R.id.txt_add) {
            Intent intent = new Intent(getActivity(), CalenderYearlyViewActivity1.class);
            intent.putExtra("user_id", String.valueOf(user_id));
            startActivityForResult(intent, 1);
        }
        // Customer tab: swaps the two button backgrounds and text colours, then reloads today's
        // customer schedules whatever day is selected on the calendar.
        if (view.getId() == R.id.ll_customer) {
            ll_customer.setBackgroundResource(R.drawable.shape_button_customers);
            llRoute.setBackgroundResource(R.drawable.shape_button_route);
            txtCustomer.setTextColor(getContext().getResources().getColor(R.color.white));
            txtRoutes.setTextColor(getContext().getResources().getColor(R.color.colorAccent));

            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String todaysDate = simpleDateFormat.format(date.getTime());


            getschedules( todaysDate + " - " +todaysDate);

            // The flag is set after the request is enqueued; the callback and any later date taps
            // run after this handler returns, so they see the new value.
            isSelectCust = "true";
        }
        if (view.getId() == R.id.llRoute) {
            ll_customer.setBackgroundResource(R.drawable.shape_button_route);
            llRoute.setBackgroundResource(R.drawable.shape_button_customers);
            txtCustomer.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            txtRoutes.setTextColor(getContext().getResources().getColor(R.color.white));
            // Route tab: passes an empty route id, the intent user id as a string, and the saved
            // company id, login id and token; that load runs on its own thread and installs the
            // inner adapter.
            getSchedules("", String.valueOf(user_id), company_id, login_user_id, mPRefs.getString("TOKEN", ""));

            isSelectCust = "false";
        }

    }

    @Override
    public void onRefresh() {
        // Only toggles the spinner and starts no request; the spinner is cleared later, when
        // getschedules gets a true status or getSchedules finishes its UI update.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getActivity());
        }
    }


    /**
     * Route adapter in which each group is one date key and its children are the routes scheduled
     * that day. models is the list passed in, which getSchedules sorts before constructing this,
     * while orignal_models is a copy taken at construction for dateWiseFilter.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        List<ScheduleModel> models;
        List<ScheduleModel> orignal_models = new ArrayList<>();
        private LayoutInflater infalInflater;

        public ExpandableListAdapter(Context context, List<ScheduleModel> objects) {
            this.models = objects;
            this.orignal_models.addAll(objects);
            infalInflater = LayoutInflater.from(context);
        }

        // selects the first group dated on or after the given date, or the last group
        void dateWiseFilter(String sys_sch_date) throws ParseException {
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            Calendar sys_sch_cal = Calendar.getInstance();
            // The target and every group date must be dd-MM-yyyy; any other text makes parse throw
            // ParseException out of this method.
            sys_sch_cal.setTime(formatter.parse(sys_sch_date));

            // Starting at the last index means a target after every group selects the last one,
            // and an empty list gives -1. Example with groups on the 3rd, 7th and 12th of a month
            // and a target of the 8th: indexes 0 and 1 fall before the target and index 2 is the
            // first on or after it, so group 2 is selected.
            int indexToExpand = orignal_models.size() - 1;
            boolean forward = true;

            for (int i = 0; i < orignal_models.size(); i++) {
                Calendar _date = Calendar.getInstance();
                _date.setTime(formatter.parse(orignal_models.get(i).getDate()));

                // The test is true when the group date is not earlier than the target, so an equal
                // date matches; clearing forward stops later matches from overwriting the first,
                // which is the nearest only if orignal_models is in ascending date order.
                if (forward && !(sys_sch_cal.after(_date))) {
                    indexToExpand = i;
                    forward = false;
                }
            }
            listview.setSelectedGroup(indexToExpand);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return models.get(groupPosition).getList().size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return models.get(groupPosition).getDate();
        }

        @Override
        public ScheduleModel.SubScheduleModel getChild(int groupPosition, int childPosition) {
            return models.get(groupPosition).getList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so they carry no identity across
            // data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String headerTitle = getGroup(groupPosition);
            ViewHolder holder;

            // Every group is expanded on a fresh inflation, which keeps all dates open; recycled
            // views skip this step.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = infalInflater.inflate(R.layout.listivew_header_row3, parent, false);
                ExpandableListView mExpandableListView = (ExpandableListView) parent;
                for (int i = 0; i < models.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
                holder.txt_header = convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_header.setText(headerTitle);

            // Android's setOnClickListener marks the view clickable even when passed null, so the
            // header consumes the tap and ExpandableListView does not collapse the group.
            convertView.setOnClickListener(null);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = infalInflater.inflate(R.layout.rowview_route_schedule, parent, false);
                holder.txt_subtitle = convertView.findViewById(R.id.txt_subtitle);
                holder.txt_title = convertView.findViewById(R.id.txt_title);
                holder.ib_menu = convertView.findViewById(R.id.ib_menu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ScheduleModel.SubScheduleModel model = getChild(groupPosition, childPosition);

            holder.txt_title.setText(model.getString1());
            // The subtitle is fixed text; only the title comes from the route name.
            holder.txt_subtitle.setText("Route");
            holder.ib_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showDialog(getActivity(), R.string.alert_delete_route, R.string.ok_label, R.string.cancel_label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Decorators are cleared before the request so the reload after a
                            // successful delete adds a fresh date set instead of stacking on the
                            // old dots.
                            calendarview.removeDecorators();
                            // The entry is identified by the model's schedule id and route id, and
                            // "inactive" is sent as val.
                            deleteschedule(model.getSchedule_id(), "inactive", String.valueOf(user_id), model.getId(), login_user_id, company_id, mPRefs.getString("TOKEN", ""));
                        }
                    });
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Shared by groups and children: group rows fill only txt_header, and child rows fill
     * txt_title, txt_subtitle and ib_menu.
     */
    private class ViewHolder {
        TextView txt_title, txt_subtitle, txt_header;
        ImageButton ib_menu;
    }

    /**
     * date is a range string "start - end". Shows a progress dialog, then sends the stored token
     * as a "Bearer <token>" value with the company id and user id. On Android, Retrofit runs these
     * callbacks on the main thread, so the list is updated directly.
     */
    private void getschedules(String date) {
        Utils.showProgressDialog( getContext(), "");
        ApiService apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String userid = mPRefs.getString("USER_ID", "");
        String token1;
        token1 = mPRefs.getString("TOKEN", "");
        String bearer = "Bearer";
        String bearer_token = bearer + " " + token1;
        String companyId = mPRefs.getString("COMPANY_ID", "");
        Call<ResponseBody> call = apiService.getSchedules(bearer_token, companyId, userid, date, "json", userid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // A false status still installs an adapter with this empty list, so the
                        // empty view appears; the refresh spinner is stopped only on a true
                        // status.
                        scheduleListBeans = new ArrayList<>();
                        scheduleListBeans.clear();
                        // The dialog is dismissed before parsing, so a JSON or IO error leaves no
                        // dialog up and keeps the previous adapter in place.
                        Utils.dismissProgressDialog();
                        String jsonData = response.body().string();
                        JSONObject objects = new JSONObject(jsonData);
                        boolean status = objects.getBoolean("status");
                        if (status) {
                            System.out.println(response.body().toString());
                            SchedulesModel json = new Gson().fromJson(objects.toString(), SchedulesModel.class);
                            scheduleListBeans.addAll(json.getSchedule_list());
                            swipeRefreshLayout.setRefreshing(false);

                        }
                        salesManExpandableListAdapter= new SalesManExpandableListAdapter(getContext(), scheduleListBeans);
                        listview.setAdapter(salesManExpandableListAdapter);
                        // From here on the search box filters this adapter.
                        isSelectCustomers = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 responses and network failures only dismiss the dialog, and the list
                    // keeps whatever it showed.
                    Utils.dismissProgressDialog();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
            }
        });

    }

    /**
     * Loads route schedules grouped by date: the network call and parsing run on a new thread,
     * while sorting, the adapter and the calendar dots are applied on the UI thread. The locals
     * dates and list shadow the fields of the same name, so each call builds fresh collections.
     */
    void getSchedules(final String route_id, final String user_id, final String comp_id, final String logged_in_userid,final String token) {
        final HashSet<CalendarDay> dates = new HashSet<>();
        final List<ScheduleModel> list = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking request, made here off the main thread; a null return skips
                // all handling.
                final String response = WebAccess.executeGetRequest("schedule/lists??route_id=" + route_id + "&user_id=" + user_id + "&comp_id=" + comp_id + "&logged_in_userid=" + logged_in_userid,token);
                if (response != null) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        if (jsonResponse.getBoolean("success")) {

                            // A result that holds anything other than an object, such as an array,
                            // counts as no schedules and gives an empty list.
                            Object result = jsonResponse.getJSONObject("response").get("result");
                            if (result instanceof JSONObject) {
                                list.clear();
                                JSONObject object = jsonResponse.getJSONObject("response").getJSONObject("result");

                                // each key of the result is a date holding that day's schedules
                                for (Iterator<String> iter = object.keys(); iter.hasNext(); ) {

                                    ScheduleModel sch = new ScheduleModel();
                                    final String key = iter.next();
                                    sch.setDate(key);

                                    // Each date key also becomes a CalendarDay for the dot
                                    // decorator, through Utils.convertDate.
                                    dates.add(CalendarDay.from(Utils.convertDate(key)));

                                    // All entries under one date are flattened: each schedule_info
                                    // item of each entry adds one child with its route id, route
                                    // name and schedule id. setList runs only inside this loop, so
                                    // a date with an empty array gets no list assigned here.
                                    JSONArray arr = object.getJSONArray(key);
                                    List<ScheduleModel.SubScheduleModel> modelList = new ArrayList<>();
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONArray scheduleInfo = arr.getJSONObject(i).getJSONArray("schedule_info");
                                        for (int j = 0; j < scheduleInfo.length(); j++) {
                                            JSONObject object1 = scheduleInfo.getJSONObject(j);
                                            ScheduleModel.SubScheduleModel subSchedule = new ScheduleModel.SubScheduleModel();
                                            subSchedule.setId(object1.getString("route_id"));
                                            subSchedule.setString1(object1.getString("route_name"));
                                            subSchedule.setSchedule_id(object1.getInt("schedule_id"));
                                            modelList.add(subSchedule);
                                        }
                                        sch.setList(modelList);
                                    }
                                    list.add(sch);
                                }
                            } else {
                                list.clear();
                            }
                            Utils.dismissProgressDialog();
                            // When the fragment is no longer attached it has no activity, and the
                            // UI step is skipped.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Sorting by parsed dd-MM-yyyy puts the groups in
                                        // ascending date order; a key in any other format throws
                                        // IllegalArgumentException on the UI thread.
                                        Collections.sort(list, (Comparator<ScheduleModel>) (o1, o2) -> {
                                            DateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                                            try {
                                                return f.parse(o1.getDate()).compareTo(f.parse(o2.getDate()));
                                            } catch (ParseException e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        });
                                        swipeRefreshLayout.setRefreshing(false);
                                        // A new adapter is built on each load, and it copies the
                                        // sorted list as its original models.
                                        adapter = new ExpandableListAdapter(getContext(), list);
                                        listview.setAdapter(adapter);
                                        calendarview.addDecorator(new EventDecorator(ContextCompat.getColor(getActivity(), R.color.theme_color), dates));
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response dismisses the dialog and leaves the list and
                        // calendar unchanged; a false success or a null response also changes
                        // nothing.
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sets a schedule entry to the given val on a worker thread. The progress dialog is dismissed
     * when the request returns, with or without a response.
     */
    private void deleteschedule(final int schedule_id, final String val, final String user_id, final String route_id, final String logged_in_userid, final String comp_id,final String token) {
        Utils.showProgressDialog(getActivity(), "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = WebAccess.executeGetRequest("schedule/action?id=" + schedule_id + "&val=" + val + "&user_id=" + user_id + "&route_id=" + route_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id,token);
                Utils.dismissProgressDialog();
                if (response != null) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Only a true success reaches the UI; a false success or a JSON error
                        // shows no message and does not reload.
                        if (jsonResponse.getBoolean("success")) {
                            final String msg = jsonResponse.getJSONObject("response").getString("message");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        // Calling onResume directly repeats the connectivity
                                        // check, screen tracking and empty-view setup. The reload
                                        // then uses the same ids sent with the delete and rebuilds
                                        // the route view with the dots that removeDecorators
                                        // cleared.
                                        onResume();
                                        getSchedules("", user_id, comp_id, logged_in_userid, token);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * color is a color resource id, as init passes R.color.theme_color, and it is handed to
     * SwipeRefreshLayout's setColorScheme.
     */
    public void setColorScheme(int color) {
        swipeRefreshLayout.setColorScheme(color);
    }
}
