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
import com.fenratec.salestrendz.SupplierSubActivity;
import com.fenratec.salestrendz.Utills.Utils;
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

public class SupplierActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, VisitDetailsSupplierAdapter.onClick {

    /**
     * Adapter for one visit's timeline. Each row renders whichever activity models in its stList
     * element are non-null. Row 0 also shows the visit entry, and the last row also shows the
     * visit exit.
     */
    public class VisitDetails extends RecyclerView.Adapter<VisitDetails.ViewHolder> {

        /**
         * When true, the entry and exit blocks get click handlers and the entry shows a
         * verification icon. When false, they are made non-clickable and the icon is hidden.
         */
        Boolean type_flag = false;

        String User_fname, visit_lat, visit_lon;

        public List<SupplierVisitSubActivititModel> stList;

        String intime, outTime, sup_name, visit_la, visit_ln;

        /**
         * Null is treated the same as false: the error icon is shown.
         */
        Boolean activityVerify;

        String Duration, NextVisitDate, NextVisitPurpose, Visit_outcome_image, visit_outCome;

        @Override
        public void onBindViewHolder(VisitDetails.ViewHolder holder, final int position) {

            // Debug output goes to stdout on every bind.
            System.out.println("VisitInTime&&&& " + intime);
            System.out.println("VisitInOUT&&&& " + outTime);

            // The first row also shows the visit entry
            if (position == 0) {
                holder.tv_entry.setText(Utils.getDate(intime));
                holder.rel_entry.setVisibility(View.VISIBLE);
                // A row marked with NoActivity reuses the order slot to show "No Activities" with
                // the error icon, and hides the order time and image.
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
                if (type_flag) {
                    setVerifyClick(holder.linear_entry, "visit", sup_name, "", visit_lat, visit_lon, this.activityVerify, "", visit_la, visit_ln);
                    if (this.activityVerify != null) {
                        if (this.activityVerify) {
                            holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                        } else {
                            holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                        }
                    } else {
                        holder.iv_verify_entry.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    // With type_flag off, the order image container is also made non-clickable on
                    // the first row.
                    holder.linerimg_order.setClickable(false);
                    holder.iv_verify_entry.setVisibility(View.GONE);
                }

                // The entry row container and the entry block are made non-clickable and
                // non-focusable in touch mode.
                holder.linerlayout.setClickable(false);
                holder.linerlayout.setFocusableInTouchMode(false);
                holder.rel_entry.setClickable(false);
                holder.rel_entry.setFocusableInTouchMode(false);
            }

            if (stList.get(position).getOrder_lst() != null) {
                setOrderData(holder, stList.get(position).getOrder_lst());
                SupplierOrderListModel order = stList.get(position).getOrder_lst();
                setVerifyClick(holder.linearplaceorder, order.getModule(), "", "", order.getOrd_latitude(), order.getOrd_longitude(), order.getActivity_verify(), "", order.getLatitude(), order.getLongitude());
                holder.linerimg_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read again from stList at click time, so the handler sees the
                        // list as it is when tapped. Integer.valueOf throws NumberFormatException
                        // if the id is not numeric.
                        if (stList.get(position).getOrder_lst().getOrd_id() != null) {
                            Intent intent = new Intent(getActivity(), NewOrderHistoryActivity.class);
                            intent.putExtra("order_id", Integer.valueOf(stList.get(position).getOrder_lst().getOrd_id()));
                            startActivity(intent);
                        }
                    }
                });
                // Verification is three-state. Only TRUE shows the placed icon; FALSE and null
                // both show the error icon.
                if (order.getActivity_verify() != null) {
                    if (order.getActivity_verify()) {
                        holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_placeorder.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            // Stock, free sample, collection, return, supplied order and survey all share the same
            // views (linarstockimg, linerimg_stock, iv_verify_stack). When one row carries several
            // of them, each later block replaces the earlier click handler and icon, so the last
            // non-null one in this order wins.
            if (stList.get(position).getSup_stock_lst() != null) {
                setStockData(holder, stList.get(position).getSup_stock_lst());
                VisitSupplierStockModel stock = stList.get(position).getSup_stock_lst();

                setVerifyClick(holder.linarstockimg, stock.getModule(), "", "", stock.getStock_latitude(), stock.getStock_longitude(), stock.getActivity_verify(), "", stock.getLatitude(), stock.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null ids make the tap do nothing. Non-numeric ids make parseInt throw.
                        if (stList.get(position).getSup_stock_lst().getStock_id() != null) {
                            Intent intent = new Intent(getContext(), StockDetailActivity.class);
                            intent.putExtra("stock_id", Integer.parseInt(stList.get(position).getSup_stock_lst().getStock_id()));
                            startActivity(intent);
                        }
                    }
                });
                if (stock.getActivity_verify() != null) {
                    if (stock.getActivity_verify()) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getFree_sample_lst() != null) {

                VisitFreeSampleModel free_sample = stList.get(position).getFree_sample_lst();
                // Free sample writes to the same shared stock views, replacing any stock handler
                // and icon set above.
                setVerifyClick(holder.linarstockimg, free_sample.getModule(), free_sample.getSup_name(), "", free_sample.getFreesample_latitude(), free_sample.getFreesample_longitude(), free_sample.getActivity_verify(), "", free_sample.getLatitude(), free_sample.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stList.get(position).getFree_sample_lst().getSample_id() != null) {
                            Intent intent = new Intent(getContext(), FreeSamplePlacedDetailActivity.class);
                            intent.putExtra("free_sample_id", Integer.parseInt(stList.get(position).getFree_sample_lst().getSample_id()));
                            intent.putExtra("user_fname", stList.get(position).getFree_sample_lst().getUser_fname());
                            intent.putExtra("add_dt", stList.get(position).getFree_sample_lst().getAdd_dt());
                            intent.putExtra("product_detail2", (Serializable) stList.get(position).getFree_sample_lst().getProducts());
                            startActivity(intent);
                        }
                    }
                });
                setFreeSample(holder, stList.get(position).getFree_sample_lst());
                if (free_sample.getActivity_verify() != null) {
                    if (free_sample.getActivity_verify()) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }

            }


            if (stList.get(position).getSup_collection_lst() != null) {
                setCollection(holder, stList.get(position).getSup_collection_lst());
                SupplierVisitCollectionModel collection = stList.get(position).getSup_collection_lst();
                // Collection always passes true as the verify flag. It uses its own coordinates
                // for both coordinate pairs, whatever getActivity_verify holds.
                setVerifyClick(holder.linarstockimg, "", "", "", String.valueOf(collection.getColl_latitude()), String.valueOf(collection.getColl_longitude()), true, "", String.valueOf(collection.getColl_latitude()), String.valueOf(collection.getColl_longitude()));
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), CollectionDetailActivity.class);
                        // The collection id is passed unparsed and without a null check.
                        intent.putExtra("coll_id", stList.get(position).getSup_collection_lst().getCollection_id());
                        startActivity(intent);
                    }
                });
                if (collection.getActivity_verify() != null) {
                    // Collection verification is a string here. Only an exact, lowercase "true"
                    // shows the placed icon; null and every other value show the error icon.
                    if (collection.getActivity_verify().equals("true")) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            if (stList.get(position).getSup_return_lst() != null) {

                setReturn(holder, stList.get(position).getSup_return_lst());
                SupplierReturnList returnList = stList.get(position).getSup_return_lst();
                setVerifyClick(holder.linarstockimg, returnList.getModule(), returnList.getSup_name(), "", returnList.getReturns_latitude(), returnList.getReturns_longitude(), returnList.getActivity_verify(), "", returnList.getLatitude(), returnList.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extras also read getSup_returns_info(), so that object must be
                        // present whenever the returns id is set.
                        if (stList.get(position).getSup_return_lst().getReturns_id() != null) {
                            Intent intent = new Intent(getContext(), ReturnDetailActivity.class);
                            intent.putExtra("returns_id", Integer.parseInt(stList.get(position).getSup_return_lst().getReturns_id()));
                            intent.putExtra("return_name", stList.get(position).getSup_return_lst().getSup_returns_info().getUser_fname());
                            intent.putExtra("return_date", stList.get(position).getSup_return_lst().getSup_returns_info().getReturns_date());
                            startActivity(intent);
                        }
                    }
                });
                if (returnList.getActivity_verify() != null) {
                    if (returnList.getActivity_verify()) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }

            if (stList.get(position).getOrd_prod_supplied_lst() != null) {

                setProductSuppliy(holder, stList.get(position).getOrd_prod_supplied_lst());
                Visit_OrderSupply ord_prod_suppliedlst = stList.get(position).getOrd_prod_supplied_lst();

                setVerifyClick(holder.linarstockimg, ord_prod_suppliedlst.getModule(), "", "", ord_prod_suppliedlst.getOrd_supplied_latitude(), ord_prod_suppliedlst.getOrd_supplied_longitude(), ord_prod_suppliedlst.getActivity_verify(), "", ord_prod_suppliedlst.getLatitude(), ord_prod_suppliedlst.getLongitude());
                holder.linerimg_stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), OrderSuppliedItemHistoryActivity.class);
                        // The supplied-order id must be a numeric string, or parseInt throws at
                        // click time.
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
                if (ord_prod_suppliedlst.getActivity_verify() != null) {
                    if (ord_prod_suppliedlst.getActivity_verify()) {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            if (stList.get(position).getSurvey_lst() != null) {
                setSurvey(holder, stList.get(position).getSurvey_lst());
                final SurveyModelQuestion.Survey model = stList.get(position).getSurvey_lst();
                setVerifyClick(holder.linarstockimg, model.getModule(), "", "", model.getSurvey_latitude(), model.getSurvey_longitude(), model.isActivity_verify(), "", model.getLatitude(), model.getLongitude());
                // The survey binds both the time text and the image container. The time-text path
                // sends getCust_name as user_name, while the image path sends getSup_name.
                holder.tv_stock_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("user_id", String.valueOf(model.getSup_id()));
                        map.put("user_name", model.getCust_name());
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
                    public void onClick(View v) {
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
                // Unlike the other activities, there is no null branch here; isActivity_verify is
                // used directly.
                if (model.isActivity_verify()) {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                } else {
                    holder.iv_verify_stack.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
            }
            // Feedback and geolocation only fill their views. No verification icon or click
            // handler is set for them here.
            if (stList.get(position).getFeedback_list() != null) {
                setFeedback(holder, stList.get(position).getFeedback_list());

            }
            if (stList.get(position).getSup_geolocation_lst() != null) {
                setGeoLocation(holder, stList.get(position).getSup_geolocation_lst());

            }
            if (stList.get(position).getSup_liveimage_lst() != null) {
                System.out.println("Live Image DataListyNulll### " + stList.get(position).getSup_liveimage_lst());
                setLiveImage(holder, stList.get(position).getSup_liveimage_lst());
                // This icon takes its state from the adapter-wide activityVerify of the visit, not
                // from the live image model. The image's own flag only feeds setVerifyClick below.
                if (activityVerify != null) {
                    if (activityVerify) {
                        holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_placed));
                    } else {
                        holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                    }
                } else {
                    holder.iv_verify_liveimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
                }
                SuppliyerLiveImageModel liveImageModel = stList.get(position).getSup_liveimage_lst();
                // The image model keeps verification as a string. Null, or any value other than
                // "true" in any letter case, leaves the flag false.
                boolean flag = false;
                if (liveImageModel.getActivity_verify() != null) {
                    flag = Boolean.parseBoolean(liveImageModel.getActivity_verify());
                }
                // Latitude comes from getImg_latitude for both pairs, but the second longitude
                // comes from getLongitude.
                setVerifyClick(holder.lineaarImage, stList.get(position).getSup_liveimage_lst().getModule(), liveImageModel.getSup_name(), "", liveImageModel.getImg_latitude(), liveImageModel.getImg_longitude(), flag, "", liveImageModel.getImg_latitude(), liveImageModel.getLongitude());

                holder.linerimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tap only acts when the host is a SupplierSubActivity. Under any
                        // other host it does nothing.
                        if (getActivity() instanceof SupplierSubActivity) {
                            ((SupplierSubActivity) getActivity()).setMoveLiveImage();
                        }

                    }
                });

            }
            // The last row also shows the visit exit
            if (position == stList.size() - 1) {
                // A list with one element shows both the entry and the exit on that same row.
                holder.tv_exitTIme.setText(Utils.getDate(outTime));
                System.out.println("Values in Exit ");
                holder.rel_exit.setVisibility(View.VISIBLE);
                if (type_flag) {
                    // The exit block is only tappable when type_flag is set.
                    holder.rel_exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Extra keys, including the spaced "Visit outCome", must match what
                            // the receiving activity reads exactly. Note is always sent empty.
                            getContext().startActivity(new Intent(getContext(), Exit_CheckOutActivity.class).putExtra("CustName", sup_name)
                                    .putExtra("Visit outCome", visit_outCome).putExtra("visit_out_date_time", Utils.getDate(outTime)).putExtra("Duration", Duration).putExtra("SaleManName", User_fname)
                                    .putExtra("Note", "").putExtra("nextvisitdate", NextVisitDate).putExtra("nextvisitpurpose", NextVisitPurpose).putExtra("visit_outcome_pic", Visit_outcome_image));
                        }
                    });
                } else {
                    holder.linerlayout.setClickable(false);
                    holder.rel_exit.setClickable(false);

                }
            } else {
                System.out.println("Values in Exit Out");
                // Holders are recycled, so the exit block must be hidden again here. Otherwise a
                // reused last-row holder would keep showing it.
                holder.rel_exit.setVisibility(View.GONE);
            }
        }

    }

}
