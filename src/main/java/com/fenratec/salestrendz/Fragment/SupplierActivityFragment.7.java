package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.fenratec.salestrendz.model.SupplierOrderListModel;
import com.fenratec.salestrendz.model.SupplierReturnList;
import com.fenratec.salestrendz.model.SupplierVisitCollectionModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.SuppliyerLiveImageModel;
import com.fenratec.salestrendz.model.VisitCollectionModel;
import com.fenratec.salestrendz.model.VisitFeedbackModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitGeoLocationModel;
import com.fenratec.salestrendz.model.VisitModel;
import com.fenratec.salestrendz.model.VisitSupplierStockModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

public class SupplierActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        VisitDetailsSupplierAdapter.onClick {
    /**
     * Static, so every instance of this fragment shares it. setOrderPlaceData passes it to Utils
     * for currency formatting, so it must be set before any order row is bound.
     */
    private static SharedPreferences mPRefs;

    /**
     * Expandable list adapter used to visualized section divided by date.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter implements
            VisitDetailsSupplierAdapter.onClick {

        private LayoutInflater infalInflater;

        private ArrayList<ActivityModel> models;
        private final static int TYPE_ORDER_ITEM = 0;
        private final static int TYPE_STOCK_ITEM = 1;
        private final static int TYPE_VISIT_ITEM = 2;
        private final static int TYPE_RETURN_ITEM = 3;
        private final static int TYPE_COLLECTION_ITEM = 4;
        private final static int TYPE_SUPPLIED_ITEM = 5;
        private final static int TYPE_FEEDBACK_ITEM = 6;
        private final static int TYPE_FREESAMPLE_ITEM = 7;
        private final static int TYPE_LIVE_IMAGE_ITEM = 8;
        private final static int TYPE_COMMENT_ITEM = 9;
        /**
         * There is no type 10, so type values are not one contiguous range.
         */
        private final static int TYPE_REMOTE_ITEM = 11;

        /**
         * The list is kept by reference, so group and child positions follow whatever the caller
         * later puts in it.
         */
        public ExpandableListAdapter(Context context, ArrayList<ActivityModel> models) {
            this.models = models;
            infalInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's getLists() must be non-null. An empty list gives a date header with no
            // rows.
            return models.get(groupPosition).getLists().size();
        }

        @Override
        public String getGroup(int groupPosition) {
            // The date string itself is the header text.
            return models.get(groupPosition).getDate();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return models.get(groupPosition).getLists().get(childPosition);
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Checks run in order and the first match wins. Any child that matches none of these
            // classes is drawn as a return item.
            int retType = 0;
            if (getChild(groupPosition, childPosition) instanceof OrderModel) {
                retType = TYPE_ORDER_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof VisitModel) {
                retType = TYPE_VISIT_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof RemoteVisitModel) {
                retType = TYPE_REMOTE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof StockModel) {
                retType = TYPE_STOCK_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof CollectionModel) {
                retType = TYPE_COLLECTION_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof SuppliedModel) {
                retType = TYPE_SUPPLIED_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof FeedBackModel) {
                retType = TYPE_FEEDBACK_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof FreeSampleModel) {
                retType = TYPE_FREESAMPLE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof LiveImageModel) {
                retType = TYPE_LIVE_IMAGE_ITEM;
            } else if (getChild(groupPosition, childPosition) instanceof CommentModel) {
                retType = TYPE_COMMENT_ITEM;
            } else {
                retType = TYPE_RETURN_ITEM;
            }
            return retType;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final String header = getGroup(groupPosition);
            // Groups are expanded only when a new header view is inflated. A recycled header skips
            // this loop, so groups added later rely on a fresh inflate to open.
            if (convertView == null) {
                convertView = infalInflater.inflate(R.layout.listivew_header_row, parent, false);
                // keep every date section expanded
                ExpandableListView list = ((ExpandableListView) parent);
                for (int i = 0; i < models.size(); i++) {
                    list.expandGroup(i);
                }
            }

            ((TextView) convertView.findViewById(R.id.text1)).setText(header);
            // Setting even a null listener makes the header clickable, so it takes the tap and the
            // ExpandableListView never collapses the group.
            convertView.setOnClickListener(null);
            return convertView;
        }
    }

    /**
     * Adapter for the sub-activities of one supplier visit. Each set* method fills one section of
     * the row and makes it visible.
     */
    public class VisitDetails extends RecyclerView.Adapter<VisitDetails.ViewHolder> {
        /**
         * Public and never set in this class. It must be assigned before the RecyclerView asks for
         * a count, or getItemCount throws a NullPointerException.
         */
        public List<SupplierVisitSubActivititModel> stList;

        @Override
        public int getItemCount() {
            return stList.size();
        }

        /**
         * The same layout serves every sub-activity. Each setter shows the section it needs and
         * fills it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linerimg_order;
            LinearLayout linerlayout;
            LinearLayout linerimg_stock;
            LinearLayout linerimg;
            LinearLayout linear_entry, linear_exit;
            LinearLayout lineaarImage;
            LinearLayout linearplaceorder;
            TextView tv_entry, tv_exit;
            TextView tv_exitTIme;
            RelativeLayout rel_entry, rel_exit, orderPlace, orderstock, rel_livePic;
            ImageView img2;
            TextView tv_stock;
            TextView tv_stock_time;
            TextView stockdesc;
            TextView tv_LiveImage;
            TextView tv_LiveTime;
            ImageView imageview1;
            TextView tv_ordername;
            TextView tv_order_time;
            TextView order_desc;
            TextView live_img_text;
            ImageButton iv_verify_entry, iv_verify_exit, iv_verify_stack, iv_verify_liveimage, iv_verify_placeorder;
            LinearLayout linarstockimg;

            public ViewHolder(View v) {
                super(v);
                linerlayout = (LinearLayout) v.findViewById(R.id.linerlayout);
                linerimg_order = (LinearLayout) v.findViewById(R.id.linerimg_order);
                linerimg_stock = (LinearLayout) v.findViewById(R.id.linerimg_stock);
                rel_entry = (RelativeLayout) v.findViewById(R.id.rel_entry);
                orderPlace = (RelativeLayout) v.findViewById(R.id.orderPlace);
                rel_livePic = (RelativeLayout) v.findViewById(R.id.rel_livePic);
                rel_exit = (RelativeLayout) v.findViewById(R.id.rel_exit);
                orderstock = (RelativeLayout) v.findViewById(R.id.orderstock);

                iv_verify_entry = (ImageButton) v.findViewById(R.id.iv_verify_entry);
                img2 = (ImageView) v.findViewById(R.id.img2);
                linear_entry = (LinearLayout) v.findViewById(R.id.linear_entry);
                linearplaceorder = (LinearLayout) v.findViewById(R.id.linearplaceorder);
                tv_entry = (TextView) v.findViewById(R.id.tv_entry);
                tv_exitTIme = (TextView) v.findViewById(R.id.tv_exitTIme);
                tv_ordername = (TextView) v.findViewById(R.id.tv_ordername);
                tv_order_time = (TextView) v.findViewById(R.id.tv_order_time);
                order_desc = (TextView) v.findViewById(R.id.order_desc);
                iv_verify_liveimage = (ImageButton) v.findViewById(R.id.iv_verify_liveimage);
                iv_verify_placeorder = (ImageButton) v.findViewById(R.id.iv_verify_placeorder);
                lineaarImage = (LinearLayout) v.findViewById(R.id.lineaarImage);
                tv_LiveImage = (TextView) v.findViewById(R.id.tv_LiveImage);
                tv_LiveTime = (TextView) v.findViewById(R.id.tv_LiveTime);
                live_img_text = (TextView) v.findViewById(R.id.live_img_text);
                imageview1 = (ImageView) v.findViewById(R.id.imageview1);

                linerimg = (LinearLayout) v.findViewById(R.id.linerimg);
                tv_exit = (TextView) v.findViewById(R.id.tv_exit);
                tv_exitTIme = (TextView) v.findViewById(R.id.tv_exitTIme);
                linear_exit = (LinearLayout) v.findViewById(R.id.linear_exit);
                iv_verify_exit = (ImageButton) v.findViewById(R.id.iv_verify_exit);
                linarstockimg = (LinearLayout) v.findViewById(R.id.linarstockimg);
                tv_stock_time = (TextView) v.findViewById(R.id.tv_stock_time);
                stockdesc = (TextView) v.findViewById(R.id.stockdesc);
                tv_stock = (TextView) v.findViewById(R.id.tv_stock);
                iv_verify_stack = (ImageButton) v.findViewById(R.id.iv_verify_stack);
            }
        }

        /**
         * The heading is built from the status name. For example, status "Placed" reads "Order
         * Placed".
         */
        private void setOrderData(ViewHolder viewHolder, SupplierOrderListModel model) {
            System.out.println("Set the Order## " + model.getStatus_name());
            viewHolder.orderPlace.setVisibility(View.VISIBLE);
            viewHolder.tv_ordername.setText("Order " + model.getStatus_name());
            viewHolder.tv_order_time.setText(Utils.getDate(model.getAdd_dt()));
            setOrderPlaceData(model, viewHolder.order_desc);

        }

        private void setReturn(ViewHolder viewHolder, SupplierReturnList model) {
            System.out.println("Set the Order## " + model.getAdd_dt());
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            // The heading carries the return id after "Return # ".
            viewHolder.tv_stock.setText("Return # " + model.getReturns_id());
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            // The returned products come from the return info's product quantity list. That object
            // must be non-null.
            setReturnFun(model.getSup_returns_info().getProd_qty_of_sup_returns(), model.getReason(), viewHolder.stockdesc);

        }

        private void setFeedback(ViewHolder viewHolder, VisitFeedbackModel model) {
            // Stock, return, feedback, survey, geolocation, supply, collection and free-sample
            // rows all share the orderstock block. These setters only switch views to visible and
            // never hide one.
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Feedback # " + model.getFdbk_user_id());
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setFeedbackData(model, viewHolder.stockdesc);
        }

        private void setSurvey(ViewHolder viewHolder, SurveyModelQuestion.Survey model) {
            // Nothing is written to stockdesc here, so it keeps its previous text.
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Survey # " + model.getSurvey_id());
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
        }

        private void setLiveImage(ViewHolder viewHolder, SuppliyerLiveImageModel model) {
            viewHolder.rel_livePic.setVisibility(View.VISIBLE);
            // The heading has no id after "#".
            viewHolder.tv_LiveImage.setText("Live Image # ");
            viewHolder.tv_LiveTime.setText(Utils.getDate(model.getAdd_dt()));
            setLiveImagedata(model, viewHolder);
        }

        /**
         * Overloaded with the two-argument setGeoLocation below. The parameter order alone picks
         * which one runs.
         */
        private void setGeoLocation(ViewHolder viewHolder, VisitGeoLocationModel model) {
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("GeoLocation # ");
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setGeoLocation(model, viewHolder.stockdesc);
        }

        private void setProductSuppliy(ViewHolder viewHolder, Visit_OrderSupply model) {
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Product Supplied # " + model.getOrd_id());
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setOrderSupplied(model, viewHolder.stockdesc);
        }

        private void setCollection(ViewHolder viewHolder, SupplierVisitCollectionModel model) {
            System.out.println("Set the Order## " + model.getDate());
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            // The time comes from getDate(), unlike the other rows, which use getAdd_dt().
            viewHolder.tv_stock.setText("Collection ");
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getDate()));
            setCollectionData(model, viewHolder.stockdesc);
        }

        private void setFreeSample(ViewHolder viewHolder, VisitFreeSampleModel model) {
            System.out.println("Set the Order## " + model.getAdd_dt());
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Free Sample");
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            setProductFreeSample(model.getProducts(), viewHolder.stockdesc);
        }

        private void setStockData(ViewHolder viewHolder, VisitSupplierStockModel model) {
            System.out.println("Set the Order## " + model.getAdd_dt());
            viewHolder.orderstock.setVisibility(View.VISIBLE);
            viewHolder.tv_stock.setText("Order Stock");
            viewHolder.tv_stock_time.setText(Utils.getDate(model.getAdd_dt()));
            // The products come from the stock info's product quantity list. That object must be
            // non-null.
            setprod_qty_of_cust_stock(model.getSup_stock_info().getProd_qty_of_sup_stock(), viewHolder.stockdesc);
        }

        private void setLiveImagedata(SuppliyerLiveImageModel model, ViewHolder viewHolder) {
            viewHolder.live_img_text.setText(model.getUser_fname());
            // An image is requested only for a non-empty URL. Otherwise imageview1 keeps whatever
            // it showed before.
            if (model.getLiveimage() != null && !model.getLiveimage().isEmpty()) {
                // The placeholder stays until Picasso finishes loading the image.
                Picasso.with(getContext()).load(model.getLiveimage()).placeholder(R.drawable.img_fullsize).into(viewHolder.imageview1);
            }
        }

        private void setGeoLocation(VisitGeoLocationModel geoLocationModel, TextView textView) {
            // Coordinates are shown exactly as the model's getters return them.
            String location = "Latitude: " + geoLocationModel.getLatitude() + "\nLongitude: " + geoLocationModel.getLongitude();
            textView.setText(location);
        }


        private void setFeedbackData(VisitFeedbackModel feedbackModel, TextView textView) {
            // Java string concatenation prints any null field as "null".
            String feedbackinfo = "User Name: " + feedbackModel.getFdbk_user_name() + "\nRating: " + feedbackModel.getFdbk_rating() + "\nComments: " + feedbackModel.getFdbk_comments();
            textView.setText(feedbackinfo);
        }

        private void setOrderSupplied(Visit_OrderSupply visitOrderSupply, TextView textView) {

            String orderSupplied = "";
            int productQTY = 0;
            for (Visit_OrderSupply.Product prd : visitOrderSupply.getProduct()) {
                productQTY++;
                orderSupplied += "\nProduct Name: " + prd.getProd_name();
            }
            // The description holds the invoice amount, date and number, plus the number of
            // products. For example, 3 products reads "Total product : 3".
            orderSupplied = "Invoice amount: " + visitOrderSupply.getInvoice_amount() + "\nInvoice date: " + visitOrderSupply.getInvoice_date() + "\nInvoice invoice no: " + visitOrderSupply.getInvoice_no() + "\nTotal product : " + productQTY;
            textView.setText(orderSupplied);
        }

        private void setReturnFun(ArrayList<SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn> prod_qty_of_sup_stock, String reason, TextView textView) {
            String productName = "";
            int productQTY = 0;
            for (SupplierReturnList.SupplierReturnInfo.Prod_QTY_SupReturn bean1 : prod_qty_of_sup_stock) {
                productQTY++;
                productName += "\nProduct Name: " + bean1.getProd_name();
            }
            // For example, reason "Damaged" with 2 products reads "Reason: Damaged \nTotal product
            // no: 2". A null reason prints as "null".
            productName = "Reason: " + reason + " \nTotal product no: " + productQTY;
            textView.setText(productName);
        }

        private void setOrderPlaceData(SupplierOrderListModel model, TextView tv_order_desc) {
            String amount = "";
            String prodName = "";
            int ciunt = 0;
            for (SupplierOrderListModel.products products : model.getProducts()) {
                ciunt++;
                prodName += "\nProduct Name: " + products.getProd_name();
            }
            // The amount is formatted only when non-null and non-empty. Any other non-numeric text
            // makes parseDouble throw NumberFormatException.
            if (model.getOrd_total_amount() != null && !model.getOrd_total_amount().isEmpty() && !model.getOrd_total_amount().equals("") && !model.getOrd_total_amount().equals(null)) {
                amount = Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(model.getOrd_total_amount()));
            }
            // There is no space before "items". For example, order 42 with 3 products reads "Order
            // #42, <amount>(3items)", or "Order #42, (3items)" when the amount is blank.
            amount = "Order #" + model.getComp_ord_id() + ", " + amount + "(" + ciunt + "items)";
            tv_order_desc.setText(amount);
        }

        private void setCollectionData(SupplierVisitCollectionModel visitCollectionModel, TextView txt_des) {
            int totalcollectAmount = 0;
            List<String> invoiceIdList = new ArrayList<>();
            // An empty invoice list yields "TotalCollection: 0" and an empty invoice id line.
            for (int i = 0; i < visitCollectionModel.getCollection_invoices().size(); i++) {
                // The running total is cast to int after every addition, so fractions drop at each
                // step. For example, 10.5 then 20.7 gives 10, then 30, not 31.2.
                totalcollectAmount = (int) (totalcollectAmount + ((VisitCollectionModel.CollectionInvoicesBean) visitCollectionModel.getCollection_invoices().get(i)).getCollected_amount());
                invoiceIdList.add("Invoice #" + ((VisitCollectionModel.CollectionInvoicesBean) visitCollectionModel.getCollection_invoices().get(i)).getInvoice_id());
            }
            String totalCollectAmountData = "TotalCollection: " + totalcollectAmount + "\nInvoice Id: " + TextUtils.join(", ", invoiceIdList);
            txt_des.setText(totalCollectAmountData);
        }

        private void setProductFreeSample(List<VisitFreeSampleModel.products> bean, TextView textView) {
            String productName = "";
            int productQTY = 0;
            for (VisitFreeSampleModel.products bean1 : bean) {
                productQTY++;
                productName += "ProductName: " + bean1.getProd_name() + "\n";
            }
            // Gives the product count only. An empty list reads "Total product no: 0".
            productName = "Total product no: " + productQTY;
            textView.setText(productName);
        }

        private void setprod_qty_of_cust_stock(ArrayList<VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo> bean, TextView textView) {
            String productName = "";
            int productQTY = 0;
            for (VisitSupplierStockModel.SupplierStockInfo.ProductQtysupinfo bean1 : bean) {
                productQTY++;
                productName += "ProductName: " + bean1.getProd_name() + "\n";
            }

            // Gives the product count only. For example, 4 stock entries read "Total product no:
            // 4".
            productName = "Total product no: " + productQTY;
            textView.setText(productName);
        }
    }

    private class ViewHolder {
        TextView text_description;
        TextView apkName;
        CardView cardnextvisittime;
        ImageView iv_live_image;
        LinearLayout llRowCollection, ll_order,
                ll_row_stock, ll_visit;
        TextView txt_subtitle;
        TextView txt_custname;
        TextView tv_nextvisitTime;
        TextView txt_line;
        ImageView iv_more;
        ImageView img_questionmark;
        TextView txt_comment;
        TextView txt_date;
        TextView txt_orderby;
        TextView txt_assign_supplier;
        TextView txt_for;
        TextView txt_order_status;
        LinearLayout colapseView;
        TextView tv_durationtime;
        FrameLayout frameDurationdiffernt;
        RelativeLayout linear_description;
        ImageButton iv_verify;
        RelativeLayout rl;
        TextView tv_durationtimediffent, visit_tv_durationtime, txt_order_qty, txt_order_name;
        CheckBox ck1;
        RecyclerView recycler_visitDetails, visit_recycleview_display;
        ReadMoreTextView txt_readMore;
        TextView txt_type;
        ImageView img_open, img_close;
        TextView tv_readmore;
    }


}
