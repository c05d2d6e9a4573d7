/*
 * Shows the product list for picking free samples for one user, lets that list be searched, sorted
 * and narrowed by category, and sends the picked items with their quantities to
 * FreeSampleCheckoutActivity. onCreate runs init, which loads products from DatabaseHandler for
 * the customer or supplier type id and organisation id, marks items passed in the intent's
 * itemslist as picked, and wires the adapter, search box, sort checkboxes and category chips.
 * customAdapter keeps two lists of the same ProductModel objects: models is what is shown and
 * sorted, arraylist is the full set that search refills models from. Row taps change those shared
 * objects directly and doSubTotal recomputes the footer total, while the apply button collects
 * picked items from arraylist.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ProductCategoryModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the controls wired in onCreate and init, and onClick dispatches
 * on the view id.
 */
public class FreeSampleActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Replaced with a new instance when a category filter is applied, so code must read this field
     * at call time rather than keep an older reference.
     */
    private customAdapter adapter;
    private ListView listview;
    private CheckBox ckb1, ckb2, ckb3;
    private DrawerLayout drawer_layout;
    private LinearLayout ll_apply, ll_searchview;
    private TextView txt_sub_total;
    private TextView txt_filter, txt_status;
    private TextView txt_title;
    private ImageButton btn_back;
    private DatabaseHandler db;
    private LinearLayout right_drawer;
    private TextView txt_filter_apply;
    /**
     * Category filter built by the chip listener as quoted names joined by commas; it is empty
     * when no chip is picked.
     */
    String selected;
    private ChipCloud chip_cloud_category;
    private String selected_user_id, selected_user_type, selected_type_user;
    /**
     * User details from the intent's "map" extra; user_name is read again when starting checkout.
     */
    HashMap<String, String> hashMap;

    /**
     * Both stay 0 unless the intent carries the matching extra, and init sets at most one of them.
     */
    int selected_sup_type_id = 0, selected_cust_type_id = 0;

    private SearchView searchView;
    SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // db must be assigned before init, because init queries it straight away.
        db = DatabaseHandler.getInstance(getApplicationContext());
        setContentView(R.layout.activity_free_sample);
        init();

        txt_filter_apply.setOnClickListener(this);
        txt_filter.setOnClickListener(this);
        txt_status.setText("Free Sample");

        // The "map" extra must be present with user_name, user_id and user_type; init runs before
        // this and does not use hashMap.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        txt_title.setText(hashMap.get("user_name"));
        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");

    }

    void init() {
        selected = "";
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.swich_width_height, outValue, true);
        drawer_layout = findViewById(R.id.drawer_layout);
        right_drawer = findViewById(R.id.right_drawer);
        ll_searchview = findViewById(R.id.ll_searchview);
        txt_filter_apply = findViewById(R.id.txt_filter_apply);
        txt_filter = findViewById(R.id.iv_icon);
        txt_title = findViewById(R.id.txt_title);
        searchView = findViewById(R.id.searchView);
        TextView txt_filter_subtitle = findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");
        txt_sub_total = findViewById(R.id.txt_sub_total);
        txt_status = findViewById(R.id.txt_subtitle);
        listview = findViewById(R.id.listview);
        txt_sub_total = findViewById(R.id.txt_sub_total);
        btn_back = findViewById(R.id.btn_back);
        ll_apply = findViewById(R.id.ll_apply);
        final TextView txt_reset = findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);


        // If the intent carries both extras, the supplier type wins and the customer type id stays
        // 0.
        if (getIntent().hasExtra("selected_sup_type_id")) {
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id", 0);
        } else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
        }

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        List<ProductModel> arrayList = new ArrayList<>();
        // Loads the full product list with an empty first argument; the organisation id comes from
        // default preferences and falls back to 1 when it is unset.
        List<ProductModel> productModels = db.getProducts("", selected_cust_type_id, selected_sup_type_id, mPRefs.getInt("ORGANISATION_ID", 1));


        // Items passed in the intent are matched to loaded products by prod_id; each match is
        // marked picked and takes the passed quantity, so those rows open already checked with
        // their counts.
        if (getIntent().hasExtra("itemslist")) {
            List<ProductModel> productModelList = (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist");
            if (productModelList.size() > 0) {
                for (int i = 0; i < productModels.size(); i++) {
                    for (int j = 0; j < productModelList.size(); j++) {
                        if (productModels.get(i).getProd_id() == productModelList.get(j).getProd_id()) {
                            productModels.get(i).setSelected(true);
                            productModels.get(i).setProd_no_of_qty(productModelList.get(j).getProd_no_of_qty());
                            System.out.println("checkbox...." + productModels.get(i).getProd_id());
                        }
                    }
                }
            }
        }


        // The loaded list becomes the adapter's shown list itself, and the adapter copies it into
        // its full list.
        adapter = new customAdapter(getApplicationContext(), productModels);
        listview.setAdapter(adapter);
        listview.setScrollingCacheEnabled(false);
        ckb1 = findViewById(R.id.ckb1);
        ckb2 = findViewById(R.id.ckb2);
        ckb3 = findViewById(R.id.ckb3);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        // ll_empty shows whenever the shown list is empty, for example when a search matches no
        // name.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Every keystroke rebuilds the shown list from the full list using the
                        // trimmed text.
                        adapter.filter(newText.trim());
                        listview.invalidate();
                        // Returning false leaves the SearchView to carry out its default handling.
                        return false;
                    }

                }
        );

        // The chip index passed to the listener is a position in this array, so the labels and
        // category_name must stay in the same order.
        final String[] category_name = db.getProdCategory().toArray(new String[0]);
        chip_cloud_category = findViewById(R.id.chip_cloud_category);
        new ChipCloud.Configure()
                .chipCloud(this.chip_cloud_category)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(category_name)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int i) {
                        // For example, picking "Oil" and then "Soap" gives 'Oil' and then
                        // 'Oil','Soap'; the comma goes in only when selected is already non-empty.
                        if (selected.isEmpty()) {
                            selected = selected.concat("'" + category_name[i] + "'");

                        } else {
                            selected = selected.concat(",'" + category_name[i] + "'");

                        }
                        Log.e("selected", selected);

                    }

                    @Override
                    public void chipDeselected(int i) {
                        // The three replaces cover a name at the front, after a comma, or on its
                        // own; deselecting Oil from 'Oil','Soap' removes 'Oil', and leaves 'Soap'.
                        if (selected.trim().toLowerCase().contains(category_name[i].trim().toLowerCase())) {
                            selected = selected.replace("'" + category_name[i] + "',", "");
                            selected = selected.replace(",'" + category_name[i] + "'", "");
                            selected = selected.replace("'" + category_name[i] + "'", "");
                            Log.e("Deselected", selected);

                        }

                    }
                })
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The keyboard stays hidden each time the window regains focus, so the search box does not
        // open it on resume.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Utils.hideKeyboard(FreeSampleActivity.this);
                onBackPressed();
                break;
            // Swaps in a fresh adapter built from the category query. Later search and sort calls
            // act on that result, not the first list. A product already picked keeps its row
            // object, so its selection and quantity stay; one outside the categories stays in the
            // full list, so it still goes to checkout like one hidden by a search.
            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                // selected is passed as built by the chips; after a reset it is the empty string.
                List<ProductModel> categoryModels = db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1));
                List<ProductModel> pickedOutside = Utils.keepPicked(adapter.arraylist, categoryModels);
                adapter = new customAdapter(getApplicationContext(), categoryModels);
                adapter.arraylist.addAll(pickedOutside);
                listview.setAdapter(adapter);
                listview.setScrollingCacheEnabled(false);
                break;
            case R.id.iv_icon:
                drawer_layout.openDrawer(right_drawer);

                break;
            case R.id.txt_reset:
                // Cycles the chip cloud's mode through NONE back to MULTI and empties selected, so
                // the next apply starts with no category string.
                this.chip_cloud_category.setMode(ChipCloud.Mode.NONE);
                this.chip_cloud_category.setMode(ChipCloud.Mode.MULTI);
                selected = "";
                break;

            case R.id.searchView:
                // Expands the search field when the collapsed view is tapped.
                searchView.setIconified(false);
                break;
            case R.id.ckb1:
                // The tapped sort box gets the dark text and an opaque background, and the other
                // two get the theme colour with a clear background.
                final int colors = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
                final int color = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
                ckb1.setTextColor(colors);
                ckb2.setTextColor(color);
                ckb3.setTextColor(color);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                boolean myBool;
                myBool = ((CheckBox) v).isChecked();
                // Checked sorts the shown rows by name A to Z and unchecked sorts Z to A, as
                // mFilterbyName puts it.
                adapter.mFilterbyName(myBool);
                break;
            // This box changes only the highlight and does not reorder the list.
            case R.id.ckb2:
                final int color1 = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
                final int color2 = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
                ckb2.setTextColor(color1);
                ckb1.setTextColor(color2);
                ckb3.setTextColor(color2);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);

                break;
            case R.id.ckb3:
                final int color3 = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
                final int color4 = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
                ckb3.setTextColor(color3);
                ckb1.setTextColor(color4);
                ckb2.setTextColor(color4);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                boolean myBool3;
                myBool3 = ((CheckBox) v).isChecked();
                // Checked puts the highest free-sample price first and unchecked puts the lowest
                // first.
                adapter.mFilterbyPrice(myBool3);
                break;
            case R.id.ll_apply:

                // Selected items in the adapter's full list are sent, including items hidden by an
                // active search.
                ArrayList<ProductModel> itemList = new ArrayList<>();
                for (ProductModel item : adapter.arraylist) {
                    if (item.isSelected()) {
                        itemList.add(item);
                    }
                }

                // Nothing is sent while no item in the full list is picked.
                if (itemList.size() == 0) {
                    Toast.makeText(FreeSampleActivity.this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), FreeSampleCheckoutActivity.class);
                    intent.putExtra("itemslist", itemList);
                    intent.putExtra("user_id", selected_user_id);
                    intent.putExtra("user_type", selected_user_type);
                    intent.putExtra("user_name", hashMap.get("user_name"));

                    // Passes on the same single type id that init read, so checkout sees the same
                    // customer or supplier type.
                    if (getIntent().hasExtra("selected_sup_type_id")) {
                        intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                    } else if (getIntent().hasExtra("selected_cust_type_id")) {
                        intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                    }

                    startActivity(intent);
                    // Finishing removes this screen, so leaving checkout does not come back to it.
                    finish();
                }

                break;
            default:
                break;

        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Gives a checked button white text and an unchecked one the dark colour.
        if (b) {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        } else {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));
        }
    }

    /**
     * Also filled through ArrayAdapter's constructor, but count and item lookups are overridden to
     * read models, which search and sorting change in place.
     */
    private class customAdapter extends ArrayAdapter<ProductModel> {


        private LayoutInflater mInflater;
        /**
         * Shown list, reordered by the sort methods and refilled by filter; its objects are shared
         * with arraylist.
         */
        List<ProductModel> models;
        /**
         * Holds whichever row holder getView handled last; each row's own holder is kept in that
         * row view's tag.
         */
        ViewHolder holder;
        /**
         * Full list copied when the adapter is built; filter reads from it and checkout collects
         * picked items from it.
         */
        ArrayList<ProductModel> arraylist;

        /**
         * Returns the shown list, which doSubTotal sums over.
         */
        List<ProductModel> getAllModels() {
            return models;
        }

        /**
         * Clears the picked flag only on items in the shown list, then redraws.
         */
        void resetItems() {
            for (ProductModel model : models) {
                model.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * desc true compares lhs to rhs and gives A to Z order; false gives Z to A. An empty list
         * is left alone and no redraw happens.
         */
        void mFilterbyName(boolean desc) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel lhs, ProductModel rhs) {
                        if (desc == true) {
                            return lhs.getProd_name().compareTo(rhs.getProd_name());

                        } else {
                            return rhs.getProd_name().compareTo(lhs.getProd_name());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        void mFilterbyPrice(boolean desc1) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel lhs, ProductModel rhs) {
                        if (desc1 == true) {
                            // With prices 50 and 20 and desc1 true, 20 minus 50 is negative, so 50
                            // comes first, which puts higher prices first.
                            return rhs.getProd_free_sample_price() - lhs.getProd_free_sample_price();

                        } else {
                            return lhs.getProd_free_sample_price() - rhs.getProd_free_sample_price();
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        void mFilterbyOffer(boolean desc) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel lhs, ProductModel rhs) {
                        if (desc == true) {
                            // The price difference is rounded to a whole number, so 12.3 against
                            // 12.0 rounds to 0 and the two count as equal; desc true gives
                            // ascending order.
                            return Math.round(lhs.getProd_price() - rhs.getProd_price());

                        } else {
                            return Math.round(rhs.getProd_price() - lhs.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Resource id 0 is handed to ArrayAdapter, but getView inflates its own row layout.
         */
        public customAdapter(Context context, List<ProductModel> models) {
            super(context, 0, models);

            this.models = models;
            arraylist = new ArrayList<>();
            arraylist.addAll(this.models);
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Empties the current shown list object before pointing models at the new one; arraylist
         * keeps its old contents, so a later filter refills from them.
         */
        public void addModels(List<ProductModel> models) {
            this.models.clear();
            this.models = models;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ProductModel getItem(int arg0) {
            return models.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position itself serves as the id, so ids follow the current order rather than
            // the product.
            return arg0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row gets its holder stored in its tag, and a reused row takes it back from
            // there.
            if (view == null) {
                holder = new ViewHolder();

                view = mInflater.inflate(R.layout.row_shop_book_order, viewGroup, false);
                holder.txt_name = view.findViewById(R.id.txt_title);
                holder.txt_minus = view.findViewById(R.id.txt_minus);
                holder.txt_plus = view.findViewById(R.id.txt_plus);
                holder.txt_value = view.findViewById(R.id.txt_date);
                holder.ck1 = view.findViewById(R.id.checkBox1);
                holder.ll_offer = view.findViewById(R.id.ll_offer);
                holder.ll_qty = view.findViewById(R.id.ll_qty);
                holder.ib_add_order = view.findViewById(R.id.add_order);
                holder.txt_price = view.findViewById(R.id.txt_price);
                holder.txt_min_qty = view.findViewById(R.id.txt_min_qty);
                holder.img_product = view.findViewById(R.id.img_product);
                holder.txt_subtitle = view.findViewById(R.id.txt_subtitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final ProductModel model = getItem(i);
            // Picked rows get the light background and the others get white; every field is set on
            // every call because rows are reused.
            view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), model.isSelected() ? R.color.light : android.R.color.white));
            holder.ck1.setFocusable(false);

            // A picked row shows the quantity controls in place of the add button, and an unpicked
            // row shows the reverse.
            if (model.isSelected()) {
                holder.ck1.setChecked(true);
                holder.ll_qty.setVisibility(View.VISIBLE);
                holder.ib_add_order.setVisibility(View.GONE);
            } else {
                holder.ck1.setChecked(false);
                holder.ll_qty.setVisibility(View.GONE);
                holder.ib_add_order.setVisibility(View.VISIBLE);
            }

            // The old watcher comes off before setText, or setting this position's quantity on a
            // reused row would fire the watcher of the row's earlier product and overwrite that
            // product's quantity.
            if (holder.watcher != null) {
                holder.txt_value.removeTextChangedListener(holder.watcher);
            }
            holder.txt_value.setText(String.valueOf(model.getProd_no_of_qty()));
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox, the whole row and the add button each toggle the same flag,
                    // redraw and update the total.
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            holder.ib_add_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            // Raising the quantity has no upper limit in this code.
            holder.txt_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setProd_no_of_qty(model.getProd_no_of_qty() + 1);
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });

            holder.txt_subtitle.setText(MessageFormat.format("Pkg content: {0} {1}", model.getUom_qty(), model.getUom_name()));
            // A missing or empty image path cancels any load still pending on this reused
            // ImageView, so an earlier row's image cannot land here later, and then it clears the
            // image.
            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                Picasso.with(getContext()).load(model.getProd_image()).into(holder.img_product);
            } else {
                Picasso.with(getContext()).cancelRequest(holder.img_product);
                holder.img_product.setImageDrawable(null);
            }
            holder.txt_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity never goes below 1 through this button; at 1 a tap does
                    // nothing.
                    if (model.getProd_no_of_qty() > 1) {
                        model.setProd_no_of_qty(model.getProd_no_of_qty() - 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });
            holder.txt_name.setText(model.getProd_name());
            holder.txt_min_qty.setText("Min qty. " + model.getProd_free_sample_min_qty());
            holder.txt_price.setText(getString(R.string.Rs) + " " + model.getProd_free_sample_price());
            // The new watcher belongs to this position's model and is kept on the holder so the
            // next reuse of the row can remove it.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field leaves the model's quantity as it was; only non-empty
                    // text is parsed and stored.
                    if (!s.toString().isEmpty()) {
                        model.setProd_no_of_qty(Integer.parseInt(s.toString()));
                        doSubTotal();
                    }
                }
            };
            holder.txt_value.addTextChangedListener(holder.watcher);

            return view;
        }

        /**
         * Matches on lowercase names using the default locale, so "so" finds "Soap"; empty text
         * brings back every item in the full list's order.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // models is the list given to the constructor, so clearing it also clears the list the
            // caller passed in.
            models.clear();
            if (charText.length() == 0) {
                models.addAll(arraylist);
            } else {
                for (ProductModel wp : arraylist) {
                    if (charText.length() != 0 && wp.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        models.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only picked items in the shown list count; for example quantity 3 at 40 and quantity 1 at 25
     * give 145 across 2 items.
     */
    void doSubTotal() {
        int subtotal = 0;
        int count = 0;
        for (ProductModel item : adapter.getAllModels()) {
            if (item.isSelected()) {
                count++;
                subtotal += (item.getProd_no_of_qty() * item.getProd_free_sample_price());
            }
        }
        // Shows the Rs string, the whole-number total with ".00" added, and a count that reads
        // "Item" for 0 or 1 and "Items" above that.
        txt_sub_total.setText(getString(R.string.Rs) + " " + subtotal + ".00\n(" + count + " " + (count > 1 ? "Items" : "Item") + ")");

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is used only when SDK_INT is above Q; on Q and older the base
        // context is attached unwrapped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Lists product categories with a checkbox each, and a tap on a row flips the category's
     * picked flag.
     */
    private class RangeAdapter extends BaseAdapter {
        List<ProductCategoryModel> categoryList;
        private Context context;

        RangeAdapter(Context context, List<ProductCategoryModel> categoryList) {
            this.categoryList = categoryList;
            this.context = context;

        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public ProductCategoryModel getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = null;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.filter_representativeview, parent,
                        false);

                holder.txt_name = row.findViewById(R.id.textView1);
                holder.ck1 = row.findViewById(R.id.checkBox1);

                row.setTag(holder);

            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();

                // Any checked-change listener on a reused row is dropped before setChecked, so
                // setting this position's state fires none.
                holder.ck1.setOnCheckedChangeListener(null);
            }

            final ProductCategoryModel model = categoryList.get(position);
            holder.ck1.setFocusable(false);
            holder.txt_name.setText(model.getCat_name());

            holder.ck1.setChecked(model.isSelected());

            final ViewHolder finalHolder = holder;
            // The row tap flips both the model and the checkbox, so the flag and the box stay in
            // step without a redraw.
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (model.isSelected()) {
                        model.setSelected(false);
                        finalHolder.ck1.setChecked(false);
                    } else {
                        model.setSelected(true);
                        finalHolder.ck1.setChecked(true);
                    }
                }
            });


            return row;
        }


    }

    /**
     * Shared by both adapters; RangeAdapter fills only txt_name and ck1.
     */
    private class ViewHolder {
        LinearLayout ll_offer, ll_qty;
        TextView txt_name;
        CheckBox ck1;
        private TextView txt_minus, txt_plus, txt_value;
        /**
         * The watcher currently on txt_value, kept so getView can detach it before the row is
         * rebound.
         */
        TextWatcher watcher;
        ImageButton ib_add_order;
        private ImageView img_product;
        TextView txt_price, txt_min_qty, txt_subtitle;
    }
}
