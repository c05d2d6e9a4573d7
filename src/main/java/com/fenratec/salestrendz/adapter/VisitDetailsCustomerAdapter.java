/*
 * Binds one row per visit sub-activity into a vertical timeline for a single customer visit. The
 * first row also shows the check-in time and the last row the check-out time. Each row fills up to
 * three blocks from whichever sub-lists of its VisitSubActivititModel are non-null: an order
 * block, a shared block used by many activity kinds, and a live-image block. Visit-level values
 * arrive once through the constructor and are reused for every row. Taps start a detail screen,
 * open ActivityOnMapActivity through setVerifyClick, or are passed to the host through the onClick
 * interface. onBindViewHolder first hides blocks and clears listeners that a recycled holder may
 * still carry, then the helpers for each present sub-list show their block again and write its
 * text.
 */
package com.fenratec.salestrendz.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.ActivityOnMapActivity;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Exit_CheckOutActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomFormModel;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.model.VisitCollectionModel;
import com.fenratec.salestrendz.model.VisitFeedbackModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitGeoLocationModel;
import com.fenratec.salestrendz.model.VisitLiveImageModel;
import com.fenratec.salestrendz.model.VisitStockModel;
import com.fenratec.salestrendz.model.VisitSubActivititModel;
import com.fenratec.salestrendz.model.Visit_OrderModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.orderbooking.OrderPlaceDetailsNewActivity;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter whose item count equals the size of stList, with one inflated influted_visitdetails row
 * per sub-activity element.
 */
public class VisitDetailsCustomerAdapter extends RecyclerView.Adapter<VisitDetailsCustomerAdapter.ViewHolder> {
    /**
     * Used to load drawables, start every detail screen, and give Picasso its context. It is also
     * checked against CustomerSubActivity before the live-image move call.
     */
    Context context;
    /**
     * Visit-level values. intime feeds the entry row and outTime the exit row. visit_lat/visit_lon
     * become the user point and visit_la/visit_ln the activity point on the entry row's map
     * screen.
     */
    String outTime,intime,visit_lat,visit_lon,visit_la,visit_outCome,visit_ln,note;
    /**
     * Visit-level values passed as extras to the map screen (User_fname, custName, profilePic) or
     * to Exit_CheckOutActivity (the rest, except visit_outimage, which no shown code reads).
     */
    String NextVisitDate,NextVisitPurpose,User_fname,custName,profilePic,Duration,visit_outimage;
    /**
     * The list reference is stored as given and not copied. Click listeners read it again by
     * position when tapped, so they send whatever the element holds at that moment.
     */
    public List<VisitSubActivititModel> stList;
    private int cust_id;
    /**
     * Host callbacks for collection, brochure and custom-form taps, which this adapter does not
     * resolve itself.
     */
    private onClick onclick;
    /**
     * Verification flag for the whole visit, shown on the entry row. Null is drawn with the
     * not-verified icon.
     */
    Boolean activityVerify;
    /**
     * Static, so each new adapter replaces the value that every instance passes to the currency
     * formatter in setOrderPlaceData.
     */
    private static SharedPreferences mPRefs;
    /**
     * When true, the entry row gets a map click and a verify icon, and the exit row opens
     * Exit_CheckOutActivity. When false, neither of these happens.
     */
    Boolean type_flag=false;
    /**
     * Only stores its arguments. No views or listeners are built here, and rows are prepared later
     * in onBindViewHolder.
     */
    public VisitDetailsCustomerAdapter(String profilePic, String visit_lat, String visit_lon, String user_fname,
                                       List<VisitSubActivititModel> stList, Context context, String intime, String outTime,
                                       Boolean activity_verified, String custName, String visit_la, String visit_ln,  Boolean type_flag,
                                       String Duration, String NextVisitDate, String NextVisitPurpose, String visit_outimage,
                                       String note, String visit_outCome, int cust_id, SharedPreferences mPRefs, onClick onclick) {
        this.profilePic = profilePic;
        this.NextVisitDate=NextVisitDate;
        this.NextVisitPurpose=NextVisitPurpose;
        this.User_fname = user_fname;
        this.visit_lat = visit_lat;
        this.visit_lon = visit_lon;
        this.stList = stList;
        this.onclick = onclick;
        this.context = context;
        this.intime = intime;
        this.outTime = outTime;
        this.custName = custName;
        this.visit_la = visit_la;
        this.visit_ln = visit_ln;
        this.activityVerify = activity_verified;
        this.type_flag =type_flag;
        this.Duration = Duration;
        this.note = note;
        this.visit_outimage = visit_outimage;
        this.visit_outimage = visit_outimage;
        this.visit_outCome = visit_outCome;
        this.cust_id = cust_id;
        this.mPRefs = mPRefs;
    }


    @Override
    public VisitDetailsCustomerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent root. RecyclerView attaches the returned view to the list
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitdetails, null);
        return new ViewHolder(v);
    }
    /**
     * Replaces any click listener on the given layout with one that opens ActivityOnMapActivity.
     * Because it replaces the listener, the last call for a layout within one bind decides what
     * the tap shows. The name extras come from the adapter fields User_fname and custName. Every
     * call in this adapter passes an empty string for cust_sup_type_name and for distance.
     */
    private void setVerifyClick(LinearLayout linearlayout, final String module, final String cust_sup_name, final String cust_sup_type_name,
                                final String user_latitude, final String user_longitude, final Boolean activity_verified, final String distance, final String activity_latitude
            , final String activity_longitude) {

        linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user coordinates are where the activity was recorded from.
                // activity_latitude/activity_longitude go out under the plain
                // "latitude"/"longitude" keys.
                Intent intent = new Intent(context, ActivityOnMapActivity.class);
                intent.putExtra("module_name", module);
                intent.putExtra("user_name", User_fname);
                intent.putExtra("user_latitude", user_latitude);
                intent.putExtra("user_longitude", user_longitude);
                intent.putExtra("cust_sup_name", custName);
                intent.putExtra("cust_sup_type_name", cust_sup_type_name);
                intent.putExtra("latitude", activity_latitude);
                intent.putExtra("longitude", activity_longitude);
                // A null flag leaves the "activity_verified" extra out entirely. Otherwise the
                // screen receives the text "Verified" or "Not Verified" rather than a boolean.
                if (activity_verified != null && !activity_verified.equals("")) {
                    boolean isActivityVerified = Boolean.valueOf(activity_verified);
                    if (isActivityVerified) {
                        intent.putExtra("activity_verified", "Verified");
                    } else {
                        intent.putExtra("activity_verified", "Not Verified");
                    }

                }
                // The profile picture is the visit-level one, even for sub-activity rows.
                intent.putExtra("user_profile_pic", profilePic);
                intent.putExtra("distance", distance);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Builds the row in a fixed order: entry part, order block, the shared-block kinds in
     * sequence, live image, then the exit part. Later steps in that order can overwrite views an
     * earlier step wrote.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the three optional blocks start hidden. Only the branches whose
        // sub-list is present make them visible again.
        holder.orderPlace.setVisibility(View.GONE);
        holder.orderstock.setVisibility(View.GONE);
        holder.rel_livePic.setVisibility(View.GONE);
        // These four views receive listeners only in some branches. Clearing them stops a tap on a
        // recycled row from opening the previous row's detail.
        holder.orderstock.setOnClickListener(null);
        holder.tv_stock_time.setOnClickListener(null);
        holder.linerimg_stock.setOnClickListener(null);
        holder.linarstockimg.setOnClickListener(null);
        // Row 0 carries the visit check-in. With a one-element list, the same row also shows the
        // exit part further down.
        if (position == 0) {
            holder.tv_entry.setText(Utils.getTimeString(Utils.getDate(intime)));
            holder.rel_entry.setVisibility(View.VISIBLE);
            holder.linerlayout.setClickable(false);
            // A non-null getNoActivity marker reuses the order block as a "No Activities"
            // placeholder, with its time and detail button hidden. If the same row also has an
            // order, setOrderData later makes them visible again.
            if (stList.get(position) != null) {
                if (stList.get(position).getNoActivity() != null ) {
                    holder.orderPlace.setVisibility(View.VISIBLE);
                    holder.tv_ordername.setText("No Activities");
                    // Placeholder icon. If an order follows in the same row, img2 is overwritten
                    // with that order's verify icon.
                    holder.img2.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_activity));
                    holder.tv_order_time.setVisibility(View.GONE);
                    holder.tv_order_time.setVisibility(View.GONE);
                    holder.linerimg_order.setVisibility(View.GONE);
                }
            }
            if(type_flag) {
                holder.linerimg_order.setClickable(false);
                // The entry map uses the visit's own coordinate pairs and the visit-level
                // verification flag, not any sub-activity model.
                setVerifyClick(holder.linear_entry, "visit", custName, "", visit_lat, visit_lon, activityVerify, "", visit_la, visit_ln);
                if (activityVerify != null && activityVerify) {
                    holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
                } else {
                    holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
                }
            }else {
                // Without type_flag the entry row shows the neutral activity icon and no map
                // listener is attached here.
                holder.linerimg_order.setClickable(false);
                holder.img1.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_activity));
            }
        } else {
            // Hidden explicitly because a recycled holder may come from row 0.
            holder.rel_entry.setVisibility(View.GONE);
        }
        // The order block has its own views (img2, linearplaceorder, linerimg_order), so an order
        // can appear in the same row as any shared-block activity.
        if (stList.get(position).getOrder_lst() != null) {
            setOrderData(holder, stList.get(position).getOrder_lst());
            Visit_OrderModel model=stList.get(position).getOrder_lst();
            // Order rows map from the order's ord_latitude/ord_longitude (user point) to its
            // latitude/longitude (activity point).
            setVerifyClick(holder.linearplaceorder,model.getModule(),model.getCust_name(),"",model.getOrd_latitude(),model.getOrd_longitude(),model.getActivity_verify(),"",model.getLatitude(),model.getLongitude());
            // The listener looks the order up again by the captured position when tapped, instead
            // of using the model read during binding.
            holder.linerimg_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(context, OrderPlaceDetailsNewActivity.class);
                    i.putExtra("order_id",stList.get(position).getOrder_lst().getOrd_id());
                    context.startActivity(i);

                }
            });
            // A null Boolean falls to the not-verified icon, the same as false.
            if (model.getActivity_verify() != null && model.getActivity_verify()) {
                holder.img2.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            } else {
                holder.img2.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // From here through geolocation, every kind writes the same shared block (tv_stock,
        // tv_stock_time, stockdesc, img222, linarstockimg, linerimg_stock). When a row has several
        // of these, the last one in this order shows: stock, free sample, collection, return,
        // supplied, survey, custom form, brochure, feedback, geolocation. For example, a row with
        // stock and return shows "Return # …", and its detail tap opens ReturnDetailActivity.
        if (stList.get(position).getCust_stock_lst() != null) {
            setStockData(holder, stList.get(position).getCust_stock_lst());
            final VisitStockModel model=stList.get(position).getCust_stock_lst();
            // The map listener is attached to linarstockimg. linerimg_stock gets the detail-screen
            // listener below.
            setVerifyClick(holder.linarstockimg,model.getModule(),model.getCust_name(),"",model.getStock_latitude(),model.getStock_longitude(),model.getActivity_verify(),"",model.getLatitude(),model.getLongitude());
            holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(context,StockDetailActivity.class);
                    i.putExtra("stock_id",stList.get(position).getCust_stock_lst().getStock_id());
                    context.startActivity(i);
                }
            });

            if (model.getActivity_verify() != null && model.getActivity_verify()) {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            } else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }
        // The free-sample block wires its listeners before filling the text. The order does not
        // matter here, because setFreeSample only touches visibility and text.
        if (stList.get(position).getFree_sample_lst() != null) {
            final VisitFreeSampleModel model=stList.get(position).getFree_sample_lst();
            setVerifyClick(holder.linarstockimg,model.getModule(),model.getCust_name(),"",model.getFreesample_latitude(),model.getFreesample_longitude(),model.getActivity_verify(),"",model.getLatitude(),model.getLongitude());
          holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent i=new Intent(context,FreeSamplePlacedDetailActivity.class);
                  i.putExtra("free_sample_id",stList.get(position).getFree_sample_lst().getSample_id());
                  i.putExtra("user_fname",stList.get(position).getFree_sample_lst().getUser_fname());
                  i.putExtra("add_dt",stList.get(position).getFree_sample_lst().getAdd_dt());
                  // The product list is passed as a Serializable extra, so
                  // FreeSamplePlacedDetailActivity receives it without another lookup.
                  i.putExtra("product_detail2",(Serializable)stList.get(position).getFree_sample_lst().getProducts());
                  context.startActivity(i);
              }
          });
          setFreeSample(holder, stList.get(position).getFree_sample_lst());
            if (model.getActivity_verify() != null && model.getActivity_verify()) {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            } else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }
        if (stList.get(position).getCust_collection_lst() != null) {
            setCollection(holder, stList.get(position).getCust_collection_lst());
            final VisitCollectionModel model=stList.get(position).getCust_collection_lst();
            // Collection opens the map with the collection coordinates used for both the user and
            // the activity point. The verification state follows the same flag as the icon below.
            Boolean collVerified = model.getActivity_verify() != null && (model.getActivity_verify().equalsIgnoreCase("true") || model.getActivity_verify().equalsIgnoreCase("1"));
            setVerifyClick(holder.linarstockimg,"","","",String.valueOf(model.getColl_latitude()),String.valueOf(model.getColl_longitude()),collVerified,"",String.valueOf(model.getColl_latitude()),String.valueOf(model.getColl_longitude()));
            // Collection details are not opened here. The host receives the row position and
            // resolves the entry itself.
            holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclick.onClickCollection(position);

                }
            });
            // Verification is a string here: "true" or "1" in any case counts. For example, "TRUE"
            // shows the verified icon, while "yes" or null does not.
            if (model.getActivity_verify() != null && (model.getActivity_verify().equalsIgnoreCase("true") || model.getActivity_verify().equalsIgnoreCase("1"))) {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            } else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }
        if (stList.get(position).getCust_return_lst() != null) {
            setReturn(holder, stList.get(position).getCust_return_lst());

            final  Visit_OrderModel.Visit_OrderReturnModel model=stList.get(position).getCust_return_lst();

            // Return rows use their returns_latitude/returns_longitude as the user point and
            // latitude/longitude as the activity point.
            setVerifyClick(holder.linarstockimg, model.getModule(),model.getCust_name(),"",model.getReturns_latitude(),model.getReturns_longitude(),model.getActivity_verify(),"",model.getLatitude(),model.getLongitude());

            holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent return_Intent=new Intent(context,ReturnDetailActivity.class);
                    return_Intent.putExtra("returns_id", stList.get(position).getCust_return_lst().getReturns_id());
                    // Name and date extras are added only when the return info object exists.
                    // Otherwise ReturnDetailActivity receives just returns_id.
                    if (stList.get(position).getCust_return_lst().getCust_returns_info() != null) {
                        return_Intent.putExtra("return_name", stList.get(position).getCust_return_lst().getCust_returns_info().getUser_fname());
                        return_Intent.putExtra("return_date", stList.get(position).getCust_return_lst().getCust_returns_info().getReturns_date());
                    }
                    context.startActivity(return_Intent);
                }
            });
            if (model.getActivity_verify() != null && model.getActivity_verify()) {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            } else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }
        if (stList.get(position).getOrd_prod_supplied_lst() != null) {
            setProductSuppliy(holder, stList.get(position).getOrd_prod_supplied_lst());
            final Visit_OrderSupply model=stList.get(position).getOrd_prod_supplied_lst();
            // Supplied rows send their module but an empty customer name argument.
            setVerifyClick(holder.linarstockimg,model.getModule(),"","",model.getOrd_supplied_latitude(),model.getOrd_supplied_longitude(),model.getActivity_verify(),"",model.getLatitude(),model.getLongitude());
            holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, OrderSuppliedItemHistoryActivity.class);
                    // The order id is stored as text and parsed on tap. For example, "104" becomes
                    // 104, while a non-numeric id makes Integer.parseInt throw
                    // NumberFormatException at click time.
                    i.putExtra("order_id", Integer.parseInt(stList.get(position).getOrd_prod_supplied_lst().getOrd_id()));
                    i.putExtra("order_supplied_by", stList.get(position).getOrd_prod_supplied_lst().getUser_fname());
                    i.putExtra("mdf_dt", stList.get(position).getOrd_prod_supplied_lst().getAdd_dt());
                    // The supplied product list is sent whole as a Serializable extra, together
                    // with the invoice fields shown on that screen.
                    i.putExtra("product2", (Serializable) stList.get(position).getOrd_prod_supplied_lst().getProduct());
                    i.putExtra("invoice_no", stList.get(position).getOrd_prod_supplied_lst().getInvoice_no());
                    i.putExtra("invoice_date", stList.get(position).getOrd_prod_supplied_lst().getInvoice_date());
                    i.putExtra("comments", stList.get(position).getOrd_prod_supplied_lst().getComments());
                    i.putExtra("lr_no", stList.get(position).getOrd_prod_supplied_lst().getLr_no());
                    i.putExtra("invoice_amount", stList.get(position).getOrd_prod_supplied_lst().getInvoice_amount());
                    context.startActivity(i);
                }
            });
            if (model.getActivity_verify() != null && model.getActivity_verify()) {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            } else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }
        // Survey rows are the only kind that makes the time text clickable. Both the time and the
        // detail button start SurveyResultActivity with identical extras.
        if(stList.get(position).getSurvey_lst()!=null)
        {
            setSurvey(holder,stList.get(position).getSurvey_lst());
            final SurveyModelQuestion.Survey model=stList.get(position).getSurvey_lst();
            setVerifyClick(holder.linarstockimg,model.getModule(),"","",model.getSurvey_latitude(),model.getSurvey_longitude(),model.isActivity_verify(),"",model.getLatitude(),model.getLongitude());
           holder.tv_stock_time.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The "map" extra describes the customer the survey belongs to, with user_type
                   // fixed to "customer".
                   HashMap<String, String> map = new HashMap<>();
                   map.put("user_id",String.valueOf(model.getCust_id()));
                   map.put("user_name",model.getCust_name());
                   map.put("user_type","customer");
                   map.put("selected_user_type_id",String.valueOf(model.getCust_type_id()));
                   Intent intent = new Intent(context, SurveyResultActivity.class);
                   intent.putExtra("selected_cust_type_id",model.getCust_type_id());
                   intent.putExtra("CallType", "customer_view");
                   intent.putExtra("model_View", model);
                   intent.putExtra("map", map);
                   context.startActivity(intent);
               }
           });
            holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id",String.valueOf(model.getCust_id()));
                    map.put("user_name",model.getCust_name());
                    map.put("user_type","customer");
                    map.put("selected_user_type_id",String.valueOf(model.getCust_type_id()));
                    Intent intent = new Intent(context, SurveyResultActivity.class);
                    intent.putExtra("selected_cust_type_id",model.getCust_type_id());
                    intent.putExtra("CallType", "customer_view");
                    intent.putExtra("model_View", model);
                    intent.putExtra("map", map);
                    context.startActivity(intent);

                }
            });
            if(model.isActivity_verify()){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }
        //Custom Form
        if(stList.get(position).getCustom_form_lst()!=null){
            // For custom forms the whole shared block is clickable, and the tap hands the form
            // model to the host.
            setCustomForm(holder,stList.get(position).getCustom_form_lst());
            holder.orderstock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclick.onClickForm(stList.get(position).getCustom_form_lst());
                }
            });
            // Only the string "1" counts as verified here. For example, "true" gives the
            // not-verified icon and false on the map screen.
            Boolean activity_verify= stList.get(position).getCustom_form_lst().getActivity_verify()!=null && stList.get(position).getCustom_form_lst().getActivity_verify().equalsIgnoreCase("1")?true:false;
            setVerifyClick(holder.linarstockimg,stList.get(position).getCustom_form_lst().getModule(),stList.get(position).getCustom_form_lst().getCust_name(),"",stList.get(position).getCustom_form_lst().getCustom_form_latitude(),stList.get(position).getCustom_form_lst().getCustom_form_longitude(),activity_verify,"",stList.get(position).getCustom_form_lst().getLatitude(),stList.get(position).getCustom_form_lst().getLongitude());
            if (activity_verify) {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            } else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }
        if(stList.get(position).getBrochure_lst()!=null ){
            setBrochure(holder,stList.get(position).getBrochure_lst());
            // Brochure taps on the whole block go to the host through onclickPos.
            holder.orderstock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclick.onclickPos(stList.get(position).getBrochure_lst());
                }
            });
            final Model_Brochure model=stList.get(position).getBrochure_lst();
            // The brochure's own coordinates are used for both map points, with the module name
            // fixed to "brochure".
            setVerifyClick(holder.linarstockimg,"brochure","","",model.getLatitude(),model.getLongitude(),model.getActivity_verify(),"",model.getLatitude(),model.getLongitude());
            // These empty listeners replace any listener an earlier block attached in this bind,
            // such as the survey's. As a result, taps on the time or detail button of a brochure
            // row do nothing.
            holder.tv_stock_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // The getter's value is used directly as the condition, with no null check as in the
            // other kinds.
            if(model.getActivity_verify()){
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            }else {
                holder.img222.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
        }

        // Feedback only rewrites the shared texts. The icon and listeners stay as an earlier block
        // in this row left them, or as cleared at the start of the bind.
        if (stList.get(position).getFeedback_list()!=null)
        {
            setFeedback(holder,stList.get(position).getFeedback_list());
        }
        // Geolocation, like feedback, only rewrites text, so it can sit over another kind's icon
        // and listeners in the same row.
        if (stList.get(position).getCust_geolocation_lst()!=null)
        {
            setGeoLocation(holder,stList.get(position).getCust_geolocation_lst());
        }
        // The live-image block has separate views (rel_livePic, img23, lineaarImage, linerimg), so
        // it can show alongside the order and shared blocks.
        if (stList.get(position).getCust_liveimage_lst() != null) {
            setLiveImage(holder, stList.get(position).getCust_liveimage_lst());
            final VisitLiveImageModel model=stList.get(position).getCust_liveimage_lst();
            // Here only "true" (any case) counts as verified; "1" gives false. This flag drives
            // both the img23 icon and the map screen.
            boolean activity_verify= model.getActivity_verify()!=null? Boolean.parseBoolean(model.getActivity_verify()):false;
            if (activity_verify) {
                holder.img23.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_verify));
            } else {
                holder.img23.setImageDrawable(context.getResources().getDrawable(R.drawable.visit_act_noverify));
            }
            setVerifyClick(holder.lineaarImage,stList.get(position).getCust_liveimage_lst().getModule(),model.getCust_name(),"",model.getImg_latitude(),model.getImg_longitude(),activity_verify,"",model.getLatitude(),model.getLongitude());
            // The tap is acted on only when the adapter's context is a CustomerSubActivity. In any
            // other host it does nothing.
            holder.linerimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                if(context instanceof CustomerSubActivity){
                    ((CustomerSubActivity)context).setMoveLiveImage();
                }
                }
            });
        }
        // The last row carries the visit check-out, whatever sub-activity it also shows.
        if (position == stList.size() - 1) {
            // This branch logs to standard output and shows the exit part.
            holder.tv_exitTIme.setText(Utils.getTimeString(Utils.getDate(outTime)));
            System.out.println("Values in Exit ");
            holder.rel_exit.setVisibility(View.VISIBLE);
            // The exit listener is set only when type_flag is true. type_flag is fixed per
            // adapter, so a recycled holder never alternates between the two branches.
            if(type_flag) {
                holder.rel_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Every extra is visit-level. Note the key "Visit outCome" contains a
                        // space, so the receiving screen must read that exact key.
                        context.startActivity(new Intent(context, Exit_CheckOutActivity.class)
                                .putExtra("CustName", custName)
                                .putExtra("Visit outCome", visit_outCome)
                                .putExtra("visit_out_date_time",Utils.getDate(outTime))
                                .putExtra("Duration",Duration)
                                .putExtra("SaleManName",User_fname)
                                .putExtra("Note",note)
                                .putExtra("nextvisitdate",NextVisitDate)
                                .putExtra("nextvisitpurpose",NextVisitPurpose)
                            );
                    }
                });
            }else {
                // No listener is attached, and the exit part is drawn without a tap action.
                holder.rel_exit.setClickable(false);
            }
        } else {
            // This branch logs to standard output and hides the exit part, which a recycled holder
            // may carry from the last row.
            System.out.println("Values in Exit Out");
            holder.rel_exit.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Contract the hosting screen implements so that collection, brochure and custom-form taps
     * reach code outside the adapter.
     */
    public interface onClick {
        void onClickCollection(int position);
        void onclickPos(Model_Brochure model);
        void onClickForm(CustomFormModel.CustomFormLstBean model);
    }
    /**
     * Looks up the row's views once per inflated layout. Entry, order, shared, live-image and exit
     * blocks each have their own group of fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_entry, orderPlace, rel_livePic, rel_exit, orderstock;
        ImageView img1, img2, img222,img23;
        LinearLayout lineaarImage,linerlayout,linear_entry, linearplaceorder, linarstockimg, linerimg,linerimg_order,linerimg_stock;
        TextView tv_entry, tv_exitTIme, tv_ordername, tv_order_time, tv_LiveImage, tv_LiveTime, tv_exit, tv_stock_time, tv_stock, stockdesc;
        TextView order_desc, live_img_text;
        ImageView imageview1;
        LinearLayout linear_exit;
        public ViewHolder(View v) {
            super(v);
            linerlayout = (LinearLayout) v.findViewById(R.id.linerlayout);
            linerimg_stock=(LinearLayout) v.findViewById(R.id.linerimg_stock);
            linerimg_order=(LinearLayout) v.findViewById(R.id.linerimg_order);
            rel_entry = (RelativeLayout) v.findViewById(R.id.rel_entry);
            orderPlace = (RelativeLayout) v.findViewById(R.id.orderPlace);
            rel_livePic = (RelativeLayout) v.findViewById(R.id.rel_livePic);
            rel_exit = (RelativeLayout) v.findViewById(R.id.rel_exit);
            orderstock = (RelativeLayout) v.findViewById(R.id.orderstock);
            img1 = (ImageView) v.findViewById(R.id.img1);
            img23 = (ImageView) v.findViewById(R.id.img23);
            linear_entry = (LinearLayout) v.findViewById(R.id.linear_entry);
            tv_entry = (TextView) v.findViewById(R.id.tv_entry);
            tv_exitTIme = (TextView) v.findViewById(R.id.tv_exitTIme);
            linearplaceorder = (LinearLayout) v.findViewById(R.id.linearplaceorder);
            tv_ordername = (TextView) v.findViewById(R.id.tv_ordername);
            tv_order_time = (TextView) v.findViewById(R.id.tv_order_time);
            order_desc = (TextView) v.findViewById(R.id.order_desc);
            img2 = (ImageView) v.findViewById(R.id.img2);
            img222 = (ImageView) v.findViewById(R.id.img222);
            lineaarImage = (LinearLayout) v.findViewById(R.id.lineaarImage);
            linerimg = (LinearLayout) v.findViewById(R.id.linerimg);
            tv_LiveImage = (TextView) v.findViewById(R.id.tv_LiveImage);
            tv_LiveTime = (TextView) v.findViewById(R.id.tv_LiveTime);
            live_img_text = (TextView) v.findViewById(R.id.live_img_text);
            imageview1 = (ImageView) v.findViewById(R.id.imageview1);
            tv_exit = (TextView) v.findViewById(R.id.tv_exit);
            tv_exitTIme = (TextView) v.findViewById(R.id.tv_exitTIme);
            linear_exit = (LinearLayout) v.findViewById(R.id.linear_exit);
            linarstockimg = (LinearLayout) v.findViewById(R.id.linarstockimg);
            tv_stock_time = (TextView) v.findViewById(R.id.tv_stock_time);
            stockdesc = (TextView) v.findViewById(R.id.stockdesc);
            tv_stock = (TextView) v.findViewById(R.id.tv_stock);
        }
    }

    /**
     * Makes the order block visible and fills title, time and summary. The title joins "Order "
     * with the status name, for example "Order Pending".
     */
    private void setOrderData(ViewHolder holder, Visit_OrderModel orderModel) {
        System.out.println("Set the Order## " + orderModel.getStatus_name());
        holder.orderPlace.setVisibility(View.VISIBLE);
        // Restores the time and detail button that the "No Activities" placeholder hides on row 0
        // or on a recycled holder.
        holder.tv_order_time.setVisibility(View.VISIBLE);
        holder.linerimg_order.setVisibility(View.VISIBLE);
        holder.tv_ordername.setText("Order " + orderModel.getStatus_name());
        holder.tv_order_time.setText(Utils.getTimeString(Utils.getDate(orderModel.getAdd_dt())));
        // The summary line is built separately from the order's products and total amount.
        setOrderPlaceData(orderModel, holder.order_desc);
    }

    /**
     * The title carries the returns id, for example "Return # 57". The body is built from the
     * return info and reason.
     */
    private void setReturn(ViewHolder holder, Visit_OrderModel.Visit_OrderReturnModel model) {
        System.out.println("Set the Order## " + model.getAdd_dt());
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Return # " + model.getReturns_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        setReturnFun(model.getCust_returns_info(), model.getReason(), holder.stockdesc);
    }

    /**
     * The title uses the feedback user id, and the body lists name, rating and comments.
     */
    private void setFeedback(ViewHolder holder, VisitFeedbackModel model) {
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Feedback # " + model.getFdbk_user_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        setFeedbackData(model, holder.stockdesc);
    }

    /**
     * The title is fixed text. The caption and image come from setLiveImagedata.
     */
    private void setLiveImage(ViewHolder holder, VisitLiveImageModel model) {
        holder.rel_livePic.setVisibility(View.VISIBLE);
        holder.tv_LiveImage.setText("Live Image # ");
        holder.tv_LiveTime.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        setLiveImagedata(model, holder);
    }

    /**
     * Holder-level overload. It shows the shared block and then calls the TextView overload for
     * the coordinates.
     */
    private void setGeoLocation(ViewHolder holder, VisitGeoLocationModel model) {
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("GeoLocation # ");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        setGeoLocation(model, holder.stockdesc);
    }

    /**
     * The title carries the order id of the supplied order. The body comes from setOrderSupplied.
     */
    private void setProductSuppliy(ViewHolder holder, Visit_OrderSupply model) {
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Product Supplied # " + model.getOrd_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        setOrderSupplied(model, holder.stockdesc);
    }
    /**
     * The body shows the brochure name after a fixed label.
     */
    private void setBrochure(ViewHolder holder, Model_Brochure model) {
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Brochure  " );
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        holder.stockdesc.setText("Brochure Name "+model.getBrochure_name());
    }

    /**
     * The time comes from mdf_dt, unlike most kinds, which use add_dt.
     */
    private void setCustomForm(ViewHolder holder, CustomFormModel.CustomFormLstBean model) {
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Custom Form # " + model.getCustom_form_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getMdf_dt())));
        holder.stockdesc.setText(model.getForm_name());
    }

    /**
     * Survey rows show the id in the title and the survey name in the body.
     */
    private void setSurvey(ViewHolder holder, SurveyModelQuestion.Survey model) {
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Survey # " + model.getSurvey_id());
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getAdd_dt())));
        holder.stockdesc.setText("Survey Name "+model.getSurvey_name());
    }


    /**
     * The collection time is read from getDate rather than an add_dt field.
     */
    private void setCollection(ViewHolder holder, VisitCollectionModel model) {
        System.out.println("Set the Order## " + model.getDate());
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Collection ");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(model.getDate())));
        setCollectionData(model, holder.stockdesc);
    }

    /**
     * The body shows only a product count for the sample.
     */
    private void setFreeSample(ViewHolder holder, VisitFreeSampleModel freeSample) {
        System.out.println("Set the Order## " + freeSample.getAdd_dt());
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Free Sample");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(freeSample.getAdd_dt())));
        setProductFreeSample(freeSample.getProducts(), holder.stockdesc);
    }

    /**
     * The stock products live one level down, in the nested customer stock object.
     */
    private void setStockData(ViewHolder holder, VisitStockModel cust_stock_lst) {
        System.out.println("Set the Order## " + cust_stock_lst.getAdd_dt());
        holder.orderstock.setVisibility(View.VISIBLE);
        holder.tv_stock.setText("Order Stock");
        holder.tv_stock_time.setText(Utils.getTimeString(Utils.getDate(cust_stock_lst.getAdd_dt())));
        setprod_qty_of_cust_stock(cust_stock_lst.getCust_stock_lst(), holder.stockdesc);
    }

    /**
     * Fills the live-image caption with the user's first name and loads the image.
     */
    private void setLiveImagedata(VisitLiveImageModel model, ViewHolder holder) {

        holder.live_img_text.setText(model.getUser_fname());
        if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
            // No load starts for a null or empty image URL. In that case imageview1 is cleared.
            Picasso.with(context).load(model.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.imageview1);
        } else {
            // Cancelling stops a load started by an earlier bind of this recycled holder from
            // finishing into the view later. The drawable is then cleared so the old picture does
            // not stay visible.
            Picasso.with(context).cancelRequest(holder.imageview1);
            holder.imageview1.setImageDrawable(null);
        }
    }

    /**
     * Writes both coordinates on separate lines. It does not change visibility, which the
     * holder-level overload handles.
     */
    private void setGeoLocation(VisitGeoLocationModel model, TextView desc) {
        desc.setText("Latitude: " + model.getLatitude() + "\nLongitude: " + model.getLongitude());

    }

    /**
     * String concatenation turns any null field into the text "null" in the row.
     */
    private void setFeedbackData(VisitFeedbackModel model, TextView desc) {
        desc.setText("User Name: " + model.getFdbk_user_name() + "\nRating: " + model.getFdbk_rating() + "\nComments: " + model.getFdbk_comments());

    }

    /**
     * Counts the supplied products and shows the count after the invoice fields. For example,
     * three products with invoice amount 1200 gives "Invoice amount: 1200 … Total product : 3".
     */
    private void setOrderSupplied(Visit_OrderSupply model, TextView desc) {
        int count = 0;
        String a = "";
        for (Visit_OrderSupply.Product product : model.getProduct()) {
            count = count + 1;
            a += "\nProduct Name: " + product.getProd_name();
        }
        // Only the count of products reaches the text, not their names.
        desc.setText("Invoice amount: " + model.getInvoice_amount() + "\nInvoice date: " + model.getInvoice_date()  + "\nInvoice invoice no: " + model.getInvoice_no() + "\nTotal product : " + count);
    }

    /**
     * Counts the returned products and shows the count after the reason.
     */
    private void setReturnFun(Visit_OrderModel.CustomerReturnInfo cust_returns_info, String reason, TextView desc) {
        int count = 0;
        String a = "";
        // When cust_returns_info is absent, the product count stays 0.
        if (cust_returns_info != null) {
            for (Visit_OrderModel.ProductQtyReturn custStock1 : cust_returns_info.getProd_qty_of_cust_returns()) {
                count = count + 1;
                a += "\nProduct Name: " + custStock1.getProd_name();
            }
        }
        // For example, reason "Damaged" with two products gives "Reason: Damaged \nTotal product
        // no: 2". A null reason prints as "null".
        desc.setText("Reason: " + reason + " \nTotal product no: " + count );
    }

    /**
     * Builds the one-line order summary from the company order id, the formatted total, the
     * product count and the assigned supplier.
     */
    private void setOrderPlaceData(Visit_OrderModel orderModel, TextView desc) {

        int count = 0;
        String a = "";
        String amount = "";
        for (Visit_OrderModel.Product product : orderModel.getProducts()) {
            count = count + 1;
            a += "\nProduct Name: " + product.getProd_name();
        }
        // A null or empty total leaves amount as an empty string, so the summary then starts
        // "Order #X, (n items)".
        if (orderModel.getOrd_total_amount() != null && !orderModel.getOrd_total_amount().equals("") && !orderModel.getOrd_total_amount().isEmpty()) {
            // The total is parsed as a double and formatted using the shared preferences. A
            // non-numeric total makes Double.parseDouble throw NumberFormatException during
            // binding.
            amount = Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(orderModel.getOrd_total_amount()));

        }
        // For example, order 88 with three products and a total of "250.5" gives "Order #88,
        // <formatted 250.5>(3items)" followed by the supplier name on the next line.
        desc.setText("Order #" + orderModel.getComp_ord_id() + ", " + amount + "(" + count + "items)\nSupplier name: " + orderModel.getSup_assigned_name());

    }

    /**
     * Lists the invoices that the collection covers, after its amount.
     */
    private void setCollectionData(VisitCollectionModel model, TextView desc) {

        List<String> invoiceName = new ArrayList<>();
        for (int i = 0; i < model.getCollection_invoices().size(); i++) {
            invoiceName.add("Invoice #" + model.getCollection_invoices().get(i).getInvoice_id());
        }
        // For example, invoices 12 and 15 give "Invoice Id: Invoice #12, Invoice #15". An empty
        // invoice list leaves nothing after the label.
        desc.setText("TotalCollection: " + model.getColl_amount() + "\nInvoice Id: " + TextUtils.join(", ", invoiceName));
    }

    /**
     * Counts the sample products. For example, four products give "Total product no: 4".
     */
    private void setProductFreeSample(List<VisitFreeSampleModel.products> products, TextView desc) {
        int count = 0;
        String a = "";
        for (VisitFreeSampleModel.products custStock : products) {
            count = count + 1;
            a += "ProductName: " + custStock.getProd_name() + "\n";
        }
        desc.setText("Total product no: " + count );
    }

    /**
     * Counts the stock lines in the nested customer stock object and shows only that count.
     */
    private void setprod_qty_of_cust_stock(VisitStockModel.CustomerInfoStack custStock2, TextView desc) {
        int count = 0;
        String a = "";

        for (VisitStockModel.ProductQtyCustomeStack custStock : custStock2.getProd_qty_of_cust_stock()) {
            count = count + 1;
            a += "ProductName: " + custStock.getProd_name() + "\n";
        }
        desc.setText("Total product no: " + count );

    }


}
