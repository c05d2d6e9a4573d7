/*
 * Shows the organisation's suppliers in a list that is searched in the database as the user types,
 * and opens VisitActivity for the tapped supplier. init reads the organisation id from default
 * shared preferences, then loads the full list into customAdapter. Each query result replaces the
 * adapter's list, so the rows on screen always come from the latest query. fragmentBecameVisible
 * reloads through the same adapter and database handle, so it relies on onCreateView having run
 * init first.
 */
package com.fenratec.salestrendz.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.VisitActivity;
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.ArrayList;
import java.util.List;

public class  VisitSupplierFragment extends Fragment implements View.OnClickListener, FragmentChangeInterface {
    private DatabaseHandler db;
    /**
     * Holds -1 when the ORGANISATION_ID preference is missing, and that value is passed to every
     * supplier query unchanged.
     */
    private int org_id;
    private SearchView searchView;
    private SharedPreferences mPRefs;

    /**
     * customAdapter.addModels refreshes the list through this field rather than through itself, so
     * it must hold the adapter that is bound to the ListView.
     */
    private customAdapter adapter;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_supplier, container, false);
        init(view);

        return view;
    }

    /**
     * mPRefs must be assigned before the customAdapter constructor runs, because that constructor
     * reads a label from it.
     */
    void init(View view){
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db= DatabaseHandler.getInstance(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID",-1);
        searchView=(SearchView)view.findViewById(R.id.searchView);
        ListView simpleList = (ListView) view.findViewById(R.id.listview);
        adapter = new customAdapter(getActivity());
        simpleList.setAdapter(adapter);
        // When the adapter reports zero rows, the ListView shows ll_empty in place of the list.
        simpleList.setEmptyView(view.findViewById(R.id.ll_empty));
        // Tapping the collapsed search view expands it through onClick below.
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke runs a new query with the current text and swaps in its result,
                // so clearing the text reloads with an empty filter.
                adapter.addModels(db.getSupplierLists(org_id,newText));
                return false;
            }
        });
        // The initial load uses the same query with an empty search string.
        adapter.addModels(db.getSupplierLists(org_id,""));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.searchView) {
            searchView.setIconified(false);
        }
    }

    @Override
    public void fragmentBecameVisible() {
        // Reloads with an empty filter even if the search view still shows text, so the rows and
        // the query text can disagree until the next keystroke.
        adapter.addModels(db.getSupplierLists(org_id,""));

    }

    class customAdapter extends BaseAdapter {
        public Context context;
        LayoutInflater inflater;
        String LABEL_Supplier;
        List<SupplierModel> supplierList = new ArrayList<>();

        public customAdapter(Context ctx) {
            LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
            inflater = LayoutInflater.from(ctx);
            context = ctx;
            supplierList = new ArrayList<>();
        }

        /**
         * Clears the previous list object before dropping it, then keeps the caller's list by
         * reference with no copy, so later changes to that list show on the next redraw.
         */
        void addModels(List<SupplierModel> empList) {
            supplierList.clear();
            supplierList = empList;
            adapter.notifyDataSetChanged();
        }

        List<SupplierModel> getModels() {
            return supplierList;
        }

        @Override
        public int getCount() {
            return supplierList.size();
        }

        @Override
        public SupplierModel getItem(int i) {
            return supplierList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position doubles as the item id, so ids are not stable across searches.
            return i;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled; a new row caches its views in a ViewHolder tag so findViewById
            // runs only once per inflated row.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_log_neworder, parent,false);

               holder.iv_icon =  view.findViewById(R.id.iv_icon);
                holder.txt_status =  view.findViewById(R.id.txt_status);
                holder.txt_title =  view.findViewById(R.id.txt_title);
                holder.tv_count =  view.findViewById(R.id.tv_count);
                holder.txt_subtitle =  view.findViewById(R.id.txt_subtitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final SupplierModel model = getItem(position);
            holder.txt_status.setText(model.getSup_type_name());
            holder.txt_title.setText(model.getSup_name());
                holder.iv_icon.setOval(true);
            // With 2 visits, 1 order and amount 500 this reads "Today: 2 Visits", the dots string,
            // "1 Orders", the dots string, then the Rs string and 500.
            holder.txt_subtitle.setText("Today: "+model.getVisits()+" Visits " +getString(R.string.dots)+" "+model.getOrders()+" Orders "+getString(R.string.dots)+" "+
                    getString(R.string.Rs)+" "+model.getAmounts());

            // The colour is set on every bind because a recycled row still carries the colour of
            // the supplier it showed before.
            view.setBackgroundColor(ContextCompat.getColor(getContext(), model.isSelected() ? R.color.row_color_light : android.R.color.white));
            // A new listener is set on each bind so the click uses this position's model, not the
            // one the recycled row last held.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(), VisitActivity.class);
                    mIntent.putExtra("sup_id", model.getSup_id());
                    mIntent.putExtra("sup_name", model.getSup_name());
                    startActivity(mIntent);

                }
            });
            return view;
        }
    }


    private class ViewHolder {
        RoundedImageView iv_icon;
        CheckBox ck1;

        TextView txt_status;
        TextView txt_title;
        TextView txt_subtitle;
        TextView tv_count;
    }
}
