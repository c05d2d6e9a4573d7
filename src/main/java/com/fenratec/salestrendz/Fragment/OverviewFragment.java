/*
 * Builds an overview screen with a white toolbar, a title from the "lbl_Overview" label, and two
 * tabs, customer analytics and supplier analytics, whose titles come from label preferences. init
 * runs inside onCreateView, so mPRefs, USER_TYPE and txt_subtitle are set before onResume writes
 * the organisation name into the subtitle. Tapping the search header opens
 * PickOrganizationActivity, and the subtitle is refreshed from preferences on the next resume.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.PickOrganizationActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;

import java.util.ArrayList;
import java.util.List;

public class OverviewFragment extends Fragment implements View.OnClickListener {


    private ViewPager viewPager;
    private TabLayout tabLayout;

    private TextView txt_subtitle;
    private SharedPreferences mPRefs;
    private Toolbar custom_toolbar;
    /**
     * User type read from preferences, defaulting to 1; the value 4 selects a different subtitle
     * fallback in onResume.
     */
    private int USER_TYPE;

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Overview Fragment");
        // With type 4 and no saved organisation the subtitle falls back to USER_FNAME, then to
        // Utils.getUser(4); other types fall back to "Select Org.".
        if(USER_TYPE == 4)
            txt_subtitle.setText(mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(USER_TYPE))) );
        else
            txt_subtitle.setText(mPRefs.getString("ORGANISATION_NAME","Select Org.") );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.overview_fragment, container, false);
        init(view);
        return view;
    }
    void init(View view){

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);

        // get the reference of ViewPager and TabLayout
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Must run after mPRefs is set, because the tab titles are read from preferences.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        //for api level 21 an up
        if (Build.VERSION.SDK_INT >= 21) {
            // Clearing the outline provider removes the app bar's elevation shadow;
            // setOutlineProvider exists only from API 21, hence the check.
            appBarLayout.setOutlineProvider(null);
        }
        custom_toolbar=(Toolbar) view.findViewById(R.id.custom_toolbar);
        custom_toolbar.setBackgroundColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(custom_toolbar);

        txt_subtitle=(TextView) view.findViewById(R.id.txt_subtitle);

        TextView txt_main_title=(TextView) view.findViewById(R.id.txt_main_title);
        LinearLayout ll_right_title=(LinearLayout) view.findViewById(R.id.ll_right_title);
        RelativeLayout rl_header_search=(RelativeLayout) view.findViewById(R.id.rl_header_search);
        custom_toolbar=(Toolbar) view.findViewById(R.id.custom_toolbar);

        rl_header_search.setOnClickListener(this);
        ll_right_title.setOnClickListener(this);

        TextView subTitle=(TextView) view.findViewById(R.id.txt_subtitle);
        txt_main_title.setText( mPRefs.getString("lbl_Overview", "Overview"));
        // subTitle is the same view as txt_subtitle; onResume runs after this and overwrites the
        // text.
        subTitle.setText("ACME TRADERS" );
    }

    @Override
    public void onClick(View view) {
        // Only the search header's id is acted on; other views registered with this listener fall
        // through.
        if(view.getId()==R.id.rl_header_search){

            Intent intent = new Intent(getActivity(), PickOrganizationActivity.class);
            startActivity(intent);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new CustomerAnalyticsFragment(), mPRefs.getString("lbl_Customer", "Customer"));
        adapter.addFragment(new SupplierAnalyticFragment(), mPRefs.getString("lbl_Supplier", "Supplier"));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps pages and titles in two parallel lists; index i of each belongs to the same tab, so
     * entries must be added only through addFragment.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {

            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


}
