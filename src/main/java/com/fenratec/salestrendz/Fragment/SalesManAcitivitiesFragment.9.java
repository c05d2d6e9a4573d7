package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.ActivityModel;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FeedBackModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.VisitCollectionModel;
import com.fenratec.salestrendz.model.VisitFeedbackModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitGeoLocationModel;
import com.fenratec.salestrendz.model.VisitLiveImageModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.fenratec.salestrendz.model.VisitStockModel;
import com.fenratec.salestrendz.model.VisitSubActivititModel;
import com.fenratec.salestrendz.model.Visit_OrderModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows a salesman's activities. mPRefs supplies the currency settings used when
 * order totals are formatted.
 */
public class SalesManAcitivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    SharedPreferences mPRefs;

    /**
     * This adapter renders the sub-activities of one visit from stList, each with its own
     * ViewHolder. stList must be set before the adapter is attached, because getItemCount
     * dereferences it.
     */
    public class VisitDetails extends RecyclerView.Adapter<VisitDetails.ViewHolder> {

        public List<VisitSubActivititModel> stList;

        private void setOrderData(ViewHolder holder, Visit_OrderModel orderPlace) {
            holder.orderPlace.setVisibility(View.VISIBLE);
            holder.tv_ordername.setText("Order "+orderPlace.getStatus_name());
            // Utils.getDate converts the raw add_dt value for display; the same conversion is used
            // for every item kind in this adapter.
            holder.tv_order_time.setText(Utils.getDate(orderPlace.getAdd_dt()));
            setOrderPlaceData(orderPlace, holder.order_desc);
        }

        private void setReturn(ViewHolder holder, Visit_OrderModel.Visit_OrderReturnModel orderReturn) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Return # "+orderReturn.getReturns_id());
            holder.tv_stock_time.setText(Utils.getDate(orderReturn.getAdd_dt()));
            setReturnFun(orderReturn.getCust_returns_info(),orderReturn.getReason(), holder.stockdesc);
        }

        /**
         * Only the title and time are written here, so stockdesc keeps the text it had before.
         */
        private void setSurvey(ViewHolder holder, SurveyModelQuestion.Survey survey) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Survey # "+survey.getSurvey_id());
            holder.tv_stock_time.setText(Utils.getDate(survey.getAdd_dt()));

        }

        private void setFeedback(ViewHolder holder, VisitFeedbackModel feedback) {
            holder.orderstock.setVisibility(View.VISIBLE);
            // The number after "Feedback #" is the feedback user's id.
            holder.tv_stock.setText("Feedback # "+feedback.getFdbk_user_id());
            holder.tv_stock_time.setText(Utils.getDate(feedback.getAdd_dt()));
            setFeedbackData(feedback, holder.stockdesc);

        }

        private void setLiveImage(ViewHolder holder, VisitLiveImageModel liveImage) {
            holder.rel_livePic.setVisibility(View.VISIBLE);
            holder.tv_LiveImage.setText("Live Image # ");
            holder.tv_LiveTime.setText(Utils.getDate(liveImage.getAdd_dt()));
            setLiveImagedata(liveImage,holder);

        }

        /**
         * Several item kinds share orderstock, tv_stock, tv_stock_time and stockdesc. Each setter
         * makes that block visible and overwrites its text, so a row shows whichever setter ran
         * last.
         */
        private void setGeoLocation(ViewHolder holder, VisitGeoLocationModel geoLocationModel) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("GeoLocation # ");
            holder.tv_stock_time.setText(Utils.getDate(geoLocationModel.getAdd_dt()));
            // This resolves to the two-argument overload that takes a TextView, not back to this
            // method.
            setGeoLocation(geoLocationModel, holder.stockdesc);

        }

        private void setProductSuppliy(ViewHolder holder, Visit_OrderSupply visit_orderSupply) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Product Supplied # "+visit_orderSupply.getOrd_id());
            holder.tv_stock_time.setText(Utils.getDate(visit_orderSupply.getAdd_dt()));
            setOrderSupplied(visit_orderSupply, holder.stockdesc);

        }

        private void setCollection(ViewHolder holder, VisitCollectionModel collection) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Collection ");
            holder.tv_stock_time.setText(Utils.getDate(collection.getDate()));

            setCollectionData(collection,holder.stockdesc);

        }

        private void setFreeSample(ViewHolder holder, VisitFreeSampleModel freeSample) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Free Sample");
            holder.tv_stock_time.setText(Utils.getDate(freeSample.getAdd_dt()));

            setProductFreeSample(freeSample.getProducts(),holder.stockdesc);

        }

        private void setStockData(ViewHolder holder, VisitStockModel model) {
            holder.orderstock.setVisibility(View.VISIBLE);
            holder.tv_stock.setText("Order Stock");
            holder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setprod_qty_of_cust_stock(model.getCust_stock_lst(),holder.stockdesc);
        }

        private void setLiveImagedata(VisitLiveImageModel liveImage, ViewHolder holder) {
            holder.live_img_text.setText(liveImage.getUser_fname());
            // The Picasso load is skipped when the URL is null or empty, and imageview1 keeps
            // whatever it already showed. While a load is in progress, img_fullsize is displayed.
            if (liveImage.getLiveimage()!=null && !liveImage.getLiveimage().isEmpty()){
                Picasso.with(getContext()).load(liveImage.getLiveimage()).placeholder(R.drawable.img_fullsize).into(holder.imageview1);
            }

        }

        private void setGeoLocation(VisitGeoLocationModel geoLocationModel, TextView stockdesc) {
            stockdesc.setText("Latitude: "+geoLocationModel.getLatitude()+"\nLongitude: "+geoLocationModel.getLongitude());


        }
        private void setFeedbackData(VisitFeedbackModel feedbackModel, TextView stockdesc) {
            stockdesc.setText("User Name: "+feedbackModel.getFdbk_user_name()+"\nRating: "+feedbackModel.getFdbk_rating()+"\nComments: "+feedbackModel.getFdbk_comments());
        }


        /**
         * The total counts list entries, not quantities; two products give "Total product : 2".
         * getProduct() must not return null.
         */
        private void setOrderSupplied(Visit_OrderSupply orderSupply, TextView stockdesc) {
            int no=0;
            String msg="";
            for (Visit_OrderSupply.Product p : orderSupply.getProduct()) {
                no++;
                msg = msg+ "\nProduct Name: "+p.getProd_name();
            }
            stockdesc.setText("Invoice amount: "+orderSupply.getInvoice_amount()+"\nInvoice date: "+orderSupply.getInvoice_date()+"\nInvoice invoice no: "+orderSupply.getInvoice_no()+"\nTotal product : "+no);


        }

        /**
         * customerReturnInfo and its product list must be non-null. The count is the number of
         * returned product entries, and the reason is shown exactly as given, including null.
         */
        private void setReturnFun(Visit_OrderModel.CustomerReturnInfo customerReturnInfo, String rason, TextView stockdesc) {
            int no=0;
            String msg ="";
            List<Visit_OrderModel.ProductQtyReturn> q = customerReturnInfo.getProd_qty_of_cust_returns();
            for (Visit_OrderModel.ProductQtyReturn p : q) {
                no++;
                msg = msg+ "\nProduct Name: "+p.getProd_name();
            }
            stockdesc.setText("Reason: "+rason+" \nTotal product no: "+no);

        }


        private void setOrderPlaceData(Visit_OrderModel orderPlace, TextView order_desc) {
            int no = 0;
            String sdtr = "";
            List<Visit_OrderModel.Product> q = orderPlace.getProducts();
            for (Visit_OrderModel.Product p : q) {
                no++;
                sdtr = sdtr + "\nProduct Name: " + p.getProd_name();
            }
            // The description is set only when the total is non-empty. The total must then parse
            // as a double, or Double.parseDouble throws NumberFormatException. For example, with 3
            // products the text reads "Order #<comp_ord_id>, <formatted amount>(3items)", with no
            // space before "items".
            if (orderPlace.getOrd_total_amount()!=null && !orderPlace.getOrd_total_amount().isEmpty() && !orderPlace.getOrd_total_amount().equals("")){
                // Currency formatting reads its settings from mPRefs, so mPRefs must be assigned
                // before any order row is bound.
                String amount = Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(orderPlace.getOrd_total_amount()));
                order_desc.setText("Order #"+orderPlace.getComp_ord_id()+", "+amount+"("+no+"items)\nSupplier name: "+orderPlace.getSup_assigned_name());
            }
        }

        private void setCollectionData(VisitCollectionModel orderPlace, TextView order_desc) {
            order_desc.setText("TotalCollection: "+orderPlace.getColl_amount()+"\nPayment mode: "+"\n");
        }

        /**
         * The count is the number of sample entries; an empty list shows "Total product no: 0".
         */
        private void setProductFreeSample(List<VisitFreeSampleModel.products> products, TextView stockdesc) {

            int no = 0;
            String msgs="";
            for (VisitFreeSampleModel.products q : products) {
                no++;
                msgs = msgs + "ProductName: " + q.getProd_name()+"\n";
            }

            stockdesc.setText("Total product no: "+no);
        }

        /**
         * customerInfoStack and its product list must be non-null; each stock line adds one to the
         * count.
         */
        private void setprod_qty_of_cust_stock(VisitStockModel.CustomerInfoStack customerInfoStack, TextView stockdesc) {

            int no = 0;
            String msgs="";
            List<VisitStockModel.ProductQtyCustomeStack> q = customerInfoStack.getProd_qty_of_cust_stock();
            for (VisitStockModel.ProductQtyCustomeStack p : q) {
                no++;
                msgs = msgs + "ProductName: " + p.getProd_name()+"\n";
            }

            stockdesc.setText("Total product no: "+no);
        }

        @Override
        public int getItemCount() {
            return stList.size();
        }


        /**
         * Every view is looked up once here so that binding does not repeat findViewById. Ids
         * missing from the inflated layout leave their field null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout linerlayout;
            LinearLayout linerimg_stock;
            LinearLayout linerimg_order;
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
            LinearLayout linerimg;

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
                linerlayout = itemView.findViewById(R.id.linerlayout);
                linerimg_stock = itemView.findViewById(R.id.linerimg_stock);
                linerimg_order = itemView.findViewById(R.id.linerimg_order);
                rel_entry = itemView.findViewById(R.id.rel_entry);
                orderPlace = itemView.findViewById(R.id.orderPlace);
                rel_livePic = itemView.findViewById(R.id.rel_livePic);
                rel_exit = itemView.findViewById(R.id.rel_exit);
                orderstock = itemView.findViewById(R.id.orderstock);
                iv_verify_entry = itemView.findViewById(R.id.iv_verify_entry);
                linear_entry = itemView.findViewById(R.id.linear_entry);
                linearplaceorder = itemView.findViewById(R.id.linearplaceorder);
                tv_entry = itemView.findViewById(R.id.tv_entry);
                tv_exitTIme = itemView.findViewById(R.id.tv_exitTIme);
                tv_ordername = itemView.findViewById(R.id.tv_ordername);
                tv_order_time = itemView.findViewById(R.id.tv_order_time);
                order_desc = itemView.findViewById(R.id.order_desc);
                iv_verify_liveimage = itemView.findViewById(R.id.iv_verify_liveimage);
                iv_verify_placeorder = itemView.findViewById(R.id.iv_verify_placeorder);
                img2 = itemView.findViewById(R.id.img2);
                lineaarImage = itemView.findViewById(R.id.lineaarImage);
                tv_LiveImage = itemView.findViewById(R.id.tv_LiveImage);
                tv_LiveTime = itemView.findViewById(R.id.tv_LiveTime);
                live_img_text = itemView.findViewById(R.id.live_img_text);
                imageview1 = itemView.findViewById(R.id.imageview1);
                linerimg = itemView.findViewById(R.id.linerimg);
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


    }

    /**
     * This is a plain holder for expandable-list rows, not a RecyclerView.ViewHolder. It only
     * groups view references.
     */
    private class ViewHolder {
        CheckBox ck1;
        TextView text_description;
        ReadMoreTextView txt_readMore;
        TextView txt_date;
        TextView txtOrderSupplyQty;
        TextView txt_order_qty;
        TextView txt_assign_supplier;
        TextView txt_order_name;
        TextView txt_order_status;
        TextView txt_comment;
        TextView tv_dtitle;
        TextView txt_subtitle;
        TextView txt_type;
        TextView txt_custname;
        TextView txt_orderby;
        TextView txt_for;
        ImageView iv_more;
        RelativeLayout rl;
        TextView apkName;
        TextView tv_readmore;

        LinearLayout llRowCollection;
        LinearLayout ll_row_stock;
        LinearLayout ll_order;
        TextView txt_line;
        ImageView img_close;
        ImageView img_open;
        LinearLayout colapseView;
        TextView tv_durationtime;
        CardView cardnextvisittime;
        TextView tv_nextvisitTime;
        ImageView iv_live_image;
        ImageView img_questionmark;
        FrameLayout frameDurationdiffernt;
        TextView tv_durationtimediffent;
        TextView visit_tv_durationtime;
        RelativeLayout linear_description;
        LinearLayout ll_visit;
        RecyclerView recycler_visitDetails;
        RecyclerView visit_recycleview_display;
        ImageButton iv_verify;
    }

    /**
     * Groups are days, each headed by the ActivityModel date. The children are the mixed activity
     * objects in that model's list, and each one's view type comes from getChildType.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        private static final int TYPE_ORDER_ITEM = 0;
        private static final int TYPE_STOCK_ITEM = 1;
        private static final int TYPE_VISIT_ITEM = 2;
        private static final int TYPE_RETURN_ITEM = 3;
        private static final int TYPE_COLLECTION_ITEM = 4;
        private static final int TYPE_SUPPLIED_ITEM = 5;
        private static final int TYPE_FEEDBACK_ITEM = 6;
        private static final int TYPE_FREESAMPLE_ITEM = 7;
        private static final int TYPE_LIVE_IMAGE_ITEM = 8;
        private static final int TYPE_COMMENT_ITEM = 9;
        /**
         * The value 11 is returned as a child type. The BaseExpandableListAdapter contract
         * requires child types to lie in 0..getChildTypeCount()-1, so the type count has to be at
         * least 12.
         */
        private static final int TYPE_REMOTE_ITEM = 11;

        private ArrayList<ActivityModel> models;
        private LayoutInflater infalInflater;

        ExpandableListAdapter(Context context, ArrayList<ActivityModel> models) {
            this.models = models;
            infalInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // getLists() must not return null for any group, or counting children throws.
            return models.get(groupPosition).getLists().size();
        }

        /**
         * The header text is the date string exactly as stored in the model.
         */
        @Override
        public String getGroup(int groupPosition) {
            return models.get(groupPosition).getDate();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return models.get(groupPosition).getLists().get(childPosition);
        }


        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // The first matching instanceof wins, so the order matters if any of these models
            // extend one another. Anything that matches none of them, including a null child, is
            // reported as TYPE_RETURN_ITEM.
            return ((getChild(groupPosition, childPosition) instanceof OrderModel) ? TYPE_ORDER_ITEM : (getChild(groupPosition, childPosition) instanceof VisitModel) ? TYPE_VISIT_ITEM : (getChild(groupPosition, childPosition) instanceof RemoteVisitModel) ? TYPE_REMOTE_ITEM : (getChild(groupPosition, childPosition) instanceof StockModel) ? TYPE_STOCK_ITEM : (getChild(groupPosition, childPosition) instanceof CollectionModel) ? TYPE_COLLECTION_ITEM : (getChild(groupPosition, childPosition) instanceof SuppliedModel) ? TYPE_SUPPLIED_ITEM : (getChild(groupPosition, childPosition) instanceof FeedBackModel) ? TYPE_FEEDBACK_ITEM : (getChild(groupPosition, childPosition) instanceof FreeSampleModel) ? TYPE_FREESAMPLE_ITEM : (getChild(groupPosition, childPosition) instanceof LiveImageModel) ? TYPE_LIVE_IMAGE_ITEM : (getChild(groupPosition, childPosition) instanceof CommentModel) ? TYPE_COMMENT_ITEM : TYPE_RETURN_ITEM);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String headerTitle = getGroup(groupPosition);
            // Every group is expanded only when a header row is freshly inflated. Recycled header
            // views skip this loop, so groups added after all headers exist are not expanded here.
            if (convertView == null) {
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);
                ExpandableListView mExpandableListView = (ExpandableListView) parent;
                for (int i = 0; i < models.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.text1);
            lblListHeader.setText(headerTitle);
            // Passing null still makes the header clickable, so it consumes taps and the
            // ExpandableListView never collapses a group when its header is tapped.
            convertView.setOnClickListener(null);
            return convertView;
        }

    }

}
