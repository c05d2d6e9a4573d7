/*
 * Each row picks its section by comparing component_type, ignoring case, against eight type
 * strings, then fills that section's header from component_label and its value from filled_value,
 * and disables the inputs. Checkbox, dropdown and radio values are shown through nested adapters
 * (FormViewCheckBoxAdapter, FormSpinAdapter, FormViewRadioButtonAdapter) built from lists derived
 * from filled_value. Each section also has a mandatory marker whose visibility follows
 * is_mendatory. A type outside the eight strings leaves every section hidden, so the row shows
 * nothing.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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
import com.fenratec.salestrendz.forms.formsmodel.GetFormDetailsModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Read-only display of one submission, one row per filled component. Each row inflates a
 * placeholder that holds a section for every component type. Binding hides the sections first and
 * then sets only the section that matches component_type to VISIBLE.
 */
public class FormViewAdapter extends RecyclerView.Adapter<FormViewAdapter.ViewHolder> {
    /**
     * The constructor keeps this reference, so the caller's list decides the row count and order.
     */
    private List<GetFormDetailsModels.FilledValuesBean.FormValuesBean> formValuesBeanList;
    /**
     * The context is used to resolve the black text color and to build the nested grid layout
     * managers and adapters.
     */
    private Context context;

    public FormViewAdapter(List<GetFormDetailsModels.FilledValuesBean.FormValuesBean> formValuesBeanList, Context context) {
        this.formValuesBeanList = formValuesBeanList;
        this.context = context;
    }

    @Override
    public FormViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_placeholder_recyview, parent, false);
        FormViewAdapter.ViewHolder viewHolder = new FormViewAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FormViewAdapter.ViewHolder holder, int position) {

        GetFormDetailsModels.FilledValuesBean.FormValuesBean formComponentsBean = formValuesBeanList.get(position);
        // All sections are hidden first, because a recycled holder may still show the section of
        // the component it displayed before.
        holder.formnumberlayout.setVisibility(View.GONE);
        holder.form_text_area_layout.setVisibility(View.GONE);
        holder.editextlayout.setVisibility(View.GONE);
        holder.checkviewlyout.setVisibility(View.GONE);
        holder.spinnerlayout.setVisibility(View.GONE);
        holder.formdatelayout.setVisibility(View.GONE);
        holder.fortimelayout.setVisibility(View.GONE);
        holder.radiolayout.setVisibility(View.GONE);
        // The match ignores case, so "Number" and "NUMBER" both select this branch; a null
        // component_type throws a NullPointerException here.
        if (formComponentsBean.getComponent_type().equalsIgnoreCase("number")) {
            holder.formnumberlayout.setVisibility(View.VISIBLE);
            TextView txtheaderNumber = (TextView) holder.formnumberlayout.findViewById(R.id.txtheaderNumber);
            // findViewById searches only inside this section, so this returns the same view that
            // the constructor already cached.
            holder.edtNumber = (EditText) holder.formnumberlayout.findViewById(R.id.edtNumber);
            holder.edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            txtheaderNumber.setText(formComponentsBean.getComponent_label());
            holder.edtNumber.setText(formComponentsBean.getFilled_value());
            // The field is disabled so the submitted value can't be edited.
            holder.edtNumber.setEnabled(false);
            // setTextColor with a plain int applies to every state, so the disabled field still
            // shows black text.
            holder.edtNumber.setTextColor(context.getResources().getColor(R.color.black));
            // The marker is shown only for "1" and hidden for any other non-null value; when
            // is_mendatory is null, neither call runs and the marker keeps the visibility left by
            // inflation or an earlier bind.
            if(formComponentsBean.getIs_mendatory() != null){
                if(formComponentsBean.getIs_mendatory().equals("1")){
                    holder.txtNuVal.setVisibility(View.VISIBLE);
                }else{
                    holder.txtNuVal.setVisibility(View.GONE);
                }
            }

        } else if (formComponentsBean.getComponent_type().equalsIgnoreCase("textarea")) {
            holder.form_text_area_layout.setVisibility(View.VISIBLE);
            TextView txtHeaderTextArea = (TextView) holder.form_text_area_layout.findViewById(R.id.txtHeaderTextArea);
            // The text area section and the textbox section both contain an edtText, so this
            // lookup is scoped to the text area section to get the right one.
            holder.edtTextArea = (EditText) holder.form_text_area_layout.findViewById(R.id.edtText);
            txtHeaderTextArea.setText(formComponentsBean.getComponent_label());
            holder.edtTextArea.setEnabled(false);
            holder.edtTextArea.setText(formComponentsBean.getFilled_value());
            holder.edtTextArea.setTextColor(context.getResources().getColor(R.color.black));
            if(formComponentsBean.getIs_mendatory() != null){
                if(formComponentsBean.getIs_mendatory().equals("1")){
                    holder.txtAreaVal.setVisibility(View.VISIBLE);
                }else{
                    holder.txtAreaVal.setVisibility(View.GONE);
                }
            }

        }

        // A second if-chain starts here, but the type strings are all distinct, so at most one
        // branch across both chains matches; for example, "textbox" fails both tests above and is
        // handled here.
        if (formComponentsBean.getComponent_type().equalsIgnoreCase("textbox")) {
            holder.editextlayout.setVisibility(View.VISIBLE);
            // This reuses the txtHeaderTextArea id inside the textbox section; searching from
            // editextlayout keeps it apart from the text area section's header.
            TextView txtHeaderTextBox = (TextView) holder.editextlayout.findViewById(R.id.txtHeaderTextArea);
            txtHeaderTextBox.setText(formComponentsBean.getComponent_label());
            holder.editText = (EditText) holder.editextlayout.findViewById(R.id.edtText);
            holder.editText.setText(formComponentsBean.getFilled_value());
            holder.editText.setEnabled(false);
            holder.editText.setTextColor(context.getResources().getColor(R.color.black));
             if(formComponentsBean.getIs_mendatory() != null){
                 if(formComponentsBean.getIs_mendatory().equals("1")){
                     holder.txtEditTextAreaVal.setVisibility(View.VISIBLE);
                 }else{
                     holder.txtEditTextAreaVal.setVisibility(View.GONE);
                 }
             }


        } else if (formComponentsBean.getComponent_type().equalsIgnoreCase("checkbox")) {
            holder.checkviewlyout.setVisibility(View.VISIBLE);
            RecyclerView recycler_checkbox = (RecyclerView) holder.checkviewlyout.findViewById(R.id.recyclerView);
            TextView txtFormHeader = (TextView) holder.checkviewlyout.findViewById(R.id.txtFormHeader);
            txtFormHeader.setText(formComponentsBean.getComponent_label());
            // A new two-column GridLayoutManager and a new adapter are set on each bind, replacing
            // those from the row's previous use.
            recycler_checkbox.setLayoutManager(new GridLayoutManager(context, 2));
            List<String> listcheckbox = new ArrayList<>();
            // Comma-separated values become one checkbox each; a null filled_value throws a
            // NullPointerException at contains.
            if (formComponentsBean.getFilled_value().contains(",")){
                 // split drops trailing empty strings and keeps spaces, so "a,b," gives [a, b] and
                 // "a, b" gives "a" and " b"; Arrays.asList returns a fixed-size list backed by
                 // that array.
                 listcheckbox = Arrays.asList(formComponentsBean.getFilled_value().split(","));
            }else{
                // Without a comma, the whole value becomes a single entry, so an empty string
                // still produces one blank checkbox.
                listcheckbox.add(formComponentsBean.getFilled_value());
            }
            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    holder.txtCheckBoxVal.setVisibility(View.VISIBLE);
                } else {
                    holder.txtCheckBoxVal.setVisibility(View.GONE);
                }
            }
            FormViewCheckBoxAdapter formCheckAdapter = new FormViewCheckBoxAdapter(listcheckbox, context);
            recycler_checkbox.setAdapter(formCheckAdapter);

        }else if (formComponentsBean.getComponent_type().equalsIgnoreCase("dropdown")) {
            holder.spinnerlayout.setVisibility(View.VISIBLE);
            Spinner spValues = (Spinner) holder.spinnerlayout.findViewById(R.id.spValues);
            TextView txtPlaceHolder = (TextView) holder.spinnerlayout.findViewById(R.id.txtPlaceHolder);
            txtPlaceHolder.setText(formComponentsBean.getComponent_label());
            // The spinner is given only the submitted value as its single entry, so it shows the
            // answer and no other options.
            List<String> list = new ArrayList<>();
            list.add(formComponentsBean.getFilled_value());
            FormSpinAdapter formSpinAdapter = new FormSpinAdapter(context,list);
            spValues.setAdapter(formSpinAdapter);
            if(formComponentsBean.getIs_mendatory() != null){
                if(formComponentsBean.getIs_mendatory().equals("1")){
                    holder.spinnerVal.setVisibility(View.VISIBLE);
                }else{
                    holder.spinnerVal.setVisibility(View.GONE);
                }
            }

        }else if (formComponentsBean.getComponent_type().equalsIgnoreCase("date")) {
            holder.formdatelayout.setVisibility(View.VISIBLE);
            TextView txtHeader = (TextView) holder.formdatelayout.findViewById(R.id.txtHeader);
            holder.txtDate = (TextView) holder.formdatelayout.findViewById(R.id.txtDate);
            // Disabling the date text keeps it from being clicked or edited; the value appears
            // exactly as stored.
            holder.txtDate.setEnabled(false);
            txtHeader.setText(formComponentsBean.getComponent_label());
            holder.txtDate.setText(formComponentsBean.getFilled_value());
            if(formComponentsBean.getIs_mendatory() != null){
                if(formComponentsBean.getIs_mendatory().equals("1")){
                    holder.txtDateVal.setVisibility(View.VISIBLE);
                }else{
                    holder.txtDateVal.setVisibility(View.GONE);
                }
            }

        }else if (formComponentsBean.getComponent_type().equalsIgnoreCase("time")) {
            holder.fortimelayout.setVisibility(View.VISIBLE);
            TextView timeHeader = (TextView) holder.fortimelayout.findViewById(R.id.timeHeader);
            holder.txtTime = (TextView) holder.fortimelayout.findViewById(R.id.txtTime);
            // The time is handled like the date: it is disabled and shows filled_value unchanged.
            holder.txtTime.setEnabled(false);
            timeHeader.setText(formComponentsBean.getComponent_label());
            holder.txtTime.setText(formComponentsBean.getFilled_value());
            if(formComponentsBean.getIs_mendatory() != null){
                if(formComponentsBean.getIs_mendatory().equals("1")){
                    holder.txtTimeVal.setVisibility(View.VISIBLE);
                }else{
                    holder.txtTimeVal.setVisibility(View.GONE);
                }
            }

        }else if (formComponentsBean.getComponent_type().equalsIgnoreCase("radio")) {
            holder.radiolayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerRadioButton = (RecyclerView) holder.radiolayout.findViewById(R.id.recyclerRadio);
            recyclerRadioButton.setLayoutManager(new GridLayoutManager(context, 2));
            // Only the chosen value is passed on, and FormViewRadioButtonAdapter draws every entry
            // checked and disabled, so just the answer appears.
            List<String> list = new ArrayList<>();
            list.add(formComponentsBean.getFilled_value());
            FormViewRadioButtonAdapter formRadioButtonAdapter = new FormViewRadioButtonAdapter(list);
            recyclerRadioButton.setAdapter(formRadioButtonAdapter);
             holder.radiogroup = (RadioGroup) holder.radiolayout.findViewById(R.id.radiogroup);
            // The RadioGroup is looked up again in this section and set to horizontal orientation
            // on each radio bind.
            holder.radiogroup.setOrientation(LinearLayout.HORIZONTAL);
            if(formComponentsBean.getIs_mendatory() != null){
                if(formComponentsBean.getIs_mendatory().equals("1")){
                    holder.radioVal.setVisibility(View.VISIBLE);
                }else{
                    holder.radioVal.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return formValuesBeanList.size();
    }

    /**
     * Caches each section and its mandatory marker once per inflated row; binding looks up the
     * header TextViews itself each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View fortimelayout, editextlayout, formnumberlayout, form_text_area_layout, formdatelayout, imagelayout, radiolayout,spinnerlayout,checkviewlyout;
        EditText edtNumber, edtTextArea, editText;
        TextView txtTimeVal, txtNuVal, txtAreaVal, spinnerVal,txtCheckBoxVal,txtEditTextAreaVal,radioVal, txtDateVal;
        RecyclerView recyclerImage;
        RadioGroup radiogroup;
        RelativeLayout rlImage;
        TextView txtTime;
        TextView txtDate;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each section is found first and its children are looked up inside it, because
            // several sections reuse ids such as edtText.
            editextlayout = itemView.findViewById(R.id.editextlayoutTextBox);
            fortimelayout = itemView.findViewById(R.id.formtime);

            txtTime = (TextView) fortimelayout.findViewById(R.id.txtTime);
            txtTimeVal = (TextView) fortimelayout.findViewById(R.id.txtTimeVal);

            editText = (EditText) editextlayout.findViewById(R.id.edtText);
            txtEditTextAreaVal = (TextView) editextlayout.findViewById(R.id.txtEditTextAreaVal);

            form_text_area_layout = itemView.findViewById(R.id.form_text_area_layout);
            edtTextArea = (EditText) form_text_area_layout.findViewById(R.id.edtText);
            txtAreaVal = (TextView) form_text_area_layout.findViewById(R.id.txtAreaVal);

            formnumberlayout = itemView.findViewById(R.id.formnumberlayout);
            edtNumber = (EditText) formnumberlayout.findViewById(R.id.edtNumber);
            txtNuVal = (TextView) formnumberlayout.findViewById(R.id.txtNuVal);

            formdatelayout = itemView.findViewById(R.id.formdatelayout);
            txtDate = (TextView) formdatelayout.findViewById(R.id.txtDate);
            txtDateVal = (TextView) formdatelayout.findViewById(R.id.txtDateVal);

            checkviewlyout = itemView.findViewById(R.id.checkviewlyout);
            txtCheckBoxVal = (TextView) checkviewlyout.findViewById(R.id.txtCheckBoxVal);

            spinnerlayout = itemView.findViewById(R.id.spinnerlayout);
            spinnerVal = (TextView) spinnerlayout.findViewById(R.id.spinnerVal);

            imagelayout = itemView.findViewById(R.id.imagelayout);
            recyclerImage = (RecyclerView) imagelayout.findViewById(R.id.recyclerImage);
            rlImage = (RelativeLayout) imagelayout.findViewById(R.id.rlImage);
            radiolayout = itemView.findViewById(R.id.radiolayout);
            radioVal = (TextView) radiolayout.findViewById(R.id.radioVal);
            radiogroup = (RadioGroup) radiolayout.findViewById(R.id.radiogroup);


        }
    }
}
