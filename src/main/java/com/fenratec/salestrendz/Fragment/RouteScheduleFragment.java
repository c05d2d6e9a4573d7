/*
 * Shows the salesmen scheduled on one route, grouped by date in an expandable list, next to a
 * month calendar that marks each date with at least one entry. getSchedules loads the data on a
 * worker thread from the schedule/lists endpoint and turns the date-keyed result into
 * ScheduleModel groups. It then switches to the UI thread to sort the groups, build the adapter
 * and add a calendar decorator for the loaded dates. onResume and pull-to-refresh both start that
 * load, and a successful removal from a row's menu calls onResume again to reload. Picking a
 * calendar date scrolls the list to the nearest group, and the yearly calendar activity reaches
 * this fragment through a static communicator field to move the selected month.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.fenratec.salestrendz.CalenderYearlyViewActivity;
import com.fenratec.salestrendz.Custom.EventDecorator;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ScheduleModel;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteScheduleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CalenderYearlyViewActivity.OnDataPass {

    private ExpandableListView listview;
    /**
     * Null until the first successful load finishes, so the date listener set up in init ignores
     * taps made before then.
     */
    private ExpandableListAdapter adapter;
    private TextView tv_month, txt_add;
    private MaterialCalendarView calendarview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SharedPreferences mPRefs;
    /**
     * Read from default shared preferences, where an absent key gives an empty string that is
     * still sent in request URLs. LABEL_Salesman is read again on every resume and bound each time
     * a child row is drawn.
     */
    private String login_user_id, company_id, LABEL_Salesman;
    private ImageButton iv_calendar;
    /**
     * Taken from the hosting activity's int intent extra in init, 0 when absent, and sent with
     * every load, removal and add request.
     */
    int route_id;
    /**
     * The worker thread replaces this with a new list on each successful load; the UI thread then
     * sorts that same list object and hands it to a new adapter.
     */
    List<ScheduleModel> list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registers this instance to receive month choices from CalenderYearlyViewActivity; the
        // field is static, so only the most recently attached fragment receives them.
        CalenderYearlyViewActivity.fragmentCommunicator = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the static reference only if it still points here, so detaching an older instance
        // does not unregister a newer one that attached after it.
        if (CalenderYearlyViewActivity.fragmentCommunicator == this) {
            CalenderYearlyViewActivity.fragmentCommunicator = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_schedule, container, false);
        init(view);
        return view;
    }

    /**
     * Must run before onResume, which uses the preferences, views and route id assigned here.
     */
    void init(View view) {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        login_user_id = mPRefs.getString("USER_ID", "");
        company_id = mPRefs.getString("COMPANY_ID", "");
        listview = (ExpandableListView) view.findViewById(R.id.lvExp);
        iv_calendar = (ImageButton) view.findViewById(R.id.iv_calendar);
        calendarview = (MaterialCalendarView) view.findViewById(R.id.calendarview);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        iv_calendar.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        txt_add.setOnClickListener(this);

        route_id = getActivity().getIntent().getIntExtra("route_id", 0);

        // Starts with today selected and the calendar's own title bar hidden; tv_month shows the
        // month name instead, always in English whatever the device locale.
        calendarview.setSelectedDate(new Date());
        calendarview.setTopbarVisible(false);
        String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(calendarview.getCurrentDate().getDate());
        tv_month.setText(month);

        calendarview.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

                String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getDate());
                tv_month.setText(month);
            }
        });

        calendarview.setOnDateChangedListener(new OnDateSelectedListener() {

            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                // Uses the same dd-MM-yyyy pattern as the schedule keys, because dateWiseFilter
                // parses this string and every group's date with that one pattern.
                String date_s = new SimpleDateFormat("dd-MM-yyyy").format(date.getCalendar().getTime());

                try {
                    // Before the first load there is no adapter, so a tap only moves the calendar
                    // selection.
                    if (adapter != null)
                        adapter.dateWiseFilter(date_s);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getApplication().trackScreenView("Route Schedule Fragment");
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        //Loading route schedules from server
        if (Utils.isOnline(getActivity())) {
            // Posted to the layout's queue so it runs after onResume returns; the request itself
            // then runs on its own thread inside getSchedules.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    // The user filter argument is always empty here, so the request is scoped by
                    // route, company and logged-in user.
                    getSchedules(String.valueOf(route_id), "", company_id, login_user_id, mPRefs.getString("TOKEN", ""));
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getActivity());
        }

        calendarview.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade view) {
            }

            @Override
            public boolean shouldDecorate(CalendarDay day) {

                return true;
            }
        });

        // Shows the ll_empty view whenever the adapter has no groups, including when the server
        // result is not a JSON object.
        listview.setEmptyView(getView().findViewById(R.id.ll_empty));
    }

    @Override
    public void onClick(View v) {
        // Toggles the calendar and swaps the icon between its checked and unchecked drawables to
        // match the new visibility.
        if (v.getId() == R.id.iv_calendar) {
            if (calendarview.getVisibility() == View.VISIBLE) {
                calendarview.setVisibility(View.GONE);
                iv_calendar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_uncheck_calendar));
            } else {
                iv_calendar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_check_calendar));
                calendarview.setVisibility(View.VISIBLE);
            }
        }
        if (v.getId() == R.id.txt_add) {
            // Passes the route id to the yearly view as a String extra, with request code 1.
            Intent intent = new Intent(getActivity(), CalenderYearlyViewActivity.class);
            intent.putExtra("route_id", String.valueOf(route_id));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void ondatapass(int month) {
        // month is a zero-based Calendar month. The day is set to 1 before the month changes so a
        // long day cannot roll into the next month, then today's day number is clamped to the
        // target month's length; on the 31st with month 1 (February) the day becomes 28 or 29
        // instead of spilling into March. The year stays the current one.
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Clearing first leaves only the new date selected.
        calendarview.clearSelection();
        calendarview.setSelectedDate(cal.getTime());
        String mnth1 = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(cal.getTime());
        tv_month.setText(mnth1);
    }

    //#################### Swipe Refresh ##########################

    @Override
    public void onRefresh() {
        // Same load as onResume, called directly because the refresh gesture already runs on the
        // UI thread.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getSchedules(String.valueOf(route_id), "", company_id, login_user_id, mPRefs.getString("TOKEN", ""));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getActivity());
        }
    }

    //#################### API Call To Get Route Schedules ##########################

    void getSchedules(final String route_id, final String user_id, final String comp_id, final String logged_in_userid, final String token) {

        // A new set for this load only. The thread fills it, and the calendar decorator then
        // receives it.
        final HashSet<CalendarDay> dates = new HashSet<>();
        // Network access and parsing happen on this thread; every view change goes back through
        // runOnUiThread, either in the block below or in stopRefreshing.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // A null reply only stops the refresh indicator and leaves the current list
                // showing.
                String schList = WebAccess.executeGetRequest("schedule/lists?route_id=" + route_id + "&user_id=" + user_id + "&comp_id=" + comp_id + "&logged_in_userid=" + logged_in_userid, token);
                if (schList != null) {

                    try {
                        JSONObject jobj = new JSONObject(schList);

                        // A false success flag also leaves the current list and adapter in place
                        // and only stops the indicator.
                        if (jobj.getBoolean("success")) {
                            // The result is read generically because it may not be an object;
                            // anything other than a JSONObject gives an empty list and therefore
                            // the empty view.
                            Object result = jobj.getJSONObject("response").get("result");

                            if (result instanceof JSONObject) {
                                list = new ArrayList<>();
                                JSONObject sub_result = jobj.getJSONObject("response").getJSONObject("result");

                                // Each key of the result object is one date in dd-MM-yyyy form,
                                // which the sort comparator later parses with that pattern.
                                Iterator<String> iter = sub_result.keys();

                                while (iter.hasNext()) {
                                    ScheduleModel sm = new ScheduleModel();
                                    String key = iter.next();

                                    JSONArray arr = sub_result.getJSONArray(key);
                                    List<ScheduleModel.SubScheduleModel> ssm = new ArrayList<>();

                                    // Flattens three levels: each array entry has a schedule_info
                                    // array, each of those has a userlist array, and every user
                                    // becomes one child row carrying its user id, first name and
                                    // schedule id.
                                    for (int j = 0; j < arr.length(); j++) {
                                        JSONObject obb = arr.getJSONObject(j);
                                        JSONArray all_shedule = obb.getJSONArray("schedule_info");

                                        for (int k = 0; k < all_shedule.length(); k++) {
                                            JSONObject objb = all_shedule.getJSONObject(k);
                                            JSONArray arr1 = objb.getJSONArray("userlist");

                                            for (int l = 0; l < arr1.length(); l++) {
                                                ScheduleModel.SubScheduleModel ssm1 = new ScheduleModel.SubScheduleModel();
                                                JSONObject objc = arr1.getJSONObject(l);
                                                ssm1.setId(objc.getString("user_id"));
                                                ssm1.setString1(objc.getString("user_fname"));
                                                ssm1.setSchedule_id(objc.getInt("schedule_id"));
                                                ssm.add(ssm1);
                                            }
                                        }

                                    }

                                    Log.e("size", String.valueOf(ssm.size()));

                                    // A date whose nested arrays hold no users gets no group and
                                    // no calendar mark; for example, a key with two entries whose
                                    // userlists are both empty is dropped.
                                    if (ssm.size() != 0) {
                                        sm.setDate(key);
                                        sm.setList(ssm);
                                        dates.add(CalendarDay.from(Utils.convertDate(key)));
                                        list.add(sm);
                                    }
                                }

                            } else {
                                list = new ArrayList<>();
                            }

                            // Dismisses the shared progress dialog, such as one opened by a
                            // removal.
                            Utils.dismissProgressDialog();
                            // If the fragment was detached during the request, the parsed list
                            // stays in the field but no adapter or decorator is created.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        // Sorted by parsed date, not by text: text order would put
                                        // day 05 of a later month ahead of day 12 of an earlier
                                        // one. A key that fails to parse throws
                                        // IllegalArgumentException out of the sort on the UI
                                        // thread.
                                        Collections.sort(list, new Comparator<ScheduleModel>() {
                                            DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                                            @Override
                                            public int compare(ScheduleModel o1, ScheduleModel o2) {
                                                try {
                                                    return f.parse(o1.getDate()).compareTo(f.parse(o2.getDate()));
                                                } catch (ParseException e) {
                                                    throw new IllegalArgumentException(e);
                                                }
                                            }
                                        });
                                        // A new adapter for each load; it copies the sorted order
                                        // into its own list, which dateWiseFilter scans.
                                        adapter = new ExpandableListAdapter(getActivity(), list);
                                        listview.setAdapter(adapter);
                                        // Each load adds another decorator; the row menu's removal
                                        // clears every decorator before its reload, so dates that
                                        // lost their last entry stop being marked.
                                        calendarview.addDecorator(new EventDecorator(ContextCompat.getColor(getActivity(), R.color.theme_color), dates));
                                    }
                                });
                            }
                        } else {
                            stopRefreshing();
                        }
                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        stopRefreshing();
                        e.printStackTrace();
                    }
                } else {
                    stopRefreshing();
                }
            }
        });
        thread.start();

    }


    /**
     * Sends the action request for one schedule entry, with val naming the new state ("inactive"
     * from the row menu). On success it shows the server's message and calls onResume on the UI
     * thread to reload the list; a null reply, a false flag or bad JSON leads to no further
     * change.
     */
    private void deleteschedule(final int schedule_id, final String val, final String user_id, final int route_id, final String logged_in_userid,
                                final String comp_id, final String token) {
        // The dialog is dismissed when the request returns, with or without a response.
        Utils.showProgressDialog(getActivity(), "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String schList = WebAccess.executeGetRequest("schedule/action?id=" + schedule_id + "&val=" + val + "&user_id=" +
                        user_id + "&route_id=" + route_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);

                Utils.dismissProgressDialog();
                if (schList != null) {
                    try {
                        JSONObject jobj = new JSONObject(schList);
                        if (jobj.getBoolean("success")) {
                            final String msg = jobj.getJSONObject("response").getString("message");

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        onResume();
                                    }
                                });
                            }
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
     * Shared by group and child rows: group views fill only txt_header, and child views fill only
     * the other three fields.
     */
    private class ViewHolder {
        TextView txt_header, txt_title, txt_subtitle;
        ImageButton ib_menu;

    }

    /**
     * Does nothing once the fragment is detached, because there is no activity to post to.
     */
    private void stopRefreshing() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Takes a color resource id, as init passes R.color.theme_color.
     */
    public void setColorScheme(int colorScheme) {
        swipeRefreshLayout.setColorScheme(colorScheme);
    }


    /**
     * Each group is one date and each child one scheduled user under it. Group and child ids are
     * their positions, and hasStableIds reports false.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * models is the list passed in; orignal_models is a copy made at construction, so it holds
         * the sorted order from that moment.
         */
        List<ScheduleModel> models, orignal_models = new ArrayList<>();
        private LayoutInflater infalInflater;

        ExpandableListAdapter(Context context, List<ScheduleModel> models) {
            this.models = models;
            orignal_models.addAll(models);
            infalInflater = LayoutInflater.from(context);
        }


        // Selects the first group dated on or after the given date, else the last group
        void dateWiseFilter(String name) throws ParseException {

            // The argument and the group dates share the dd-MM-yyyy pattern and parse to midnight,
            // so equal dates compare equal. With groups on the 3rd, 10th and 20th, a tap on the
            // 11th gives pos 2; a tap on the 25th matches nothing and pos stays at the last index,
            // also 2.
            DateFormat f = new SimpleDateFormat("dd-MM-yyyy");
            boolean fligh = true;
            Calendar cal = Calendar.getInstance();

            cal.setTime(f.parse(name));

            int pos = orignal_models.size() - 1;

            for (int i = 0; i < orignal_models.size(); i++) {
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(f.parse(orignal_models.get(i).getDate()));
                // Only the first qualifying group is kept, but every date is still parsed, so a
                // bad date anywhere throws ParseException to the caller.
                if (fligh) {
                    if (!cal.after(cal1)) {
                        fligh = false;
                        pos = i;
                    }
                }
            }
            listview.setSelectedGroup(pos);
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

            final String header_title = getGroup(groupPosition);
            ViewHolder holder;
            // Whenever a header row is inflated rather than reused, every group is expanded, so
            // all dates show their users open.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = infalInflater.inflate(R.layout.listivew_header_row3, parent, false);
                ExpandableListView mExpandableListView = (ExpandableListView) parent;
                for (int i = 0; i < models.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }

                holder.txt_header = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_header.setText(header_title);
            convertView.setOnClickListener(null);
            return convertView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = infalInflater.inflate(R.layout.rowview_route_schedule, parent, false);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.ib_menu = (ImageButton) convertView.findViewById(R.id.ib_menu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ScheduleModel.SubScheduleModel data = getChild(groupPosition, childPosition);

            holder.txt_title.setText(data.getString1());
            // The subtitle is the configurable salesman label, not data from the entry.
            holder.txt_subtitle.setText(LABEL_Salesman);

            holder.ib_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showDialog(getActivity(), R.string.alert_delete_salesman, R.string.ok_label, R.string.cancel_label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Clears every calendar decorator before the request, so the reload
                            // started on success marks only dates that still have entries.
                            calendarview.removeDecorators();
                            // login_user_id goes in as logged_in_userid, and data.getId() goes in
                            // as user_id.
                            deleteschedule(data.getSchedule_id(), "inactive", data.getId(), route_id, login_user_id, company_id, mPRefs.getString("TOKEN", ""));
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
}
