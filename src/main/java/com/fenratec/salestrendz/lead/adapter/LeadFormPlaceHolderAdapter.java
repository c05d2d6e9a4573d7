/*
 * Shows a dynamic lead form as a RecyclerView, one row per custom field, revealing only the layout
 * that matches each field's component_type. While a row is bound, its listeners keep the field's
 * current answer in the model's TextEnter and register the model in an adapter-wide map keyed by
 * component id. The shared submit button reads that map, stops on the first empty mandatory
 * answer, turns each entry into a FormComponent and wraps them in a LeadFormModel that is handed
 * to onJsonListerner. A second path collects up to five image paths from the gallery or camera and
 * shows them in a nested horizontal list. Those results reach the adapter only through its public
 * onActivityResult.
 */
package com.fenratec.salestrendz.lead.adapter;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.forms.FormDetailActivity;
import com.fenratec.salestrendz.forms.adapter.FormSpinAdapter;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;
import com.fenratec.salestrendz.lead.activity.AddLeadActivity;
import com.fenratec.salestrendz.lead.model.LeadAddFormModel;
import com.fenratec.salestrendz.lead.model.LeadFormModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

/**
 * Every row inflates the same layout containing all field types, and binding chooses which part is
 * visible, so one view type serves every field.
 */
public class LeadFormPlaceHolderAdapter extends RecyclerView.Adapter<LeadFormPlaceHolderAdapter.ViewHolder> implements AdapterView.OnItemClickListener {
    /**
     * Field definitions in display order. The adapter position indexes this list and getItemCount
     * returns its size, so each row's listeners write into the element at that position.
     */
    public List<LeadAddFormModel.CustomFields> list;
    private Context context;
    /**
     * Submit button owned by the host screen. Editing any field that is not display-only makes it
     * visible, and every bind gives it a fresh click listener.
     */
    private Button button;
    private SharedPreferences mPRefs;
    private String supplierId, cust_sup_type, latitude, longitude,cust_type_id,custom_form_id,custumerId;
    String userId;

    /**
     * Paths of gallery-picked and camera-captured images, in the order they were added. The source
     * dialog keeps the count at five or fewer, and the thumbnail adapter shows this same list
     * object.
     */
    private List<String> listitems = new ArrayList<>();
    /**
     * Request code sent with both the camera intent and the camera permission request.
     * onActivityResult checks it to tell a capture result from a gallery result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    /**
     * Absolute path of the last temp file made by createImageFile. galleryAddPic reads it after
     * the camera returns, so every capture must start through createImageFile.
     */
    private String mCurrentPhotoPath;
    private MyAdapter myAdapter;
    /**
     * Holder of the row bound most recently, overwritten on every bind. updateImageList draws the
     * thumbnail strip into this holder.
     */
    private ViewHolder viewHolder;
    /**
     * One flag for the whole adapter, not one per field. It stays empty until any checkbox group
     * in any row reports a selection, and after that it holds "isSelected" for as long as the
     * adapter exists.
     */
    private String checkBox="";
    /**
     * Adapter-wide like checkBox. It becomes "isRadio" at the first radio pick in any row.
     */
    private String radio="";
    private onJsonListerner onJsonListerner;

    private List<String> radioButtonList = new ArrayList<>();
    private ViewHolder holdder;
    /**
     * Option text of the latest radio pick in any row. Binding compares it with a row's
     * default_value.
     */
    private String getSelectedPosRadio="";


    /**
     * custom_form_id, cust_type_id and userId are later passed to Integer.parseInt when the lead
     * is built, so they must hold decimal integer strings.
     */
    public LeadFormPlaceHolderAdapter(List<LeadAddFormModel.CustomFields> list, Context context, Button button,
                                      String custom_form_id, String cust_type_id, String latitude, String longitude,
                                      onJsonListerner onJsonListerner,String userId) {
        this.list = list;
        this.context = context;
        this.custom_form_id = custom_form_id;
        this.cust_type_id = cust_type_id;
        this.latitude = latitude;
        this.cust_sup_type = cust_sup_type;
        this.supplierId = supplierId;
        this.longitude = longitude;
        this.custumerId = custumerId;
        this.onJsonListerner = onJsonListerner;
        this.userId=userId;
        this.button = button;

    }

    public ViewHolder getHolder() {
        return holdder;
    }

    private void setHolder(ViewHolder holdder) {
        this.holdder = holdder;
    }

    public interface staticLableValidationn {
        boolean validation();
    }

    /**
     * Receives the finished LeadFormModel once the mandatory check passes. It gets the object, not
     * the JSON string printed next to it.
     */
    public interface onJsonListerner {
        void jsononformsumbit(LeadFormModel leadFormModel);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every listener created below closes over this model object, so later edits write into
        // this same element of list.
        final LeadAddFormModel.CustomFields model = list.get(position);
        // Kept for updateImageList, which therefore draws into whichever row was bound last.
        this.viewHolder = holder;
        // Read at submit for COMPANY_ID and USER_ID.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Holders are recycled, so every field layout is hidden first. Without this, a holder
        // reused for another field type would still show the previous field's controls.
        holder.editextlayout.setVisibility(View.GONE);
        holder.form_text_area_layout.setVisibility(View.GONE);
        holder.formnumberlayout.setVisibility(View.GONE);
        holder.checkviewlyout.setVisibility(View.GONE);
        holder.spinnerlayout.setVisibility(View.GONE);
        holder.formdatelayout.setVisibility(View.GONE);
        holder.fortimelayout.setVisibility(View.GONE);
        holder.radiolayout.setVisibility(View.GONE);
        // Text box row. The match ignores case and accepts both spellings, so "TEXTBOX" and "text
        // box" both land here.
        if (model.component_type.equalsIgnoreCase("textbox") || model.component_type.equalsIgnoreCase("Text Box")) {
            holder.editextlayout.setVisibility(View.VISIBLE);
            TextView label = (TextView) holder.editextlayout.findViewById(R.id.txtHeaderTextArea);
            holder.editText = (EditText) holder.editextlayout.findViewById(R.id.edtText);
            // Detaches the watcher left from the field this holder showed before. That watcher
            // closes over the old model, so leaving it attached would copy this row's text into
            // the old field's answer.
            if (holder.textWatcher != null) {
                holder.editText.removeTextChangedListener(holder.textWatcher);
            }
            label.setText(model.component_label);
            holder.editText.setHint(model.placeholder);
            if (model.is_mendatory != null) {
                if (model.is_mendatory.equals("1"))
                    holder.txtEditTextAreaVal.setVisibility(View.VISIBLE);
                else
                    holder.txtEditTextAreaVal.setVisibility(View.GONE);
            }
            if (model.is_editable != null && model.is_editable.equals("1")) {
                holder.editText.setEnabled(true);
            }
            // A display-only field shows its default value but cannot take focus, so it cannot be
            // typed into.
            if(model.getOnlyForDisplay()){
                holder.editText.setFocusable(false);
                holder.editText.setText(model.getDefault_value());
            }
            // The default is applied before the new watcher is attached, so setText here fires no
            // onTextChanged. TextEnter and the map entry are therefore set directly.
            if(model.is_default!=null && model.is_default.equals("1")){
                holder.editText.setText(model.default_value);
                model.TextEnter=model.default_value;
                // The key is form_component_id as a string, so binding the same field again
                // replaces its entry instead of adding a second one.
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
            // The new watcher copies every change into TextEnter and re-registers the model. It is
            // stored in the holder so the next bind can detach it.
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A keystroke in a field that is not display-only reveals the submit button.
                    if(!model.getOnlyForDisplay()&&!model.getOnlyForDisplay()) {
                        button.setVisibility(View.VISIBLE);
                    }
                    model.TextEnter=s.toString();
                    finalHashMapnumber.put(String.valueOf(model.form_component_id),model);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.editText.addTextChangedListener(holder.textWatcher);
            // A box left empty still gets an entry with TextEnter set to "". Submit can then call
            // equals on it and report the field when it is mandatory.
            if (TextUtils.isEmpty(holder.editText.getText())){
                model.TextEnter= "";
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }

        }
        // Text area row. Unlike the text box, the watcher is attached before the default and
        // display-only text are set, so those setText calls run through onTextChanged. A default
        // on an editable area therefore also reveals the submit button.
        if (model.component_type.equalsIgnoreCase("textarea") || model.component_type.equalsIgnoreCase("Text Area")) {
            holder.form_text_area_layout.setVisibility(View.VISIBLE);
            TextView label = (TextView) holder.form_text_area_layout.findViewById(R.id.txtHeaderTextArea);
            holder.edtTextArea = (EditText) holder.form_text_area_layout.findViewById(R.id.edtText);
            if (holder.textAreaWatcher != null) {
                holder.edtTextArea.removeTextChangedListener(holder.textAreaWatcher);
            }
            label.setText(model.component_label);
            holder.edtTextArea.setHint(model.placeholder);
            holder.edtTextArea.addTextChangedListener(holder.textAreaWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!model.getOnlyForDisplay()) {
                        button.setVisibility(View.VISIBLE);
                    }
                    model.TextEnter=s.toString();
                    finalHashMapnumber.put(String.valueOf(model.form_component_id),model);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (model.is_editable != null && model.is_editable.equals("1")) {
                holder.edtTextArea.setEnabled(true);
            }
            if(model.is_default!=null && model.is_default.equals("1")){
                holder.edtTextArea.setText(model.default_value);
                model.TextEnter=model.default_value;
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
            if(model.getOnlyForDisplay()){
                holder.edtTextArea.setFocusable(false);
                holder.edtTextArea.setText(model.getDefault_value());
            }
            if (TextUtils.isEmpty(holder.edtTextArea.getText())){
                model.TextEnter="";
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
            if (model.is_mendatory != null) {
                if (model.is_mendatory.equals("1"))
                    holder.txtAreaVal.setVisibility(View.VISIBLE);
                else
                    holder.txtAreaVal.setVisibility(View.GONE);
            }
        }
        // Number row. It starts an if/else-if chain, while the text box and text area tests above
        // are separate ifs, so a row enters only one branch because the type strings differ.
        if (model.component_type.equalsIgnoreCase("number")) {
            holder.formnumberlayout.setVisibility(View.VISIBLE);
            TextView label = (TextView) holder.formnumberlayout.findViewById(R.id.txtheaderNumber);
            holder.edtNumber = (EditText) holder.formnumberlayout.findViewById(R.id.edtNumber);
            if (holder.numberWatcher != null) {
                holder.edtNumber.removeTextChangedListener(holder.numberWatcher);
            }
            // TYPE_CLASS_NUMBER without the signed or decimal flags allows digits only, so "42"
            // can be typed but "-4.2" cannot.
            holder.edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            label.setText(model.component_label);
            holder.edtNumber.setHint(model.placeholder);
            holder.edtNumber.addTextChangedListener(holder.numberWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    model.TextEnter=s.toString();
                    if(!model.getOnlyForDisplay()) {
                        button.setVisibility(View.VISIBLE);
                    }
                    finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (model.is_editable != null && model.is_editable.equals("1")) {
                holder.edtNumber.setEnabled(true);
            }
            if (model.is_mendatory != null) {
                if (model.is_mendatory.equals("1"))
                    holder.txtNuVal.setVisibility(View.VISIBLE);
                else
                    holder.txtNuVal.setVisibility(View.GONE);
            }
            // The watcher is already attached, so both the display-only text and the default pass
            // through onTextChanged, and TextEnter ends up equal to the text shown.
            if(model.getOnlyForDisplay()){
                holder.edtNumber.setFocusable(false);
                holder.edtNumber.setText(model.getDefault_value());
            }
            if(model.is_default!=null && model.is_default.equals("1")){
                holder.edtNumber.setText(model.default_value);
                model.TextEnter=model.default_value;
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
            if (TextUtils.isEmpty(holder.edtNumber.getText())){
                model.TextEnter="";
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);

            }
        } else if (model.component_type.equalsIgnoreCase("checkbox")) {
            // Checkbox row. The options are shown through a nested list adapter rather than a
            // watcher.
            holder.checkviewlyout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) holder.checkviewlyout.findViewById(R.id.recyclerView);
            TextView label = (TextView) holder.checkviewlyout.findViewById(R.id.txtFormHeader);
            label.setText(model.component_label);
            List<ValesClass> myListData = new ArrayList<>();
            // Display-only checkbox groups use one column and editable ones use two.
            if(model.getOnlyForDisplay()){
                recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            }else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            }
            if (model.is_mendatory != null) {
                if (model.is_mendatory.equals("1"))
                    holder.txtCheckBoxVal.setVisibility(View.VISIBLE);
                else
                    holder.txtCheckBoxVal.setVisibility(View.GONE);
            }
            // Each option string is wrapped in a ValesClass, the item type the checkbox list
            // adapter takes.
            for (int j = 0; j < model.values.size(); j++) {
                ValesClass valesClass = new ValesClass();
                valesClass.setValues(model.values.get(j));
                myListData.add(valesClass);
            }
            // The list adapter receives the component id, the shared map and this model. The
            // callback here only sets the adapter-wide checkBox flag and reveals the submit
            // button.
            LeadFormCheckBoxAdapter adapter = new LeadFormCheckBoxAdapter(context, myListData,
                    new LeadFormCheckBoxAdapter.SelectedCheckbox() {
                        @Override
                        public void getSelectedCheck(String selections, boolean b) {
                            checkBox="isSelected";
                            if(!model.getOnlyForDisplay()) {
                                button.setVisibility(View.VISIBLE);
                            }
                        }

                    }, String.valueOf(model.form_component_id), finalHashMapnumber, model);
            recyclerView.setAdapter(adapter);
            // Until any checkbox selection has been reported, every bind resets this field's
            // answer to "" and registers it. A mandatory checkbox group with nothing picked then
            // fails the submit check.
            if (TextUtils.isEmpty(checkBox)){
                model.TextEnter= "";
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
        } else if (model.component_type.equalsIgnoreCase("dropdown")) {
            // Dropdown row. The spinner's options come straight from model.values.
            holder.spinnerlayout.setVisibility(View.VISIBLE);
            Spinner spinner = (Spinner) holder.spinnerlayout.findViewById(R.id.spValues);
            TextView TxtPlaceHolder = (TextView) holder.spinnerlayout.findViewById(R.id.txtPlaceHolder);
            TxtPlaceHolder.setText(model.component_label);
            FormSpinAdapter adapter = new FormSpinAdapter(context, model.values);
            spinner.setAdapter(adapter);

            if (model.is_editable.equals("1")) {
               spinner.setEnabled(true);
            }
            if(model.getOnlyForDisplay()){
                spinner.setFocusable(false);
            }
            // Selects the first option whose text equals default_value. If none matches, the
            // spinner keeps its first item.
            if(!TextUtils.isEmpty(model.default_value)&&model.is_default.equals("1")) {
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (spinner.getItemAtPosition(i).toString().equals(model.default_value)) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }

            // Only TextEnter changes here. No new put is needed because the map holds this same
            // model object, registered below.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                 model.TextEnter=spinner.getItemAtPosition(i).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {


                }
            });
            if (model.is_mendatory != null) {
                if (model.is_mendatory.equals("1"))
                    holder.spinnerVal.setVisibility(View.VISIBLE);
                else
                    holder.spinnerVal.setVisibility(View.GONE);
            }
            // Ensures submit's equals call gets a string. The selection listener then overwrites
            // it with the chosen item's text.
            if (model.TextEnter == null) {
                model.TextEnter = "";
            }
            finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
        } else if (model.component_type.equalsIgnoreCase("date")) {
            // Date row. A picker dialog fills the text, and a watcher mirrors that text into the
            // answer.
            holder.formdatelayout.setVisibility(View.VISIBLE);
            TextView label = (TextView) holder.formdatelayout.findViewById(R.id.txtHeader);
            holder.txtDate = (TextView) holder.formdatelayout.findViewById(R.id.txtDate);
            if (holder.dateWatcher != null) {
                holder.txtDate.removeTextChangedListener(holder.dateWatcher);
            }
            // The date text starts disabled, and only is_editable "1" enables it again.
            holder.txtDate.setEnabled(false);
            label.setText(model.component_label);
            if (model.is_mendatory != null) {
                if (model.is_mendatory.equals("1"))
                    holder.txtDateVal.setVisibility(View.VISIBLE);
                else
                    holder.txtDateVal.setVisibility(View.GONE);
            }

            if (model.is_editable != null && model.is_editable.equals("1")) {
                holder.txtDate.setEnabled(true);
            }
            if(model.getOnlyForDisplay()){
                holder.txtDate.setFocusable(false);
            }
            if(model.is_default!=null && model.is_default.equals("1")){
                holder.txtDate.setText(model.default_value);
                model.TextEnter=model.default_value;
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
            if (TextUtils.isEmpty(holder.txtDate.getText())){
                model.TextEnter= "";
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
            // Tapping the date layout opens a picker that starts on the current date.
            holder.formdatelayout.setOnClickListener(v -> {
                final Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            Calendar calendar1 = Calendar.getInstance();
                            // DatePickerDialog months run from 0 to 11, so one is added for
                            // display. monthOfYear 2 with day 5 is written as "5/3/" followed by
                            // the year, with no zero padding.
                            int mMonth1 = monthOfYear + 1;
                            if(!model.getOnlyForDisplay()) {
                                button.setVisibility(View.VISIBLE);
                            }
                           calendar1.set(year,mMonth1,dayOfMonth);
                            holder.txtDate.setText(dayOfMonth + "/" + (mMonth1) + "/" + year);
                            model.TextEnter=dayOfMonth + "/" + (mMonth1) + "/" + year;
                            finalHashMapnumber.put(String.valueOf(model.form_component_id),model);

                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            });
            // Set before the watcher below is attached, so this placeholder text is not copied
            // into TextEnter.
            holder.txtDate.setText(model.placeholder);
            // From here on, every setText on txtDate, including the picker's, copies the text into
            // TextEnter and the map.
            holder.txtDate.addTextChangedListener(holder.dateWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    model.TextEnter=s.toString();
                    finalHashMapnumber.put(String.valueOf(model.form_component_id),model);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (model.component_type.equalsIgnoreCase("time")) {
            // Time row. The picker's starting hour and minute are read once at bind time, so a
            // picker opened later starts from the bind-time clock, not the current time.
            holder.fortimelayout.setVisibility(View.VISIBLE);
            TextView label = (TextView) holder.fortimelayout.findViewById(R.id.timeHeader);
            RelativeLayout rlTime = (RelativeLayout) holder.fortimelayout.findViewById(R.id.rlTime);
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);
            holder.txtTime = (TextView) holder.fortimelayout.findViewById(R.id.txtTime);
            if (holder.timeWatcher != null) {
                holder.txtTime.removeTextChangedListener(holder.timeWatcher);
            }
            label.setText(model.component_label);
            if (model.is_mendatory.equals("1")) {
                holder.txtTimeVal.setVisibility(View.VISIBLE);
            } else {
                holder.txtTimeVal.setVisibility(View.GONE);
            }
            if(model.is_default!=null && model.is_default.equals("1")){
                holder.txtTime.setText(model.default_value);
                model.TextEnter=model.default_value;
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
            if (model.is_editable != null && model.is_editable.equals("1")) {
                holder.txtTime.setEnabled(true);
            }
            if(model.getOnlyForDisplay()){
                holder.txtTime.setFocusable(false);
            }
            if (TextUtils.isEmpty(holder.txtTime.getText())){
                model.TextEnter= "";
                finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
            }
            holder.txtTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerDialog mTimePicker = new TimePickerDialog(context, (timePicker, selectedHour, selectedMinute) -> {
                        if(!model.getOnlyForDisplay())
                        {
                            button.setVisibility(View.VISIBLE);
                        }

                        // MessageFormat writes each number without padding, so 9:05 becomes "9:5".
                        // The final false only selects the 12-hour picker style, and the hour
                        // passed back still runs from 0 to 23, so 2:30 PM becomes "14:30".
                        holder.txtTime.setText(MessageFormat.format("{0}:{1}", selectedHour, selectedMinute));
                        model.TextEnter=selectedHour+ ":" + selectedMinute;
                        finalHashMapnumber.put(String.valueOf(model.form_component_id),model);

                    }, mHour, mMinute, false);
                    mTimePicker.show();
                }
            });
            holder.txtTime.setOnClickListener(v -> {
                TimePickerDialog mTimePicker = new TimePickerDialog(context, (timePicker, selectedHour, selectedMinute) -> {
                    if(!model.getOnlyForDisplay()) {
                        button.setVisibility(View.VISIBLE);
                    }
                    holder.txtTime.setText(MessageFormat.format("{0}:{1}", selectedHour, selectedMinute));
                    model.TextEnter=selectedHour + ":" + selectedMinute;
                    finalHashMapnumber.put(String.valueOf(model.form_component_id),model);

                }, mHour, mMinute, false);
                mTimePicker.show();
            });
            holder.txtTime.setOnClickListener(v -> {
                TimePickerDialog mTimePicker = new TimePickerDialog(context, (timePicker, selectedHour, selectedMinute) -> {
                    holder.txtTime.setText(MessageFormat.format("{0}:{1}", selectedHour, selectedMinute));
                    model.TextEnter=selectedHour+ ":" + selectedMinute;
                    if(!model.getOnlyForDisplay()) {
                        button.setVisibility(View.VISIBLE);
                    }
                    finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
                }, mHour, mMinute, false);
                mTimePicker.show();
            });
            // As in the date row, the placeholder is set before the watcher exists and does not
            // reach TextEnter.
            holder.txtTime.setText(model.placeholder);
                holder.txtTime.addTextChangedListener(holder.timeWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        model.TextEnter=s.toString();
                        finalHashMapnumber.put(String.valueOf(model.form_component_id),model);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        } else if (model.component_type.equalsIgnoreCase("Radio Button")) {
            // Radio row. Options are laid out two per grid line.
            holder.radiolayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerRadioButton = (RecyclerView) holder.radiolayout.findViewById(R.id.recyclerRadio);
            TextView txtLabel = (TextView) holder.radiolayout.findViewById(R.id.txtLabel);
            recyclerRadioButton.setLayoutManager(new GridLayoutManager(context, 2));
            // radioButtonList is shared by all rows and is refilled with this row's options on
            // each bind.
            radioButtonList.clear();
            radioButtonList.addAll(model.values);
            txtLabel.setText(model.component_label);
            // is_editable must be non-null here, because equals is called on it. It is reduced to
            // "1" or "0" for the radio list adapter.
            String isEditable="0";
            List<ValesClass> valesClasses = new ArrayList<>();
            if(model.is_editable.equals("1")){
                isEditable="1";
            }else{
                isEditable="0";
            }
            for (int j = 0; j < model.values.size(); j++) {
                ValesClass valesClass = new ValesClass();
                valesClass.setValues(model.values.get(j));
                valesClasses.add(valesClass);
            }

            // When is_default is "1", every option equal to default_value is marked selected. With
            // options ["Yes","No"] and default "No", the second is marked.
            for (int k = 0; k < valesClasses.size(); k++) {
                if(!TextUtils.isEmpty(model.is_default)&&model.is_default.equals("1")) {
                    if (valesClasses.get(k).getValues().equals(model.default_value)) {
                        valesClasses.get(k).setSelect(true);
                    }
                }
            }

            LeadFormRadioButtonAdapter adapter = new LeadFormRadioButtonAdapter(finalHashMapnumber, model,model.is_default,model.default_value,isEditable,
                    valesClasses, context, new LeadFormRadioButtonAdapter.onItemClick() {
                // A pick stores the option at pos as the answer and updates both adapter-wide
                // radio fields, so getSelectedPosRadio always holds the latest pick from any radio
                // row.
                @Override
                public void onClickPosition(int pos) {
                    if(!model.getOnlyForDisplay()) {
                        button.setVisibility(View.VISIBLE);
                    }
                    model.TextEnter = model.values.get(pos);
                    radio = "isRadio";
                    getSelectedPosRadio= model.values.get(pos);
                    finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
                }
            });

            if((!TextUtils.isEmpty(model.default_value)&&model.default_value.equals("1"))&&radio.equals("")){
                model.TextEnter = model.default_value;
                finalHashMapnumber.put(String.valueOf(model.form_component_id), model);
            }else if((!TextUtils.isEmpty(model.default_value)&&model.is_default.equals("1")&&getSelectedPosRadio.equals(model.default_value))){
                    model.TextEnter = model.default_value;
                    finalHashMapnumber.put(String.valueOf(model.form_component_id), model);
               }
            // Runs after the default checks. While no radio pick has happened anywhere in the
            // adapter, the answer is reset to "", so a mandatory radio field counts as missing
            // until something is picked.
            if (TextUtils.isEmpty(radio)){
                    model.TextEnter = "";
                    finalHashMapnumber.put(String.valueOf(model.form_component_id), model);
                }


            if (model.is_mendatory != null) {
                if (model.is_mendatory.equals("1"))
                    holder.radioVal.setVisibility(View.VISIBLE);
                else
                    holder.radioVal.setVisibility(View.GONE);
            }
            recyclerRadioButton.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            // The layout's RadioGroup is wired as well. Checking one of its buttons stores that
            // button's label as the answer.
            holder.radiogroup = (RadioGroup) holder.radiolayout.findViewById(R.id.radiogroup);
            holder.radiogroup.setOrientation(RadioGroup.HORIZONTAL);
            holder.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    model.TextEnter=radioButton.getText().toString();
                    finalHashMapnumber.put(String.valueOf(model.form_component_id),model);
                }
            });
        }
        // Each bind replaces the shared button's listener. This lambda reads only adapter-wide
        // state and no row's model or holder, so whichever listener is left in place behaves the
        // same.
        button.setOnClickListener(v -> {
            // Host-side validation runs first. The context must be an AddLeadActivity or this cast
            // throws ClassCastException.
            if(((AddLeadActivity)context).validation()) {
                boolean notmandatorySelected = false;
                ArrayList<LeadFormModel.FormComponent> formComponents = new ArrayList<>();
                List<String> radioValue = new ArrayList<>();
                List<String> dropdownValue = new ArrayList<>();
                List<String> checkBoxValue = new ArrayList<>();
                Gson gson = new GsonBuilder().create();
                // Prints the collected answers and the full field list to standard output.
                System.out.println("Json HashMap " + gson.toJsonTree(finalHashMapnumber).toString());
                System.out.println("Json Hsize " + finalHashMapnumber.size());
                System.out.println("Json list " + gson.toJsonTree(list).toString());
                // Only fields whose rows have been bound are in the map, because entries are added
                // during binding. A field never scrolled into view is neither checked nor sent.
                // HashMap order is unspecified, so which missing field is hit first can vary.
                for (Map.Entry<String, LeadAddFormModel.CustomFields> entry : finalHashMapnumber.entrySet()) {
                    // Stops at the first mandatory field with an empty answer. The break keeps the
                    // flag false even if earlier entries set it true. With an empty map the flag
                    // also stays false and nothing is submitted.
                    if (entry.getValue().TextEnter.equals("") && entry.getValue().is_mendatory.equals("1")) {
                        notmandatorySelected = false;
                        Toast.makeText(context, "Please Enter Mandatory Field", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        notmandatorySelected = true;
                    }

                }
                if (notmandatorySelected) {
                    Log.d("formfinals", String.valueOf(finalHashMapnumber.size()));
                    // Builds one FormComponent for each map entry.
                    for (Map.Entry<String, LeadAddFormModel.CustomFields> entry : finalHashMapnumber.entrySet()) {
                        // dropdownValue and radioValue are declared outside the loop, so they
                        // gather answers from every entry visited so far, not only the current
                        // one.
                        if(entry.getValue().component_type.equals("dropdown")) {
                            dropdownValue.add(entry.getValue().TextEnter);
                        }

                        if(entry.getValue().component_type.equals("radio")) {
                            radioValue.add(entry.getValue().TextEnter);
                        }

                        // addAll copies this entry's option references into the reused list. The
                        // removal and sort below change that list, not model.values.
                        if(entry.getValue().component_type.equalsIgnoreCase("checkbox")) {
                                checkBoxValue.clear();
                                checkBoxValue.addAll(entry.getValue().values);
                        }

                        LeadFormModel.FormComponent formComponent = new LeadFormModel.FormComponent();
                        formComponent.setCustom_form_id(entry.getValue().custom_form_id);
                        formComponent.setPlaceholder(entry.getValue().TextEnter);
                        formComponent.setComponent_label(entry.getValue().component_label);
                        formComponent.setComponent_type(entry.getValue().component_type);
                        formComponent.setCustom_form_id(entry.getValue().custom_form_id);
                        if (entry.getValue().component_type.equals("dropdown")) {
                            // Each dropdown component gets a list holding only its own value.
                            formComponent.setValues(Collections.singletonList(entry.getValue().TextEnter));
                        }else{
                            formComponent.setValue(entry.getValue().TextEnter);
                        }

                        // For any type other than "radio", this else sets value to TextEnter
                        // again. A dropdown therefore ends with both the single-item values list
                        // and value set.
                        if (entry.getValue().component_type.equals("radio")) {
                            formComponent.setValues(radioValue);
                        }else{
                            formComponent.setValue(entry.getValue().TextEnter);

                        }

                        // checkBoxValue holds this checkbox field's values list. The list is
                        // sorted, and only the first "NA" is removed.
                        // List.toString uses ", " between items, so ["Red","Blue"] is sent as
                        // "Blue, Red".
                        if (entry.getValue().component_type.equalsIgnoreCase("Checkbox")) {
                            StringBuilder csvBuilder = new StringBuilder();
                            for(String item : checkBoxValue){
                                if(csvBuilder.length() > 0){
                                    csvBuilder.append(",");
                                }
                                csvBuilder.append(item);
                            }
                            if (checkBoxValue.contains("NA")) {
                                checkBoxValue.remove("NA");
                            }
                            Collections.sort(checkBoxValue);
                            formComponent.setValue(checkBoxValue.toString().replace("[", "").replace("]", ""));

                        }

                        // A checkbox field whose options were only ["NA"] has an empty list after
                        // the removal and is sent as "NA".
                        if(entry.getValue().component_type.equals("dropdown")&&dropdownValue.size()==0){
                            formComponent.setValue("NA");
                        }else if(entry.getValue().component_type.equalsIgnoreCase("checkbox")&&checkBoxValue.size()==0){
                            formComponent.setValue("NA");
                        }else if(entry.getValue().component_type.equals("radio")&&radioValue.size()==0){
                            formComponent.setValue("NA");
                        }

                        // Runs last, so an empty answer is sent as "NA" whatever the steps above
                        // set. Only answered fields get the form name.
                        if (entry.getValue().TextEnter.equals("")) {
                            formComponent.setValue("NA");
                        } else {
                            formComponent.setForm_name("lead form setting");
                        }
                        formComponent.setIs_form_for_lead("1");
                        // The field's id and its mandatory, editable and status flags are copied
                        // through unchanged.
                        formComponent.setForm_component_id(entry.getValue().form_component_id);
                        formComponent.setIs_mendatory(entry.getValue().is_mendatory);
                        formComponent.setIs_editable(entry.getValue().is_editable);
                        formComponent.setStatus(entry.getValue().status);

                        formComponents.add(formComponent);
                        // A fresh file list is made for each entry, and only "image" entries fill
                        // it.
                        List<File> listFile = new ArrayList<>();
                        if (entry.getValue().component_type.equals("image")) {
                            for (int i = 0; i < listitems.size(); i++) {
                                File file = new File(listitems.get(i));
                                try {
                                    // createNewFile makes an empty file only when nothing exists
                                    // at that path, and returns false otherwise. On IOException
                                    // the file is skipped, but setValues below still runs.
                                    file.createNewFile();
                                    listFile.add(file);
                                    Toast.makeText(context, "" + file.getName(), Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Called after every path, so values ends up holding every file
                                // added in the loop.
                                formComponent.setValues(listFile);
                            }

                        }
                    }

                    LeadFormModel leaddata = new LeadFormModel();
                    // COMPANY_ID, and USER_ID below, must be stored in the default preferences as
                    // integer strings. With the "" fallback, Integer.parseInt throws
                    // NumberFormatException and the listener is never called.
                    leaddata.setComp_id(Integer.parseInt(mPRefs.getString("COMPANY_ID", "")));
                    leaddata.setCust_sup_type_id(Integer.parseInt(cust_type_id));
                    leaddata.setCustom_form_id(Integer.parseInt(custom_form_id));
                    leaddata.setLead_name("new lead");
                    leaddata.setLead_type_id(1);
                    leaddata.setRoute_id(2718);
                    leaddata.setLead_stage_id(1);
                    leaddata.setMobile_number("5550100123");
                    // The company name is read from the host's edit field, through the same
                    // AddLeadActivity cast as the validation call.
                    leaddata.setCompany_name(((AddLeadActivity)context).edt_CompanyName.getText().toString());
                    leaddata.setBusiness_type("Home Applience");
                    leaddata.setLead_id("new");
                    leaddata.setUser_id(Integer.parseInt(userId));
                    leaddata.setLead_status("new");
                    leaddata.setLead_source("example store customer reference");
                    leaddata.setEmail("");
                    leaddata.setCustom_form_id(Integer.parseInt(custom_form_id));
                    leaddata.setLogged_in_userid(Integer.parseInt(mPRefs.getString("USER_ID", "")));
                    leaddata.setForm_components(formComponents);
                    // The JSON is parsed back as an object, which throws if it is not one, and is
                    // then printed. The listener gets the LeadFormModel itself.
                    String json = new Gson().toJson(leaddata);
                    new JsonParser().parse(json).getAsJsonObject();
                    onJsonListerner.jsononformsumbit(leaddata);
                    System.out.println("Json ObjectJordan  " + json);
                }

            }

        });

    }

    /**
     * Adapter-wide answer map. It is declared after onBindViewHolder but, as a field initializer,
     * is created with the adapter before any bind runs.
     */
    private HashMap<String, LeadAddFormModel.CustomFields> finalHashMapnumber = new HashMap<>();

    /**
     * Inflates the row layout that holds every field type. Binding decides which part shows.
     */
    @Override
    public LeadFormPlaceHolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leadformadapter, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /*############Start Dialog for UPloading Imnage############*/
    private void startDialog() {
        // Image-source dialog. The positive button opens the gallery picker and the negative
        // button starts the camera, and each checks the five-image cap first.
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");
        myAlertDialog.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (listitems.size() < 5) {
                            // This path and the camera path cast context to FormDetailActivity, so
                            // the dialog needs that activity as its context.
                            Intent intent = new Intent(context, AlbumSelectActivity.class);
                            // The limit is the number of free slots out of five. With two paths
                            // already in listitems, the picker allows three more.
                            intent.putExtra(Constants.INTENT_EXTRA_LIMIT, 5 - listitems.size());
                            ((FormDetailActivity) context).startActivityForResult(intent, Constants.REQUEST_CODE);
                        } else {
                            Toast.makeText(context, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        myAlertDialog.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (listitems.size() < 5) {
                            // Storage permissions are checked first. Runtime permission checks
                            // exist only from API 23 (M), and on older versions the camera starts
                            // at once.
                            FormDetailActivity.verifyStoragePermissions(((FormDetailActivity) context));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // When the camera permission is missing, only the request is made,
                                // and this click starts no capture.
                                if (context.checkSelfPermission(Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ((FormDetailActivity) context).requestPermissions(new String[]{Manifest.permission.CAMERA},
                                            REQUEST_IMAGE_CAPTURE);

                                } else {
                                    dispatchTakePictureIntent();
                                }
                            } else {
                                dispatchTakePictureIntent();
                            }
                        } else {
                            Toast.makeText(context, "You can upload only 5 image", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
        myAlertDialog.show();
    }

    /*#########Camera ACTION############*/
    private void dispatchTakePictureIntent() {
        // resolveActivity returns null when no app can handle image capture, and then nothing
        // happens.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // createImageFile returns null when there is no storage and throws on an I/O
                // failure. In both cases photoFile stays null and no capture starts.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera write the full image into this file. The result
                // comes back under REQUEST_IMAGE_CAPTURE, and mCurrentPhotoPath names the file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                ((FormDetailActivity) this.context).startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*########Add Image To Gallery############*/
    private void galleryAddPic() {
        // Asks the media scanner to index the new photo, then adds its path to listitems and
        // redraws the thumbnail strip.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        listitems.add(String.valueOf(mCurrentPhotoPath));
        Log.e("path", String.valueOf(mCurrentPhotoPath));
        updateImageList();
    }

    /*########Image File Cretaion For Camera#############3*/
    private File createImageFile() throws IOException {
        // Images go into a SalesTrendz folder at the root of external storage. With no SD card it
        // shows a toast and returns null.
        File imageDir = null;
        Utils.CheckForSDCard sdCard = new Utils.CheckForSDCard();
        if (sdCard.isSDCardPresent()) {
            imageDir = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz");

        } else {
            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
        }

        // No storage available, so no file can be created
        if (imageDir == null) {
            return null;
        }

        // mkdir creates only the last folder level, which is enough because the parent is the
        // storage root.
        if (!imageDir.exists()) {
            imageDir.mkdir();
            Log.e("dir", "Directory Created.");
        }

        Environment.getExternalStorageDirectory();
        // createTempFile puts a unique number between the prefix and ".jpg", so each capture gets
        // a new file in that folder.
        File image = File.createTempFile("order_start_supply", /* prefix */
                ".jpg", /* suffix */
                imageDir /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Compresses one image with Utils.compressImage off the main thread. onPostExecute ignores the
     * returned path, so listitems keeps the paths as they were picked.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // With no argument or a null path, the task returns null without calling
            // compressImage.
            if (strings.length == 0 || strings[0] == null)
                return null;

            return Utils.compressImage(strings[0], ((FormDetailActivity) context));
        }

        protected void onPostExecute(String imagePath) {
        }
    }


    /*#####Update Image To Recyclr View#########*/
    private void updateImageList() {

        // Builds a new horizontal layout manager on every call. The adapter is replaced only when
        // there is at least one path, so an empty list leaves any previous adapter in place.
        viewHolder.recyclerImage.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (listitems.size() > 0) {
            myAdapter = new MyAdapter(listitems);
            viewHolder.recyclerImage.setAdapter(myAdapter);
        }
        // Setting the layout Manager
        viewHolder.recyclerImage.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Holds every field layout of a row and its inner views, looked up once. The watcher fields
     * remember the listener currently attached so the next bind can detach it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View editextlayout;
        EditText editText;
        TextView txtEditTextAreaVal;
        View form_text_area_layout;
        EditText edtTextArea;
        TextView txtAreaVal;
        View formnumberlayout;
        EditText edtNumber;
        TextView txtNuVal;
        View formdatelayout;
        TextView txtDate;
        TextView txtDateVal;
        View checkviewlyout;
        TextView txtCheckBoxVal;
        View spinnerlayout;
        TextView spinnerVal;
        View imagelayout;
        RecyclerView recyclerImage;
        RelativeLayout rlImage;
        View fortimelayout;
        TextView txtTimeVal;
        TextView txtTime;
        View radiolayout;
        TextView radioVal;
        RadioGroup radiogroup;
        /**
         * One watcher slot per text-based field type. onBindViewHolder replaces a slot whenever it
         * attaches a new watcher.
         */
        TextWatcher textWatcher, textAreaWatcher, numberWatcher, dateWatcher, timeWatcher;

        public ViewHolder(View convertView) {
            super(convertView);
            // The text box and text area both contain an edtText, so each is looked up inside its
            // own layout to get the right view.
            editextlayout =  convertView.findViewById(R.id.editextlayoutTextBox);
            fortimelayout = convertView.findViewById(R.id.formtime);
            txtTime = (TextView) fortimelayout.findViewById(R.id.txtTime);
            txtTimeVal = (TextView) fortimelayout.findViewById(R.id.txtTimeVal);
            editText = (EditText) editextlayout.findViewById(R.id.edtText);
            txtEditTextAreaVal = (TextView) editextlayout.findViewById(R.id.txtEditTextAreaVal);
            form_text_area_layout = convertView.findViewById(R.id.form_text_area_layout);
            edtTextArea = (EditText) form_text_area_layout.findViewById(R.id.edtText);
            txtAreaVal = (TextView) form_text_area_layout.findViewById(R.id.txtAreaVal);
            formnumberlayout = convertView.findViewById(R.id.formnumberlayout);
            edtNumber = (EditText) formnumberlayout.findViewById(R.id.edtNumber);
            txtNuVal = (TextView) formnumberlayout.findViewById(R.id.txtNuVal);
            formdatelayout = convertView.findViewById(R.id.formdatelayout);
            txtDate = (TextView) formdatelayout.findViewById(R.id.txtDate);
            txtDateVal = (TextView) formdatelayout.findViewById(R.id.txtDateVal);
            checkviewlyout = convertView.findViewById(R.id.checkviewlyout);
            txtCheckBoxVal = (TextView) checkviewlyout.findViewById(R.id.txtCheckBoxVal);
            spinnerlayout = convertView.findViewById(R.id.spinnerlayout);
            spinnerVal = (TextView) spinnerlayout.findViewById(R.id.spinnerVal);
            imagelayout = convertView.findViewById(R.id.imagelayout);
            recyclerImage = (RecyclerView) imagelayout.findViewById(R.id.recyclerImage);
            rlImage = (RelativeLayout) imagelayout.findViewById(R.id.rlImage);
            radiolayout = convertView.findViewById(R.id.radiolayout);
            radioVal = (TextView) radiolayout.findViewById(R.id.radioVal);
            radiogroup = (RadioGroup) radiolayout.findViewById(R.id.radiogroup);


        }
    }

    /**
     * A RecyclerView adapter gets no activity results of its own. This runs only when the host
     * activity forwards its onActivityResult call here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results arrive under REQUEST_IMAGE_CAPTURE, and gallery picks arrive under the
        // picker library's Constants.REQUEST_CODE.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                galleryAddPic();
            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the image capture
                Toast.makeText(context, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                // Image capture failed, advise user
                Toast.makeText(context, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();

            }
        }
        else if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Each picked image gets its own compression task, and its path is added as picked.
            // The strip is redrawn once after the loop.
            ArrayList<Image> images = data.getParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES);
            int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            StringBuilder sb = new StringBuilder();
            for (int i = 0, l = images.size(); i < l; i++) {
                new ImageCompression().execute(images.get(i).path);
                sb.append(images.get(i).path + "\n");
                listitems.add(images.get(i).path);
                Log.e("Imagepath", String.valueOf(images.get(i)));
            }
            updateImageList();

        }
    }

    /**
     * Row of the thumbnail strip, holding the image and its cancel icon.
     */
    class MyViewHolder  extends RecyclerView.ViewHolder {
        ImageView coverImageView, imageViewCancel;
        MyViewHolder(View view) {
            super(view);
            coverImageView = (ImageView) view.findViewById(R.id.coverImageView);
            imageViewCancel = (ImageView) view.findViewById(R.id.imageViewCancel);
            imageViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel icon's view id holds its adapter position. getId returns an int,
                    // so List.remove(int) removes by index. Tapping cancel on the second of three
                    // images removes index 1, and the refresh rebinds the rest with ids 0 and 1.
                    listitems.remove(imageViewCancel.getId());
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Thumbnail adapter over the same list object as listitems, so additions and removals there
     * appear after a notify.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<String> list;

        MyAdapter(List<String> directoryList) {
            this.list = directoryList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_items_image, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Stores the position in the cancel icon's view id for its click handler.
            holder.imageViewCancel.setId(position);
            // Picasso loads the image through a content Uri built from the path, and shows
            // img_fullsize until it arrives.
            Picasso.with(context).load(Utils.getImageContentUri(context, list.get(position))).placeholder(R.drawable.img_fullsize).into(holder.coverImageView);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

}
