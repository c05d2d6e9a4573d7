/*
 * Shows the answers of an already filled end-of-day form as read-only rows. Each inflated row
 * holds one section for each component kind: number, text area, text box, checkbox, dropdown,
 * date, time, radio and image. Binding hides the eight answer sections, then reveals the one that
 * matches the value's component type and fills its label and answer. It also disables input and
 * toggles the mandatory marker. Checkbox, dropdown and radio answers go to nested adapters built
 * from the stored answer string, and the context supplies colours and grid layout managers for
 * those nested lists.
 */
package com.fenratec.salestrendz.EndofDay.adapter;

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

import com.fenratec.salestrendz.EndofDay.model.EndofDaySelfModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.adapter.FormSpinAdapter;
import com.fenratec.salestrendz.forms.adapter.FormViewCheckBoxAdapter;
import com.fenratec.salestrendz.forms.adapter.FormViewRadioButtonAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormViewInSelfAdapter extends RecyclerView.Adapter<FormViewInSelfAdapter.ViewHolder> {


    /**
     * One entry per row, in display order; each carries the component type, label, filled value
     * and mandatory flag read during binding.
     */
    private List<EndofDaySelfModel.FilledFormBean.FormValuesBean> formValuesBeanList;
    /**
     * Used for colour lookups and for the GridLayoutManager of each nested checkbox or radio list.
     */
    private Context context;
    public FormViewInSelfAdapter(List<EndofDaySelfModel.FilledFormBean.FormValuesBean> formValuesBeanList,Context context) {
        this.formValuesBeanList = formValuesBeanList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_placeholder_recyview,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        EndofDaySelfModel.FilledFormBean.FormValuesBean filledValuesBean = formValuesBeanList.get(position);
        // A recycled row may still show the section of a type it was bound to before, so every
        // answer section is hidden first and only the matching one is shown again below.
        holder.formnumberlayout.setVisibility(View.GONE);
        holder.form_text_area_layout.setVisibility(View.GONE);
        holder.editextlayout.setVisibility(View.GONE);
        holder.checkviewlyout.setVisibility(View.GONE);
        holder.spinnerlayout.setVisibility(View.GONE);
        holder.formdatelayout.setVisibility(View.GONE);
        holder.fortimelayout.setVisibility(View.GONE);
        holder.radiolayout.setVisibility(View.GONE);
        // Types are compared ignoring case and must be non-null; this chain covers number and text
        // area, and a second chain below covers the rest, but since the type strings differ, at
        // most one branch across both chains runs.
        if(filledValuesBean.getComponent_type().equalsIgnoreCase("number")){
            holder.formnumberlayout.setVisibility(View.VISIBLE);
           TextView txtHeader= holder.formnumberlayout.findViewById(R.id.txtheaderNumber);
            holder.edtNumber= holder.formnumberlayout.findViewById(R.id.edtNumber);
            // A number input type, though the field is disabled just below, so the value is
            // display-only.
            holder.edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            txtHeader.setText(filledValuesBean.getComponent_label());
            holder.edtNumber.setText(filledValuesBean.getFilled_value());
            holder.edtNumber.setEnabled(false);
            // A single-colour setTextColor applies to every state, including disabled, so the
            // answer shows in black rather than the theme's disabled colour.
            holder.edtNumber.setTextColor(context.getResources().getColor(R.color.black));
            // The marker shows only for the string "1" and any other non-null value hides it; a
            // null flag leaves the marker as it was from the row's last binding.
            if(filledValuesBean.getIs_mendatory() !=null) {
                if (filledValuesBean.getIs_mendatory().equals("1")) {
                    holder.txtNuVal.setVisibility(View.VISIBLE);
                } else {
                    holder.txtNuVal.setVisibility(View.GONE);
                }
            }
        }else if(filledValuesBean.getComponent_type().equalsIgnoreCase("textarea")){
            holder.form_text_area_layout.setVisibility(View.VISIBLE);
           TextView txtHeaderTextArea= holder.form_text_area_layout.findViewById(R.id.txtHeaderTextArea);
            // The text-area and text-box sections both contain a view with id edtText, so the
            // lookup is made inside this section to get the right one.
            holder.edtTextArea= holder.form_text_area_layout.findViewById(R.id.edtText);
            txtHeaderTextArea.setText(filledValuesBean.getComponent_label());
            holder.edtTextArea.setEnabled(false);
            holder.edtTextArea.setText(filledValuesBean.getFilled_value());
            holder.edtTextArea.setTextColor(context.getResources().getColor(R.color.black));
            if(filledValuesBean.getIs_mendatory() !=null) {
                if (filledValuesBean.getIs_mendatory().equals("1")) {
                    holder.txtAreaVal.setVisibility(View.VISIBLE);
                } else {
                    holder.txtAreaVal.setVisibility(View.GONE);
                }
            }

        }
        // Second chain for the other component types; a value that matches no branch leaves every
        // section hidden.
        if(filledValuesBean.getComponent_type().equalsIgnoreCase("textbox")){
            holder.editextlayout.setVisibility(View.VISIBLE);
            TextView placeHolder1 =holder.editextlayout.findViewById(R.id.txtHeaderTextArea);
            placeHolder1.setText(filledValuesBean.getComponent_label());
            holder.editText = holder.editextlayout.findViewById(R.id.edtText);
            holder.editText.setText(filledValuesBean.getFilled_value());
            holder.editText.setEnabled(false);
            holder.editText.setTextColor(context.getResources().getColor(R.color.black));
            if(filledValuesBean.getIs_mendatory() !=null) {
                if (filledValuesBean.getIs_mendatory().equals("1")) {
                    holder.txtEditTextAreaVal.setVisibility(View.VISIBLE);
                } else {
                    holder.txtEditTextAreaVal.setVisibility(View.GONE);
                }
            }
        }else if(filledValuesBean.getComponent_type().equalsIgnoreCase("checkbox")){
            holder.checkviewlyout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = holder.checkviewlyout.findViewById(R.id.recyclerView);
            TextView textView = holder.checkviewlyout.findViewById(R.id.txtFormHeader);
            textView.setText(filledValuesBean.getComponent_label());
            // Checkbox answers are laid out in two columns.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            List<String> data = new ArrayList<>();
            // Split example: "Red,Blue" gives ["Red","Blue"] and "Red" gives ["Red"]; String.split
            // drops trailing empty parts, so "Red,Blue," also gives two items.
            if(filledValuesBean.getFilled_value().contains(",")){
                // Arrays.asList returns a fixed-size list, so this branch's list cannot be added
                // to later.
                data = Arrays.asList(filledValuesBean.getFilled_value().split(","));
            }else{
                data.add(filledValuesBean.getFilled_value());
            }
            if(filledValuesBean.getIs_mendatory() !=null) {
                if (filledValuesBean.getIs_mendatory().equals("1")) {
                    holder.txtCheckBoxVal.setVisibility(View.VISIBLE);
                } else {
                    holder.txtCheckBoxVal.setVisibility(View.GONE);
                }
            }
            // A new nested adapter is created on each bind from the parsed answers.
            FormViewCheckBoxAdapter checkBoxAdapter = new FormViewCheckBoxAdapter(data,context);
            recyclerView.setAdapter(checkBoxAdapter);
        }
        else if(filledValuesBean.getComponent_type().equalsIgnoreCase("dropdown")){
            holder.spinnerlayout.setVisibility(View.VISIBLE);
            Spinner spinner =(Spinner) holder.spinnerlayout.findViewById(R.id.spValues);
            TextView placeHolder =holder.spinnerlayout.findViewById(R.id.txtPlaceHolder);
            placeHolder.setText(filledValuesBean.getComponent_label());
            // The spinner gets a single-element list holding only the recorded answer, so it can
            // show nothing else.
            List<String> list = new ArrayList<>();
            list.add(filledValuesBean.getFilled_value());
            FormSpinAdapter formSpinAdapter = new FormSpinAdapter(context, list);

            spinner.setAdapter(formSpinAdapter);
            if(filledValuesBean.getIs_mendatory() !=null) {
                if (filledValuesBean.getIs_mendatory().equals("1")) {
                    holder.spinnerVal.setVisibility(View.VISIBLE);
                } else {
                    holder.spinnerVal.setVisibility(View.GONE);
                }
            }
        }else if(filledValuesBean.getComponent_type().equalsIgnoreCase("date")){
            holder.formdatelayout.setVisibility(View.VISIBLE);
            TextView txtHeader =holder.formdatelayout.findViewById(R.id.txtHeader);
            holder.txtDate =holder.formdatelayout.findViewById(R.id.txtDate);
            // Date and time are shown in disabled TextViews, so the recorded value cannot be
            // tapped or changed.
            holder.txtDate.setEnabled(false);
            txtHeader.setText(filledValuesBean.getComponent_label());
            holder.txtDate.setText(filledValuesBean.getFilled_value());
            if(filledValuesBean.getIs_mendatory() !=null) {
                if (filledValuesBean.getIs_mendatory().equals("1")) {
                    holder.txtDateVal.setVisibility(View.VISIBLE);
                } else {
                    holder.txtDateVal.setVisibility(View.GONE);
                }
            }
        }else if(filledValuesBean.getComponent_type().equalsIgnoreCase("time")){
            holder.fortimelayout.setVisibility(View.VISIBLE);
            TextView txtHeader =holder.fortimelayout.findViewById(R.id.timeHeader);
            holder.txtTime =holder.fortimelayout.findViewById(R.id.txtTime);
            holder.txtTime.setEnabled(false);
            txtHeader.setText(filledValuesBean.getComponent_label());
            holder.txtTime.setText(filledValuesBean.getFilled_value());
            if(filledValuesBean.getIs_mendatory() !=null) {
                if (filledValuesBean.getIs_mendatory().equals("1")) {
                    holder.txtTimeVal.setVisibility(View.VISIBLE);
                } else {
                    holder.txtTimeVal.setVisibility(View.GONE);
                }
            }

        }else  if(filledValuesBean.getComponent_type().equalsIgnoreCase("radio")){
            holder.radiolayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerRadio = (RecyclerView) holder.radiolayout.findViewById(R.id.recyclerRadio);
            recyclerRadio.setLayoutManager(new GridLayoutManager(context, 2));
            List<String> strings = new ArrayList<>();
            // The radio list likewise gets only the one recorded answer, shown in the two-column
            // grid set just above.
            strings.add(filledValuesBean.getFilled_value());
            FormViewRadioButtonAdapter adapter = new FormViewRadioButtonAdapter(strings);
            recyclerRadio.setAdapter(adapter);
            holder.radiogroup = holder.radiolayout.findViewById(R.id.radiogroup);
            // The group in the radio section is set to lay its children out in a row.
            holder.radiogroup.setOrientation(LinearLayout.HORIZONTAL);
            if(filledValuesBean.getIs_mendatory() !=null) {
                if (filledValuesBean.getIs_mendatory().equals("1")) {
                    holder.radioVal.setVisibility(View.VISIBLE);
                } else {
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
     * Looks up each section and its inner views once per inflated row, so binding only toggles and
     * fills them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View editextlayout,imagelayout,checkviewlyout,formnumberlayout,form_text_area_layout,formdatelayout,spinnerlayout,radiolayout,fortimelayout;
        EditText edtNumber,edtTextArea,editText;
        RecyclerView recyclerImage;
        RelativeLayout rlImage;
        TextView txtDate,txtTime,radioVal,txtCheckBoxVal,spinnerVal,txtNuVal,txtAreaVal,txtDateVal,txtTimeVal,txtEditTextAreaVal;
        RadioGroup radiogroup;
        public ViewHolder(View itemView) {
            super(itemView);
            // Inner views are looked up within their own section, because some sections reuse the
            // same child ids (edtText, for example).
            editextlayout = itemView.findViewById(R.id.editextlayoutTextBox);
            fortimelayout = itemView.findViewById(R.id.formtime);
            txtTime = fortimelayout.findViewById(R.id.txtTime);
            txtTimeVal = fortimelayout.findViewById(R.id.txtTimeVal);
            editText = editextlayout.findViewById(R.id.edtText);
            txtEditTextAreaVal = editextlayout.findViewById(R.id.txtEditTextAreaVal);
            form_text_area_layout =itemView.findViewById(R.id.form_text_area_layout);
            edtTextArea = form_text_area_layout.findViewById(R.id.edtText);
            txtAreaVal = form_text_area_layout.findViewById(R.id.txtAreaVal);
            //for number
            formnumberlayout = itemView.findViewById(R.id.formnumberlayout);
            edtNumber = formnumberlayout.findViewById(R.id.edtNumber);
            txtNuVal = formnumberlayout.findViewById(R.id.txtNuVal);

            //for date
             formdatelayout =itemView.findViewById(R.id.formdatelayout);
            txtDate= formdatelayout.findViewById(R.id.txtDate);
            txtDateVal = formdatelayout.findViewById(R.id.txtDateVal);

             //for checkbox
             checkviewlyout =itemView.findViewById(R.id.checkviewlyout);
              txtCheckBoxVal = checkviewlyout.findViewById(R.id.txtCheckBoxVal);

            //for spinner layout
             spinnerlayout =itemView.findViewById(R.id.spinnerlayout);
             spinnerVal = spinnerlayout.findViewById(R.id.spinnerVal);

            //for image
            imagelayout=itemView.findViewById(R.id.imagelayout);
             recyclerImage= imagelayout.findViewById(R.id.recyclerImage);
             rlImage = (RelativeLayout)imagelayout.findViewById(R.id.rlImage);

            //for Radio button
            radiolayout = itemView.findViewById(R.id.radiolayout);
            radioVal = radiolayout.findViewById(R.id.radioVal);
            radiogroup=radiolayout.findViewById(R.id.radiogroup);
        }
    }
}
