/*
 * Lists seven analytics charts and opens the one the user picks. preparedData pairs each drawable
 * id with a title by index, and some titles use label overrides stored in the default shared
 * preferences. The adapter shows these entries as icon and text rows. In onItemClick the tapped
 * list position picks the chart activity and is also passed to it as the "pos" extra, so the order
 * in preparedData and the cases of the switch must stay aligned.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.model.MoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is created to show the list of analytics charts.
 */
public class AnalyticsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listview;
    private customAdapter adapter;
    private ImageButton btn_back;
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // init must run first, because the lines below use listview and btn_back, which it looks
        // up.
        init();

        adapter = new customAdapter(getApplicationContext(), preparedData());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        // Shown in place of the list when the adapter has no entries.
        View emptyView = findViewById(R.id.ll_empty);
        listview.setEmptyView(emptyView);
        btn_back.setOnClickListener(this);

    }

    /**
     * init(): This method defines the list view, the back button and the title bar.
     */
    void init() {
        listview = (ListView) findViewById(R.id.listview);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView title = ((TextView) findViewById(R.id.txt_title));
        ImageButton btnRightTitle = (ImageButton) findViewById(R.id.btn_right_title);
        // The right-hand title button is hidden on this screen, and any drawables on the title
        // text are cleared below.
        btnRightTitle.setVisibility(View.GONE);
        title.setText("Analytics");
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * preparedData(): This method prepares the chart entries that are shown inside the list view.
     *
     * @return the list of entries, each with a name and an icon.
     */

    ArrayList<MoreModel.SubModel> preparedData() {
        ArrayList<MoreModel.SubModel> childArrayList = new ArrayList<MoreModel.SubModel>();
        // Icons are matched to titles by index, so entry 0 gets the first drawable together with
        // the first title.
        int[] imageId = {R.drawable.a5,
                R.drawable.a3,
                R.drawable.a12,
                R.drawable.a8,
                R.drawable.a9,
                R.drawable.a10,
                R.drawable.a11,
        };
        List<String> items = new ArrayList<String>();
        // Each title uses the stored label when there is one and the default otherwise: with no
        // "lbl_Organisation" stored, entry 0 reads "Top Organisation".
        items.add("Top " + mPRefs.getString("lbl_Organisation", "Organisation"));
        items.add("Top " + mPRefs.getString("lbl_Customer", "Customer"));
        items.add("Top " + mPRefs.getString("lbl_Route", "Route"));
        items.add("Order vs Visits");
        items.add("Order,Heat Map");
        // Entry 5 is the stored salesman label alone, without the "Top" prefix, and defaults to
        // "Sales Rep.".
        items.add(mPRefs.getString("lbl_Salesman", "Sales Rep."));
        items.add("Top selling Products");


        MoreModel.SubModel childModel;
        // The loop runs for imageId.length entries, so items must hold at least as many titles as
        // there are icons; both hold seven.
        for (int i = 0; i < imageId.length; i++) {
            childModel = new MoreModel.SubModel();
            childModel.setName(items.get(i));
            childModel.setImage(imageId[i]);
            childArrayList.add(childModel);

        }

        return childArrayList;
    }

    /**
     * The list passed to the constructor is used as it is; nothing here adds or removes entries.
     */
    private class customAdapter extends BaseAdapter {

        ArrayList<MoreModel.SubModel> models;
        private LayoutInflater mInflater;
        /**
         * A single holder field is shared by all getView calls and refers to the holder of the row
         * bound last.
         */
        ViewHolder viewHolder;
        private Context c;

        public customAdapter(Context context, ArrayList<MoreModel.SubModel> list) {
            this.models = list;
            mInflater = LayoutInflater.from(context);
            c = context;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public MoreModel.SubModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MoreModel.SubModel currentListData = getItem(position);

            if (convertView == null) {
                viewHolder = new ViewHolder();

                // Inflated against the parent without attaching, so the row gets layout params
                // that suit the list.
                convertView = mInflater.inflate(R.layout.row_moreview, parent, false);

                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.txtListChild = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Icon and name are set on every call, as a reused row view still shows an earlier entry's.
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(c, currentListData.getImage()));
            viewHolder.txtListChild.setText(currentListData.getName());
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cases follow the order of preparedData: 0 top organisation, 1 top customers, 2 top
        // routes, 3 orders versus visits, 4 heat map, 5 the sales rep entry, 6 top selling
        // products.
        switch (position) {

            case 0: {
                Intent intent = new Intent(getApplicationContext(), Chart_TopOrganization_Activity.class);
                intent.putExtra("pos", 0);
                startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(getApplicationContext(), Chart_TopCustomers_Activity.class);
                intent.putExtra("pos", 1);
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(getApplicationContext(), Chart_TopRoute_Activity.class);
                intent.putExtra("pos", 2);
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(getApplicationContext(), Chart_OrdersVisit_Activity.class);
                intent.putExtra("pos", 3);
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(getApplicationContext(), Chart_Order_Heate_Mao_Activity.class);
                intent.putExtra("pos", 4);
                startActivity(intent);
                break;
            }

            case 5: {
                Intent intent = new Intent(getApplicationContext(), Chart_Perfomance_Activity.class);
                intent.putExtra("pos", 5);
                startActivity(intent);
                break;
            }
            case 6: {
                Intent intent = new Intent(getApplicationContext(), Chart_Top_selling_products_Activity.class);
                intent.putExtra("pos", 6);
                startActivity(intent);
                break;

            }


            // A position outside 0 to 6 opens nothing.
            default:
                break;
        }

    }

    /**
     * Stored in each row's tag so that a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView txtListChild;
        ImageView iv_icon;
    }

}
