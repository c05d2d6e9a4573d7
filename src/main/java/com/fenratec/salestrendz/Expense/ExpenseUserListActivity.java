/*
 * Shows two pages of ExpenseUserListFragment, "Customer" and "Supplier", in a tabbed ViewPager and
 * forwards search text to the page on screen. MyPagerAdapter creates the pages and records the
 * live instances in fragement1 and fragement2 through instantiateItem, which also sees fragments
 * the FragmentManager restores. The search listener calls updateList on the current page's
 * fragment with 1 for the first page and 2 for the second, and does nothing while that fragment is
 * still null.
 */
package com.fenratec.salestrendz.Expense;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.Expense.fragments.ExpenseUserListFragment;
import com.fenratec.salestrendz.R;

public class ExpenseUserListActivity extends AppCompatActivity {
    private SharedPreferences mPRefs;
    /**
     * These are set when the pager creates or restores a page, so they are null until then.
     * They hold the most recently created instance.
     */
    ExpenseUserListFragment fragement1,fragement2;
    private MyPagerAdapter adapterViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_user_list);
        vpPager = findViewById(R.id.viewpager);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        // The shared toolbar layout shows its done action and hides the filter action on this
        // screen.
        findViewById(R.id.tv_done).setVisibility(View.VISIBLE);
        findViewById(R.id.filter).setVisibility(View.GONE);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(mPRefs.getString("Expense","Expense"));
        TabLayout tabLayout = (TabLayout)findViewById(R.id.view_pager_tab);
        // Setting up tabs
        tabLayout.setupWithViewPager(vpPager);

        SearchView searchView=findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; the page index picks both the fragment and the
                // number passed to updateList.
                if (vpPager.getCurrentItem()==0&&fragement1!=null){
                    fragement1.updateList(newText,1);
                }else if (vpPager.getCurrentItem()==1&&fragement2!=null){
                    fragement2.updateList(newText,2);
                }
                return false;
            }
        });

    }
    private ViewPager vpPager;


    public interface UserInformation{
        int  getPosition();
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Must match the cases handled in getItem and getPageTitle, which cover positions 0 and 1.
         */
        private int NUM_ITEMS = 2;
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the pager needs a new fragment; restored pages skip it, which is
            // why instantiateItem also records them.
            switch (position) {
                case 0:

                    fragement1=ExpenseUserListFragment.newInstance("Customer", "Page # 1");
                    return fragement1;
                case 1:
                   fragement2= ExpenseUserListFragment.newInstance("Supplier", "Page # 2");
                    return fragement2;
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            if (position ==0)
                return "Customer";
            else if (position ==1)
                return "Supplier";
            else
                return "";
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the existing, restored or newly made fragment for the position; the cast
            // relies on both pages being ExpenseUserListFragment.
            Object item = super.instantiateItem(container, position);
            if (position == 0)
                fragement1 = (ExpenseUserListFragment) item;
            else if (position == 1)
                fragement2 = (ExpenseUserListFragment) item;
            return item;
        }
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }
}
