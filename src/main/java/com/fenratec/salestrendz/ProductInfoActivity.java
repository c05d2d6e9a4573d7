/*
 * Shows one product variant's details fetched from the server, with an image carousel, a
 * full-screen zoomable image pager, case and unit quantity steppers, and a supplier picker.
 * onCreate calls init, which reads ids from the default shared preferences and the intent, wires
 * the steppers and starts GetProductAsync. Its onPostExecute parses the JSON into the string
 * fields and the image list, then calls setData, which binds the views and builds both pagers.
 * Both pager adapters are given the same imageMS list, so a tap on a small image can open the big
 * pager at the same position. Supplier choices come from the local DatabaseHandler, and a choice
 * is written back to it.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ProductInfoImageM;
import com.fenratec.salestrendz.model.ProductInfoSuppliarM;
import com.fenratec.salestrendz.model.SupplierModel;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInfoActivity extends Activity {
    /**
     * Filled in onPostExecute from the "result" object with optString, so a missing key gives an
     * empty string rather than null; setData reads them.
     */
    String prod_name, sku, hsn, description, unit_per_cases, status, mrp, prod_price;
    TextView tv_supplier_name, txt_cases_qty, txt_units_qty;
    String comp_id, user_id;
    private DatabaseHandler db;
    /**
     * cust_id and org_id default to 0 when absent from preferences, and product_variant_id
     * defaults to 0 when the intent has no extra; all three go into the request path.
     */
    int cust_id = 0, org_id = 0, product_variant_id = 0;
    private SharedPreferences mPRefs;
    DotsIndicator dotsIndicator;
    PhotoViewAttacher mAttacher;
    RelativeLayout rel_big_image;

    /**
     * Rebuilt on each successful response; imageMS backs both pagers, with one entry per element
     * of the "images" array.
     */
    List<ProductInfoImageM> imageMS;
    List<ProductInfoSuppliarM> suppliarMS;
    /**
     * Stepper counters for cases and units; both start at 1 and the minus buttons stop at 1, so
     * the shown quantity never drops below 1.
     */
    int cas = 1, unites = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        init();
    }

    /**
     * Must run after setContentView because it looks up views by id. The preference values are
     * read before the task starts because doInBackground builds its path from these fields.
     */
    public void init() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        cust_id = mPRefs.getInt("log_new_cust_id", 0);
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");


        tv_supplier_name = findViewById(R.id.tv_supplier_name);
        txt_cases_qty = findViewById(R.id.txt_cases_qty);
        txt_units_qty = findViewById(R.id.txt_units_qty);



        Intent intent = getIntent();
        product_variant_id = intent.getIntExtra("product_variant_id", 0);

        TextView txt_units_minus = findViewById(R.id.txt_units_minus);
        TextView txt_units_plus = findViewById(R.id.txt_units_plus);
        TextView txt_cases_minus = findViewById(R.id.txt_cases_minus);
        TextView txt_cases_plus = findViewById(R.id.txt_cases_plus);

        // The dialog is dismissed in onPostExecute, whether or not a response with success true
        // has parsed.
        Utils.showProgressDialog(this, "Please wait..");
        GetProductAsync async = new GetProductAsync();
        async.execute();

        txt_units_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the unit count at least 1: at 1 a tap does nothing, and at 3 it becomes 2
                // and the label shows "2".
                if (unites != 1) {
                    unites--;
                    txt_units_qty.setText(unites + "");
                }
            }
        });

        txt_units_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound; each tap adds one and rewrites the label from the counter.
                unites++;
                txt_units_qty.setText(unites + "");
            }
        });

        txt_cases_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same floor of 1 as the unit stepper.
                if (cas != 1) {
                    cas--;
                    txt_cases_qty.setText(cas + "");
                }
            }
        });

        txt_cases_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cas++;
                txt_cases_qty.setText(cas + "");
            }
        });

    }

    /**
     * Called from onPostExecute only after a successful parse, so imageMS and the string fields
     * are set. Both adapters get the same list instance, and each dots indicator is tied to its
     * own pager after that pager's adapter is set.
     */
    public void setData() {
        TextView tv_product_name = findViewById(R.id.tv_product_name);
        TextView tv_sku = findViewById(R.id.tv_sku);
        TextView tv_hsn = findViewById(R.id.tv_hsn);
        TextView tv_selling_price = findViewById(R.id.tv_selling_price);
        TextView tv_mrp_price = findViewById(R.id.tv_mrp_price);
        TextView tv_unit_per_case = findViewById(R.id.tv_unit_per_case);
        TextView tv_description = findViewById(R.id.tv_description);
        RelativeLayout rel_supplier = findViewById(R.id.rel_supplier);
        ViewPager photos_viewpager = findViewById(R.id.photos_viewpager);
        ViewPager photos_viewpager_big = findViewById(R.id.photos_viewpager_big);
        // Kept in a field because hideFullImage and ImageAdapter's click listener change its
        // visibility later.
        rel_big_image = findViewById(R.id.rel_big_image);

        ImageAdapter imageAdapter = new ImageAdapter(this, imageMS);
        ImageAdapterBig imageAdapterBig = new ImageAdapterBig(this, imageMS);
        photos_viewpager.setAdapter(imageAdapter);
        photos_viewpager_big.setAdapter(imageAdapterBig);
        dotsIndicator = findViewById(R.id.rel_dot);
        DotsIndicator dotsIndicatorBig = findViewById(R.id.rel_dot_big);
        dotsIndicator.setViewPager(photos_viewpager);
        dotsIndicatorBig.setViewPager(photos_viewpager_big);

        tv_product_name.setText(prod_name);
        tv_sku.setText(sku);
        tv_hsn.setText(hsn);
        tv_mrp_price.setText("\u20B9 " + mrp);
        tv_selling_price.setText("\u20B9 " + prod_price);
        tv_unit_per_case.setText("Units: " + unit_per_cases);
        tv_description.setText(description);

        // The first supplier assigned to cust_id in the local database is shown as the default on
        // the label.
        List<SupplierModel> supplierModelList = db.getAssignSupplierCustomer(cust_id);
        tv_supplier_name.setText("Supplier: " + supplierModelList.get(0).getSup_name());
        rel_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSupplierListCustomer();
            }
        });
    }

    /**
     * Closes the activity; the View parameter matches the click-handler signature.
     */
    public void backClick(View v) {
        finish();
    }

    /**
     * Hides the full-screen pager overlay that a tap in ImageAdapter makes visible.
     */
    public void hideFullImage(View v) {
        rel_big_image.setVisibility(View.GONE);
    }

    /**
     * Re-reads the supplier list for cust_id each time it opens and lists the names in the same
     * order, so the clicked position indexes the same SupplierModel in SuplierList. A choice
     * updates the label, stores that supplier as the customer's last-order supplier, and closes
     * the dialog.
     */
    void ShowSupplierListCustomer() {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Select Supplier!");
        ListView lv = new ListView(this);

        final List<SupplierModel> SuplierList = db.getAssignSupplierCustomer(cust_id);

        List<String> supplierNames = new ArrayList<>();
        for (int i = 0; i < SuplierList.size(); i++) {
            supplierNames.add(SuplierList.get(i).getSup_name());
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_row_items, supplierNames);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int sup_id = (SuplierList.get(position).getSup_id());
                // Here the label gets the bare name, while setData prefixes it with "Supplier: ".
                tv_supplier_name.setText(SuplierList.get(position).getSup_name());
                db.updateCustomerLastOrderSupplier(cust_id, sup_id, SuplierList.get(position).getSup_name());
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(lv);
        alertDialog.show();
    }

    public void showFullImage() {
    }

    /**
     * Small carousel pager; each page is a product_info_pager_item view whose root is cast to
     * RelativeLayout in isViewFromObject and destroyItem.
     */
    public class ImageAdapter extends PagerAdapter {
        Context context;
        LayoutInflater mLayoutInflater;
        List<ProductInfoImageM> imageMS;

        ImageAdapter(Context context, List<ProductInfoImageM> imageMS) {
            this.context = context;
            this.imageMS = imageMS;
            mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imageMS.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated without attaching, then added to the container by hand below, because
            // PagerAdapter expects the page in the container before it is returned.
            View itemView = mLayoutInflater.inflate(R.layout.product_info_pager_item, container, false);

            ImageView iv_product = (ImageView) itemView.findViewById(R.id.iv_product);
            // A tap moves the big pager to the same index without animation and shows the overlay;
            // this works because both adapters index the same imageMS list.
            iv_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) findViewById(R.id.photos_viewpager_big)).setCurrentItem(position, false);
                    rel_big_image.setVisibility(View.VISIBLE);
                }
            });

            // The URL comes from getBigImage; the placeholder drawable shows until Glide finishes
            // loading into the view.
            final String logo = imageMS.get(position).getBigImage();

            Glide
                    .with(context)
                    .load(logo)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .placeholder(R.drawable.img_fullsize)
                    .into(iv_product);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the view returned by instantiateItem, so removing it drops
            // that page.
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Full-screen pager over the same list, where each page is a zoomable PhotoView.
     */
    public class ImageAdapterBig extends PagerAdapter {
        Context context;
        LayoutInflater mLayoutInflater;
        List<ProductInfoImageM> imageMS;

        ImageAdapterBig(Context context, List<ProductInfoImageM> imageMS) {
            this.context = context;
            this.imageMS = imageMS;
            mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imageMS.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View itemView = mLayoutInflater.inflate(R.layout.product_info_pager_big_item, container, false);

            PhotoView iv_product = (PhotoView) itemView.findViewById(R.id.photo_view);
            final String logo = imageMS.get(position).getBigImage();
            Glide
                    .with(context)
                    .load(logo)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .placeholder(R.drawable.img_fullsize)
                    .into(iv_product);
            // Each created page makes a new attacher and overwrites mAttacher, so the field holds
            // the one from the most recently created page.
            mAttacher = new PhotoViewAttacher(iv_product);
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Fetches the details off the main thread and hands the raw body to onPostExecute, which runs
     * on the main thread.
     */
    public class GetProductAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Stays empty if the request throws, so the JSON parse in onPostExecute then fails and
            // takes the catch path.
            String resp = "";
            try {
                // Built by plain concatenation; with nothing saved in preferences it reads
                // cust_id=0&org_id=0 with empty user and company ids.
                String path = "product/details?cust_id=" + cust_id + "&org_id=" + org_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&product_variant_id=" + product_variant_id;

                // Read from preferences at request time, empty if none is stored, and passed to
                // WebAccess together with the path.
                String token = mPRefs.getString("TOKEN", "");

                resp = WebAccess.executeGetRequest(path, token);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            boolean resp;
            // Set once the response has parsed, so a failure inside setData shows no message.
            boolean parsed = false;
            try {
                JSONObject jsonObject = new JSONObject(s);
                // optBoolean gives false when "success" is missing or not a boolean, which sends
                // control to the else branch.
                resp = jsonObject.optBoolean("success");
                if (resp) {
                    imageMS = new ArrayList<>();
                    suppliarMS = new ArrayList<>();
                    // getJSONObject throws if "response" is absent, which lands in the catch.
                    // optJSONObject returns null for a missing "result", and the next line then
                    // throws.
                    JSONObject objectres = jsonObject.getJSONObject("response");
                    JSONObject objectres_in = objectres.optJSONObject("result");
                    prod_name = objectres_in.optString("prod_name");
                    sku = objectres_in.optString("sku");
                    hsn = objectres_in.optString("hsn");
                    description = objectres_in.optString("description");
                    unit_per_cases = objectres_in.optString("unit_per_cases");
                    status = objectres_in.optString("status");
                    mrp = objectres_in.optString("mrp");
                    prod_price = objectres_in.optString("prod_price");

                    // optJSONArray returns null for a missing key, so the length call in the loop
                    // throws and only the error toast appears.
                    JSONArray jsonArray_images = objectres_in.optJSONArray("images");
                    JSONArray jsonArray_tuper_id = objectres_in.optJSONArray("sup_type_id");
                    String type_prod="";

                    for (int i = 0; i < jsonArray_images.length(); i++) {
                        JSONObject json_in_images = jsonArray_images.getJSONObject(i);
                        String SmallImage = json_in_images.optString("small_image");
                        String BigImage = json_in_images.optString("original_image");

                        imageMS.add(new ProductInfoImageM(SmallImage, BigImage));
                    }

                    // Each id string becomes one ProductInfoSuppliarM, in array order.
                    for (int i = 0; i < jsonArray_tuper_id.length(); i++) {
                        type_prod = jsonArray_tuper_id.getString(i);
                        suppliarMS.add(new ProductInfoSuppliarM(type_prod));
                    }

                    // Dismissed before parsed is set and setData runs; if setData throws, the
                    // catch dismisses again without a toast.
                    Utils.dismissProgressDialog();
                    parsed = true;
                    setData();
                } else {
                    Utils.dismissProgressDialog();
                    Toast.makeText(ProductInfoActivity.this, "Unable to load product details", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Runs for any failure, whether in parsing or in setData; the toast shows only
                // when parsing itself failed.
                Utils.dismissProgressDialog();
                if (!parsed)
                    Toast.makeText(ProductInfoActivity.this, "Unable to load product details", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
