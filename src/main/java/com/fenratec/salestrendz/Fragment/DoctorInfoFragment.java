/*
 * Builds a fixed menu of nine labelled rows, each paired by index with an icon resource, and shows
 * it as two ListViews: the first three entries go in the main list and the remaining six in a
 * second list. Both lists use the same inner BaseAdapter. It inflates a row layout, caches the
 * row's views in a holder and loads each icon through a helper that picks the theme-aware drawable
 * call on newer platform levels. The adapters and list heights are set up once, when the
 * fragment's view is created.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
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

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.MoreModel;

import java.util.ArrayList;
import java.util.List;

public class DoctorInfoFragment extends Fragment {

    private ListView listview,sub_listview;

    public DoctorInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_doctor_info, container, false);
        // init must run before the view is returned, because it looks up both lists inside this
        // freshly inflated layout.
        init(view);
     return view;
    }

    void init(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        sub_listview = (ListView) view.findViewById(R.id.sub_listview);
        // Icons line up with the labels below by index, so both must keep nine entries in the same
        // order; for example, index 3 ("Call") gets the f1 drawable.
        int[] icons = {
                R.drawable.ic_rect,
                R.drawable.ic_rect,
                R.drawable.ic_rect,
                R.drawable.f1,
                R.drawable.f2,
                R.drawable.f3,
                R.drawable.f4,
                R.drawable.f5,
                R.drawable.f6
        };
        List<String> list=new ArrayList<>();
        list.add("Edit customer details");
        list.add("Assign to new Route");
        list.add("All orders");
        list.add("Call");
        list.add("Email");
        list.add("New Order");
        list.add("Free Sample");
        list.add("Shop Visited");
        list.add("Order Supplied");

        // First three entries go to the main list, the rest to the sub list
        ArrayList<MoreModel.SubModel> arrayList_subModel = null;
        arrayList_subModel = new ArrayList<>();
        // Indices 0 to 2 fill the main list.
        for (int i = 0; i < 3; i++) {
            MoreModel.SubModel subModel = new MoreModel.SubModel();
            subModel.setName(list.get(i));
            subModel.setImage(icons[i]);
            arrayList_subModel.add(subModel);
        }
        customAdapter adapter = new customAdapter(getActivity(), arrayList_subModel);
        listview.setAdapter(adapter);
        View emptyview=view.findViewById(R.id.ll_empty);
        // The empty view shows only when the adapter reports zero rows, and with three fixed
        // entries here that does not happen.
        listview.setEmptyView(emptyview);





        ArrayList<MoreModel.SubModel> arrayList_subModel1 = null;
        arrayList_subModel1 = new ArrayList<>();
        // Runs from 3 to list.size(), so indices 3 to 8 go to the second list; a label added
        // without a matching icon would throw ArrayIndexOutOfBoundsException at icons[i].
        for (int i = 3; i < list.size(); i++) {
            MoreModel.SubModel subModel = new MoreModel.SubModel();
            subModel.setName(list.get(i));
            subModel.setImage(icons[i]);
            arrayList_subModel1.add(subModel);
        }
        customAdapter adapter1 = new customAdapter(getActivity(), arrayList_subModel1);
        sub_listview.setAdapter(adapter1);
 // Both height updates run after the adapters are attached, so each list already has its rows.
 Utils.updateListViewHeight(listview);
        Utils.updateListViewHeight(sub_listview);

    }

    /**
     * Maps a list of name-and-icon models onto inflated rows, recycling views through a tagged
     * holder.
     */
    private class customAdapter extends BaseAdapter {
        ArrayList<MoreModel.SubModel> subModelList;
        private LayoutInflater mInflater;
        /**
         * Shared holder field that each getView call reassigns; it is only meaningful within the
         * call that set it.
         */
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
        public MoreModel.SubModel getItem(int i) {
            return subModelList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply the positions.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A null convertView means there is no recycled row, so the row is inflated once and
            // its two child views are cached in the tag; otherwise the cached holder is reused and
            // the findViewById lookups are skipped.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView= mInflater.inflate(R.layout.row_moreview, parent, false);
                viewHolder.tv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.txtListChild = (TextView) convertView.findViewById(R.id.textView1);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MoreModel.SubModel cn = subModelList.get(position);
            viewHolder.tv_icon.setImageDrawable(getDrawableImage(cn.getImage()));

            viewHolder.txtListChild.setText(cn.getName());
            return convertView;
        }
    }
    private class ViewHolder {
        ImageView tv_icon;
        TextView txtListChild;
    }

    /**
     * Platform level 21 and above resolve the drawable against the activity theme, and older
     * levels use the single-argument call. The fragment must be attached, since getActivity() is
     * used.
     */
    private Drawable getDrawableImage(int drawableImage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getActivity().getResources().getDrawable(drawableImage, getActivity().getTheme());
        } else {
            return getActivity().getResources().getDrawable(drawableImage);
        }
    }
}
