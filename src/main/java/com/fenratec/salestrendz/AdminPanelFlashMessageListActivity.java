/*
 * Lists the flash messages stored in the local database, newest first, and keeps that list
 * current: it reloads on resume, on pull-to-refresh and whenever a local broadcast with action
 * "add_flash_msg" arrives while the screen is in the foreground. Each row shows the sender, the
 * date, the message, the organisations and the target users as chips. Long message and
 * organisation text collapses to a tappable "View More"/"View Less" toggle. Tapping a row opens
 * the detail screen with that message's id. Every load also resets the "flash_msg_count"
 * preference to 0.
 */
package com.fenratec.salestrendz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.FlashMessageModel;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdminPanelFlashMessageListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ListView listview;
    private customAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    RelativeLayout rel_addflash;
    DatabaseHandler db;
    TextView txt_total_flash_msg;
    /**
     * Static, so it is shared by every instance; it is assigned in onCreate before init() and the
     * adapter read it.
     */
    private static SharedPreferences mPRefs;
    /**
     * A new receiver is built on each onResume and unregistered in onPause, so at most one is
     * registered while the screen is visible.
     */
    private BroadcastReceiver br;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_panel_flash_message_list);

        // Both the database handle and the preferences must be set before init(), because init()
        // reads USER_TYPE_ID right away.
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        init();
    }

    void init() {
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("Flash Messages");
        ((TextView) findViewById(R.id.txt_done)).setVisibility(View.GONE);

        listview = (ListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.ll_empty);
        rel_addflash = (RelativeLayout) findViewById(R.id.rel_addflash);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Must come after swipeRefreshLayout is assigned on the line above, because setColorScheme
        // dereferences that field.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        ((LinearLayout) findViewById(R.id.ll_add)).setOnClickListener(this);
        txt_total_flash_msg = (TextView) findViewById(R.id.txt_total_flash_msg);

        //Show add flash message option only for user types 1, 2, 3 and 8
        int user_type_id = mPRefs.getInt("USER_TYPE_ID", 0);
        // A missing USER_TYPE_ID reads as 0, so the add option stays hidden.
        if (user_type_id == 3 || user_type_id == 8 || user_type_id == 1 || user_type_id == 2) {
            rel_addflash.setVisibility(View.VISIBLE);
        } else {
            rel_addflash.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded here and again in the runnable posted below, which runs once the
        // swipe layout has been attached.
        setData();
        //Reload the list when a flash message is added
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String actionName = intent.getAction();

                // The filter registered below only admits "add_flash_msg", so any received
                // broadcast reloads the list.
                if (actionName.equals("add_flash_msg")) {
                    setData();
                }
            }
        };

        // Opening the screen counts as reading the messages, so the unread counter goes back to
        // zero.
        mPRefs.edit().putInt("flash_msg_count", 0).apply();

        LocalBroadcastManager.getInstance(this).registerReceiver(br, new IntentFilter("add_flash_msg"));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the adapter field, which setData replaces, so a position always
                // refers to the list loaded most recently.
                FlashMessageModel flashMessageModel = adapter.getItem(position);
                Intent iView = new Intent(AdminPanelFlashMessageListActivity.this, FlashMessageDetailActivity.class);
                iView.putExtra("flash_msg_id", flashMessageModel.getFlash_msg_id());
                startActivity(iView);
            }
        });

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        });

    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; without it the receiver would keep reloading a
        // paused screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(br);
        super.onPause();
    }

    /**
     * Builds a fresh, sorted list and a fresh adapter on each call rather than updating the old
     * one. When the list is empty, the ListView shows emptyView in its place.
     */
    void setData() {

        //Get all flash messages
        List<FlashMessageModel> myFlashModelList = db.listFlashMessage();
        //sort by desc
        Collections.sort(myFlashModelList, new Comparator<FlashMessageModel>() {
            public int compare(FlashMessageModel p1, FlashMessageModel p2) {
                // Descending by id: if p1 has id 5 and p2 has id 9, the result is 4 (positive), so
                // id 9 sorts first.
                return p2.getFlash_msg_id() - p1.getFlash_msg_id();
            }
        });

        adapter = new customAdapter(AdminPanelFlashMessageListActivity.this, myFlashModelList);
        listview.setAdapter(adapter);
        listview.setEmptyView(emptyView);
        // The plural is chosen only when there are more than one: 3 gives "3 messages flashed",
        // while 1 or 0 give "1 message flashed" and "0 message flashed".
        txt_total_flash_msg.setText(MessageFormat.format("{0}{1}", myFlashModelList.size(), myFlashModelList.size() > 1 ? " messages flashed" : " message flashed"));
        mPRefs.edit().putInt("flash_msg_count", 0).apply();
    }

    /**
     * Keeps a reference to the list it is given, which setData has already sorted; rows follow
     * that order.
     */
    private class customAdapter extends BaseAdapter {

        List<FlashMessageModel> models;
        private LayoutInflater mInflater;
        /**
         * A single holder field, reassigned on every getView call, so it points only at the row
         * being bound.
         */
        ViewHolder viewHolder;

        public customAdapter(Context context, List<FlashMessageModel> modelList) {
            models = modelList;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return models.size();
        }

        public FlashMessageModel getItem(int position) {
            return models.get(position);
        }

        /**
         * Row ids are just positions, so they are not stable across reloads.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a row and caches its child views in a tag on the first call, then reuses
            // the cached holder for recycled rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_view_admin_flash_message, parent, false);
                viewHolder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
                viewHolder.txt_last_update_time = (TextView) convertView.findViewById(R.id.txt_last_update_time);
                viewHolder.txt_message = (TextView) convertView.findViewById(R.id.txt_message);
                viewHolder.img_profile = (RoundedImageView) convertView.findViewById(R.id.img_profile);
                viewHolder.txt_org_count = (TextView) convertView.findViewById(R.id.txt_org_count);
                viewHolder.chip_select_user = (ChipCloud) convertView.findViewById(R.id.chip_select_user);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final FlashMessageModel model = getItem(position);

            viewHolder.txt_user_name.setText(model.getFlash_msg_user_fname());
            viewHolder.txt_last_update_time.setText(Utils.getDate(model.getFlash_msg_add_dt()));
            viewHolder.txt_message.setText(model.getFlash_msg());
            //Code for view more/less
            if (model.getFlash_msg().length() > 100) {
                // Clearing the tag lets makeTextViewResizable store this row's full text, not the
                // text left over from a recycled row, as the source for expanding.
                viewHolder.txt_message.setTag(null);
                makeTextViewResizable(viewHolder.txt_message, 2, "View More", true);
            }
            // Both the organisation line and the chips depend on parsing JSON. If either parse
            // throws, the rest of this block is skipped and those views keep their previous
            // content.
            try {
                JSONArray jsonArray = new JSONArray(model.getFlash_msg_org_list());
                // For ["North","South"] with no custom label set, this gives "Flashed for 2
                // Organisation - North, South".
                viewHolder.txt_org_count.setText(MessageFormat.format("Flashed for {0} {1} - {2}", jsonArray.length(), mPRefs.getString("lbl_Organisation", "Organisation"), getOrgMoreItems(jsonArray)));
                if (viewHolder.txt_org_count.getText().toString().length() > 50) {
                    // Organisation text over 50 characters collapses to one line, while messages
                    // collapse to two.
                    makeTextViewResizable1(viewHolder.txt_org_count, 1, "View More", true);
                }
                //set user list
                new ChipCloud.Configure()
                        .chipCloud(viewHolder.chip_select_user)
                        .selectedColor(Color.parseColor("#e0e0e0"))
                        .selectedFontColor(Color.parseColor("#84837a"))
                        .deselectedColor(Color.parseColor("#e0e0e0"))
                        .deselectedFontColor(Color.parseColor("#84837a"))
                        .selectTransitionMS(500)
                        .deselectTransitionMS(250)
                        .labels(getlist(model.getFlash_msg_user_list()))
                        .mode(ChipCloud.Mode.NONE)
                        .allCaps(false)
                        .gravity(FlowLayout.Gravity.LEFT)
                        .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                        .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                        .chipListener(new ChipListener() {
                            // Mode NONE and identical selected and deselected colors make the
                            // chips display-only, so these callbacks do nothing.
                            @Override
                            public void chipSelected(int i) {

                            }

                            @Override
                            public void chipDeselected(int i) {

                            }
                        })
                        .build();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With no image URL, any pending Picasso load for this recycled view is cancelled, so
            // a late result cannot replace the placeholder.
            if (model.getFlash_msg_user_image() != null && !(model.getFlash_msg_user_image().isEmpty())) {
                Picasso.with(getApplicationContext()).load(model.getFlash_msg_user_image()).placeholder(R.drawable.img_fullsize).into(viewHolder.img_profile);
            } else {
                Picasso.with(getApplicationContext()).cancelRequest(viewHolder.img_profile);
                viewHolder.img_profile.setImageResource(R.drawable.img_fullsize);
            }
            // The row's own click listener opens the same detail screen as the list's item
            // listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iView = new Intent(AdminPanelFlashMessageListActivity.this, FlashMessageDetailActivity.class);
                    iView.putExtra("flash_msg_id", model.getFlash_msg_id());
                    startActivity(iView);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onRefresh() {
        // setData runs synchronously, so the refresh spinner is started and stopped within this
        // one call.
        swipeRefreshLayout.setRefreshing(true);
        setData();
        swipeRefreshLayout.setRefreshing(false);
    }

    private class ViewHolder {
        TextView txt_message, txt_user_name, txt_last_update_time, txt_org_count;
        RoundedImageView img_profile;
        ChipCloud chip_select_user;
    }

    @Override
    public void onClick(View v) {
        // Handles only the back button and the add row; other views are ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_add:
                startActivity(new Intent(AdminPanelFlashMessageListActivity.this, AddFlashMessageActivity.class));
                break;
        }
    }

    public void setColorScheme(int resources) {
        // Passes a color resource id; init() calls this with the theme color.
        swipeRefreshLayout.setColorScheme(resources);
    }

    /**
     * Joins every element with ", ": ["A","B","C"] gives "A, B, C", and an empty array gives "".
     */
    public String getOrgMoreItems(JSONArray jsonArray) throws JSONException {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            strings.add(jsonArray.getString(i));
        }
        return TextUtils.join(", ", strings);
    }

    //parse the user list JSON array into chip labels
    private String[] getlist(String commaseperated) throws JSONException {
        // Throws if the text is not a JSON array; '["Ann","Raj"]' yields {"Ann","Raj"}. An element
        // that fails to read leaves a null in its slot.
        JSONArray jsonArray = new JSONArray(commaseperated);
        String[] finalstr = new String[jsonArray.length()];
        for (int i = 0, count = jsonArray.length(); i < count; i++) {
            try {
                finalstr[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return finalstr;
    }

    //VIEW MORE/LESS CODE
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        // Only the first call on a view stores the full text in its tag. Later toggles restore
        // from that tag, so it must not be overwritten with truncated text.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }

        // Line information exists only after layout, so the work is deferred to the next global
        // layout. The listener then removes itself, so it runs once per call.
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;

                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                // LinkMovementMethod is what delivers taps to the ClickableSpan added below.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Makes the first occurrence of the label in the text clickable; if the label is absent, the
     * text comes back unchanged with no toggle.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Setting the same layout params requests a new layout, so the global layout
                    // listener registered by the next call actually fires.
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    // Toggles the mode: "View More" re-runs with -1 to show everything plus "View
                    // Less", and "View Less" collapses back to two lines.
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "View Less", false);
                    } else {
                        makeTextViewResizable(tv, 2, "View More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Same truncation as makeTextViewResizable, used for the organisation line, whose collapsed
     * state is one line instead of two.
     */
    public static void makeTextViewResizable1(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }

        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;

                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());

                tv.setText(
                        addClickablePartTextViewResizable1(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Same clickable-label step as addClickablePartTextViewResizable, except that collapsing goes
     * back through makeTextViewResizable1.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable1(final Spanned strSpanned, final TextView tv,
                                                                             final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    if (viewMore) {
                        makeTextViewResizable1(tv, -1, "View Less", false);
                    } else {
                        // Collapses to one line, matching the initial call on the organisation
                        // line.
                        makeTextViewResizable1(tv, 1, "View More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

}
