/*
 * Shows three settings entries and opens a different settings activity for each. init pairs three
 * names with three drawable ids by index into MoreModel.SubModel items. customAdapter binds each
 * item to an icon and a label in row_moreview. The click target is chosen by row position: 0 opens
 * GeneralSettingActivity, 1 opens GeneralFeatureActivity and any other position opens
 * GeneralLabelActivity, so list order and targets must change together.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.GeneralFeatureActivity;
import com.fenratec.salestrendz.GeneralLabelActivity;
import com.fenratec.salestrendz.GeneralSettingActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.MoreModel;

import java.util.ArrayList;
import java.util.List;

public class AccountGlobalSettingsFragment extends Fragment {
    private ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_global_settings, container, false);
        init(view);
        MyApplication.getApplication().trackScreenView("Account Global Setting Fragment");
        return view;
    }

    void init(View rootview){
        listview=rootview.findViewById(R.id.listview);


        // Icons are matched to names by index, so this array needs at least as many entries as
        // main_name, or the loop below throws ArrayIndexOutOfBoundsException.
        int[] homeTxtimagae = {R.drawable.ic_general_setting
                , R.drawable.ic_feature_setting
                , R.drawable.ic_label_setting};

        List<String> main_name = new ArrayList<>();
        main_name.add("General Settings");
        main_name.add("Feature Settings");
        main_name.add("Label Settings");

        ArrayList<MoreModel.SubModel> subModelList = new ArrayList<>();

        // For example, j = 1 gives a SubModel named "Feature Settings" with the ic_feature_setting
        // icon.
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

        customAdapter(Context context, ArrayList<MoreModel.SubModel> subModelList) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Only a newly inflated row has its child views looked up; a reused row takes its
            // holder from the tag, which skips the findViewById calls.
            if (convertView==null){
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_moreview, parent, false);
                viewHolder.tv_icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.txtListChild = convertView.findViewById(R.id.textView1);
                convertView.setTag(viewHolder);
            }
            else{
                viewHolder=(ViewHolder)convertView.getTag();
            }

            // Icon and text are set on every call, including for reused rows, so a reused view
            // always shows the data for its new position.
            final MoreModel.SubModel model = subModelList.get(position);
            viewHolder.tv_icon.setImageDrawable(getDrawableImage(model.getImage()));
            viewHolder.txtListChild.setText(model.getName());

            // A new listener replaces the old one on each bind, and the captured final position
            // decides the target. For example, tapping the third row (position 2) reaches the else
            // branch and opens GeneralLabelActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(position == 0){
                        startActivity(new Intent(getActivity(), GeneralSettingActivity.class));
                    }
                    else if(position == 1){
                        startActivity(new Intent(getActivity(), GeneralFeatureActivity.class));
                    }
                    else {
                        startActivity(new Intent(getActivity(), GeneralLabelActivity.class));
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {

            ImageView tv_icon;
            TextView txtListChild;

        }
    }

    /**
     * On API 21 and later, the drawable is resolved with the activity theme through the
     * two-argument getDrawable; older versions have only the deprecated one-argument form.
     * getActivity is dereferenced, so the fragment must be attached when this is called.
     */
    @SuppressWarnings("deprecation")
    private Drawable getDrawableImage(int resId) {
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getActivity().getResources().getDrawable(resId, getActivity().getTheme());
        } else {
            drawable = getActivity().getResources().getDrawable(resId);
        }
        return drawable;
    }


}
