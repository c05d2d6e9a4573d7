/*
 * Builds a manager analytics screen with three radio options and a sectioned list. The checked
 * option's text takes the theme colour and the others take the dark colour. The list is filled
 * with ten fixed rows, two of which are section headers keyed by position. The adapter uses that
 * header map to pick between a header layout and a detail row layout, and recycles each kind
 * separately.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.SectionModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagerAnalyticsFragment extends Fragment {
    private RadioGroup radiogroup;
    private ListView listview;
    private RadioButton rd1, rd2, rd3;


    public ManagerAnalyticsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manager_analytics, container, false);
        init(view);
        return view;
    }

    void init(View view) {
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        listview = (ListView) view.findViewById(R.id.listview);
        rd1 = (RadioButton) view.findViewById(R.id.rd1);
        rd2 = (RadioButton) view.findViewById(R.id.rd2);
        rd3 = (RadioButton) view.findViewById(R.id.rd3);
        // Recolours all three buttons on every change, so exactly one shows the theme colour. It
        // only fires on changes, so the starting colours come from the layout.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looked up on each change through getActivity, which must still be attached.
                int color = ContextCompat.getColor(getActivity(), R.color.theme_color);
                int color1 = ContextCompat.getColor(getActivity(), R.color.dark_color);

                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rd1:
                        rd1.setTextColor(color);
                        rd2.setTextColor(color1);
                        rd3.setTextColor(color1);
                        break;
                    case R.id.rd2:
                        rd1.setTextColor(color1);
                        rd2.setTextColor(color);
                        rd3.setTextColor(color1);

                        break;
                    case R.id.rd3:
                        rd1.setTextColor(color1);
                        rd2.setTextColor(color1);
                        rd3.setTextColor(color);

                        break;

                }
            }
        });
        // Ten placeholder models with contentType alternating 1, 0, 1, … The row type, however, is
        // decided only by the positions stored in sectionHeader.
        HashMap<Integer, String> sectionHeader = new HashMap<>();
        ArrayList<SectionModel> models = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            SectionModel model = new SectionModel();
            if (i % 2 == 0) {
                model.setContentType(1);

            } else {
                model.setContentType(0);

            }
            models.add(model);

            // models.size() - 1 is the index just added, so i = 0 stores key 0 ("Today") and i = 4
            // stores key 4. Those two rows draw as headers and the other eight as detail rows.
            if (i == 0) {
                sectionHeader.put(models.size() - 1, "Today");

            } else if (i == 4) {
                sectionHeader.put(models.size() - 1, "14 Feb 2017");

            }
        }
        customAdapter adapter = new customAdapter(getActivity(), sectionHeader, models);
        listview.setAdapter(adapter);
        // With the fixed ten rows the adapter is never empty, so ll_empty stays hidden here.
        listview.setEmptyView(view.findViewById(R.id.ll_empty));
        Utils.updateListViewHeight(listview);
    }

    /**
     * Headers take the place of the model at their position rather than being inserted, so
     * getCount stays equal to models.size().
     */
    private class customAdapter extends BaseAdapter {
        HashMap<Integer, String> sectionHeader;
        ArrayList<SectionModel> models;
        ViewHolder viewHolder;

        private LayoutInflater mInflater;

        public customAdapter(Context context, HashMap<Integer, String> sectionHeader, ArrayList<SectionModel> models) {
            this.models = models;
            this.sectionHeader = sectionHeader;

            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getItemViewType(int position) {
            // 1 marks a header position from the map and 0 a detail row. ListView uses this to
            // hand getView only recycled views of the same kind.
            return (sectionHeader.keySet().contains(position) ? 1 : 0);
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values returned by getItemViewType, so ListView
            // keeps separate recycle pools for headers and detail rows.
            return 2;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public SectionModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int rowType = getItemViewType(position);

            // A fresh view is inflated for its row type. Header rows get their text and rectangle
            // background here, and the background survives recycling.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                switch (rowType) {
                    case 0:
                        convertView = mInflater.inflate(R.layout.row_manageranalytics, parent, false);
                        viewHolder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                        viewHolder.ck1 = (CheckBox) convertView.findViewById(R.id.ckb_details);
                        break;
                    case 1:
                        convertView = mInflater.inflate(R.layout.listivew_header_row, parent, false);
                        viewHolder.apkName = (TextView) convertView.findViewById(R.id.text1);
                        viewHolder.apkName.setText(sectionHeader.get(position));
                        viewHolder.apkName.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle));
                        break;
                }

                convertView.setTag(viewHolder);
            } else {
                // The recycled view is always the same type, so the tag is the matching holder.
                // Headers get their text reset because the position may differ, while detail rows
                // are reused unchanged.
                viewHolder = (ViewHolder) convertView.getTag();
                if (rowType == 1) {
                    viewHolder.apkName.setText(sectionHeader.get(position));
                }

            }


            return convertView;
        }

    }

    /**
     * apkName is set only for headers, and ck1 and colapseView only for detail rows.
     */
    private class ViewHolder {
        TextView apkName;
        CheckBox ck1;
        LinearLayout colapseView;
    }

}
