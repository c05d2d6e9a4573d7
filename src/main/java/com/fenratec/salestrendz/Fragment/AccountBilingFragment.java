/*
 * Shows a billing list: init fills a list with ten blank AccountBillingModel objects and wraps it
 * in the inner RangeAdapter. The adapter is attached to the ListView, with ll_empty as the view
 * shown when the adapter has no rows. Each row is inflated from row_accountbillingview and reused
 * through a ViewHolder kept in the row's tag, and no model field is written into the row.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.AccountBillingModel;

import java.util.ArrayList;

public class AccountBilingFragment extends Fragment {
    private ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_biling, container, false);
        // Screen tracking is reported on every call to onCreateView, so recreating the view
        // reports the screen again.
        init(view);
        MyApplication.getApplication().trackScreenView("Account Billing Fragment");
        return view;
    }

    void init(View rootview){
        listview=rootview.findViewById(R.id.listview);
        ArrayList<AccountBillingModel> list = new ArrayList<>();
        // The count is fixed at ten, so getCount returns 10 and the ll_empty view is never shown
        // for this list.
        for (int i = 0; i < 10; i++) {
            list.add(new AccountBillingModel());
        }

        RangeAdapter adapter = new RangeAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        // When getCount returns zero, the ListView hides itself and shows the ll_empty view in its
        // place.
        listview.setEmptyView(rootview.findViewById(R.id.ll_empty));
    }



    /**
     * The adapter reads the caller's list by position, so any change to that list must be followed
     * by notifyDataSetChanged.
     */
    private class RangeAdapter extends BaseAdapter {
        ArrayList<AccountBillingModel> billingList;
        private LayoutInflater mInflater;
        ViewHolder viewHolder;

        public RangeAdapter(Context context, ArrayList<AccountBillingModel> billingList) {
            this.billingList = billingList;
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return billingList.size();


        }

        @Override
        public AccountBillingModel getItem(int position) {
            return billingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A null convertView means the ListView has no row to reuse, so a new row is inflated
            // and its holder stored in the tag; otherwise the holder is read back from the tag.
            if (convertView==null){
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_accountbillingview, parent, false);
                convertView.setTag(viewHolder);
            }
            else{
                viewHolder=(ViewHolder)convertView.getTag();
            }

            return convertView;
        }

        private class ViewHolder {

            TextView apkName;

        }
    }
}
