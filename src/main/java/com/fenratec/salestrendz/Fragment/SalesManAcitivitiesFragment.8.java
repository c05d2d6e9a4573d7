package com.fenratec.salestrendz.Fragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.fenratec.salestrendz.CollectionDetailActivity;
import com.fenratec.salestrendz.Exit_CheckOutActivity;
import com.fenratec.salestrendz.FreeSamplePlacedDetailActivity;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderSuppliedItemHistoryActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.VisitCollectionModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitLiveImageModel;
import com.fenratec.salestrendz.model.VisitStockModel;
import com.fenratec.salestrendz.model.VisitSubActivititModel;
import com.fenratec.salestrendz.model.Visit_OrderModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SalesManAcitivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    /**
     * Passed to ReturnDetailActivity when a return row is opened.
     */
    int salesman_id;

    /**
     * Adapter for one visit's timeline. The first row shows entry, the last row shows exit, and
     * each row can show the activities recorded in its VisitSubActivititModel.
     */
    public class VisitDetails extends RecyclerView.Adapter<VisitDetails.ViewHolder> {
        Boolean type_flag = false;
        public List<VisitSubActivititModel> stList;
        /**
         * These are visit-level values shared by every row. They are read only for the entry row,
         * the exit row and the live-image icon.
         */
        String intime, outTime, custName, visit_outCome, Duration, User_fname, note, visit_lat,
                visit_lon, visit_la, visit_ln, NextVisitDate, NextVisitPurpose, Visit_outcome_image;
        Boolean activityVerify;

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the first row carries the visit entry time and entry verification. With a
            // one-item list, the same row also takes the exit section below.
            if (position == 0) {
                holder.tv_entry.setText(Utils.getDate(intime));
                holder.rel_entry.setVisibility(View.VISIBLE);
                holder.linerlayout.setClickable(false);
                holder.linerlayout.setFocusableInTouchMode(false);

                // A null first item skips this block. The checks after it still call
                // stList.get(position) without a null guard. A non-null NoActivity marker reuses
                // the order row to show "No Activities" with the error icon, and hides its time
                // and image.
                if (stList.get(position) != null) {
                    if (stList.get(position).getNoActivity() != null) {
                        holder.orderPlace.setVisibility(View.VISIBLE);
                        holder.tv_ordername.setText("No Activities");
                        holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                        holder.img2.setVisibility(View.GONE);
                        holder.tv_order_time.setVisibility(View.GONE);
                        holder.linerimg_order.setVisibility(View.GONE);
                    }
                }

                // type_flag defaults to false. While it stays false, the entry verify icon is
                // hidden and no exit listener is registered.
                if (type_flag) {
                    setVerifyClick(holder.linear_entry, "visit", custName, "", visit_lat, visit_lon, activityVerify, "", visit_la, visit_ln);
                    if (activityVerify != null && activityVerify) {
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_entry.setVisibility(View.GONE);
                }
            }
            if (stList.get(position).getOrder_lst() != null) {
                setOrderData(holder, stList.get(position).getOrder_lst());
                Visit_OrderModel visit_orderModel = stList.get(position).getOrder_lst();
                setVerifyClick(holder.linearplaceorder, visit_orderModel.getModule(), visit_orderModel.getCust_name(), "", visit_orderModel.getOrd_latitude(), visit_orderModel.getOrd_longitude(), visit_orderModel.getActivity_verify(), "", visit_orderModel.getLatitude(), visit_orderModel.getLongitude());
                // The listener reads stList.get(position) when it is clicked, not when it is
                // bound. If the list changes before the click, it opens whatever entry then sits
                // at this index. The survey listeners are the exception: they use the model
                // captured at bind time.
                holder.linerimg_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                        intent.putExtra("order_id", stList.get(position).getOrder_lst().getOrd_id());
                        startActivity(intent);
                    }
                });
                // The verify flag is a nullable Boolean. The null check comes first so that null
                // shows the error icon instead of throwing on unboxing.
                if (visit_orderModel.getActivity_verify() != null && visit_orderModel.getActivity_verify()) {
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            // The stock, free sample, collection, return, supply and survey blocks below all write
            // to linarstockimg, linerimg_stock and iv_verify_stack. If an item carries more than
            // one of them, the block that runs last sets the listener and icon, so reordering
            // these blocks changes what the row shows.
            if (stList.get(position).getCust_stock_lst() != null) {
                setStockData(holder, stList.get(position).getCust_stock_lst());
                VisitStockModel visitStockModel = stList.get(position).getCust_stock_lst();
                setVerifyClick(holder.linarstockimg, visitStockModel.getModule(), visitStockModel.getCust_name(), "", visitStockModel.getStock_latitude(), visitStockModel.getStock_longitude(), visitStockModel.getActivity_verify(), "", visitStockModel.getLatitude(), visitStockModel.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), StockDetailActivity.class);
                        intent.putExtra("stock_id", stList.get(position).getCust_stock_lst().getStock_id());
                        startActivity(intent);
                    }
                });
                if (visitStockModel.getActivity_verify() != null && visitStockModel.getActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            if (stList.get(position).getFree_sample_lst() != null) {
                VisitFreeSampleModel visitFreeSampleModel = stList.get(position).getFree_sample_lst();
                setVerifyClick(holder.linarstockimg, visitFreeSampleModel.getModule(), visitFreeSampleModel.getCust_name(), "", visitFreeSampleModel.getFreesample_latitude(), visitFreeSampleModel.getFreesample_longitude(), visitFreeSampleModel.getActivity_verify(), "", visitFreeSampleModel.getLatitude(), visitFreeSampleModel.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                        intent.putExtra("free_sample_id", stList.get(position).getFree_sample_lst().getSample_id());
                        intent.putExtra("user_fname", stList.get(position).getFree_sample_lst().getUser_fname());
                        intent.putExtra("add_dt", stList.get(position).getFree_sample_lst().getAdd_dt());
                        // The cast makes the call use the Serializable overload of putExtra. It
                        // fails with ClassCastException at click time if the list's runtime class
                        // is not Serializable.
                        intent.putExtra("product_detail2", (Serializable) stList.get(position).getFree_sample_lst().getProducts());
                        startActivity(intent);
                    }
                });
                setFreeSample(holder, stList.get(position).getFree_sample_lst());
                if (visitFreeSampleModel.getActivity_verify() != null && visitFreeSampleModel.getActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getCust_collection_lst() != null) {
                setCollection(holder, stList.get(position).getCust_collection_lst());
                VisitCollectionModel visitCollectionModel = stList.get(position).getCust_collection_lst();
                // Collection coordinates go through String.valueOf to match the text coordinates
                // the other setVerifyClick calls pass. The module and customer name are left
                // empty.
                setVerifyClick(holder.linarstockimg, "", "", "", String.valueOf(visitCollectionModel.getColl_latitude()), String.valueOf(visitCollectionModel.getColl_longitude()), true, "", String.valueOf(visitCollectionModel.getColl_latitude()), String.valueOf(visitCollectionModel.getColl_longitude()));
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        intent.putExtra("coll_id", stList.get(position).getCust_collection_lst().getCollection_id());
                        startActivity(intent);
                    }
                });
                // A collection's verify flag is text and must equal "true" exactly, with case
                // significant. The setVerifyClick call above always passes true and uses the
                // collection coordinates for both coordinate pairs, whatever this flag holds.
                if (visitCollectionModel.getActivity_verify() != null && visitCollectionModel.getActivity_verify().equals("true")) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getCust_return_lst() != null) {
                setReturn(holder, stList.get(position).getCust_return_lst());
                Visit_OrderModel.Visit_OrderReturnModel cust_return_lst = stList.get(position).getCust_return_lst();
                setVerifyClick(holder.linarstockimg, cust_return_lst.getModule(), cust_return_lst.getCust_name(), "", cust_return_lst.getReturns_latitude(), cust_return_lst.getReturns_longitude(), cust_return_lst.getActivity_verify(), "", cust_return_lst.getLatitude(), cust_return_lst.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                        // The extra key is selected_cust_id, but the value is this fragment's
                        // salesman_id.
                        intent.putExtra("selected_cust_id", salesman_id);
                        intent.putExtra("returns_id", stList.get(position).getCust_return_lst().getReturns_id());
                        // The return name and date are added only when cust_returns_info is
                        // present. ReturnDetailActivity can get just the id extras.
                        if (stList.get(position).getCust_return_lst().getCust_returns_info() != null) {
                            intent.putExtra("return_name", stList.get(position).getCust_return_lst().getCust_returns_info().getUser_fname());
                            intent.putExtra("return_date", stList.get(position).getCust_return_lst().getCust_returns_info().getReturns_date());
                        }
                        startActivity(intent);
                    }
                });
                if (cust_return_lst.getActivity_verify() != null && cust_return_lst.getActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getOrd_prod_supplied_lst() != null) {
                setProductSuppliy(holder, stList.get(position).getOrd_prod_supplied_lst());
                Visit_OrderSupply visit_orderSupply = stList.get(position).getOrd_prod_supplied_lst();
                setVerifyClick(holder.linarstockimg, visit_orderSupply.getModule(), "", "", visit_orderSupply.getOrd_supplied_latitude(), visit_orderSupply.getOrd_supplied_longitude(), visit_orderSupply.getActivity_verify(), "", visit_orderSupply.getLatitude(), visit_orderSupply.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        // Integer.parseInt throws NumberFormatException on a null or non-numeric
                        // id. The supplied-order id must therefore be a digit string, and it is
                        // sent as an int. The order block above passes getOrd_id() unconverted.
                        intent.putExtra("order_id", Integer.parseInt(stList.get(position).getOrd_prod_supplied_lst().getOrd_id()));
                        intent.putExtra("order_supplied_by", stList.get(position).getOrd_prod_supplied_lst().getUser_fname());
                        intent.putExtra("mdf_dt", stList.get(position).getOrd_prod_supplied_lst().getAdd_dt());
                        intent.putExtra("product2", (Serializable) stList.get(position).getOrd_prod_supplied_lst().getProduct());
                        intent.putExtra("invoice_no", stList.get(position).getOrd_prod_supplied_lst().getInvoice_no());
                        intent.putExtra("invoice_date", stList.get(position).getOrd_prod_supplied_lst().getInvoice_date());
                        intent.putExtra("comments", stList.get(position).getOrd_prod_supplied_lst().getComments());
                        intent.putExtra("lr_no", stList.get(position).getOrd_prod_supplied_lst().getLr_no());
                        intent.putExtra("invoice_amount", stList.get(position).getOrd_prod_supplied_lst().getInvoice_amount());
                        startActivity(intent);
                    }
                });
                if (visit_orderSupply.getActivity_verify() != null && visit_orderSupply.getActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            if (stList.get(position).getSurvey_lst() != null) {
                setSurvey(holder, stList.get(position).getSurvey_lst());
                SurveyModelQuestion.Survey model = stList.get(position).getSurvey_lst();
                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getSurvey_latitude(), model.getSurvey_longitude(), model.isActivity_verify(), "", model.getLatitude(), model.getLongitude());
                // The time label and the image container open the same survey result screen. Both
                // build the extras from the model captured at bind time.
                holder.tv_stock_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getCust_id()));
                        map.put("user_name", model.getCust_name());
                        // user_type is always "customer" here. CallType "customer_view" goes with
                        // it.
                        map.put("user_type", "customer");
                        map.put("selected_user_type_id", String.valueOf(model.getCust_type_id()));
                        Intent inView = new Intent(getContext(), SurveyResultActivity.class);
                        inView.putExtra("selected_cust_type_id", model.getCust_type_id());
                        inView.putExtra("CallType", "customer_view");
                        inView.putExtra("model_View", model);
                        inView.putExtra("map", map);
                        startActivity(inView);
                    }
                });
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getCust_id()));
                        map.put("user_name", model.getCust_name());
                        map.put("user_type", "customer");
                        map.put("selected_user_type_id", String.valueOf(model.getCust_type_id()));
                        Intent inView = new Intent(getContext(), SurveyResultActivity.class);
                        inView.putExtra("selected_cust_type_id", model.getCust_type_id());
                        inView.putExtra("CallType", "customer_view");
                        inView.putExtra("model_View", model);
                        inView.putExtra("map", map);
                        startActivity(inView);
                    }
                });
                if (model.isActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getFeedback_list() != null) {
                setFeedback(holder, stList.get(position).getFeedback_list());
            }

            if (stList.get(position).getCust_geolocation_lst() != null) {
                setGeoLocation(holder, stList.get(position).getCust_geolocation_lst());
            }

            if (stList.get(position).getCust_liveimage_lst() != null) {
                setLiveImage(holder, stList.get(position).getCust_liveimage_lst());
                // This icon follows the visit-level activityVerify, not the live image's own flag.
                // The live image's own flag is passed only to setVerifyClick below.
                if (activityVerify != null && activityVerify) {
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
                VisitLiveImageModel live_img = stList.get(position).getCust_liveimage_lst();
                boolean act_verify = false;
                // The live image keeps its verify flag as text. A null value stays false.
                // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
                // text counts as unverified.
                if (live_img.getActivity_verify() != null) {
                    act_verify = Boolean.parseBoolean(live_img.getActivity_verify());
                }
                // act_verify is false unless the stored text parses as true. See the parse above.
                setVerifyClick(holder.lineaarImage, stList.get(position).getCust_liveimage_lst().getModule(), live_img.getCust_name(), "", live_img.getImg_latitude(), live_img.getImg_longitude(), act_verify, "", live_img.getLatitude(), live_img.getLongitude());
            }

            // The exit section is shown only on the last row and hidden on every other row. Its
            // click carries the visit-level fields, with the out time formatted through
            // Utils.getDate.
            if (position == stList.size() - 1) {
                holder.tv_exitTIme.setText(Utils.getDate(outTime));
                holder.rel_exit.setVisibility(View.VISIBLE);
                if (type_flag) {
                    holder.rel_exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The extra key "Visit outCome" contains a space. The receiving screen
                            // must read it by this exact key.
                            getContext().startActivity(new Intent(getContext(), Exit_CheckOutActivity.class)
                                    .putExtra("CustName", custName)
                                    .putExtra("Visit outCome", visit_outCome)
                                    .putExtra("visit_out_date_time", Utils.getDate(outTime))
                                    .putExtra("Duration", Duration)
                                    .putExtra("SaleManName", User_fname).putExtra("Note", note)
                                    .putExtra("nextvisitdate", NextVisitDate)
                                    .putExtra("nextvisitpurpose", NextVisitPurpose)
                                    .putExtra("visit_outcome_pic", Visit_outcome_image)
                            );
                        }
                    });
                }
            } else {
                holder.rel_exit.setVisibility(View.GONE);
            }
        }
    }

}
