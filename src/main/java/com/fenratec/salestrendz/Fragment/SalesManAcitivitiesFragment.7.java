package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenratec.salestrendz.ActivityOnMapActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.SupplierOrderListModel;
import com.fenratec.salestrendz.model.SupplierReturnList;
import com.fenratec.salestrendz.model.SupplierVisitCollectionModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.SuppliyerLiveImageModel;
import com.fenratec.salestrendz.model.VisitCollectionModel;
import com.fenratec.salestrendz.model.VisitFeedbackModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitGeoLocationModel;
import com.fenratec.salestrendz.model.VisitSubActivititModel;
import com.fenratec.salestrendz.model.VisitSupplierStockModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the refresh listener and receives the row click callbacks of both visit-detail
 * adapters.
 */
public class SalesManAcitivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    private Context context;

    SharedPreferences mPRefs;

    /**
     * Inner (non-static) adapter, so rows can use the fragment's getContext() and mPRefs. stList
     * must be set to a non-null list before the RecyclerView asks for the item count.
     */
    public class VisitDetailsSupplier extends RecyclerView.Adapter<VisitDetailsSupplier.ViewHolder> {
        public List<SupplierVisitSubActivititModel> stList;



        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linerlayout;
            LinearLayout linerimg_order;
            LinearLayout linerimg_stock;
            RelativeLayout rel_entry;
            RelativeLayout orderPlace;
            RelativeLayout rel_livePic;
            RelativeLayout rel_exit;
            RelativeLayout orderstock;
            ImageButton iv_verify_entry;
            LinearLayout linear_entry;
            LinearLayout linearplaceorder;
            TextView tv_entry;
            TextView tv_exitTIme;
            TextView tv_ordername;
            TextView tv_order_time;
            TextView order_desc;
            ImageButton iv_verify_liveimage;
            ImageButton iv_verify_placeorder;
            ImageView img2;
            LinearLayout lineaarImage;
            TextView tv_LiveImage;
            TextView tv_LiveTime;
            TextView live_img_text;
            ImageView imageview1;
            TextView tv_exit;
            LinearLayout linear_exit;
            ImageButton iv_verify_exit;
            LinearLayout linarstockimg;
            TextView tv_stock_time;
            TextView stockdesc;
            TextView tv_stock;
            ImageButton iv_verify_stack;

            public ViewHolder(View itemView) {
                super(itemView);
                linerlayout = (LinearLayout) itemView.findViewById(R.id.linerlayout);
                linerimg_order = (LinearLayout) itemView.findViewById(R.id.linerimg_order);
                linerimg_stock = (LinearLayout) itemView.findViewById(R.id.linerimg_stock);

                rel_entry = (RelativeLayout) itemView.findViewById(R.id.rel_entry);
                orderPlace = (RelativeLayout) itemView.findViewById(R.id.orderPlace);
                rel_livePic = (RelativeLayout) itemView.findViewById(R.id.rel_livePic);
                rel_exit = (RelativeLayout) itemView.findViewById(R.id.rel_exit);
                orderstock = (RelativeLayout) itemView.findViewById(R.id.orderstock);

                iv_verify_entry = (ImageButton) itemView.findViewById(R.id.iv_verify_entry);
                iv_verify_liveimage = (ImageButton) itemView.findViewById(R.id.iv_verify_liveimage);
                iv_verify_placeorder = (ImageButton) itemView.findViewById(R.id.iv_verify_placeorder);
                img2 = (ImageView) itemView.findViewById(R.id.img2);
                linear_entry = (LinearLayout) itemView.findViewById(R.id.linear_entry);
                linearplaceorder = (LinearLayout) itemView.findViewById(R.id.linearplaceorder);
                tv_entry = (TextView) itemView.findViewById(R.id.tv_entry);
                tv_exitTIme = (TextView) itemView.findViewById(R.id.tv_exitTIme);
                tv_ordername = (TextView) itemView.findViewById(R.id.tv_ordername);
                tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
                order_desc = (TextView) itemView.findViewById(R.id.order_desc);

                lineaarImage = (LinearLayout) itemView.findViewById(R.id.lineaarImage);
                tv_LiveImage = (TextView) itemView.findViewById(R.id.tv_LiveImage);
                tv_LiveTime = (TextView) itemView.findViewById(R.id.tv_LiveTime);
                live_img_text = (TextView) itemView.findViewById(R.id.live_img_text);
                imageview1 = (ImageView) itemView.findViewById(R.id.imageview1);

                tv_exit = (TextView) itemView.findViewById(R.id.tv_exit);
                tv_exitTIme = (TextView) itemView.findViewById(R.id.tv_exitTIme);
                linear_exit = (LinearLayout) itemView.findViewById(R.id.linear_exit);
                iv_verify_exit = (ImageButton) itemView.findViewById(R.id.iv_verify_exit);

                linarstockimg = (LinearLayout) itemView.findViewById(R.id.linarstockimg);
                tv_stock_time = (TextView) itemView.findViewById(R.id.tv_stock_time);
                stockdesc = (TextView) itemView.findViewById(R.id.stockdesc);
                tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
                iv_verify_stack = (ImageButton) itemView.findViewById(R.id.iv_verify_stack);

            }

        }

        @Override
        public int getItemCount() {
            // Throws NullPointerException while stList is still null.
            return stList.size();
        }

        /**
         * Each set* row method only switches its block to VISIBLE and fills it. Order rows use the
         * orderPlace block; return, feedback, survey, geo, supply, collection, sample and stock
         * rows share the orderstock block.
         */
        private void setOrderData(ViewHolder holder, SupplierOrderListModel model_data) {
            holder.orderPlace.setVisibility(View.VISIBLE);
            holder.tv_ordername.setText("Order " + model_data.getStatus_name());
            holder.tv_order_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setOrderPlaceData(model_data, holder.order_desc);
        }

        private void setReturn(ViewHolder holder, SupplierReturnList model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Return # " + model_data.getReturns_id());
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            // getSup_returns_info() must be non-null for a return row, and so must its product
            // list.
            setReturnFun(model_data.getSup_returns_info().getProd_qty_of_sup_returns(), model_data.getReason(), holder.stockdesc);
        }

        private void setFeedback(ViewHolder holder, VisitFeedbackModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Feedback # " + model_data.getFdbk_user_id());
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setFeedbackData(model_data, holder.stockdesc);
        }

        private void setSurvey(ViewHolder holder, SurveyModelQuestion.Survey model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Survey # " + model_data.getSurvey_id());
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));

        }

        private void setLiveImage(ViewHolder holder, SuppliyerLiveImageModel model_data) {
            holder.rel_livePic.setVisibility(View.VISIBLE);
            // Unlike the other headers, no id is appended after "#".
            holder.tv_LiveImage.setText("Live Image # ");
            holder.tv_LiveTime.setText(Utils.getDate(model_data.getAdd_dt()));
            setLiveImagedata(model_data, holder);
        }

        private void setGeoLocation(ViewHolder holder, VisitGeoLocationModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("GeoLocation # ");
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setGeoLocation(model_data, holder.stockdesc);
        }

        private void setProductSuppliy(ViewHolder holder, Visit_OrderSupply model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Product Supplied # " + model_data.getOrd_id());
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setOrderSupplied(model_data, holder.stockdesc);
        }


        private void setCollection(ViewHolder holder, SupplierVisitCollectionModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Collection ");
            holder.tv_stock_time.setText(Utils.getDate(model_data.getDate()));
            setCollectionData(model_data, holder.stockdesc);
        }

        private void setFreeSample(ViewHolder holder, VisitFreeSampleModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Free Sample");
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setProductFreeSample(model_data.getProducts(), holder.stockdesc);
        }

        private void setStockData(ViewHolder holder, VisitSupplierStockModel model_data) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Order Stock");
            holder.tv_stock_time.setText(Utils.getDate(model_data.getAdd_dt()));
            setprod_qty_of_cust_stock(model_data.getSup_stock_info().getProd_qty_of_sup_stock(), holder.stockdesc);
        }

        private void setLiveImagedata(SuppliyerLiveImageModel modellist, ViewHolder holder) {
            holder.live_img_text.setText(modellist.getUser_fname());
            // The image is requested only for a non-null, non-empty URL. Otherwise imageview1 is
            // left as it is. The placeholder is shown while Picasso loads.
            if (modellist.getLiveimage() != null && !modellist.getLiveimage().isEmpty()) {
                Picasso.with(getContext()).load(modellist.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.imageview1);
            }
        }

        private void setGeoLocation(VisitGeoLocationModel geoLocationModel, TextView view) {
            view.setText("Latitude: " + geoLocationModel.getLatitude() + "\n" + "Longitude: " + geoLocationModel.getLongitude());
        }

        private void setFeedbackData(VisitFeedbackModel feedbackModelList, TextView view) {
            view.setText("User Name: " + feedbackModelList.getFdbk_user_name() + "\n" + "Rating: " + feedbackModelList.getFdbk_rating() + "\n" + "Comments: " + feedbackModelList.getFdbk_comments());
        }

        /**
         * Only the product count reaches the screen; the product names are not shown. For example,
         * three products give "Total product : 3" after the invoice amount, date and number lines.
         */
        private void setOrderSupplied(Visit_OrderSupply orderSupplied, TextView view) {
            String nameText = "";
            int productCount = 0;
            // getProduct() must be non-null; an empty list gives a count of 0.
            for (Visit_OrderSupply.Product item : orderSupplied.getProduct()) {
                productCount++;
                nameText = nameText + "\n" + "Product Name: " + item.getProd_name();
            }

            view.setText("Invoice amount: " + orderSupplied.getInvoice_amount() + "\n" + "Invoice date: " + orderSupplied.getInvoice_date() + "\n" + "Invoice invoice no: " + orderSupplied.getInvoice_no() + "\n" + "Total product : " + productCount);

        }

        private void setReturnFun(ArrayList<SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn> returnlist, String reason, TextView view) {
            String nameText = "";
            int productCount = 0;
            for (SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn item : returnlist) {
                productCount++;
                nameText = nameText + "\n" + "Product Name: " + item.getProd_name();
            }
            // Example: reason "Damaged" with two products gives "Reason: Damaged " followed by
            // "Total product no: 2" on the next line.
            view.setText("Reason: " + reason + " " + "\n" + "Total product no: " + productCount);
        }

        /**
         * Produces a line such as "Order #12, <formatted amount>(2items)". There is no space
         * before "items".
         */
        private void setOrderPlaceData(SupplierOrderListModel model, TextView view) {
            int qty = 0;
            String nameText = "";
            for (SupplierOrderListModel.products productslist : model.getProducts()) {
                // qty counts product entries, not ordered quantities. Two products with quantity 5
                // each still give 2.
                qty++;
                nameText = nameText + "\n" + "Product Name: " + productslist.getProd_name();
            }

            String ord_total_amount = "";

            // A null or empty amount leaves ord_total_amount as "". The text then reads "Order
            // #12, (2items)".
            if (model.getOrd_total_amount() != null && !model.getOrd_total_amount().isEmpty() && !model.getOrd_total_amount().equals("") && !model.getOrd_total_amount().equals("")) {
                ord_total_amount = model.getOrd_total_amount();
            }

            // ord_total_amount is never null here, because it starts as "". Formatting runs only
            // when the model supplied text.
            if (ord_total_amount != null && !ord_total_amount.equals("") && !ord_total_amount.isEmpty()) {
                // Double.parseDouble throws NumberFormatException for non-numeric amount text. The
                // currency format depends on the fragment's mPRefs, which must be non-null at this
                // point.
                ord_total_amount = Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(ord_total_amount));
            }

            view.setText("Order #" + model.getComp_ord_id() + ", " + ord_total_amount + "(" + qty + "items)");

        }

        private void setCollectionData(SupplierVisitCollectionModel collectionModel, TextView view) {
            List<String> list = new ArrayList();
            // Every element of getCollection_invoices() must be a
            // VisitCollectionModel.CollectionInvoicesBean, or the cast throws ClassCastException.
            for (int i = 0; i < collectionModel.getCollection_invoices().size(); i++) {
                list.add("Invoice #" + ((VisitCollectionModel.CollectionInvoicesBean) collectionModel.getCollection_invoices().get(i)).getInvoice_id());
            }
            // Example: invoices 5 and 9 give "Invoice Id: Invoice #5, Invoice #9". No invoices
            // gives "Invoice Id: " with nothing after it.
            view.setText("TotalCollection: " + collectionModel.getColl_amount() + "\n" + "Invoice Id: " + TextUtils.join(", ", list));
        }

        private void setProductFreeSample(List<VisitFreeSampleModel.products> freeSampleModelList, TextView view) {
            int productCount = 0;
            String nameText = "";
            for (VisitFreeSampleModel.products list : freeSampleModelList) {
                // The names gathered here are not displayed; only productCount is shown.
                nameText = "ProductName: " + nameText + list.getProd_name() + "\n";
                productCount++;
            }
            view.setText("Total product no: " + productCount);
        }

        private void setprod_qty_of_cust_stock(ArrayList<VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo> prod_qty_of_cust_stock, TextView view) {
            String name_text = "";
            int productCount = 0;
            for (VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo list : prod_qty_of_cust_stock) {
                // As with free samples, only the number of stock entries is displayed.
                name_text = "ProductName: " + name_text + list.getProd_name() + "\n";
                productCount++;
            }
            view.setText("Total product no: " + productCount);
        }

    }

    /**
     * Adapter for customer visit details. It holds the visit-level values that are passed to the
     * map screen when a row's verify view is clicked.
     */
    public class VisitDetails extends RecyclerView.Adapter<VisitDetails.ViewHolder> {
        Boolean type_flag = false;
        String profilePic;
        String User_fname;
        String visit_lat;
        String visit_lon;
        public List<VisitSubActivititModel> stList;
        Context context;
        String intime;
        String outTime;
        String custName;
        String visit_la;
        String visit_ln;
        Boolean activityVerify;
        String Duration;
        String NextVisitDate;
        String NextVisitPurpose;
        String Visit_outcome_image;
        String note;
        String visit_outCome;

        public VisitDetails(String profilePic, String visit_lat, String visit_lon, String user_fname, List<VisitSubActivititModel> stList, Context context, String intime, String outTime, Boolean activityVerify, String custName, String visit_la, String visit_ln, Boolean type_flag, String duration, String nextVisitDate, String nextVisitPurpose, String visit_outcome_image, String note, String visit_outCome) {
            this.profilePic = profilePic;
            this.User_fname = user_fname;
            this.visit_lat = visit_lat;
            this.visit_lon = visit_lon;
            // The caller's list is kept by reference, so later changes to that list are what this
            // adapter reads.
            this.stList = stList;
            this.context = context;
            this.intime = intime;
            this.outTime = outTime;
            this.custName = custName;
            this.visit_la = visit_la;
            this.visit_ln = visit_ln;
            this.activityVerify = activityVerify;
            this.type_flag = type_flag;
            this.Duration = duration;
            this.NextVisitDate = nextVisitDate;
            this.NextVisitPurpose = nextVisitPurpose;
            this.Visit_outcome_image = visit_outcome_image;
            this.note = note;
            this.visit_outCome = visit_outCome;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null root, the layout_width and layout_height of the row XML's root are not
            // applied. RecyclerView gives the row default layout params instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitdetails, null);
            return new ViewHolder(view);
        }

        // Opens the activity's location on the map screen when the view is clicked.
        private void setVerifyClick(View view, String module, String activity_id, String cust_type, String user_lat, String user_lon, Boolean act_verify, String distance, String lat, String lon) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the fragment's context, so the click only works while the fragment is
                    // attached.
                    Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                    intent.putExtra("module_name", module);
                    // User_fname, custName and profilePic are read from the adapter's fields when
                    // the click happens. The other values are fixed when the listener is set.
                    intent.putExtra("user_name", User_fname);
                    intent.putExtra("user_latitude", user_lat);
                    intent.putExtra("user_longitude", user_lon);
                    intent.putExtra("cust_sup_name", custName);
                    intent.putExtra("cust_sup_type_name", cust_type);
                    intent.putExtra("latitude", lat);
                    intent.putExtra("longitude", lon);
                    // A Boolean never equals a String, so only a null act_verify skips this extra.
                    // In that case the map screen gets no "activity_verified" value.
                    if (act_verify != null && !act_verify.equals("")) {
                        intent.putExtra("activity_verified", act_verify ? "Verified" : "Not Verified");
                    }
                    intent.putExtra("user_profile_pic", profilePic);
                    intent.putExtra("distance", distance);
                    // Fragment.startActivity throws IllegalStateException if the fragment is not
                    // attached to an activity.
                    startActivity(intent);
                }
            });
        }
    }
}
