/*
 * Shows a supplier's submitted custom form as read-only rows, one per field bean. Each bind
 * reveals only the section that matches the component type and fills in its label and value.
 * Number, text area, text box, date and time values go into disabled text views. Check box values
 * are split on commas and handed to FormViewCheckBoxAdapter; dropdown and radio values become
 * single-item lists. Rows come from the influted_placeholder_recyview layout, and the ViewHolder
 * finds its sections once for each inflated view.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.SupplierCustomModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the caller's list by reference; rows reflect later changes only after the RecyclerView is
 * notified.
 */
public class ViewFormSupplierAdapter extends RecyclerView.Adapter<ViewFormSupplierAdapter.ViewHolder> {

    private List<SupplierCustomModel.CustomFormLstBean.CustomFormValuesBean> arrayList;
    private Context context;

    public ViewFormSupplierAdapter(List<SupplierCustomModel.CustomFormLstBean.CustomFormValuesBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewFormSupplierAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
        // Inflated without attaching; the RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(p.getContext()).inflate(R.layout.influted_placeholder_recyview, p, false);
        ViewFormSupplierAdapter.ViewHolder viewHoder = new ViewFormSupplierAdapter.ViewHolder(itemView);
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewFormSupplierAdapter.ViewHolder holder, int position) {
        SupplierCustomModel.CustomFormLstBean.CustomFormValuesBean bean = arrayList.get(position);

        // Types are compared case-insensitively, and a null type throws here. Number/textarea is
        // one chain and textbox through radio is another. The sections bound below are hidden
        // first, so an unmatched type shows none of them.
        holder.formnumberlayout.setVisibility(View.GONE);
        holder.form_text_area_layout.setVisibility(View.GONE);
        holder.editextlayout.setVisibility(View.GONE);
        holder.checkviewlyout.setVisibility(View.GONE);
        holder.spinnerlayout.setVisibility(View.GONE);
        holder.formdatelayout.setVisibility(View.GONE);
        holder.fortimelayout.setVisibility(View.GONE);
        holder.radiolayout.setVisibility(View.GONE);
        if (bean.getComponent_type().equalsIgnoreCase("number")) {

            holder.formnumberlayout.setVisibility(View.VISIBLE);
            TextView txtheaderNumber = holder.formnumberlayout.findViewById(R.id.txtheaderNumber);
            holder.edtNumber = holder.formnumberlayout.findViewById(R.id.edtNumber);
            // Input type 2 is InputType.TYPE_CLASS_NUMBER.
            holder.edtNumber.setInputType(2);
            txtheaderNumber.setText(bean.getComponent_label());
            holder.edtNumber.setText(bean.getFilled_value());
            // Disabled so the value cannot be edited; black text keeps it from taking the
            // disabled-state colour.
            holder.edtNumber.setEnabled(false);
            holder.edtNumber.setTextColor(context.getResources().getColor(R.color.black));
        } else if (bean.getComponent_type().equalsIgnoreCase("textarea")) {

            holder.form_text_area_layout.setVisibility(View.VISIBLE);
            TextView txtHeaderTextArea = holder.form_text_area_layout.findViewById(R.id.txtHeaderTextArea);
            holder.edtTextArea = holder.form_text_area_layout.findViewById(R.id.edtText);

            txtHeaderTextArea.setText(bean.getComponent_label());
            holder.edtTextArea.setEnabled(false);
            holder.edtTextArea.setText(bean.getFilled_value());
            holder.edtTextArea.setTextColor(context.getResources().getColor(R.color.black));
        }
        if (bean.getComponent_type().equalsIgnoreCase("textbox")) {
            holder.editextlayout.setVisibility(View.VISIBLE);
            final TextView txtHeaderTextArea = holder.editextlayout.findViewById(R.id.txtHeaderTextArea);
            txtHeaderTextArea.setText(bean.getComponent_label());

            // Found inside editextlayout, since the text area section reuses the edtText id.
            holder.editText = holder.editextlayout.findViewById(R.id.edtText);
            holder.editText.setText(bean.getFilled_value());
            holder.editText.setEnabled(false);
            holder.editText.setTextColor(context.getResources().getColor(R.color.black));

        } else if (bean.getComponent_type().equalsIgnoreCase("checkbox")) {

            holder.checkviewlyout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = holder.checkviewlyout.findViewById(R.id.recyclerView);
            final TextView txtFormHeader = holder.checkviewlyout.findViewById(R.id.txtFormHeader);

            txtFormHeader.setText(bean.getComponent_label());

            // Check box values are laid out two per row.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

            recyclerView.setLayoutManager(gridLayoutManager);
            List<String> dropitems = new ArrayList<>();
            // "red,blue" gives two cells and "red" gives one; split drops trailing empty strings,
            // so "red," also gives one. Arrays.asList yields a fixed-size list.
            if (bean.getFilled_value().contains(",")) {
                dropitems = Arrays.asList(bean.getFilled_value().split(","));
            } else {
                dropitems.add(bean.getFilled_value());

            }


            recyclerView.setAdapter(new FormViewCheckBoxAdapter(dropitems, context));
        } else if (bean.getComponent_type().equalsIgnoreCase("dropdown")) {

            holder.spinnerlayout.setVisibility(View.VISIBLE);

            Spinner spValues = holder.spinnerlayout.findViewById(R.id.spValues);

            final TextView txtPlaceHolder = holder.spinnerlayout.findViewById(R.id.txtPlaceHolder);
            txtPlaceHolder.setText(bean.getComponent_label());
            // Only the stored choice is listed, so the spinner has exactly one item.
            List<String> dropitems = new ArrayList<>();
            dropitems.add(bean.getFilled_value());
            spValues.setAdapter(new FormSpinAdapter(context, dropitems));


        } else if (bean.getComponent_type().equalsIgnoreCase("date")) {
            holder.formdatelayout.setVisibility(View.VISIBLE);

            final TextView txtHeader = holder.formdatelayout.findViewById(R.id.txtHeader);
            holder.txtDate = holder.formdatelayout.findViewById(R.id.txtDate);
            holder.txtDate.setEnabled(false);

            txtHeader.setText(bean.getComponent_label());

            // The stored date text is shown verbatim, with no parsing.
            holder.txtDate.setText(bean.getFilled_value());

        } else if (bean.getComponent_type().equalsIgnoreCase("time")) {
            holder.fortimelayout.setVisibility(View.VISIBLE);

            final TextView timeHeader = holder.fortimelayout.findViewById(R.id.timeHeader);
            holder.txtTime = holder.fortimelayout.findViewById(R.id.txtTime);



            // Disabled like the other fields, so the stored time can only be read.
            holder.txtTime.setEnabled(false);
            timeHeader.setText(bean.getComponent_label());

            holder.txtTime.setText(bean.getFilled_value());

        } else if (bean.getComponent_type().equalsIgnoreCase("radio")) {


            holder.radiolayout.setVisibility(View.VISIBLE);


            RecyclerView recyclerView = holder.radiolayout.findViewById(R.id.recyclerRadio);

            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            // The radio value is not split on commas, unlike the check box value: "a,b" stays one
            // entry.
            List<String> dropitems = new ArrayList<>();

            dropitems.add(bean.getFilled_value());

            recyclerView.setAdapter(new FormViewRadioButtonAdapter(dropitems));
            holder.radiogroup = (RadioGroup) holder.radiolayout.findViewById(R.id.radiogroup);
            // Lays out the group's buttons side by side.
            holder.radiogroup.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Every lookup runs once per inflated row. Children are searched within their own section
     * because ids such as edtText repeat across sections.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View editextlayout;
        TextView txtTime, txtTimeVal, txtEditTextAreaVal, txtAreaVal, txtNuVal, txtDate, txtDateVal, txtCheckBoxVal, spinnerVal;

        View fortimelayout, spinnerlayout, checkviewlyout, formdatelayout, formnumberlayout, form_text_area_layout;
        EditText editText, edtTextArea;

        View imagelayout;
        RecyclerView recyclerImage;
        RelativeLayout rlImage;

        EditText edtNumber;

        View radiolayout;
        TextView radioVal;
        RadioGroup radiogroup;

        public ViewHolder(View v) {
            super(v);
            editextlayout = v.findViewById(R.id.editextlayoutTextBox);

            fortimelayout = v.findViewById(R.id.formtime);
            txtTime = fortimelayout.findViewById(R.id.txtTime);
            txtTimeVal = fortimelayout.findViewById(R.id.txtTimeVal);
            editText = editextlayout.findViewById(R.id.edtText);
            txtEditTextAreaVal = editextlayout.findViewById(R.id.txtEditTextAreaVal);

            form_text_area_layout = v.findViewById(R.id.form_text_area_layout);
            edtTextArea = form_text_area_layout.findViewById(R.id.edtText);
            txtAreaVal = form_text_area_layout.findViewById(R.id.txtAreaVal);


            formnumberlayout = v.findViewById(R.id.formnumberlayout);
            edtNumber = formnumberlayout.findViewById(R.id.edtNumber);
            txtNuVal = formnumberlayout.findViewById(R.id.txtNuVal);


            formdatelayout = v.findViewById(R.id.formdatelayout);
            txtDate = formdatelayout.findViewById(R.id.txtDate);
            txtDateVal = formdatelayout.findViewById(R.id.txtDateVal);


            checkviewlyout = v.findViewById(R.id.checkviewlyout);
            txtCheckBoxVal = checkviewlyout.findViewById(R.id.txtCheckBoxVal);

            spinnerlayout = v.findViewById(R.id.spinnerlayout);
            spinnerVal = spinnerlayout.findViewById(R.id.spinnerVal);


            imagelayout = v.findViewById(R.id.imagelayout);
            recyclerImage = imagelayout.findViewById(R.id.recyclerImage);
            rlImage = imagelayout.findViewById(R.id.rlImage);


            radiolayout = v.findViewById(R.id.radiolayout);
            radioVal = radiolayout.findViewById(R.id.radioVal);
            radiogroup = (RadioGroup) radiolayout.findViewById(R.id.radiogroup);

        }
    }
}
