/*
 * Builds a chat screen: a swipeable list of ten placeholder chat rows, a right-hand filter drawer
 * whose rows toggle a selected flag, and bottom sheets of action menus. onCreateView reads the
 * stored user type, calls init to find views and wire the toolbar, spinner and click handlers,
 * then attaches both adapters, while onClick routes taps by view id. Both popup methods show their
 * menus in the same BottomSheetLayout field, so a new sheet takes the place of the one showing.
 * The user type read at creation decides whether the row-action menu gets an extra entry, and
 * tapping any chat row opens ShopActivity.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Custom.SpinAdapter;
import com.fenratec.salestrendz.LogNewActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ShopActivity;
import com.fenratec.salestrendz.model.ChatModel;
import com.fenratec.salestrendz.model.FilterModel;
import com.fenratec.salestrendz.model.SpinnerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ChatFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public TextView txt_add;
    private Spinner spr_type;
    private ImageButton ic_search;
    private Button btn_filter_apply;
    private LinearLayout ll_searchview, right_drawer;
    private BottomSheetLayout bottomSheetLayout;
    private DrawerLayout drawer_layout;
    private ListView listview, listview_range;
    /**
     * Read once in onCreateView from the preference key USER_TYPE_ID, defaulting to 1;
     * showmoreselection adds "Analytics" only for values 1, 2 or 3.
     */
    private int USER_TYPE;
    /**
     * Also read by the swipe adapter, which takes the lbl_Supplier label from it when filling
     * rows.
     */
    private SharedPreferences mPRefs;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Preferences are loaded before init and before any row is bound, because fillValues and
        // showmoreselection read mPRefs and USER_TYPE.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        init(view);
        // Ten empty ChatModel objects fill the list; fillValues styles rows by position alone,
        // never by model contents.
        ArrayList<ChatModel> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new ChatModel());
        }
        // Ten filter entries, all named "Today", feed the range list inside the right drawer.
        ArrayList<FilterModel> filter = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            FilterModel model = new FilterModel();
            model.setName("Today");
            filter.add(model);
        }

        MyApplication.getApplication().trackScreenView("Chat Fragment");
        final customAdapter adapter = new customAdapter(getActivity(), list);
        // Single mode lets only one row stay swiped open at a time, so opening a row closes the
        // one opened before.
        adapter.setMode(Attributes.Mode.Single);
        listview.setAdapter(adapter);

        listview.setSelectionAfterHeaderView();
        listview.setFastScrollEnabled(false);
        // ll_empty is shown in place of the list only when the adapter has no rows, so with ten
        // rows it stays hidden.
        listview.setEmptyView(view.findViewById(R.id.ll_empty));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                adapter.getItem(position);

                // Every row opens the same ShopActivity, and nothing about the tapped row is put
                // in the intent.
                startActivity(new Intent(getActivity(), ShopActivity.class));

            }
        });

        RangeAdapter rangeadapter = new RangeAdapter(getActivity(), filter);
        listview_range.setAdapter(rangeadapter);

        return view;
    }

    /**
     * Each check is a separate if on the view id, so one tap runs only the matching branch, and
     * ids not listed do nothing.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.txt_left_title)
            startActivity(new Intent(getActivity(), LogNewActivity.class));

        // The drawer is locked closed in init, so edge swipes cannot open it; these two calls open
        // it from the right title and close it from the apply button.
        if (view.getId() == R.id.ll_right_title)
            drawer_layout.openDrawer(right_drawer);
        if (view.getId() == R.id.btn_filter_apply)
            drawer_layout.closeDrawer(right_drawer);

        if (view.getId() == R.id.txt_add)
            showmoreaddbutton();

        // Toggles the search bar between VISIBLE and GONE; a bar that is INVISIBLE counts as
        // hidden and is made visible.
        if (view.getId() == R.id.ib_search) {
            if (ll_searchview.getVisibility() == View.VISIBLE)
                ll_searchview.setVisibility(View.GONE);
            else
                ll_searchview.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Finds the views, locks the drawer, installs the toolbar as the action bar, registers this
     * fragment as click listener for five views and fills the type spinner. The cast below
     * requires the host activity to be an AppCompatActivity, or a ClassCastException is thrown.
     */
    void init(View view) {
        spr_type = (Spinner) view.findViewById(R.id.spr_type);
        ic_search = (ImageButton) view.findViewById(R.id.ib_search);
        btn_filter_apply = (Button) view.findViewById(R.id.btn_filter_apply);
        listview = (ListView) view.findViewById(R.id.listview);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.custom_toolbar);
        drawer_layout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        right_drawer = (LinearLayout) view.findViewById(R.id.right_drawer);
        ll_searchview = (LinearLayout) view.findViewById(R.id.ll_searchview);

        txt_add = (TextView) view.findViewById(R.id.txt_add);
        listview_range = (ListView) view.findViewById(R.id.listview_range);
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);


        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        TextView txt_left_title = (TextView) view.findViewById(R.id.txt_left_title);
        LinearLayout linear_rightside = (LinearLayout) view
                .findViewById(R.id.ll_right_title);

        txt_left_title.setOnClickListener(this);
        linear_rightside.setOnClickListener(this);
        btn_filter_apply.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        ic_search.setOnClickListener(this);

        // Each SpinnerModel pairs a label with a count suffix; both account entries show a fixed
        // "(0)" and the first shows no count.
        List<SpinnerModel> list = new ArrayList<>();
        list.add(new SpinnerModel("Latest Chats", ""));
        list.add(new SpinnerModel("Hidden Account", "(0)"));
        list.add(new SpinnerModel("Inactive Account", "(0)"));


        SpinAdapter adapter = new SpinAdapter(getActivity(), spr_type, list);
        spr_type.setAdapter(adapter);

    }

    /**
     * Turns a button's text white when checked and dark_color when unchecked, for any button that
     * has this fragment as its listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        compoundButton.setTextColor(ContextCompat.getColor(getActivity(), b ? android.R.color.white : R.color.dark_color));
    }

    /**
     * Swipe-enabled adapter: generateView inflates a row and its info-button handler, and
     * fillValues restyles that row for its position each time it is bound.
     */
    class customAdapter extends BaseSwipeAdapter {

        ArrayList<ChatModel> models;
        private LayoutInflater inflater;

        public customAdapter(Context context, ArrayList<ChatModel> list) {
            models = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ChatModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids stay tied to rows only while the list is not
            // reordered.
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int i) {
            // Every row returns the same SwipeLayout id, which the swipe library uses to find the
            // layout and track which row is open.
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = inflater.inflate(R.layout.rowview_chat, parent, false);

            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

            View btn_info = swipeLayout.findViewById(R.id.btn_info);
            // The handler does not use position, so it stays valid when the library rebinds this
            // view to another row.
            btn_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showmoreselection(inflater);
                }
            });
            return v;
        }

        @Override
        public void fillValues(final int position, View convertView) {


            ViewHolder holder = new ViewHolder();
            holder.iv_icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_subtitle);
            holder.ll_normal = (LinearLayout) convertView.findViewById(R.id.ll_normal);
            holder.ll_swipe = (LinearLayout) convertView.findViewById(R.id.ll_swipe);

            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_subtitle);

            SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));

            // Styling depends only on position: rows 0 and 2 get the light background, an oval
            // icon and the stored supplier label (default "Supplier"); row 4 gets white, an oval
            // icon and "Route"; every other row gets white, a square icon and "Customer". Each
            // branch sets all three, so a rebound row never keeps an earlier row's look.
            if (position == 0 || position == 2) {
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light));
                holder.iv_icon.setOval(true);
                holder.txt_status.setText(mPRefs.getString("lbl_Supplier", "Supplier"));
            } else if (position == 4) {
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
                holder.iv_icon.setOval(true);
                holder.txt_status.setText("Route");
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
                holder.iv_icon.setOval(false);
                holder.txt_status.setText("Customer");
            }

            // Size the swipe layout to the measured height of the normal row
            holder.ll_normal.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // UNSPECIFIED specs give ll_normal its natural height; if its content measures 72
            // pixels, the SwipeLayout is set to 72 pixels.
            ViewGroup.LayoutParams layoutParams = swipeLayout.getLayoutParams();
            layoutParams.height = holder.ll_normal.getMeasuredHeight();
            swipeLayout.setLayoutParams(layoutParams);

        }

    }

    /**
     * Used by both adapters: the swipe adapter fills the icon, status and layout fields, the range
     * adapter only apkName and ck1.
     */
    private class ViewHolder {

        TextView apkName;
        TextView txt_status;
        RoundedImageView iv_icon;
        CheckBox ck1;
        LinearLayout ll_normal;
        LinearLayout ll_swipe;
    }

    /**
     * Backs the filter drawer list: each row shows a FilterModel name with a checkbox, and both a
     * checkbox toggle and a tap on the row write the choice back into the model.
     */
    private class RangeAdapter extends BaseAdapter {

        ArrayList<FilterModel> filterList;

        LayoutInflater inflater;

        public RangeAdapter(Context context, ArrayList<FilterModel> apps) {
            super();

            this.filterList = apps;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return filterList.size();
        }

        @Override
        public Object getItem(int i) {
            return filterList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            View convertView = view;
            if (view == null) {

                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.filter_rangeview, viewGroup, false);

                holder.apkName = (TextView) convertView.findViewById(R.id.textView1);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
                // The old listener is cleared before setChecked below; otherwise binding a
                // recycled row would fire it and write this row's state into the model the row
                // showed before.
                holder.ck1.setOnCheckedChangeListener(null);
            }

            final FilterModel model = filterList.get(position);
            // A non-focusable checkbox lets the row itself receive the click handled below.
            holder.ck1.setFocusable(false);
            holder.apkName.setText(model.getName());
            holder.ck1.setChecked(model.isSelected());
            holder.ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    model.setSelected(isChecked);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flips the model and the checkbox together; because the state changes,
                    // setChecked also fires the listener above, which writes the same value again.
                    if (model.isSelected())
                    {
                        model.setSelected(false);
                        holder.ck1.setChecked(false);
                    }

                    else {
                        model.setSelected(true);
                        holder.ck1.setChecked(true);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Shows the add-chat menu in the shared bottom sheet: a header that cannot be selected, five
     * fixed group choices and a cancel button; picking any item or cancel only dismisses the
     * sheet.
     */
    void showmoreaddbutton() {

        // Inflated with no parent; the BottomSheetLayout gives it one when showWithSheetView adds
        // it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_chatmore, null);

        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetLayout.isSheetShowing())
                    bottomSheetLayout.dismissSheet();
            }
        });


        final ListView listview = (ListView) view.findViewById(R.id.listview);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.popup_header, listview, false);


        // Added before setAdapter and marked not selectable, so taps on it do nothing and list
        // positions count it as row 0.
        listview.addHeaderView(header, null, false);
        String[] mm = {"New one to one", "Customer Group", "Supplier Group", "Route Group", "Custom Group"};
        final List<String> list = Arrays.asList(mm);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.row_popup_chat, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (bottomSheetLayout.isSheetShowing())
                    bottomSheetLayout.dismissSheet();

            }
        });

        bottomSheetLayout.showWithSheetView(view);
    }

    /**
     * Row-action menu opened from a row's info button; it reuses the popup_chatmore layout but
     * fixes the list height and dims the content behind the sheet.
     */
    void showmoreselection(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.popup_chatmore, null);

        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetLayout.isSheetShowing())
                    bottomSheetLayout.dismissSheet();
            }
        });


        final ListView listview = (ListView) view.findViewById(R.id.listview);

        // The cast needs the list's layout params to be LinearLayout params; getDimension returns
        // pad_300dp in pixels, truncated to int.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
        layoutParams.height = (int) getActivity().getResources().getDimension(R.dimen.pad_300dp);
        listview.setLayoutParams(layoutParams);


        String[] mm = {"Log New", "Hide", "Clear History", "Account Info", "Mute", "Mark as Inactive", "Mark as Read", "Assign Route", "View Orders"};
        // Copied into a LinkedList because Arrays.asList is fixed-size and add on it throws
        // UnsupportedOperationException.
        final List<String> list = new LinkedList<>(Arrays.asList(mm));
        // User types 1, 2 and 3 see ten entries ending in "Analytics"; any other type sees nine.
        if (USER_TYPE == 1 || USER_TYPE == 2 || USER_TYPE == 3)
            list.add("Analytics");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.row_popup_chat, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (bottomSheetLayout.isSheetShowing())
                    bottomSheetLayout.dismissSheet();

            }
        });

        // Dimming is set on the shared BottomSheetLayout, and showmoreaddbutton never sets it, so
        // it stays as left here.
        bottomSheetLayout.setShouldDimContentView(true);
        bottomSheetLayout.showWithSheetView(view);
    }
}
