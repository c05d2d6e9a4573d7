/*
 * Shows shop access entries in a ListView split by a section header. It reads the user type from
 * default preferences and makes the add control visible only for types 1, 2 and 3. The list is
 * filled with ten SectionModel entries and one header string. An adapter with two view types
 * serves both kinds of entry.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.SectionModel;

import java.util.ArrayList;

public class ShopAccessFragment extends Fragment implements View.OnClickListener {
    private TextView txt_add;
    private ListView listview;
    private SharedPreferences mPRefs;
    private int USER_TYPE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        View v = inflater.inflate(R.layout.fragment_shop_access, container, false);
        init(v);
        return v;
    }

    void init(View v) {
        listview = v.findViewById(R.id.listview);
        txt_add = v.findViewById(R.id.txt_add);
        // For other user types the add control keeps the visibility set in the layout.
        if (USER_TYPE == 1 || USER_TYPE == 2 || USER_TYPE == 3)
            txt_add.setVisibility(View.VISIBLE);
        ArrayList<SectionModel> modelArrayList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            modelArrayList.add(new SectionModel());
        }
        // The header is inserted before the fifth model, so the list has eleven entries: models at
        // positions 0 to 3 and 5 to 10, and the header at 4.
        ArrayList<Object> mILotsList = new ArrayList<>();
        for (int j = 0; j < modelArrayList.size(); j++) {
            if (j == 4) {
                mILotsList.add("ACCESS TO SHOP - ROUTE LEVEL");
            }
            mILotsList.add(modelArrayList.get(j));
        }

        customAdapter customAdapter = new customAdapter(getActivity(), mILotsList);
        listview.setAdapter(customAdapter);
        listview.setEmptyView(v.findViewById(R.id.ll_empty));
        txt_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    private class ViewHolder {
        private TextView txt_title;
        private TextView text1;

    }

    /**
     * Mixes SectionModel rows and header strings; any entry that is not a SectionModel is treated
     * as a header and cast to String in getView.
     */
    private class customAdapter extends ArrayAdapter<Object> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        ViewHolder viewHolder;
        ArrayList<Object> models;
        private LayoutInflater mInflater;

        public customAdapter(Context context, ArrayList<Object> models) {
            super(context, 0, models);
            this.models = models;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int i) {
            return models.get(i);
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_ITEM;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof SectionModel) {
                return TYPE_ITEM;
            } else {
                return TYPE_SEPARATOR;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.row_shop_access, parent, false);
                        viewHolder.txt_title = convertView.findViewById(R.id.txt_title);
                        convertView.setTag(viewHolder);
                        break;
                    case TYPE_SEPARATOR:
                        convertView = mInflater.inflate(R.layout.listivew_header_row3, parent, false);
                        viewHolder.text1 = convertView.findViewById(R.id.text1);
                        viewHolder.text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_color));
                        convertView.setTag(viewHolder);
                        break;
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Object model = getItem(position);
            switch (type) {
                case TYPE_ITEM:

                    break;
                case TYPE_SEPARATOR:
                    if (position == 5) {
                        viewHolder.text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_color));
                        viewHolder.text1.setText((String) model);
                    } else {
                        viewHolder.text1.setText((String) model);
                    }
                    break;
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The entries carry no ids, so each position serves as its id.
            return position;
        }
    }
}
