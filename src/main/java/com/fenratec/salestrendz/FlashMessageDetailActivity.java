/*
 * Shows one stored flash message in detail. onCreate gets the database handler and the default
 * shared preferences, then init looks up the message by the id passed in the launching intent and
 * fills in the header, author, timestamp and text. The message's organisation, user, supplier-type
 * and customer-type lists are held as JSON array strings. They are parsed into a comma-joined text
 * and into chip clouds that have no selection mode. A JSON parse failure is logged and skips the
 * rest of the list setup, but the author image is still loaded afterwards.
 */
package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FlashMessageDetailActivity extends AppCompatActivity {

    ImageButton btn_back;
    TextView tv_title, tv_subtitle, txt_right_title;
    DatabaseHandler db;
    /**
     * Static, yet reassigned on every onCreate; it is read only to get the organisation label used
     * in the count text.
     */
    private static SharedPreferences mPRefs;

    FlashMessageModel model;
    /**
     * Falls back to 1 when the launching intent carries no "flash_msg_id" extra.
     */
    int flash_msg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_message_detail);

        // Must be set before init runs, because init reads the message through it straight away.
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        init();
    }

    /**
     * Must run after setContentView, since every view lookup here depends on the inflated layout.
     */
    void init() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        txt_right_title = (TextView) findViewById(R.id.txt_right_title);

        // This screen has no right-hand header action, so that title is removed from the layout
        // entirely rather than left blank.
        txt_right_title.setVisibility(View.GONE);
        tv_subtitle.setText("Flash Message");
        tv_title.setText("Details");

        TextView txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        TextView txt_last_update_time = (TextView) findViewById(R.id.txt_last_update_time);
        TextView txt_message = (TextView) findViewById(R.id.txt_message);
        TextView txt_org_count = (TextView) findViewById(R.id.txt_org_count);

        ChipCloud chip_select_user = (ChipCloud) findViewById(R.id.chip_select_user);
        ChipCloud chip_select_cust_type = (ChipCloud) findViewById(R.id.chip_select_cust_type);
        ChipCloud chip_select_sup_type = (ChipCloud) findViewById(R.id.chip_select_sup_type);

        LinearLayout ll_cust_type_list = (LinearLayout) findViewById(R.id.ll_cust_type_list);
        LinearLayout ll_sup_type_list = (LinearLayout) findViewById(R.id.ll_sup_type_list);

        RoundedImageView img_profile = (RoundedImageView) findViewById(R.id.img_profile);

        final TextView txt_org_lst = (TextView) findViewById(R.id.txt_org_lst);

        // If the extra is missing, the message with id 1 is shown instead of an empty screen.
        flash_msg_id = getIntent().getIntExtra("flash_msg_id", 1);

        // When no message is found the model is null, and all detail views keep their layout
        // defaults.
        model = db.detailFlashMessage(flash_msg_id);
        if (model != null) {

            txt_user_name.setText(model.getFlash_msg_user_fname());
            txt_last_update_time.setText(Utils.getDate(model.getFlash_msg_add_dt()));
            txt_message.setText(model.getFlash_msg());


            JSONArray orglist = null;
            try {
                // If the organisation list is not a valid JSON array, control jumps to the catch
                // below. This skips the count, the organisation text and all three chip clouds.
                orglist = new JSONArray(model.getFlash_msg_org_list());
                // For example, the list ["North","South"] with no saved "lbl_Organisation"
                // preference gives "Flashed for 2 Organisation".
                txt_org_count.setText(MessageFormat.format("Flashed for {0} {1}", orglist.length(), mPRefs.getString("lbl_Organisation", "Organisation")));
                txt_org_lst.setText(getOrgMoreItems(orglist));

                // The selected and deselected colours are identical, the mode is NONE and both
                // listener callbacks are empty, so the chips act only as display labels. A parse
                // failure inside getlist also lands in the catch below.
                new ChipCloud.Configure()
                        .chipCloud(chip_select_user)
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
                            @Override
                            public void chipSelected(int index) {

                            }

                            @Override
                            public void chipDeselected(int index) {

                            }
                        })
                        .build();


                // a JSON list longer than "[]" has entries to show
                if (model.getFlash_msg_sup_type_list().length() > 2) {
                    ll_sup_type_list.setVisibility(View.VISIBLE);
                    new ChipCloud.Configure()
                            .chipCloud(chip_select_sup_type)
                            .selectedColor(Color.parseColor("#e0e0e0"))
                            .selectedFontColor(Color.parseColor("#84837a"))
                            .deselectedColor(Color.parseColor("#e0e0e0"))
                            .deselectedFontColor(Color.parseColor("#84837a"))
                            .selectTransitionMS(500)
                            .deselectTransitionMS(250)
                            .labels(getlist(model.getFlash_msg_sup_type_list()))
                            .mode(ChipCloud.Mode.NONE)
                            .allCaps(false)
                            .gravity(FlowLayout.Gravity.LEFT)
                            .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                            .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                            .chipListener(new ChipListener() {
                                @Override
                                public void chipSelected(int index) {

                                }

                                @Override
                                public void chipDeselected(int index) {

                                }
                            })
                            .build();
                }

                // Uses the same length test as the supplier section. For example, ["Retail"] has
                // 10 characters, so the section is made visible; "[]" has 2, so it is left as the
                // layout sets it.
                if (model.getFlash_msg_cust_type_list().length() > 2) {
                    ll_cust_type_list.setVisibility(View.VISIBLE);
                    new ChipCloud.Configure()
                            .chipCloud(chip_select_cust_type)
                            .selectedColor(Color.parseColor("#e0e0e0"))
                            .selectedFontColor(Color.parseColor("#84837a"))
                            .deselectedColor(Color.parseColor("#e0e0e0"))
                            .deselectedFontColor(Color.parseColor("#84837a"))
                            .selectTransitionMS(500)
                            .deselectTransitionMS(250)
                            .labels(getlist(model.getFlash_msg_cust_type_list()))
                            .mode(ChipCloud.Mode.NONE)
                            .allCaps(false)
                            .gravity(FlowLayout.Gravity.LEFT)
                            .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                            .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                            .chipListener(new ChipListener() {
                                @Override
                                public void chipSelected(int index) {

                                }

                                @Override
                                public void chipDeselected(int index) {

                                }
                            })
                            .build();
                }

            } catch (JSONException e) {
                // Views filled before the failure keep their new values; the ones after it keep
                // their layout defaults.
                e.printStackTrace();
            }

            // The image is requested only for a non-empty URL; otherwise the layout's own image
            // stays. While Picasso loads the image, the placeholder drawable is shown.
            if (model.getFlash_msg_user_image() != null && !model.getFlash_msg_user_image().isEmpty()) {
                Picasso.with(getApplicationContext()).load(model.getFlash_msg_user_image()).placeholder(R.drawable.img_fullsize).into(img_profile);
            }
        }
    }

    /**
     * Collects every array entry as a string and joins them with a comma and a space. For example,
     * ["North","South"] gives "North, South", and an empty array gives an empty string. A failing
     * entry aborts the whole call with a JSONException.
     */
    public String getOrgMoreItems(JSONArray jsonArray) throws JSONException {
        List<String> listdata = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            listdata.add(jsonArray.getString(i));
        }
        return TextUtils.join(", ", listdata);
    }

    /**
     * Turns a JSON array string into chip labels. If the text is not a JSON array, the method
     * throws to the caller. Otherwise the result always has one slot per array entry.
     */
    private String[] getlist(String cat) throws JSONException {
        JSONArray jsonArray = new JSONArray(cat);
        String[] names = new String[jsonArray.length()];
        // The length is read once into count, and the loop stops at that fixed bound.
        for (int i = 0, count = jsonArray.length(); i < count; i++) {
            // A failure on a single entry is caught here, so that slot stays null and the
            // remaining entries are still read, rather than the whole list being dropped.
            try {
                names[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return names;
    }
}
