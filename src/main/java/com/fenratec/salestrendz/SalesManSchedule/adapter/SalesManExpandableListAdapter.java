/*
 * Copies the schedule once; group() then rebuilds an ordered list of distinct dates plus a map
 * from each date to its routes, and every group and child lookup goes through that pair. filter
 * picks matching beans from the untouched copy, regroups them and notifies the list. Dates left
 * without a matching route disappear until the text changes.
 */
package com.fenratec.salestrendz.SalesManSchedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSchedule.SchedulesModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A rep's schedule as dates (groups) with the routes scheduled on each (children); filter keeps
 * the routes whose name contains the search text.
 */
public class SalesManExpandableListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    /**
     * Full copy taken in the constructor. Filtering always starts from it, so both narrowing and
     * widening the search work.
     */
    private final List<SchedulesModel.ScheduleListBean> original;
    /**
     * Group positions index this list; each entry is a key of byDate, and group() keeps the two in
     * step.
     */
    private final List<String> dates = new ArrayList<>();
    private final Map<String, List<SchedulesModel.ScheduleListBean>> byDate = new LinkedHashMap<>();

    public SalesManExpandableListAdapter(Context context, List<SchedulesModel.ScheduleListBean> beans) {
        inflater = LayoutInflater.from(context);
        original = new ArrayList<>(beans);
        group(original);
    }

    /**
     * Dates keep the order of their first appearance; for example, beans on D1, D2, D1 give groups
     * D1 (two routes) and D2 (one).
     */
    private void group(List<SchedulesModel.ScheduleListBean> beans) {
        dates.clear();
        byDate.clear();
        for (SchedulesModel.ScheduleListBean bean : beans) {
            List<SchedulesModel.ScheduleListBean> day = byDate.get(bean.getSchedule_date());
            if (day == null) {
                day = new ArrayList<>();
                byDate.put(bean.getSchedule_date(), day);
                dates.add(bean.getSchedule_date());
            }
            day.add(bean);
        }
    }

    /**
     * Case-insensitive substring match on the route name, where empty text restores everything.
     * text must not be null, and a null route name is compared as the text "null".
     */
    public void filter(String text) {
        List<SchedulesModel.ScheduleListBean> kept = new ArrayList<>();
        for (SchedulesModel.ScheduleListBean bean : original) {
            if (text.isEmpty() || String.valueOf(bean.getRoute_name()).toLowerCase().contains(text.toLowerCase())) {
                kept.add(bean);
            }
        }
        group(kept);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return dates.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every date in dates has a list with at least one bean, so this lookup never meets a
        // missing key.
        return byDate.get(dates.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return dates.get(groupPosition);
    }

    @Override
    public SchedulesModel.ScheduleListBean getChild(int groupPosition, int childPosition) {
        return byDate.get(dates.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, which shift after filtering, so they are reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listivew_header_row3, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rowview_route_schedule, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(getChild(groupPosition, childPosition).getRoute_name());
        ((TextView) convertView.findViewById(R.id.txt_subtitle)).setText("Route");
        return convertView;
    }

    /**
     * Children must be selectable for child clicks to reach the list's listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
