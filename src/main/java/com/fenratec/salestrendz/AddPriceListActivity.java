/*
 * Shows a fixed list of four import options, each an icon and a label, under the title
 * "Analytics", with a back button that closes the screen. onCreate looks up the views in init,
 * builds the rows with preparedData and binds them through a recycling adapter. The list's empty
 * view appears only while the adapter holds no rows.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.model.MoreModel;

import java.util.ArrayList;
import java.util.List;

public class AddPriceListActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView listview;
    private customAdapter adapter;
    private SharedPreferences mPRefs;
    private ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_price_list);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
        adapter=new customAdapter(getApplicationContext(),preparedData());
        listview.setAdapter(adapter);
        listview.setEmptyView(findViewById(R.id.ll_empty));
        btn_back.setOnClickListener(this);
    }

    /**
     * Hides the right title button and clears the title's compound drawables, so only the text
     * shows in the header.
     */
    void init(){
        listview = (ListView) findViewById(R.id.listview);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        ImageButton btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        btn_right_title.setVisibility(View.GONE);
        txt_title.setText("Analytics");
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
    /**
     * Pairs icons and labels by index, so row i gets icon[i] and the i-th label; for example, row
     * 0 is a5 with "Import from Dropbox". The loop runs to icon.length, so the label list must
     * hold at least as many entries as the icon array.
     */
    ArrayList<MoreModel.SubModel> preparedData(){
        ArrayList<MoreModel.SubModel> subModels=new ArrayList<MoreModel.SubModel>();

        int[] icon={R.drawable.a5,R.drawable.a3,R.drawable.more_selected,R.drawable.h7_selected};

        java.util.List<String> subArrayList=new ArrayList<String>();
        subArrayList.add("Import from Dropbox");
        subArrayList.add("Import from Google Drive");
        subArrayList.add("Upload from URL");
        subArrayList.add("Import file");

        for(int i=0;i<icon.length;i++){
            MoreModel.SubModel subModel=new MoreModel.SubModel();
            subModel.setName(subArrayList.get(i));
            subModel.setImage(icon[i]);
            subModels.add(subModel);
        }
        return subModels;
    }
    /**
     * Adapter over the prepared rows that inflates row_moreview and keeps each row's views in its
     * tag, so recycled rows skip the view lookups.
     */
    private class customAdapter extends BaseAdapter {
        /**
         * Holds whichever holder getView bound last, and is only relied on within a single getView
         * call.
         */
        ViewHolder viewHolder;
        ArrayList<MoreModel.SubModel> models ;
        private LayoutInflater mInflater;
        private Context context;

        public customAdapter(Context ctx, ArrayList<MoreModel.SubModel> mdls) {
            this.models = mdls;
            mInflater = LayoutInflater.from(ctx);
            this.context = ctx;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public MoreModel.SubModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since the rows carry no ids of their own.
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MoreModel.SubModel model = models.get(i);
            if(view == null){
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.row_moreview, viewGroup, false);
                viewHolder.iv_icon =  (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.txtListChild = (TextView)view.findViewById(R.id.textView1);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Set on every bind, so a recycled row shows this item and not the one it showed before.
            Drawable mDrawable = ContextCompat.getDrawable(context, model.getImage());
            viewHolder.iv_icon.setImageDrawable(mDrawable);
            viewHolder.txtListChild.setText(model.getName());
            return view;
        }
        private class ViewHolder {
            ImageView iv_icon;
            TextView txtListChild;
        }
    }
}
