/*
 * Lets the user pick an organisation from a list passed in the "organationList" extra, sorted by
 * numeric org_id from highest to lowest. A search box filters the list on each keystroke by a
 * case-insensitive substring of the name. The adapter keeps a full copy and refills the visible
 * list from it. Tapping an inactive organisation only shows a toast. Tapping any other one returns
 * its org_id and org_name with RESULT_OK and closes the screen. The cancel button behaves like the
 * back key.
 */
package com.fenratec.salestrendz.DashBoard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.OrganationModelDashBoard;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OrganastionListActivity extends AppCompatActivity  {

    private DatabaseHandler db;
    private ListView listview;
    private customAdapter adapter;
    private SearchView searchView;
    private ImageButton btn_cancel;
    private SharedPreferences mPRefs;
    private String user_id, comp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        setContentView(R.layout.activity_organastion_list);
        btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
        listview = (ListView) findViewById(R.id.search_listview);

        // Defaults to an empty list when the extra is missing, so the empty view is shown.
        List<OrganationModelDashBoard> organizationModels = new ArrayList<>();
        if (getIntent().getSerializableExtra("organationList") != null) {
            organizationModels = (List<OrganationModelDashBoard>) getIntent().getSerializableExtra("organationList");
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        searchView = (SearchView) findViewById(R.id.searchView);


        Collections.sort(organizationModels, new Comparator<OrganationModelDashBoard>() {
            @Override
            public int compare(OrganationModelDashBoard itemA, OrganationModelDashBoard itemB) {
                // Sorts by descending id: with A "12" and B "7", 7 − 12 = −5, so 12 comes first.
                // Every org_id must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                return Integer.valueOf(itemB.getOrg_id()) - Integer.valueOf(itemA.getOrg_id());
            }
        });



        // The adapter is handed this same list and clears and refills it while filtering.
        adapter = new customAdapter(getApplicationContext(), organizationModels);
        listview.setAdapter(adapter);

        // The empty view appears whenever the adapter count is zero, including when a search
        // matches nothing.
        listview.setEmptyView(findViewById(R.id.ll_empty));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the filtered list, so the position matches the row as shown.
                OrganationModelDashBoard model = (OrganationModelDashBoard) adapter.getItem(position);
                // status_name must be non-null here. Any capitalisation of "inactive" blocks the
                // selection.
                if (model.getStatus_name().toLowerCase().equalsIgnoreCase("inactive")){
                    Toast.makeText(OrganastionListActivity.this, "This Organisation is inactive!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent mIhome = new Intent();
                    mIhome.putExtra("org_id", model.getOrg_id());
                    mIhome.putExtra("org_name", model.getOrg_name());
                    // The caller needs RESULT_OK in order to read org_id and org_name.
                    setResult(RESULT_OK, mIhome);
                    finish();
                }


            }
        });

        // Reaches the SearchView's inner text field by its support-library id so the text and hint
        // can be recoloured.
        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        txtSearch.setTextColor(getResources().getColor(R.color.gray_color));
        txtSearch.setHintTextColor(getResources().getColor(R.color.gray_color));

        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the search view expands it for typing, not just the icon.
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling. Filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The text is trimmed, so a query of only spaces brings back the full list.
                adapter.filter(newText.toString().trim());
                listview.invalidate();
                return false;
            }
        });

    }

    /**
     * Backs the ListView with two lists: organizationModels is the visible, filtered list, and
     * arraylist is a full snapshot taken once at construction.
     */
    class customAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<OrganationModelDashBoard> arraylist;
        private Context mContext;
        private List<OrganationModelDashBoard> organizationModels;

        public customAdapter(Context context, List<OrganationModelDashBoard> organizationModel) {
            this.organizationModels = organizationModel;
            mContext = context;
            this.arraylist = new ArrayList<OrganationModelDashBoard>();
            this.arraylist.addAll(this.organizationModels);
        }


        @Override
        public int getCount() {
            return organizationModels.size();
        }

        @Override
        public Object getItem(int position) {
            return organizationModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the first index of an item equal to the one at this position. This is the
            // position itself unless an earlier element is equal to it.
            return organizationModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder;
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates and caches the two TextViews only for new rows. Recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                v = vi.inflate(R.layout.rowview_pickorganization, parent, false);

                holder.txt_title = (TextView) v.findViewById(R.id.txt_title);
                holder.users = (TextView) v.findViewById(R.id.users);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            OrganationModelDashBoard organizationModel = (OrganationModelDashBoard) getItem(pos);

            holder.txt_title.setText(organizationModel.getOrg_name());
            holder.users.setText(organizationModel.getStatus_name());
            // Inactive rows show gray text for both the title and the status, and all other rows
            // show white.
            holder.txt_title.setTextColor(ContextCompat.getColor(getApplicationContext(), organizationModel.getStatus_name().toLowerCase().equalsIgnoreCase("inactive") ?
                            android.R.color.darker_gray : android.R.color.white));
            holder.users.setTextColor(ContextCompat.getColor(getApplicationContext(), !organizationModel.getStatus_name().toLowerCase().equalsIgnoreCase("inactive") ?
                    android.R.color.white : android.R.color.darker_gray));

            return v;
        }

        /**
         * Rebuilds the visible list from the snapshot. An empty query restores everything.
         * Otherwise both sides are lowercased in the default locale and substring-matched, so "AB"
         * matches "Cab" and "abc" but not "a b".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            organizationModels.clear();
            if (charText.length() == 0) {
                organizationModels.addAll(arraylist);
            } else {
                for (OrganationModelDashBoard organationDBModel : arraylist) {
                    if (charText.length() != 0 && organationDBModel.getOrg_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        organizationModels.add(organationDBModel);
                    }
                }
            }
            // Needed so the ListView redraws after the list it reads has been cleared and
            // refilled.
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView txt_title;
        TextView users;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above Android 10 (Q). Older versions get the plain
        // base context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
