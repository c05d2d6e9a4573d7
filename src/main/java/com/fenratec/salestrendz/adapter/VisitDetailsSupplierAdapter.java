/*
 * Shows one supplier visit as a RecyclerView timeline, one row per SupplierVisitSubActivititModel
 * in stList. onBindViewHolder first hides the shared cards, then adds the check-in section on row
 * 0 and the check-out section on the last row. For each non-null sub-record in a row it fills a
 * card through a set* helper, picks a verified or unverified badge and wires clicks. Most record
 * kinds share the orderstock card, its img222 badge and the linarstockimg and linerimg_stock
 * listeners, so when a row holds several of them the one handled later in onBindViewHolder wins.
 * Clicks either start detail or map activities from the stored Context, or hand the record back
 * through the onClick callback.
 */
package com.fenratec.salestrendz.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.ActivityOnMapActivity;
import com.fenratec.salestrendz.Exit_CheckOutActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.model.SupplierCustomModel;
import com.fenratec.salestrendz.model.SupplierOrderListModel;
import com.fenratec.salestrendz.model.SupplierReturnList;
import com.fenratec.salestrendz.model.SupplierVisitCollectionModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.SuppliyerLiveImageModel;
import com.fenratec.salestrendz.model.VisitFeedbackModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitGeoLocationModel;
import com.fenratec.salestrendz.model.VisitSupplierStockModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.orderbooking.OrderPlaceDetailsNewActivity;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class VisitDetailsSupplierAdapter extends RecyclerView.Adapter<VisitDetailsSupplierAdapter.ViewHolder> {

    String profilePic;
    String sup_name;
    Context context;
    /**
     * activityVerify sets the check-in badge, and whether it is null decides if the map screen
     * gets an activity_verified extra. type_flag gates both the entry map click and the exit
     * check-out click; when it is false the entry shows a plain activity icon.
     */
    Boolean activityVerify = false,type_flag = false;
    /**
     * NextVisitDate, NextVisitPurpose, Visit_outcome_image, Visit_outCome, note and Duration are
     * never shown in a row; they are only forwarded as extras when the exit section is tapped.
     */
    String NextVisitDate  ;
    String NextVisitPurpose ;
    String Visit_outcome_image;
    String Visit_outCome;
    String note;
    /**
     * visit_lat and visit_lon go to the map screen as the user's position for the check-in, while
     * visit_la and visit_ln are sent as its target latitude and longitude.
     */
    String visit_lat;
    String visit_lon;
    String Duration;
    String visit_la;
    String visit_ln;
    /**
     * Receives custom-form, collection and brochure taps. It is called without a null check, so a
     * null listener would throw as soon as one of those cards is tapped.
     */
    private onClick onclick;
    /**
     * Holds one entry per row and is kept by reference. getItemCount reads its size, and click
     * handlers read it again at tap time with the bound position.
     */
    public List<SupplierVisitSubActivititModel> stList;
    String User_fname;
    String intime;
    String outTime;
    /**
     * Only read when formatting the order total as currency in setOrderPlaceData.
     */
    private SharedPreferences mPRefs;
    /**
     * Stores every argument as given, without checks. intime is formatted only on row 0 and
     * outTime only on the last row.
     */
    public VisitDetailsSupplierAdapter(String profilePic, String visit_lat,String visit_lon,String user_fname, List<SupplierVisitSubActivititModel> stList, Context context, String intime, String outTime, Boolean activityVerify, String sup_name,String visit_la,String visit_ln,Boolean type_flag,String Duration,String next_visit_date,String next_visit_purpose,String visit_outcome_image,String note,String visit_out_come,SharedPreferences mPRefs,onClick onclick) {
        this.profilePic= profilePic;
        this.User_fname= user_fname;
        this.visit_lat = visit_lat;
        this.onclick = onclick;
        this.visit_lon = visit_lon;
        this.stList= stList;
        this.context= context;
        this.intime= intime;
        this.outTime= outTime;
        this.sup_name = sup_name;
        this.visit_la = visit_la;
        this.visit_ln = visit_ln;
        this.activityVerify = activityVerify;
        this.type_flag = type_flag;
        this.Duration = Duration;
        this.NextVisitDate = next_visit_date;
        this.NextVisitPurpose = next_visit_purpose;
        this.Visit_outcome_image = visit_outcome_image;
        this.note = note;
        this.Visit_outCome = visit_out_come;
        this.mPRefs =mPRefs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed to inflate, the width and height attributes on the layout's root
        // are not applied, and RecyclerView gives the row its default layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitdetails, null);
        return new ViewHolder(v);
    }

    /**
     * Replaces the view's click listener with one that opens ActivityOnMapActivity for a single
     * activity. user_lat and user_lon become the user's position, lat and lon the activity's, and
     * the user name, profile picture and distance are added as extras. The cust_sup_name extra is
     * taken from the adapter's sup_name field, and cust_type is sent as passed, which is empty in
     * every call here.
     */
    private void setVerifyClick(View view, final String module, final String cust_sup_name, final String cust_type, final String user_lat, final String user_lon, final Boolean act_verify, final String distance, final String lat, final String lon) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityOnMapActivity.class);
                intent.putExtra("module_name", module);
                intent.putExtra("user_name", User_fname);
                intent.putExtra("user_latitude", user_lat);
                intent.putExtra("user_longitude", user_lon);
                intent.putExtra("cust_sup_name", sup_name);
                intent.putExtra("cust_sup_type_name", cust_type);
                intent.putExtra("latitude", lat);
                intent.putExtra("longitude", lon);
                // activityVerify is a Boolean, so equals("") is never true and the test reduces to
                // a non-null check. The extra is added whenever the adapter flag is non-null, but
                // its text comes from this call's act_verify, where null counts as Not Verified.
                if (activityVerify!=null && !activityVerify.equals("")){
                    intent.putExtra("activity_verified", (act_verify != null && act_verify ? "Verified" : "Not Verified"));
                }
                intent.putExtra("user_profile_pic",profilePic);
                intent.putExtra("distance", distance);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        System.out.println("VisitInTime&&&& "+intime);
        System.out.println("VisitInOUT&&&& "+outTime);

        // Holders are recycled, so the cards and the row-wide click a previous binding may have
        // shown or set are cleared first. The remaining listeners are replaced only by the blocks
        // below that run for this row.
        holder.orderPlace.setVisibility(GONE);
        holder.orderstock.setVisibility(GONE);
        holder.rel_livePic.setVisibility(GONE);
        holder.linerlayout.setOnClickListener(null);

        // Only row 0 carries the check-in header, formatted from intime. In a one-item list the
        // same row also gets the exit section further down.
        if (position == 0){
            holder.tv_entry.setText(Utils.getTimeString(Utils.getDate(intime)));
            holder.rel_entry.setVisibility(VISIBLE);
            // A non-null noActivity marker reuses the order card to say "No Activities" and hides
            // its time and detail button. A real order in the same row overwrites this through
            // setOrderData, which shows both again.
            if (stList.get(position) != null && stList.get(position).getNoActivity() !=null){
                holder.orderPlace.setVisibility(VISIBLE);
                holder.tv_ordername.setText("No Activities");
                holder.img2.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_activity));
                holder.tv_order_time.setVisibility(GONE);
                holder.tv_order_time.setVisibility(GONE);
                holder.linerimg_order.setVisibility(GONE);
            }
            // With type_flag set, tapping the entry opens the map for the visit itself under
            // module "visit", with the visit coordinates described at the fields. A null
            // activityVerify shows the unverified badge.
            if(type_flag){
                setVerifyClick(holder.linear_entry, "visit", sup_name, "", visit_lat, visit_lon,
                        this.activityVerify, "",visit_la,visit_ln);
                if (this.activityVerify!=null && this.activityVerify){
                    holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
                }else {
                    holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
                }
            }else {
                // This lasts only until a setOnClickListener call on the same view, which makes
                // Android mark it clickable again, as the order block below does.
                holder.linerimg_order.setClickable(false);
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_activity));
            }
        } else {
            holder.rel_entry.setVisibility(GONE);
        }

        // Custom form: the verify flag is a string, and only the exact, case-sensitive "true"
        // shows the verified badge. Tapping the shared card hands the bean to onClickForm instead
        // of opening a screen; a brochure in the same row replaces that listener.
        if (stList.get(position).getCustom_form_lst() != null){
            setCustomForm(holder, stList.get(position).getCustom_form_lst());
            SupplierCustomModel.CustomFormLstBean bean = stList.get(position).getCustom_form_lst();

            if (bean.getActivity_verify() != null &&  bean.getActivity_verify().equals("true")){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }

            holder.orderstock.setOnClickListener(view -> {
                onclick.onClickForm(stList.get(position).getCustom_form_lst());
            });
        }

        // Orders have their own orderPlace card and img2 badge, so they can appear beside a
        // shared-card record in the same row. linearplaceorder opens the map with the order's ord
        // coordinates as the user's position and the model's latitude and longitude as the target.
        if (stList.get(position).getOrder_lst() != null){
            setOrderData(holder, stList.get(position).getOrder_lst());
            SupplierOrderListModel orderListModel= stList.get(position).getOrder_lst();
            setVerifyClick(holder.linearplaceorder, orderListModel.getModule(), "", "", orderListModel.getOrd_latitude(),
                    orderListModel.getOrd_longitude(), orderListModel.getActivity_verify(),""
                    ,orderListModel.getLatitude(),orderListModel.getLongitude());
            // Opens the order detail screen with an int id. An empty id becomes 0, and
            // Integer.valueOf throws NumberFormatException on non-numeric text.
            holder.linerimg_order.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stList.get(position).getOrder_lst().getOrd_id() != null) {
                        String ord_id = stList.get(position).getOrder_lst().getOrd_id();
                        Intent intent = new Intent(context, OrderPlaceDetailsNewActivity.class);
                        int id = 0;
                        if(ord_id != null && !ord_id.isEmpty()) {
                            id = Integer.valueOf(ord_id);
                        }
                        intent.putExtra("order_id", id);
                        context.startActivity(intent);
                    }
                }
            });

            // Here the flag is a Boolean and null counts as unverified. The stock, free-sample,
            // return and product-supplied blocks follow the same rule for img222.
            if (orderListModel.getActivity_verify() != null && orderListModel.getActivity_verify()){
                holder.img2.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img2.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Stock fills the shared card, points linarstockimg at the map and linerimg_stock at
        // StockDetailActivity. The stock id is parsed with Integer.parseInt, which throws on
        // non-numeric text; a null id makes the tap do nothing.
        if (stList.get(position).getSup_stock_lst() != null){
            setStockData(holder, stList.get(position).getSup_stock_lst());
            VisitSupplierStockModel sup_stock_lst = stList.get(position).getSup_stock_lst();
            setVerifyClick(holder.linarstockimg, sup_stock_lst.getModule(), "", "", sup_stock_lst.getStock_latitude(),
                    sup_stock_lst.getStock_longitude(), sup_stock_lst.getActivity_verify(),"",
                    sup_stock_lst.getLatitude(),sup_stock_lst.getLongitude());
            holder.linerimg_stock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stList.get(position).getSup_stock_lst().getStock_id() != null) {
                        Intent intent = new Intent(context, StockDetailActivity.class);
                        intent.putExtra("stock_id", Integer.parseInt(stList.get(position).getSup_stock_lst().getStock_id()));
                        context.startActivity(intent);
                    }
                }
            });
            if (sup_stock_lst.getActivity_verify() != null && sup_stock_lst.getActivity_verify()){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Free sample uses the same views as stock, so in a row holding both, the free sample's
        // card text, listeners and badge replace the stock ones. The detail screen receives the
        // id, user name, date and product list, the list cast to Serializable to travel in the
        // Intent.
        if (stList.get(position).getFree_sample_lst() != null){
            VisitFreeSampleModel free_sample_lst = stList.get(position).getFree_sample_lst();
            setVerifyClick(holder.linarstockimg, free_sample_lst.getModule(),free_sample_lst.getSup_name(), "", free_sample_lst.getFreesample_latitude(),
                    free_sample_lst.getFreesample_longitude(), free_sample_lst.getActivity_verify(),"",
                    free_sample_lst.getLatitude(),free_sample_lst.getLongitude());
            holder.linerimg_stock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stList.get(position).getFree_sample_lst().getSample_id() != null) {
                        Intent intent = new Intent(context, FreeSamplePlacedDetailActivity.class);
                        intent.putExtra("free_sample_id", Integer.parseInt(stList.get(position).getFree_sample_lst().getSample_id()));
                        intent.putExtra("user_fname", stList.get(position).getFree_sample_lst().getUser_fname());
                        intent.putExtra("add_dt", stList.get(position).getFree_sample_lst().getAdd_dt());
                        intent.putExtra("product_detail2", (Serializable) stList.get(position).getFree_sample_lst().getProducts());
                        context.startActivity(intent);
                    }
                }
            });
            // Unlike the other blocks, the card is filled after the listeners are set. The order
            // has no effect because setFreeSample only touches text and visibility.
            setFreeSample(holder, stList.get(position).getFree_sample_lst());
            if (free_sample_lst.getActivity_verify()!=null && free_sample_lst.getActivity_verify()){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Collection: the map click uses the collection's own coordinates for both the user and
        // the target, an empty module name and a fixed true verify value.
        if (stList.get(position).getSup_collection_lst() != null){
           setCollection(holder, stList.get(position).getSup_collection_lst());

            SupplierVisitCollectionModel collectionModel = stList.get(position).getSup_collection_lst();
            setVerifyClick(holder.linarstockimg, "", "", "", String.valueOf(collectionModel.getColl_latitude()),
                    String.valueOf(collectionModel.getColl_longitude()), true,""
                    ,String.valueOf(collectionModel.getColl_latitude()),String.valueOf(collectionModel.getColl_longitude()));
            // The tap is not handled here; onClickCollection receives the adapter position, and
            // the callback looks the record up by that index.
            holder.linerimg_stock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclick.onClickCollection(position);
                }
            });
            // As with custom forms, the flag is a string and only an exact "true" shows the
            // verified badge.
            if (collectionModel.getActivity_verify() != null && collectionModel.getActivity_verify().equals("true")){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Return: unlike the other kinds, the detail tap is on the whole row, linerlayout, which
        // is why that listener is cleared at the start of every bind. The returns info object must
        // be non-null both here and in setReturn, which reads its product list.
        if (stList.get(position).getSup_return_lst() != null){
            setReturn(holder, stList.get(position).getSup_return_lst());

            SupplierReturnList returnList= stList.get(position).getSup_return_lst();
            setVerifyClick(holder.linarstockimg, returnList.getModule(), returnList.getSup_name(), "", returnList.getReturns_latitude(),
                    returnList.getReturns_longitude(), returnList.getActivity_verify(),""
                    ,returnList.getLatitude(),returnList.getLongitude());
            holder.linerlayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stList.get(position).getSup_return_lst().getReturns_id() != null) {
                        Intent intent = new Intent(context, ReturnDetailActivity.class);
                        intent.putExtra("returns_id", Integer.parseInt(stList.get(position).getSup_return_lst().getReturns_id()));
                        intent.putExtra("return_name", stList.get(position).getSup_return_lst().getSup_returns_info().getUser_fname());
                        intent.putExtra("return_date", stList.get(position).getSup_return_lst().getSup_returns_info().getReturns_date());
                        context.startActivity(intent);
                    }
                }
            });
            if (returnList.getActivity_verify() != null && returnList.getActivity_verify()){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Product supplied: Integer.parseInt on the order id throws NumberFormatException for null
        // or non-numeric text when tapped. The extras carry the supplier name, date, invoice
        // fields, comments, LR number and product list.
        if (stList.get(position).getOrd_prod_supplied_lst() != null){
            setProductSuppliy(holder, stList.get(position).getOrd_prod_supplied_lst());

            Visit_OrderSupply product_list= stList.get(position).getOrd_prod_supplied_lst();
            setVerifyClick(holder.linarstockimg, product_list.getModule(), "", "", product_list.getOrd_supplied_latitude(),
                    product_list.getOrd_supplied_longitude(), product_list.getActivity_verify(),"",product_list.getLatitude(),product_list.getLongitude());
            holder.linerimg_stock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderSuppliedItemHistoryActivity.class);
                    intent.putExtra("order_id", Integer.parseInt(stList.get(position).getOrd_prod_supplied_lst().getOrd_id()));
                    intent.putExtra("order_supplied_by", stList.get(position).getOrd_prod_supplied_lst().getUser_fname());
                    intent.putExtra("mdf_dt", stList.get(position).getOrd_prod_supplied_lst().getAdd_dt());
                    intent.putExtra("product2", (Serializable) stList.get(position).getOrd_prod_supplied_lst().getProduct());
                    intent.putExtra("invoice_no", stList.get(position).getOrd_prod_supplied_lst().getInvoice_no());
                    intent.putExtra("invoice_date", stList.get(position).getOrd_prod_supplied_lst().getInvoice_date());
                    intent.putExtra("comments", stList.get(position).getOrd_prod_supplied_lst().getComments());
                    intent.putExtra("lr_no", stList.get(position).getOrd_prod_supplied_lst().getLr_no());
                    intent.putExtra("invoice_amount", stList.get(position).getOrd_prod_supplied_lst().getInvoice_amount());
                    context.startActivity(intent);
                }
            });
            if (product_list.getActivity_verify() != null && product_list.getActivity_verify()){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Survey: both the time label and linerimg_stock open SurveyResultActivity with identical
        // extras. These are the survey model itself, the supplier type id, CallType
        // "customer_view", and a map that describes the supplier with user_type "supplier".
        if (stList.get(position).getSurvey_lst() != null){
            setSurvey(holder, stList.get(position).getSurvey_lst());

            final SurveyModelQuestion.Survey model = stList.get(position).getSurvey_lst();
            setVerifyClick(holder.linarstockimg ,model.getModule(), "", "", model.getSurvey_latitude(),
                    model.getSurvey_longitude(), model.isActivity_verify(),"",
                    model.getLatitude(),model.getLongitude());
            holder.tv_stock_time.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id",String.valueOf(model.getSup_id()));
                    map.put("user_name",model.getSup_name());
                    map.put("user_type","supplier");
                    map.put("selected_user_type_id",String.valueOf(model.getSup_type_id()));
                    Intent intent = new Intent(context, SurveyResultActivity.class);

                    intent.putExtra("selected_cust_type_id", model.getSup_type_id());
                    intent.putExtra("CallType", "customer_view");
                    intent.putExtra("model_View", model);
                    intent.putExtra("map", map);
                    context.startActivity(intent);
                }
            });
            holder.linerimg_stock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id",String.valueOf(model.getSup_id()));
                    map.put("user_name",model.getSup_name());
                    map.put("user_type","supplier");
                    map.put("selected_user_type_id",String.valueOf(model.getSup_type_id()));
                    Intent intent = new Intent(context, SurveyResultActivity.class);

                    intent.putExtra("selected_cust_type_id", model.getSup_type_id());
                    intent.putExtra("CallType", "customer_view");
                    intent.putExtra("model_View", model);
                    intent.putExtra("map", map);
                    context.startActivity(intent);
                }
            });

            if (model!= null && model.isActivity_verify()){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Brochure: the shared card tap goes to onclickPos, replacing a custom-form listener set
        // earlier in the same row. The map click uses the brochure's coordinates as both the user
        // and target positions under module "brochure".
        if (stList.get(position).getBrochure_lst() != null){
            setBrochure(holder, stList.get(position).getBrochure_lst());
            holder.orderstock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclick.onclickPos(stList.get(position).getBrochure_lst());
                }
            });

            final Model_Brochure model = stList.get(position).getBrochure_lst();
            setVerifyClick(holder.linarstockimg ,"brochure", "", "", model.getLatitude(),
                    model.getLongitude(), model.getActivity_verify(),""
                    ,model.getLatitude(),model.getLongitude());
            // These empty listeners replace whatever a survey block or an earlier binding
            // attached, so on a brochure row the time label and detail button do nothing.
            holder.tv_stock_time.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            holder.linerimg_stock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            if (model!= null && model.getActivity_verify()){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }
            else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Feedback and geolocation only write the shared card's text. They leave its badge and
        // click listeners as set by earlier blocks or an earlier binding.
        if (stList.get(position).getFeedback_list() != null){
            setFeedback(holder, stList.get(position).getFeedback_list());
        }
        if (stList.get(position).getSup_geolocation_lst() != null){
            setGeoLocation(holder, stList.get(position).getSup_geolocation_lst());
        }

        // Live images have their own rel_livePic card and iv_verify_liveimage badge: the
        // placed-order icon when verified, an error icon otherwise.
        if (stList.get(position).getSup_liveimage_lst() != null){
            System.out.println("Live Image DataListyNulll### "+stList.get(position).getSup_liveimage_lst());
            setLiveImage(holder, stList.get(position).getSup_liveimage_lst());

            SuppliyerLiveImageModel live_items = stList.get(position).getSup_liveimage_lst();
            boolean actVerify = false;
            // The live-image flag is a string. Boolean.parseBoolean ignores case, and null or any
            // other text counts as false. The badge and the map click below both follow it.
            if (live_items.getActivity_verify() !=null){
                actVerify= Boolean.parseBoolean(live_items.getActivity_verify());
            }
            if (actVerify) {
                holder.iv_verify_liveimage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_order_placed));
            } else {
                holder.iv_verify_liveimage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_error));
            }
            // The parsed flag goes to the map screen rather than the raw string, so the map's
            // verified text matches the badge.
            setVerifyClick(holder.lineaarImage , stList.get(position).getSup_liveimage_lst().getModule(), live_items.getSup_name(),
                    "", live_items.getImg_latitude(),live_items.getImg_longitude(), actVerify, "",
                    live_items.getLatitude(),live_items.getLongitude());
        }

        // Only the last row shows the check-out time from outTime. With type_flag set, tapping it
        // opens Exit_CheckOutActivity with the visit summary stored by the constructor; the date
        // extra is Utils.getDate(outTime) as returned, not the formatted time.
        if (position == stList.size() -1 ){
            holder.tv_exitTIme.setText(Utils.getTimeString(Utils.getDate(outTime)));
            System.out.println("Values in Exit ");
            holder.rel_exit.setVisibility(VISIBLE);
            if(type_flag){
                holder.rel_exit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, Exit_CheckOutActivity.class)
                                .putExtra("CustName",sup_name)
                                .putExtra("Visit outCome",Visit_outCome)
                                .putExtra("visit_out_date_time", Utils.getDate(outTime))
                                .putExtra("Duration",Duration)
                                .putExtra("SaleManName",User_fname)
                                .putExtra("Note",note)
                                .putExtra("nextvisitdate",NextVisitDate)
                                .putExtra("nextvisitpurpose",NextVisitPurpose)
                                .putExtra("visit_outcome_pic",Visit_outcome_image));
                    }
                });
            }

        }else {
            // Every other row hides the exit section, because a recycled holder may have shown it
            // for an earlier last row.
            System.out.println("Values in Exit Out");
            holder.rel_exit.setVisibility(GONE);
        }
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Fills the shared card with a fixed title, the add time and the brochure name.
     */
    private void setBrochure(ViewHolder holder, Model_Brochure brochure) {

        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Brochure ");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(brochure.getAdd_dt())));
        holder.stockdesc.setText("Brochure Name "+brochure.getBrochure_name());
    }


    /**
     * The title carries the form id, and the time comes from mdf_dt rather than add_dt as in the
     * other helpers.
     */
    private void setCustomForm(ViewHolder holder, SupplierCustomModel.CustomFormLstBean bean) {
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Custom Form # "+bean.getCustom_form_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(bean.getMdf_dt())));
        holder.stockdesc.setText(bean.getForm_name());
    }



    /**
     * The three cases where the adapter defers to its host instead of starting an activity:
     * custom-form card taps, collection taps (by adapter position) and brochure card taps.
     */
    public interface onClick{
        void onClickForm(SupplierCustomModel.CustomFormLstBean bean);
        void onClickCollection(int position);
        void onclickPos(Model_Brochure brochure);

    }

    /**
     * Shows the order card with its time and detail button, which undoes the hiding done for a
     * row-0 "No Activities" marker. The description comes from setOrderPlaceData.
     */
    private void setOrderData(ViewHolder holder,SupplierOrderListModel orderListModel){
        System.out.println("Set the Order## "+orderListModel.getStatus_name());
        holder.orderPlace.setVisibility(VISIBLE);
        holder.tv_order_time.setVisibility(VISIBLE);
        holder.linerimg_order.setVisibility(VISIBLE);
        holder.tv_ordername.setText("Order "+orderListModel.getStatus_name());
        holder.tv_order_time.setText(Utils.getTimeString(Utils.getDate(orderListModel.getAdd_dt())));
        setOrderPlaceData(orderListModel,holder.order_desc);
    }

    /**
     * The title carries the return id. The description comes from setReturnFun, using the returns
     * info's product list and the return reason.
     */
    private void setReturn(ViewHolder holder,SupplierReturnList returnList){
        System.out.println("Set the Order## "+returnList.getAdd_dt());
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Return # "+returnList.getReturns_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(returnList.getAdd_dt())));
        setReturnFun(returnList.getSup_returns_info().getProd_qty_of_sup_returns(),returnList.getReason(),holder.stockdesc);
    }


    /**
     * The title number is the feedback user id; the description holds the name, rating and
     * comments.
     */
    private void setFeedback(ViewHolder holder, VisitFeedbackModel model){
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Feedback # "+model.getFdbk_user_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        setFeedbackData(model,holder.stockdesc);
    }

    /**
     * Fills the live image card's fixed title and time, then the name and picture through
     * setLiveImagedata.
     */
    private void setLiveImage(ViewHolder holder, SuppliyerLiveImageModel liveImageModel){
        holder.rel_livePic.setVisibility(VISIBLE);
        holder.tv_LiveImage.setText("Live Image # ");
        holder.tv_LiveTime.setText(Utils.getTimeString(Utils.getDate(liveImageModel.getAdd_dt())));
        setLiveImagedata(liveImageModel,holder);
    }

    private void setSurvey(ViewHolder holder, SurveyModelQuestion.Survey survey) {
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Survey # "+survey.getSurvey_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(survey.getAdd_dt())));
        holder.stockdesc.setText("Survey Name "+survey.getSurvey_name());
    }

    /**
     * Java resolves this call to the TextView overload below by its parameter types, so this is
     * not a recursive call.
     */
    private void setGeoLocation(ViewHolder holder, VisitGeoLocationModel model){
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("GeoLocation # ");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        setGeoLocation(model,holder.stockdesc);
    }

    /**
     * The title carries the order id; the description is the invoice summary from
     * setOrderSupplied.
     */
    private void setProductSuppliy(ViewHolder holder, Visit_OrderSupply orderSupply){
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Product Supplied # "+orderSupply.getOrd_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(orderSupply.getAdd_dt())));
        setOrderSupplied(orderSupply,holder.stockdesc);
    }

    /**
     * Unlike the other helpers, the time comes from the collection's date field rather than
     * add_dt.
     */
    private void setCollection(ViewHolder holder, SupplierVisitCollectionModel collection){
        System.out.println("Set the Order## "+collection.getDate());
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Collection ");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(collection.getDate())));
        setCollectionData(collection,holder.stockdesc);
    }


    /**
     * Only the number of free-sample products reaches the description.
     */
    private void setFreeSample(ViewHolder holder, VisitFreeSampleModel freeSampleModel){
        System.out.println("Set the Order## "+freeSampleModel.getAdd_dt());
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Free Sample");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(freeSampleModel.getAdd_dt())));
        setProductFreeSample(freeSampleModel.getProducts(),holder.stockdesc);
    }

    /**
     * getSup_stock_info must be non-null, because its product list is read directly for the count.
     */
    private void setStockData(ViewHolder holder, VisitSupplierStockModel supplierStockModel){
        System.out.println("Set the Order## "+supplierStockModel.getAdd_dt());
        holder.orderstock.setVisibility(VISIBLE);
        holder.tv_stock.setText("Order Stock");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(supplierStockModel.getAdd_dt())));
        setprod_qty_of_cust_stock(supplierStockModel.getSup_stock_info().getProd_qty_of_sup_stock(),holder.stockdesc);
    }

    /**
     * Looks views up once per inflated row of influted_visitdetails; the adapter then reads and
     * rewrites these fields directly on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linerlayout,linerimg_order,linerimg_stock;
        RelativeLayout rel_entry,orderPlace,rel_livePic,rel_exit,orderstock;
        ImageButton iv_verify_entry;
        LinearLayout linear_entry;
        ImageView img1,img2,img222,img23;
        TextView tv_entry;
        LinearLayout linearplaceorder;
        TextView tv_exitTIme,tv_ordername,tv_order_time;
        TextView order_desc,tv_stock,tv_stock_time,stockdesc;
        ImageButton iv_verify_liveimage,iv_verify_placeorder;
        LinearLayout lineaarImage;
        TextView tv_LiveImage,tv_LiveTime,live_img_text;
        ImageView imageview1;

        TextView tv_exit;
        LinearLayout linear_exit;
        ImageButton iv_verify_exit;
        ImageButton iv_verify_stack;
        LinearLayout linarstockimg;

        public ViewHolder(View itemView) {
            super(itemView);
            linerlayout = itemView.findViewById(R.id.linerlayout);
            linerimg_order = itemView.findViewById(R.id.linerimg_order);
            linerimg_stock = itemView.findViewById(R.id.linerimg_stock);

            rel_entry = itemView.findViewById(R.id.rel_entry);
            orderPlace = itemView.findViewById(R.id.orderPlace);
            rel_livePic = itemView.findViewById(R.id.rel_livePic);
            rel_exit = itemView.findViewById(R.id.rel_exit);
            orderstock = itemView.findViewById(R.id.orderstock);


            iv_verify_entry = itemView.findViewById(R.id.iv_verify_entry);
            linear_entry = itemView.findViewById(R.id.linear_entry);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img222 = itemView.findViewById(R.id.img222);
            img23 = itemView.findViewById(R.id.img23);
            linearplaceorder = itemView.findViewById(R.id.linearplaceorder);
            tv_entry = itemView.findViewById(R.id.tv_entry);
            tv_exitTIme = itemView.findViewById(R.id.tv_exitTIme);
            tv_ordername = itemView.findViewById(R.id.tv_ordername);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            order_desc = itemView.findViewById(R.id.order_desc);

            iv_verify_liveimage = itemView.findViewById(R.id.iv_verify_liveimage);
            iv_verify_placeorder = itemView.findViewById(R.id.iv_verify_placeorder);
            lineaarImage = itemView.findViewById(R.id.lineaarImage);
            tv_LiveImage = itemView.findViewById(R.id.tv_LiveImage);
            tv_LiveTime = itemView.findViewById(R.id.tv_LiveTime);
            live_img_text = itemView.findViewById(R.id.live_img_text);
            imageview1 = itemView.findViewById(R.id.imageview1);
            tv_exit = itemView.findViewById(R.id.tv_exit);
            tv_exitTIme = itemView.findViewById(R.id.tv_exitTIme);
            linear_exit = itemView.findViewById(R.id.linear_exit);
            iv_verify_exit = itemView.findViewById(R.id.iv_verify_exit);

            linarstockimg = itemView.findViewById(R.id.linarstockimg);
            tv_stock_time = itemView.findViewById(R.id.tv_stock_time);
            stockdesc = itemView.findViewById(R.id.stockdesc);
            tv_stock = itemView.findViewById(R.id.tv_stock);
            iv_verify_stack = itemView.findViewById(R.id.iv_verify_stack);


        }
    }

    /**
     * Puts the uploader's first name under the picture, then loads the image URL with Picasso,
     * showing img_fullsize until it arrives.
     */
    private void setLiveImagedata(SuppliyerLiveImageModel liveImageModel, ViewHolder holder) {
        holder.live_img_text.setText(liveImageModel.getUser_fname());

        if (liveImageModel.getLiveimage() != null && !liveImageModel.getLiveimage().isEmpty()){

            Picasso.with(context).load(liveImageModel.getLiveimage())
                    .placeholder(R.drawable.img_fullsize)
                    .into(holder.imageview1);
        } else {
            // A recycled ImageView may still have a load pending from an earlier row. Cancelling
            // it and clearing the drawable keeps that picture from landing on a row with no image.
            Picasso.with(context).cancelRequest(holder.imageview1);
            holder.imageview1.setImageDrawable(null);
        }

    }

    /**
     * Example: latitude 12.9 and longitude 77.6 give "Latitude: 12.9" and "Longitude: 77.6" on two
     * lines.
     */
    private void setGeoLocation(VisitGeoLocationModel visitGeoLocationModel, TextView textView) {
        textView.setText("Latitude: " + visitGeoLocationModel.getLatitude() + "\nLongitude: " + visitGeoLocationModel.getLongitude());
    }

    /**
     * Writes the feedback name, rating and comments on three labelled lines, with values shown as
     * returned, including "null".
     */
    private void setFeedbackData(VisitFeedbackModel feedback, TextView desc) {
        desc.setText("User Name: "+ feedback.getFdbk_user_name()+"\n"+"Rating: "+feedback.getFdbk_rating()+
                "\nComments: "+feedback.getFdbk_comments());
    }

    /**
     * Counts the supplied products; the for-each throws NullPointerException if getProduct returns
     * null. Example: three products with invoice amount 500 end with "Total product : 3" after the
     * invoice amount, date and number lines.
     */
    private void setOrderSupplied(Visit_OrderSupply orderSupply, TextView textView) {
        int count = 0;
        String prodName ="";
        for (Visit_OrderSupply.Product product : orderSupply.getProduct()) {
            count = count + 1;
            prodName= prodName+"\nProduct Name: "+ product.getProd_name();
        }
        textView.setText("Invoice amount: " + orderSupply.getInvoice_amount() + "\nInvoice date: "
                + orderSupply.getInvoice_date() + "\nInvoice invoice no: " + orderSupply.getInvoice_no() + "\nTotal product : " + count);
    }

    /**
     * Shows the reason and the product count. Example: two products and reason "Damaged" give
     * "Reason: Damaged " followed by "Total product no: 2".
     */
    private void setReturnFun(ArrayList<SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn> listProduct,String reason, TextView textView) {
        int i=0;
        String prod_name = "";

        for (SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn product : listProduct){
            i++;
            prod_name = prod_name+"\nProduct Name: "+product.getProd_name();
        }
        textView.setText("Reason: "+reason+" " +"\nTotal product no: "+i );
    }


    /**
     * Counts the order's products and, only when the total amount is non-empty, shows id,
     * formatted amount and count. Example: comp id 12, total "1500" and three products give "Order
     * #12, " plus the formatted 1500 and "(3items)". With an empty or null total, order_desc keeps
     * the text from its previous binding.
     */
    private void setOrderPlaceData(SupplierOrderListModel orderListModel, TextView desc) {
        int count = 0;
        String productName = "";

        for (SupplierOrderListModel.products products1 : orderListModel.getProducts()) {
            count = count + 1;
            productName =productName+"\nProduct Name: "+ products1.getProd_name();
        }
        // Double.parseDouble throws NumberFormatException if the total is not numeric text.
        if (orderListModel.getOrd_total_amount() != null && !orderListModel.getOrd_total_amount().isEmpty() && !orderListModel.getOrd_total_amount().equals("")){
            String amount = Utils.getFormattedCurrencyString(mPRefs,Double.parseDouble(orderListModel.getOrd_total_amount()));
            desc.setText("Order #" + orderListModel.getComp_ord_id() + ", "+amount+"(" + count + "items)");
        }

    }

    /**
     * Joins every invoice id with ", ": invoices 11 and 12 give "Invoice #11, Invoice #12" under
     * the total collection amount. If the collection or its invoice list is null, the text view is
     * left unchanged.
     */
    private void setCollectionData(SupplierVisitCollectionModel collection, TextView desc) {

        List<String> invoice_id= new ArrayList<>();

        if (collection != null && collection.getCollection_invoices() != null){

            for (int i = 0; i < collection.getCollection_invoices().size(); i++) {
                collection.getCollection_invoices().get(i).getCollected_amount();
                invoice_id.add("Invoice #"+collection.getCollection_invoices().get(i).getInvoice_id());
            }
            String invoices = TextUtils.join(", ", invoice_id);
            desc.setText("TotalCollection: " + collection.getColl_amount() + "\nInvoice Id: " + invoices);
        }
    }

    /**
     * Only the count is shown; for example, four products give "Total product no: 4". The list
     * must be non-null for the loop.
     */
    private void setProductFreeSample(List<VisitFreeSampleModel.products> listProducts, TextView textView) {
        int i = 0;
        String prod_name ="";
        for (VisitFreeSampleModel.products products : listProducts){
            i++;
            prod_name=prod_name+"ProductName: "+products.getProd_name()+"\n";
        }
        textView.setText("Total product no: "+i);
    }

    /**
     * Example: three stock lines give "Total product no: 3".
     */
    private void setprod_qty_of_cust_stock(ArrayList<VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo> products , TextView textView) {
        int count = 0;
        String prodName = "";
        // Same rule as free samples: only the count is shown, and products must be non-null.
        for (VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo product : products) {
            count = count + 1;
            prodName = prodName+"ProductName: "+ product.getProd_name()+"\n";
        }

        textView.setText("Total product no: "+count);
    }
}
