/*
 * Lists two notification channels, EMAIL and SMS, and opens NotificationListActivity for the
 * tapped one. init builds one MoreModel.SubModel per name, and customAdapter binds only the name
 * into rowview_notification. The tapped row's name is sent as the "notification_type" extra, so
 * the activity receives exactly "EMAIL" or "SMS".
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.NotificationListActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.MoreModel;

import java.util.ArrayList;
import java.util.List;

public class AccountNotificationFragment extends Fragment {
    private ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_notification, container, false);
        init(view);
        MyApplication.getApplication().trackScreenView("Account Global Setting Fragment");
        return view;
    }

    void init(View rootview){
        listview=rootview.findViewById(R.id.listview);

        // The loop below is bounded by main_name.size(), so only the first two ids are read; a
        // fourth name would need a fourth id here.
        int[] homeTxtimagae = {R.drawable.ic_general_setting
                , R.drawable.ic_feature_setting
                , R.drawable.ic_label_setting};

        List<String> main_name = new ArrayList<>();
        main_name.add("EMAIL");
        main_name.add("SMS");

        ArrayList<MoreModel.SubModel> subModelList = new ArrayList<>();

        // For example, j = 0 gives a SubModel named "EMAIL" with the ic_general_setting icon.
        for (int j = 0; j < main_name.size(); j++) {
            MoreModel.SubModel hm = new MoreModel.SubModel();
            hm.setName(main_name.get(j));
            hm.setImage(homeTxtimagae[j]);
            subModelList.add(hm);
        }

        customAdapter adapter = new customAdapter(getActivity(), subModelList);
        listview.setAdapter(adapter);
        listview.setEmptyView(rootview.findViewById(R.id.ll_empty));
    }


    private class customAdapter extends BaseAdapter {
        ArrayList<MoreModel.SubModel> subModelList;
        private LayoutInflater mInflater;
        ViewHolder viewHolder;

        public customAdapter(Context context, ArrayList<MoreModel.SubModel> subModelList) {
            this.subModelList = subModelList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return subModelList.size();
        }

        @Override
        public MoreModel.SubModel getItem(int position) {
            return subModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Only a newly inflated row looks up textView1; a reused row takes its holder back
            // from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.rowview_notification, parent, false);

                viewHolder.txtListChild = convertView.findViewById(R.id.textView1);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The text is set on every call, so a reused row never keeps the name from its
            // previous position.
            final MoreModel.SubModel model = subModelList.get(position);
            viewHolder.txtListChild.setText(model.getName());

            // model is captured as final for this bind, so a tap sends the name of the row as it
            // is currently shown. For example, tapping the second row sends "SMS".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), NotificationListActivity.class);
                    intent.putExtra("notification_type", model.getName());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView txtListChild;
        }
    }


}
