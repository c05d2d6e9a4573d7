/*
 * Fills a RecyclerView with one card per entry in listdata, showing each activity's name and an
 * icon picked from its id string. The customer, supplier and type values given at construction are
 * the same for every row; a tap sends them, with that row's activity id, to the presenter's
 * sendactiviticlick. The presenter is also asked for the label of activity "2" while rows are
 * bound. The list is read by position on each bind and count, so it must not shrink below a
 * position the RecyclerView still shows.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenratec.salestrendz.R;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ViewHolder> {

    Context context;
    VisitInMenuPresenter mPresenter;
    /**
     * The caller's list is stored by reference, so changes made to it elsewhere show up here on
     * the next bind or count.
     */
    public List<ModelActivity> listdata;
    private String customerId;
    /**
     * These are never changed after construction and are passed unchanged into every click
     * callback.
     */
    private String supplierId, cust_type_id, cust_sup_type;

    public ActivityAdapter(Context context, List<ModelActivity> listdata, VisitInMenuPresenter mPresenter, String customerId, String supplierId, String customerTypeId, String custSupType) {
        this.listdata = listdata;
        this.context = context;
        this.mPresenter = mPresenter;
        this.customerId = customerId;
        this.supplierId = supplierId;
        this.cust_type_id = customerTypeId;
        this.cust_sup_type = custSupType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the RecyclerView's layout
        // params while leaving the RecyclerView to attach it.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_activityadapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    /**
     * The click listener below looks up listdata by the position captured here, at the time the
     * row is bound.
     */
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Activity "2" is the order entry; the presenter may supply a custom label for it
        if (listdata.get(position).activity_id.equalsIgnoreCase("2")) {
            String orderLabel = mPresenter.getOrderLabel();
            // A null or empty label falls back to the activity's own name, so the row never shows
            // blank text because of the presenter.
            if (orderLabel != null && !orderLabel.isEmpty()) {
                holder.tv_name.setText(orderLabel);
            } else {
                holder.tv_name.setText(listdata.get(position).getActivity_name());
            }
        } else {
            holder.tv_name.setText(listdata.get(position).getActivity_name());
        }


        holder.carview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read when the tap happens, not when the row was bound.
                mPresenter.sendactiviticlick(listdata.get(position).getActivity_id(), customerId, supplierId, cust_type_id, cust_sup_type);
            }
        });
        // The icon is set on every bind because holders are recycled, and a reused row would
        // otherwise keep the previous item's image.
        setIcon(listdata.get(position).getActivity_id(), holder.img_stock1);

    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no holders are created or bound.
        return listdata.size();
    }

    /**
     * Ids from "1" to "23" each map to a fixed drawable, and any other string, for example "24" or
     * "01", gets the plus icon from the default case. A null id makes the string switch throw.
     */
    private void setIcon(String iconID, ImageView imgIcon) {
        switch (iconID) {
            case "1":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic1));
                break;
            case "2":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_orderx));
                break;
            case "3":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.stock3));
                break;
            case "4":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.return3));
                break;
            case "5":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.collection3));
                break;
            case "6":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.brochure3));
                break;
            case "7":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.feedbck3));
                break;
            case "8":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.survey3));
                break;
            case "9":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.free_sample3));
                break;
            case "10":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.supply3));
                break;
            case "11":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.geolocation3));
                break;
            case "12":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.download));
                break;
            case "13":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.cancel_order));
                break;
            case "14":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.checkbox_check));
                break;
            case "15":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_activities));
                break;
            case "16":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_camerax));
                break;
            case "17":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.h7_selected));
                break;
            case "18":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.a1));
                break;
            case "19":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_info));
                break;
            case "20":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.unassignedroute));
                break;
            case "21":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_app));
                break;
            case "22":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_phone));
                break;
            case "23":
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_edit));
                break;
            default:
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_qty_plus));
                break;
        }
    }

}
