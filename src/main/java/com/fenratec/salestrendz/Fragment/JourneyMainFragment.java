/*
 * Shows a salesman's journey for one day as a tabbed pager of map, list and mobile-history pages,
 * with a bottom sheet above them for distance and check-in/out time. Settings and intent extras
 * are read when the view is built. A date picked in the dialog is formatted as yyyy-MM-dd and
 * passed to whichever child page is visible. Child pages report back through onsetCheckStatus and
 * onsetDistance, which fill the bottom sheet's text views. When the second argument is "mySelf",
 * the pager shows only the map page and the tabs are hidden.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class JourneyMainFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from default shared preferences under "USER_TYPE_ID" (default 1). It is kept apart from
     * user_type, which comes from the launching intent.
     */
    private int USER_TYPE;
    ViewPager vpPager;
    private MyPagerAdapter adapterViewPager;
    private String mParam1;
    private String mParam2;
    String date;
    /**
     * Captured once when the fragment is created and only used to seed the date picker, so the
     * dialog always opens on that day. onDateSet builds its own local Calendar instead.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Locale.US keeps the digits ASCII on every device locale, and the same pattern is used for
     * the title and for the strings sent to child pages.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    TextView tv_todayTitle;
    private ImageView img_arrow;
    private SharedPreferences mPRefs;
    private int salesman_id;
    private int org_id;

    private BottomSheetBehavior<View> sheetBehavior;
    private int user_type;
    String user_id;
    String comp_id;
    TextView tv_check_time, tv_duration;

    interface OnFragmentInteractionListener_main {
        void onsetCheckStatus(String distance, String checkTime);
    }

    public JourneyMainFragment() {
    }

    /**
     * param1 is forwarded as the first argument to every child page. A param2 of "mySelf" (any
     * case) cuts the pager down to one page, and the check at getCount must agree with the one in
     * onCreateView.
     */
    public static JourneyMainFragment newInstance(String param1, String param2) {
        JourneyMainFragment fragment = new JourneyMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_journey_main, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);

        vpPager = (ViewPager) view.findViewById(R.id.viewpager);
        adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.view_pager_tab);
        // Only a non-null, non-empty "mySelf" hides the tabs. Null, empty or any other value links
        // the tabs to the pager, which matches the three-page count returned by
        // MyPagerAdapter.getCount.
        if (mParam2 != null) {
            if (!mParam2.isEmpty()) {
                if (mParam2.equalsIgnoreCase("mySelf")) {
                    tabLayout.setVisibility(View.GONE);
                } else
                    tabLayout.setupWithViewPager(vpPager);

            } else
                tabLayout.setupWithViewPager(vpPager);
        } else
            tabLayout.setupWithViewPager(vpPager);

        final LinearLayout layoutBottomSheet = (LinearLayout) view.findViewById(R.id.bottom_sheet);

        // Defaults apply when the extras or keys are missing: salesman 0, organisation 1, and
        // empty strings for company and user.
        salesman_id = getActivity().getIntent().getIntExtra("id", 0);
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_id = mPRefs.getString("USER_ID", "");
        user_type = getActivity().getIntent().getIntExtra("user_type_id", 1);

        tv_check_time = (TextView) view.findViewById(R.id.tv_check_time);
        tv_todayTitle = (TextView) view.findViewById(R.id.tv_todayTitle);
        img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
        tv_duration = (TextView) view.findViewById(R.id.tv_duration);

        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // setPeekHeight takes pixels, so this 100-pixel strip looks taller or shorter depending on
        // screen density.
        int bottomSheetHeight = 100;
        sheetBehavior.setPeekHeight(bottomSheetHeight);
        // Starts with the formatted current date. After a pick, onDateSet writes "Today" instead
        // when the chosen day is today.
        tv_todayTitle.setText(dateFormat.format(cal.getTime()));
        view.findViewById(R.id.rel_topview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleBottomSheet();
            }
        });
        view.findViewById(R.id.rel_selectdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when Utils.isOnline() returns true and the fragment is
                // still attached; otherwise the tap does nothing. Calendar.MONTH is zero-based
                // like DatePicker's month, so it is passed through unchanged.
                if (Utils.isOnline() && getContext() != null)
                    new DatePickerDialog(getContext(),
                            (datePickerDialog, year1, month1, dayOfMonth) -> onDateSet(datePickerDialog, year1, month1, dayOfMonth),
                            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(final View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;

                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:

                        break;
                    // A hidden sheet is pushed straight back to collapsed, so its peek strip stays
                    // on screen.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        return view;
    }

    /**
     * Any state other than expanded, including collapsed, dragging or settling, leads to
     * expanding. The arrow drawable is set to match the target state before the state changes.
     * This needs an attached activity for its resources.
     */
    public void toggleBottomSheet() {
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            img_arrow.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.downarrow_white));
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else {
            img_arrow.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.uparrow_up));

            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }
    }

    /**
     * A null distance shows " - " instead of clearing the text.
     */
    public void onsetDistance(String distance) {
        if (distance != null) {
            tv_duration.setText(MessageFormat.format("Distance: {0} km", distance));
        } else {
            tv_duration.setText(" - ");
        }
    }

    /**
     * Unlike onsetDistance, a null distance leaves the previous distance text in place. With
     * ("2.5", "10:30") the views read "Distance: 2.5 km" and "10:30" then "Check-in/out" on a new
     * line; a null or empty time shows only the label.
     */
    public void onsetCheckStatus(String distance, String checkOutTime) {
        if (distance != null) {
            tv_duration.setText(MessageFormat.format("Distance: {0} km", distance));

        }
        if (checkOutTime != null && !checkOutTime.isEmpty()) {
            tv_check_time.setText(checkOutTime + "\nCheck-in/out");
        } else {
            tv_check_time.setText("Check-in/out");
        }
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Three pages, matching the three cases in getItem and the three titles in getPageTitle.
         */
        private int NUM_ITEMS = 3;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            if (mParam2 != null) {
                if (!mParam2.isEmpty()) {
                    if (mParam2.equalsIgnoreCase("mySelf")) {
                        return 1;


                    } else
                        return NUM_ITEMS;

                } else
                    return NUM_ITEMS;

            }
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 create the map, list and history pages, each given param1. Any
            // other position returns null.
            switch (position) {
                case 0:
                    return SalesmanJourneyFragment.newInstance(mParam1, "");
                case 1:
                    return JourneyListViewFragment.newInstance(mParam1, "Page # 2");
                case 2:
                    return MobileHistoryFragment.newInstance(mParam1, "Page # 3");
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 is titled "Mobile History".
            if (position == 0)
                return "Map View";
            else if (position == 1) {
                return "List View";
            } else
                return "Mobile History";
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, dayOfMonth);
        date = dateFormat.format(cal.getTime());
        if (!DateUtils.isToday(cal.getTimeInMillis())) {
            tv_todayTitle.setText(dateFormat.format(cal.getTime()));
        } else {
            tv_todayTitle.setText("Today");
        }


        // instantiateItem hands back the fragment the pager already holds for a page, or builds
        // one through getItem. The casts rely on the page order in getItem.
        SalesmanJourneyFragment salesmanJourneyFragment_frag = (SalesmanJourneyFragment) adapterViewPager.instantiateItem(vpPager, 0);
        JourneyListViewFragment journeyListview_frag = (JourneyListViewFragment) adapterViewPager.instantiateItem(vpPager, 1);
        MobileHistoryFragment mobileHistory_frag = (MobileHistoryFragment) adapterViewPager.instantiateItem(vpPager, 2);

        // Only pages currently visible reload for the new date. Pages that are not visible are not
        // told about it.
        if (salesmanJourneyFragment_frag != null && salesmanJourneyFragment_frag.isVisible()) {
            salesmanJourneyFragment_frag.getFormDetails(dateFormat.format(cal.getTime()));
        }
        if (journeyListview_frag != null && journeyListview_frag.isVisible()) {
            journeyListview_frag.getFormDetails(dateFormat.format(cal.getTime()));
        }
        if (mobileHistory_frag != null && mobileHistory_frag.isVisible()) {
            mobileHistory_frag.getDeviceLog(dateFormat.format(cal.getTime()));
        }
    }

}
