/*
 * Shows the logged-in user's schedule as an expandable list of dates, each with its routes, next
 * to a month calendar that marks every date that has entries. Each onResume starts a background
 * request; its JSON becomes one ScheduleModel per date key, with the routes as children. The UI
 * thread then sorts the groups by date, installs a fresh adapter and replaces the calendar
 * decorators. Tapping a calendar day scrolls the list to the nearest group through the current
 * adapter. Deleting a route calls the server and then runs onResume again to reload. User id,
 * company id and token come from default shared preferences.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.fenratec.salestrendz.Custom.EventDecorator;
import com.fenratec.salestrendz.Custom.MyApplication;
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

public class MoreScheduleTab extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title, tv_sub_title, tv_month;
    private ImageButton btn_back, iv_calendar;
    private ExpandableListView listview;
    /**
     * Null until the first successful load and replaced on every reload, which is why the date
     * listener checks it before use.
     */
    private ExpandableListAdapter adapter;
    /**
     * Read once in init, defaulting to empty strings when absent; both the list and the delete
     * requests reuse them.
     */
    private String company_id, login_user_id;
    private MaterialCalendarView calendarview;
    SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_schedule_tab);
        // init must run first because it is what looks up btn_back and iv_calendar before their
        // listeners are attached.
        init();
        btn_back.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
    }

    void init() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_sub_title.setVisibility(View.GONE);
        tv_title.setText("Schedule");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        login_user_id = mPRefs.getString("USER_ID", "");
        company_id = mPRefs.getString("COMPANY_ID", "");
        listview = (ExpandableListView) findViewById(R.id.lvExp);
        iv_calendar = (ImageButton) findViewById(R.id.iv_calendar);
        calendarview = (MaterialCalendarView) findViewById(R.id.calendarview);
        tv_month = (TextView) findViewById(R.id.tv_month);
        TextView txt_add = (TextView) findViewById(R.id.txt_add);

        // Selecting today makes the calendar open on the current month, which the month label
        // below reads from.
        calendarview.setSelectedDate(new Date());
        calendarview.setTopbarVisible(false);
        // Locale.ENGLISH keeps the label in English month names such as "March" whatever the
        // device language.
        String month_name = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(calendarview.getCurrentDate().getDate());
        tv_month.setText(month_name);
        calendarview.setOnMonthChangedListener(new OnMonthChangedListener() {

            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                String month_name = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getDate());
                tv_month.setText(month_name);
            }
        });

        // Formats the tapped day with the same dd-MM-yyyy pattern the adapter parses group dates
        // with, then scrolls the list; taps before the first load are ignored because the adapter
        // is still null.
        calendarview.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                String strdate = new SimpleDateFormat("dd-MM-yyyy").format(date.getCalendar().getTime());
                try {
                    if (adapter!=null)
                        adapter.dateWiseFilter(strdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        iv_calendar.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        txt_add.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman Schedule Fragment");
        // Runs on every resume, including the manual call after a delete, so the list is always
        // refetched rather than kept; offline, a dialog is shown and the current list stays.
        if (Utils.isOnline(MoreScheduleTab.this)) {
            // The route id is sent empty, and the logged-in user id is sent as both user_id and
            // logged_in_userid.
            getSchedules("", String.valueOf(login_user_id), company_id, login_user_id, mPRefs.getString("TOKEN", ""));
        } else {
            Utils.noInternetDialog(MoreScheduleTab.this);
        }
        // ExpandableListView shows ll_empty while no adapter is set or the adapter has no groups.
        listview.setEmptyView(findViewById(R.id.ll_empty));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.iv_calendar) {
            // Toggles the calendar and swaps the icon to match the new visibility.
            if (calendarview.getVisibility() == View.VISIBLE) {
                calendarview.setVisibility(View.GONE);
                iv_calendar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_uncheck_calendar));

            } else {
                iv_calendar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_calendar));
                calendarview.setVisibility(View.VISIBLE);
            }
        }

        // The month label and the add text both open the yearly calendar with the same extra and
        // request code 1; on return this activity resumes, so onResume reloads the schedule.
        if (view.getId() == R.id.tv_month) {
            Intent intent = new Intent(MoreScheduleTab.this, CalenderYearlyViewActivity1.class);
            intent.putExtra("user_id", String.valueOf(login_user_id));
            startActivityForResult(intent, 1);
        }
        if (view.getId() == R.id.txt_add) {
            Intent intent = new Intent(MoreScheduleTab.this, CalenderYearlyViewActivity1.class);
            intent.putExtra("user_id", String.valueOf(login_user_id));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Does the network call and JSON parsing on a new thread and touches views only inside the
     * runOnUiThread block. A null response, a false success flag or malformed JSON leaves the
     * screen unchanged.
     */
    void getSchedules(final String route_id, final String user_id, final String comp_id, final String logged_in_userid, final String token) {
        Thread th;
        th = new Thread(new Runnable() {
            @Override
            public void run() {
                // A GET with the values appended as query parameters; the token is handed to
                // WebAccess separately.
                String response = WebAccess.executeGetRequest("schedule/lists" +
                        "?route_id=" + route_id + "&user_id=" + user_id + "&comp_id=" + comp_id + "&logged_in_userid=" + logged_in_userid, token);
                if (response != null) {
                    try {
                        final JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("success")) {
                            List<ScheduleModel> list = new ArrayList<>();
                            final HashSet<CalendarDay> loadDates = new HashSet<>();
                            // result is an object whose keys are dates and whose values are arrays
                            // of objects, each holding a schedule_info array; the keys must be
                            // dd-MM-yyyy because the sort below parses them with that pattern.
                            JSONObject response_obj = obj.getJSONObject("response").getJSONObject("result");
                            // one entry per date key
                            Iterator iterator = response_obj.keys();
                            // Keys are taken in whatever order the JSON yields; the UI-thread sort
                            // puts the groups into date order.
                            while (iterator.hasNext()) {
                                ScheduleModel scheduleModel = new ScheduleModel();
                                String date = (String) iterator.next();
                                scheduleModel.setDate(date);
                                CalendarDay day = CalendarDay.from(Utils.convertDate(date));
                                // loadDates belongs to this load only and is read on the
                                // UI thread after the list is built, to decorate the calendar.
                                loadDates.add(day);
                                JSONArray jsonArrTwo = response_obj.getJSONArray(date);
                                List<ScheduleModel.SubScheduleModel> sublist = new ArrayList<>();
                                // Every schedule_info entry from every element of a date's array
                                // goes into one shared sublist. For example, two elements with 2
                                // and 3 routes give one group with 5 children. setList is called
                                // again with that same list on each pass.
                                for (int i = 0; i < jsonArrTwo.length(); i++) {
                                    JSONObject jsonObject = jsonArrTwo.getJSONObject(i);
                                    JSONArray jsonArray_th = jsonObject.getJSONArray("schedule_info");
                                    for (int j = 0; j < jsonArray_th.length(); j++) {
                                        JSONObject obj_th = jsonArray_th.getJSONObject(j);
                                        ScheduleModel.SubScheduleModel submodel = new ScheduleModel.SubScheduleModel();
                                        submodel.setId(obj_th.getString("route_id"));
                                        submodel.setString1(obj_th.getString("route_name"));
                                        submodel.setSchedule_id(obj_th.getInt("schedule_id"));
                                        sublist.add(submodel);
                                    }

                                    scheduleModel.setList(sublist);
                                }
                                list.add(scheduleModel);
                            }
                            Utils.dismissProgressDialog();
                            final List<ScheduleModel> finalList = list;
                            MoreScheduleTab.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sorts ascending by parsed date rather than by string. A late
                                    // day of one month comes before an early day of the next,
                                    // which plain comparison of dd-MM-yyyy text would reverse. A
                                    // key that fails to parse aborts the sort with
                                    // IllegalArgumentException.
                                    Collections.sort(finalList,
                                            new Comparator<ScheduleModel>() {

                                        //Date in the format of "dd-MM-yyyy"
                                        final DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                                        @Override
                                        public int compare(ScheduleModel o1, ScheduleModel o2) {
                                            try {
                                                return f.parse(o1.getDate()).compareTo(f.parse(o2.getDate()));
                                            }catch (ParseException e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });
                                    // The adapter's constructor copies this sorted list into its
                                    // own list, which the calendar date jump reads.
                                    adapter = new ExpandableListAdapter(MoreScheduleTab.this, finalList);
                                    listview.setAdapter(adapter);
                                    // Old decorators are removed first so that dates no longer in
                                    // the response lose their marker.
                                    calendarview.removeDecorators();
                                    calendarview.addDecorator(new EventDecorator(ContextCompat.getColor(MoreScheduleTab.this, R.color.theme_color), loadDates));
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            }
        });
        th.start();
    }

    /**
     * Groups are date strings and children are routes. models and orignal_models start with the
     * same contents; only orignal_models is read by dateWiseFilter.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        List<ScheduleModel> models,orignal_models=new ArrayList<>();
        private LayoutInflater infalInflater;

        ExpandableListAdapter(Context context, List<ScheduleModel> models) {
            this.models = models;
            orignal_models.addAll(models);
            infalInflater = LayoutInflater.from(context);
        }

        /**
         * Scrolls rather than filters: it selects one group index and leaves the list contents
         * untouched. Example with groups dated the 3rd, 10th and 20th: input 10th gives index 1,
         * 11th gives index 2, and 25th matches nothing, so the last index 2 stays. It relies on
         * the groups being in ascending order, which the sort before construction provides.
         */
        void dateWiseFilter(String userInputString) throws ParseException {
            //Date in the format of "dd-MM-yyyy"
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime( df.parse(userInputString)); //this holds the date that came as userInput.

            //select the first group dated on or after the input date; otherwise the last group.
            boolean firstTime=true;
            // Default to the last group; with no groups this is -1.
            int currpos=orignal_models.size()-1;
            for(int i=0;i<orignal_models.size();i++){

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime( df.parse(orignal_models.get(i).getDate()));

                // firstTime keeps the first match; the loop keeps running, but later matches
                // cannot overwrite it.
                if(firstTime && (!cal1.after(cal2))) {
                    currpos = i;
                    firstTime=false;
                }
            }
            // listview is the activity's field, so the adapter scrolls the list it is attached to.
            listview.setSelectedGroup(currpos);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child count reads each date's route list, filled during parsing.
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
            // Ids are plain positions, matching hasStableIds returning false.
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

            ViewHolder holder;
            String group = getGroup(groupPosition);
            if (convertView == null) {
                holder = new ViewHolder();
                // A new header view is inflated only when no recycled view is given, and each
                // inflation expands every group, so routes show without the user tapping a header.
                convertView = infalInflater.inflate(R.layout.listivew_header_row3, parent, false);
                ExpandableListView mExpandableListView = (ExpandableListView) parent;
                                /*expand all groups*/
                for (int i = 0; i < models.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
                holder.txt_header = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txt_header.setText(group);
            // Setting even a null listener marks the header clickable, so it consumes taps and
            // ExpandableListView does not collapse the group.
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
            final ScheduleModel.SubScheduleModel model = getChild(groupPosition, childPosition);
            holder.txt_title.setText(model.getString1());
            holder.txt_subtitle.setText("Route");
            // A new listener is bound on every call so that the captured model matches the row now
            // shown in a recycled view.
            holder.ib_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.showDialog(MoreScheduleTab.this, R.string.alert_delete_route, R.string.ok_label, R.string.cancel_label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Sends the tapped child's schedule id and route id, with 2 as val;
                            // the logged-in user id goes as both user_id and logged_in_userid.
                            deleteschedule(model.getSchedule_id(), 2, String.valueOf(login_user_id),
                                    model.getId(), login_user_id, company_id, mPRefs.getString("TOKEN", ""));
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
     * Shared by both row types: group rows fill only txt_header, and child rows fill the other
     * three fields.
     */
    private class ViewHolder {
        TextView txt_header, txt_title, txt_subtitle;
        ImageButton ib_menu;
    }

    /**
     * Shows a progress dialog on the UI thread before starting the request thread. On success it
     * toasts the server's message and calls onResume to refetch the list. A null response, a false
     * success flag or bad JSON leaves the list as it is, with no message.
     */
    private void deleteschedule(final int schedule_id, final int val, final String user_id, final String route_id, final String logged_in_userid,
                                final String comp_id, final String token) {
        Utils.showProgressDialog(MoreScheduleTab.this, "");
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("schedule/action" +
                        "?id=" + schedule_id + "&val=" + val + "&user_id=" + user_id + "&route_id=" + route_id +
                        "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id, token);

                // Dismissed before the response is checked, so the dialog closes whichever outcome
                // follows.
                Utils.dismissProgressDialog();
                if (response != null) {
                    try {
                        final JSONObject object = new JSONObject(response);
                        if (object.getBoolean("success")) {
                            final String msg = object.getJSONObject("response").getString("message");
                            MoreScheduleTab.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MoreScheduleTab.this, msg, Toast.LENGTH_SHORT).show();
                                    onResume();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        th.start();
    }

}
