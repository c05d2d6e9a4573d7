/*
 * Shows three fixed shop access levels, each with a title and a description, and lets the user
 * tick one of them. init() pairs the title and subtitle arrays index by index into
 * ActivityTypeModel items and hands them to customAdapter. The adapter reads each model's selected
 * flag when drawing a row, and on a tap it rewrites the flags and redraws. The choice is kept only
 * in the models' selected flags, and the back button returns to the previous screen.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.model.ActivityTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectShopAccessActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView listview;
    private ImageButton btn_back;
    private TextView txt_subtitle,txt_title,txt_filter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop_access);
        init();
        btn_back.setOnClickListener(this);
    }

    /**
     * Finds the views, fills the header, builds the option models and attaches the adapter;
     * onCreate calls it before wiring the back button because btn_back is null until this runs.
     */
    void init(){
        listview = (ListView) findViewById(R.id.listview);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        txt_title = (TextView) findViewById(R.id.txt_title);
        // The header's filter slot is the view with id iv_icon, and this screen hides it.
        txt_filter = (TextView) findViewById(R.id.iv_icon);
        txt_filter.setVisibility(View.INVISIBLE);
        txt_subtitle.setText("Jordan Reyes");
        txt_title.setText("Health&Glow");
        // Titles and subtitles are matched by index and the loop runs over the title count, so
        // both arrays must keep the same length and order, or get(i) on the subtitles throws
        // IndexOutOfBoundsException.
        String[] title = {"Full Access","Partial Access(Watcher)","No Access"};
        List<String> titleList =  Arrays.asList(title);
        List<String> list_str_title = new ArrayList<>(titleList);

        String[] subtitle = {"Place an order,Supply Order & Visit a shop","Read & watch activities, no actions.","This shop will be hidden from view"};
        List<String> icon_upListStr =  Arrays.asList(subtitle);
        List<String> list_str_subtitle = new ArrayList<>(icon_upListStr);

        ArrayList<ActivityTypeModel> models = new ArrayList<>();
        // one model per access option
        for (int i = 0; i < list_str_title.size(); i++) {
            ActivityTypeModel item = new ActivityTypeModel();
            item.setTxt_title(list_str_title.get(i));
            item.setTxt_subtitle(list_str_subtitle.get(i));
            models.add(item);
        }

        // The application context is used only to obtain the row LayoutInflater.
        Context ctx = getApplicationContext();

        customAdapter obj = new customAdapter(ctx,models);
        listview.setAdapter(obj);

        // ll_empty replaces the list only when the adapter reports zero rows, which the three
        // fixed options never produce.
        listview.setEmptyView(findViewById(R.id.ll_empty));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_back){
            onBackPressed();
        }
    }
    /**
     * Binds the access-option models to rows and keeps a single selection by rewriting every
     * model's flag on each tap.
     */
    private class customAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        ArrayList<ActivityTypeModel> models;
        /**
         * holder is a field reassigned on every getView call, so it refers only to the row
         * currently being bound.
         */
        ViewHolder holder;
        public customAdapter(Context context, ArrayList<ActivityTypeModel> results) {
            models = results;
            mInflater = LayoutInflater.from(context);

        }
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ActivityTypeModel getItem(int arg0) {
            return models.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Row ids are list positions, so they stay stable only while the model list is not
            // reordered.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.

            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_customersubtypeactivities, parent, false);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }

            final ActivityTypeModel model = getItem(position);

            holder.txt_title.setText(model.getTxt_title());
            holder.txt_subtitle.setText(model.getTxt_subtitle());
            // With the checkbox unfocusable, the row itself receives the tap handled below.
            holder.ck1.setFocusable(false);
            // The tick is taken from the model on every bind, so a recycled row never keeps the
            // tick of the option it drew before.
            holder.ck1.setChecked(model.isSelected());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // single choice: clear every option, then toggle the tapped one
                    for (ActivityTypeModel m : models) {
                        m.setSelected(false);
                    }
                    // The loop has just cleared the tapped model as well, so this always sets it
                    // to true: tapping the ticked row keeps it ticked, and tapping another row
                    // moves the tick there.
                    model.setSelected(!model.isSelected());

                    // Redraws the visible rows so the cleared ticks disappear, because getView
                    // reapplies each model's flag.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }



    }
    private class ViewHolder {
        TextView txt_title, txt_subtitle;
        CheckBox ck1;

    }
}
