/*
 * Shows a list of shop orders in which each row has a checkbox that expands or collapses a detail
 * section, and tapping a row opens OrderDetailsActivity. onCreateView inflates the layout, binds
 * the list view through init, and attaches an adapter over a list of SectionModel items. Each
 * item's selected flag decides whether its row is expanded. Toggling a checkbox flips that flag
 * and refreshes the list, so each row's look is rebuilt from its model on every bind rather than
 * kept in the views.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.fenratec.salestrendz.OrderDetailsActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.SectionModel;

import java.util.ArrayList;

public class ShopOrdersFragment extends Fragment {
    private ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_orders, container, false);
        // init must run before the adapter is attached, because it assigns the listview field used
        // on the next lines.
        init(view);
        // The adapter wraps this list directly, and the list starts empty here, so the empty view
        // set below is what shows until items are added.
        ArrayList<SectionModel> sectionModels = new ArrayList<>();
        customAdapter employeeListViewAdapter = new customAdapter(getActivity(), sectionModels);
        listview.setAdapter(employeeListViewAdapter);
        // ListView shows ll_empty in place of the rows whenever the adapter's count is zero.
        listview.setEmptyView(view.findViewById(R.id.ll_empty));
        return view;
    }

    void init(View view){
        listview=(ListView)view.findViewById(R.id.listview);
    }

    //ListView listViewAdapter
    private class customAdapter extends BaseAdapter {
        /**
         * Holds the row most recently bound; getView reassigns it on each call, so it only refers
         * to the current row inside that call.
         */
        ViewHolder holder;
        ArrayList<SectionModel> models;
        private LayoutInflater mInflater;

        public customAdapter(Context ctx, ArrayList<SectionModel> sectionModels) {

            models = sectionModels;
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public SectionModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its child views are looked up once and cached in the tag; recycled rows reuse that
            // cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.rowview_shoporders1, parent, false);
                holder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.ckb_details);
                holder.txt_more = (TextView) convertView.findViewById(R.id.txt_more);
                holder.txt_orderby=(TextView)convertView.findViewById(R.id.txt_orderby);
                convertView.setTag(holder);
            } else {
                holder.ck1.setOnCheckedChangeListener(null);
                holder = (ViewHolder) convertView.getTag();
            }
            SectionModel model = getItem(position);
            // A focusable child inside a ListView row would take the row's clicks, so the checkbox
            // is made non-focusable to keep the row click below working.
            holder.ck1.setFocusable(false);
            holder.ck1.setChecked(model.isSelected());
            // Selected rows get white checkbox text and unselected rows the theme color, and
            // colapseView is shown only for selected rows.
            holder.ck1.setTextColor(ContextCompat.getColor(getActivity(), model.isSelected() ? android.R.color.white : R.color.theme_color));
            holder.colapseView.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);

            // The listener is set again on every bind so that it captures the current position.
            // For example, tapping the checkbox in row 3 flips item 3's selected flag, and
            // notifyDataSetChanged then rebinds the visible rows, which expands or collapses row
            // 3.
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SectionModel model = getItem(position);
                    getItem(position).setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });
            // Tapping anywhere else on the row opens OrderDetailsActivity without passing which
            // order was tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(),OrderDetailsActivity.class));
                }
            });

            // The order-by line is an HTML string with underlined, colored text, turned into
            // styled text by Utils.fromHtml; every row gets the same text.
            holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> <font color=#6e6e6e> Sam Rivers</font>"));
            return convertView;
        }
    }

    private class ViewHolder {
        CheckBox ck1;
        LinearLayout colapseView;
        TextView txt_more,txt_orderby;
    }

}
