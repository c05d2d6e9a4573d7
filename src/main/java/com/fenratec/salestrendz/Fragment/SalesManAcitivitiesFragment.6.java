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
import com.fenratec.salestrendz.model.SupplierOrderListModel;
import com.fenratec.salestrendz.model.SupplierReturnList;
import com.fenratec.salestrendz.model.SupplierVisitCollectionModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.SuppliyerLiveImageModel;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;
import com.fenratec.salestrendz.model.VisitSupplierStockModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SalesManAcitivitiesFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener,
         VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    /*
     * Supplier visit adapter: binds each visit entry (order, stock, free sample,
     * collection, return, supplied product, survey, feedback, geo location and
     * live image) to its row and wires the click handlers.
     */
    public class VisitDetailsSupplier extends RecyclerView.Adapter<VisitDetailsSupplier.ViewHolder> {

        String User_fname, visit_la, visit_ln;
        String intime, outTime, sup_name,Visit_outCome, note, NextVisitDate, NextVisitPurpose, Visit_outcome_image, Duration;
        String visit_lat, visit_lon;
        public List<SupplierVisitSubActivititModel> stList;
        /**
         * type_flag starts false, so the verify taps on check-in and the check-out tap stay off
         * until it is set. activityVerify may be null.
         */
        Boolean type_flag = false, activityVerify;

        /**
         * Binds one visit entry. Each non-null sub-activity of stList.get(position) fills its own
         * section. The position decides whether the check-in section (first row) and check-out
         * section (last row) show.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Only the first row carries the check-in section and the "No Activities" marker. With
            // a single-entry list, the same row also gets the check-out section from the last-row
            // branch below.
            if( position == 0 ){
                holder.tv_entry.setText(Utils.getDate(intime));
                holder.rel_entry.setVisibility(View.VISIBLE);

                // The marker reuses the order row: it shows that row with an error icon and hides
                // its image and time.
                if(stList.get(position) != null && stList.get(position).getNoActivity() != null){
                    holder.orderPlace.setVisibility(View.VISIBLE);
                    holder.tv_ordername.setText("No Activities");
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    holder.img2.setVisibility(View.GONE);
                    holder.tv_order_time.setVisibility(View.GONE);
                    holder.linerimg_order.setVisibility(View.GONE);


                }


                // type_flag gates the check-in verify tap and its icon. When it is false the icon
                // is hidden and no verify tap is set here.
                if( type_flag ) {
                    setVerifyClick(holder.linear_entry,"visit",sup_name,"",visit_lat ,visit_lon,activityVerify,"",visit_la,visit_ln);

                    // activityVerify is a boxed Boolean, so null counts as not verified and shows
                    // the error icon.
                    if( activityVerify != null && activityVerify )
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    else
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                } else
                    holder.iv_verify_entry.setVisibility(View.GONE);
            }


            if(stList.get(position).getOrder_lst() != null) {

                setOrderData(holder, stList.get(position).getOrder_lst());
                SupplierOrderListModel model = stList.get(position).getOrder_lst();
                setVerifyClick(holder.linearplaceorder, model.getModule(), "", "", model.getOrd_latitude(), model.getOrd_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads stList again at tap time, using the position captured
                        // at bind rather than the bound model. A null order id makes the tap do
                        // nothing.
                        if (stList.get(position).getOrder_lst().getOrd_id() != null) {
                            Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                            intent.putExtra("order_id", Integer.valueOf(stList.get(position).getOrder_lst().getOrd_id()));
                            startActivity(intent);
                        }
                    }
                });

                if( model.getActivity_verify() != null && model.getActivity_verify() )
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }


            if(stList.get(position).getSup_stock_lst() != null) {
                setStockData(holder, stList.get(position).getSup_stock_lst());
                VisitSupplierStockModel model = stList.get(position).getSup_stock_lst();
                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getStock_latitude(), model.getStock_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stList.get(position).getSup_stock_lst().getStock_id() != null) {
                            Intent intent = new Intent(getContext(), StockDetailActivity.class);
                            // stock_id is text that must parse as an int. A non-numeric value
                            // throws NumberFormatException when the row is tapped.
                            intent.putExtra("stock_id", Integer.parseInt(stList.get(position).getSup_stock_lst().getStock_id()));
                            startActivity(intent);
                        }
                    }
                });
                if( model.getActivity_verify() != null && model.getActivity_verify())
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            // Free sample shares the stock row views (linarstockimg, linerimg_stock,
            // iv_verify_stack) with stock, collection, return, supplied product and survey. When
            // one entry carries several of these, the block that runs last sets the tap listener
            // and the verify icon, so reordering these blocks changes what the row shows.
            if (stList.get(position).getFree_sample_lst() != null) {
                VisitFreeSampleModel model = stList.get(position).getFree_sample_lst();
                setVerifyClick(holder.linarstockimg, model.getModule(), model.getSup_name(), "", model.getFreesample_latitude(), model.getFreesample_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stList.get(position).getFree_sample_lst().getSample_id() != null) {
                            Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                            intent.putExtra("free_sample_id", Integer.parseInt(stList.get(position).getFree_sample_lst().getSample_id()));
                            intent.putExtra("user_fname", stList.get(position).getFree_sample_lst().getUser_fname());
                            intent.putExtra("add_dt", stList.get(position).getFree_sample_lst().getAdd_dt());
                            // The products list is cast so the Intent carries it as a Serializable
                            // extra. Its runtime class must implement Serializable, or the cast
                            // throws ClassCastException.
                            intent.putExtra("product_detail2", (Serializable) stList.get(position).getFree_sample_lst().getProducts());
                            startActivity(intent);
                        }
                    }
                });
                setFreeSample(holder, stList.get(position).getFree_sample_lst());

                if(model.getActivity_verify() != null && model.getActivity_verify())
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }


            if(stList.get(position).getSup_collection_lst() != null) {
                setCollection(holder, stList.get(position).getSup_collection_lst());
                SupplierVisitCollectionModel model = stList.get(position).getSup_collection_lst();
                // Collection always passes true as the verify flag and an empty module. Its
                // coordinates are turned into text with +"" and used for both coordinate pairs.
                setVerifyClick(holder.linarstockimg, "", "", "", model.getColl_latitude()+"", model.getColl_longitude()+"", true, "", model.getColl_latitude()+"", model.getColl_longitude()+"");

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        intent.putExtra("coll_id", stList.get(position).getSup_collection_lst().getCollection_id());
                        startActivity(intent);
                    }
                });
                // The collection verify flag is compared with the exact string "true", so "True"
                // shows the error icon. The live image flag goes through Boolean.parseBoolean,
                // which ignores case.
                if( model.getActivity_verify() != null && model.getActivity_verify().equals("true"))
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            if (stList.get(position).getSup_return_lst() != null) {
                setReturn(holder, stList.get(position).getSup_return_lst());
                SupplierReturnList model = stList.get(position).getSup_return_lst();

                setVerifyClick(holder.linarstockimg, model.getModule(), model.getSup_name(), "", model.getReturns_latitude(), model.getReturns_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stList.get(position).getSup_return_lst().getReturns_id() != null) {
                            Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                            intent.putExtra("returns_id", Integer.parseInt(stList.get(position).getSup_return_lst().getReturns_id()));
                            // getSup_returns_info() is dereferenced directly, so a return that has
                            // an id but no info record throws on tap.
                            intent.putExtra("return_name", stList.get(position).getSup_return_lst().getSup_returns_info().getUser_fname());
                            intent.putExtra("return_date", stList.get(position).getSup_return_lst().getSup_returns_info().getReturns_date());
                            startActivity(intent);
                        }

                    }
                });
                if( model.getActivity_verify() != null && model.getActivity_verify() )
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            if (stList.get(position).getOrd_prod_supplied_lst() != null) {
                setProductSuppliy(holder, stList.get(position).getOrd_prod_supplied_lst());
                Visit_OrderSupply model = stList.get(position).getOrd_prod_supplied_lst();

                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getOrd_supplied_latitude(), model.getOrd_supplied_longitude(), model.getActivity_verify(), "", model.getLatitude(), model.getLongitude());

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        // The order id must be present and numeric, because Integer.parseInt
                        // throws NumberFormatException on null or non-numeric text.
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
                if( model.getActivity_verify() != null && model.getActivity_verify() )
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            if (stList.get(position).getSurvey_lst() != null) {
                setSurvey(holder, stList.get(position).getSurvey_lst());
                final SurveyModelQuestion.Survey model = stList.get(position).getSurvey_lst();

                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getSurvey_latitude(), model.getSurvey_longitude(), model.isActivity_verify(), "", model.getLatitude(), model.getLongitude());
                // The survey time label and the row open the same result screen with the same
                // extras, so a tap on either behaves alike.
                holder.tv_stock_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The map identifies the supplier to the result screen. Ids are sent as
                        // text, while selected_cust_type_id below goes as the raw value.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getSup_id()));
                        map.put("user_name", model.getSup_name());
                        map.put("user_type", "supplier");
                        map.put("selected_user_type_id", String.valueOf(model.getSup_type_id()));

                        Intent intent = new Intent(getContext(), SurveyResultActivity.class);
                        intent.putExtra("selected_cust_type_id", model.getSup_type_id());
                        intent.putExtra("CallType", "customer_view");
                        intent.putExtra("model_View", model);
                        intent.putExtra("map", map);
                        startActivity(intent);
                    }
                });

                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getSup_id()));
                        map.put("user_name", model.getSup_name());
                        map.put("user_type", "supplier");
                        map.put("selected_user_type_id", String.valueOf(model.getSup_type_id()));

                        Intent intent = new Intent(getContext(), SurveyResultActivity.class);
                        intent.putExtra("selected_cust_type_id", model.getSup_type_id());
                        intent.putExtra("CallType", "customer_view");
                        intent.putExtra("model_View", model);
                        intent.putExtra("map", map);
                        startActivity(intent);
                    }
                });
                if( model.isActivity_verify() )
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            }

            // Feedback and geo location only fill their views. They get no verify icon or tap
            // handler here.
            if (stList.get(position).getFeedback_list() != null) {
                setFeedback(holder, stList.get(position).getFeedback_list());

            }


            if (stList.get(position).getSup_geolocation_lst() != null) {
                setGeoLocation(holder, stList.get(position).getSup_geolocation_lst());


            }
            if (stList.get(position).getSup_liveimage_lst() != null) {
                setLiveImage(holder, stList.get(position).getSup_liveimage_lst());

                // The live image icon follows the visit-level activityVerify, while the tap below
                // gets the image's own verify flag, so the two can differ for the same row.
                if( activityVerify != null && activityVerify )
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                else
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));

                SuppliyerLiveImageModel model = stList.get(position).getSup_liveimage_lst();
                boolean verify = (model.getActivity_verify() != null) ? Boolean.parseBoolean(model.getActivity_verify()) : false;
                setVerifyClick(holder.lineaarImage, stList.get(position).getSup_liveimage_lst().getModule(), model.getSup_name(), "", model.getImg_latitude(), model.getImg_longitude(), verify, "", model.getImg_latitude(), model.getLongitude());
            }


            // The last row carries the check-out section, with outTime formatted by Utils.getDate.
            if (position == stList.size() - 1) {
                holder.tv_exitTIme.setText(Utils.getDate(outTime));
                holder.rel_exit.setVisibility(View.VISIBLE);

                // The check-out tap is wired only when type_flag is set.
                if( type_flag ) {
                    holder.rel_exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Extras are looked up by key, so these names, including "Visit
                            // outCome" with its space, must match the reading side exactly. The
                            // exit time is sent already formatted.
                            getContext().startActivity(new Intent(getContext(), Exit_CheckOutActivity.class)
                                    .putExtra("CustName", sup_name)
                                    .putExtra("Visit outCome", Visit_outCome)
                                    .putExtra("visit_out_date_time", Utils.getDate(outTime))
                                    .putExtra("Duration", Duration)
                                    .putExtra("SaleManName", User_fname)
                                    .putExtra("Note", note)
                                    .putExtra("nextvisitdate", NextVisitDate)
                                    .putExtra("nextvisitpurpose", NextVisitPurpose)
                                    .putExtra("visit_outcome_pic", Visit_outcome_image));
                        }
                    });
                }
            }else{
                // Rows are recycled, so a holder that once showed the last entry must hide the
                // exit section again here. Otherwise the check-out time would appear on a middle
                // row.
                holder.rel_exit.setVisibility(View.GONE);

            }
        }

    }


}
