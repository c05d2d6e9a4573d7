/*
 * Renders a server-defined end-of-day form as one RecyclerView row per custom field, then checks
 * and packages the answers as JSON when the caller's button is clicked. Each bind shows the one
 * sub-layout that matches the field's component_type and wires listeners that copy the user's
 * input into the bean's textEnter. It also registers the bean in a shared map keyed by
 * form_component_id. Every bind then gives each listed bean still lacking a value an empty string
 * and reattaches the button's click handler. On click, the handler checks mandatory entries in the
 * map and builds an EodSubmitModel from the map, the preferences and the EndofDayModel. It
 * converts that model to a JsonObject and passes it, with the constructor's strings, to the
 * onJsonListerner.
 */
package com.fenratec.salestrendz.EndofDay.adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.EndofDay.model.EndofDayModel;
import com.fenratec.salestrendz.EndofDay.model.EodSubmitModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.adapter.EodFormRadioButtonAdapter;
import com.fenratec.salestrendz.forms.adapter.FormSpinAdapter;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds state shared by every row: the answer map, the caller's submit button, and request strings
 * that are forwarded unchanged on submit.
 */
public class EofFormAdapter extends RecyclerView.Adapter<EofFormAdapter.ViewHolder> {

    /**
     * Maps form_component_id, as a string, to the field's bean itself rather than to a copy of its
     * value, so a later setTextEnter on a bean is seen through the map without another put. A
     * second bean with the same id replaces the first. Submit walks this map in HashMap order, not
     * list order.
     */
    private HashMap<String, EndofDayModel.EofFormBean.CustomFieldsBean> finalHashMapnumber = new HashMap<String, EndofDayModel.EofFormBean.CustomFieldsBean>();
    /**
     * Backing list of fields; its size is the row count, and binding reads and fills textEnter on
     * its beans.
     */
    List<EndofDayModel.EofFormBean.CustomFieldsBean> custom_fields;
    /**
     * Read on submit: ORGANISATION_ID as an int, and COMPANY_ID and USER_ID as strings that are
     * parsed to ints.
     */
    private SharedPreferences mPRefs;
    EndofDayModel    endofDayModel;
    private Context context;
    String user_id;
    /**
     * Button owned by the caller; input listeners make it visible, and every bind replaces its
     * click listener.
     */
    private Button button;
    /**
     * Must be non-null by the time the button is clicked, since the click handler calls it
     * directly.
     */
    onJsonListerner onJsonListerner;
    List<String> radioButtonList = new ArrayList<String>();
    /**
     * One flag for the whole adapter, not one per row: it is empty until any checkbox row's
     * callback sets it, and after that checkbox binds stop resetting their value to empty.
     */
    private String checkBox = "";
    int custom_form_id;
    /**
     * Passed to the listener unchanged on submit; comp_id here is separate from the COMPANY_ID
     * that the submit body reads from preferences.
     */
    String token,date,status,comp_id,chk_inout,latitude,longitude,apiaddress;
    private String checkintime;

    /**
     * Only stores references; nothing is bound or checked until rows are bound. custom_fields must
     * be non-null, because getItemCount reads its size.
     */
    public EofFormAdapter(EndofDayModel endofDayModel, EofFormAdapter.onJsonListerner onJsonListerner1, int custom_form_id, SharedPreferences mPRefs, Button button, Context context, List<EndofDayModel.EofFormBean.CustomFieldsBean> custom_fields, String user_id, String date, String status, String comp_id, String chk_inout, String token, String latitude, String longitude, String apiaddress,String checkintime) {
        this.custom_fields = custom_fields;
        this.user_id = user_id;
        this.date = date;
        this.status = status;
        this.custom_form_id = custom_form_id;
        this.comp_id = comp_id;
        this.chk_inout = chk_inout;
        this.token = token;
        this.latitude = latitude;
        this.endofDayModel = endofDayModel;
        this.mPRefs = mPRefs;
        this.checkintime = checkintime;
        this.longitude = longitude;
        this.onJsonListerner = onJsonListerner1;
        this.apiaddress = apiaddress;
        this.button = button;
        this.context = context;
    }

    @Override
    public EofFormAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same placeholder layout, which holds all input kinds; binding
        // hides all but one of them.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_placeholder_recyview, parent, false);
        return new EofFormAdapter.ViewHolder(view);
    }

    /**
     * Besides updating views, each call writes to beans and the shared map and reattaches the
     * submit handler, so it has effects beyond the row being bound.
     */
    @Override
    public void onBindViewHolder(EofFormAdapter.ViewHolder holder, int position) {


        // customField is the row's bean and this.custom_fields is the whole list.
        final EndofDayModel.EofFormBean.CustomFieldsBean customField = this.custom_fields.get(position);

        // All sections are hidden first, because a recycled row may still show the section of the
        // type it held before.
        holder.editextlayout.setVisibility(View.GONE);
        holder.form_text_area_layout.setVisibility(View.GONE);
        holder.formnumberlayout.setVisibility(View.GONE);
        holder.formdatelayout.setVisibility(View.GONE);
        holder.checkviewlyout.setVisibility(View.GONE);
        holder.spinnerlayout.setVisibility(View.GONE);
        holder.fortimelayout.setVisibility(View.GONE);
        holder.radiolayout.setVisibility(View.GONE);
        // A recycled row drops the watchers of the field it showed before, so they no longer write into that field.
        for (TextView field : new TextView[]{holder.editText, holder.edtTextArea, holder.edtNumber, holder.txtDate, holder.txtTime}) {
            if (field.getTag() instanceof TextWatcher) field.removeTextChangedListener((TextWatcher) field.getTag());
        }

        // Types are matched ignoring case. An unmatched type leaves every section hidden, but the
        // row still runs the empty-value fill and the button wiring below.
        if(customField.getComponent_type().equalsIgnoreCase("textbox")){
            holder.editextlayout.setVisibility(View.VISIBLE);
            TextView txtHeader=(TextView) holder.editextlayout.findViewById(R.id.txtHeaderTextArea);

            holder.editText=(EditText) holder.editextlayout.findViewById(R.id.edtText);
            txtHeader.setText(customField.getComponent_label());
            holder.editText.setHint(customField.getPlaceholder());

            // The watcher is attached before any default text is set, so setting a default also
            // runs onTextChanged and makes the submit button visible.
            watch(holder.editText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // Typing writes the full current text into the bean; a field that has been
                    // erased becomes the empty string, which submit treats as unanswered.
                    customField.setTextEnter(s.toString());
                    button.setVisibility(View.VISIBLE);
                    finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // If the view holds no text at bind time, the bean's value is reset to empty and
            // registered, so the field is in the map even before the user types.
            if (TextUtils.isEmpty(holder.editText.getText())) {
                customField.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }

            // An is_mendatory of "1" shows the row's marker view, and any other value hides it;
            // hiding it matters on recycled rows.
            if(customField.getIs_mendatory().equals("1")){
                holder.txtEditTextAreaVal.setVisibility(View.VISIBLE);
            }
            else{
                holder.txtEditTextAreaVal.setVisibility(View.GONE);
            }
            // When is_editable is "1", the input is disabled.
            if(customField.getIs_editable().equals("1")){

                holder.editText.setEnabled(false);
            }
            // This comes after the empty check, so a default of "1" wins: it overwrites both the
            // shown text and the stored value.
            if(customField.getIs_default().equals("1")){
                holder.editText.setText(customField.getDefault_value());
                customField.setTextEnter(customField.getDefault_value());
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }

        }else if(customField.getComponent_type().equalsIgnoreCase("textarea")){
            holder.form_text_area_layout.setVisibility(View.VISIBLE);
            // Unlike the text box, the text-area branch shows the submit button as soon as it
            // binds, and its watcher leaves the button alone.
            button.setVisibility(View.VISIBLE);
            TextView txtHeader=(TextView) holder.form_text_area_layout.findViewById(R.id.txtHeaderTextArea);
            holder.edtTextArea=(EditText) holder.form_text_area_layout.findViewById(R.id.edtText);
            txtHeader.setText(customField.getComponent_label());
            holder.edtTextArea.setHint(customField.getPlaceholder());
            watch(holder.edtTextArea, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    customField.setTextEnter(charSequence.toString());
                    finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);

                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            if(customField.getIs_editable().equals("1")){

                holder.edtTextArea.setEnabled(false);
            }
            // Here the default is applied before the empty check, so a non-empty default survives
            // and an empty default leaves the value as "".
            if(customField.getIs_default().equals("1")){
                holder.edtTextArea.setText(customField.getDefault_value());
                customField.setTextEnter(customField.getDefault_value());
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);

            }
            if (TextUtils.isEmpty(holder.edtTextArea.getText())) {
                customField.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }


            if(customField.getIs_mendatory().equals("1")){
                holder.txtAreaVal.setVisibility(View.VISIBLE);
            }
            else {
                holder.txtAreaVal.setVisibility(View.GONE);
            }


        }else if(customField.getComponent_type().equalsIgnoreCase("number")){
            holder.formnumberlayout.setVisibility(View.VISIBLE);
            TextView txtHeader=(TextView) holder.formnumberlayout.findViewById(R.id.txtheaderNumber);
            holder.edtNumber=(EditText) holder.formnumberlayout.findViewById(R.id.edtNumber);
            // Restricts the keyboard to digits; the value is still stored and sent as text.
            holder.edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            txtHeader.setText(customField.getComponent_label());
            holder.edtNumber.setHint(customField.getPlaceholder());

            watch(holder.edtNumber, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    customField.setTextEnter(s.toString());
                    button.setVisibility(View.VISIBLE);
                    finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);


                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            if(customField.getIs_editable().equals("1")){

                holder.edtNumber.setEnabled(false);
            }

            if(customField.getIs_mendatory().equals("1")){
                holder.txtNuVal.setVisibility(View.VISIBLE);
            }
            else{
                holder.txtNuVal.setVisibility(View.GONE);
            }
            if(customField.getIs_default().equals("1")){
                holder.edtNumber.setText(customField.getDefault_value());
                customField.setTextEnter(customField.getDefault_value());
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }
            if (TextUtils.isEmpty(holder.edtNumber.getText())) {
                customField.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }

        }else if(customField.getComponent_type().equalsIgnoreCase("checkbox")){

            // Checkbox options are rendered by a nested RecyclerView inside the row.
            holder.checkviewlyout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView)holder.checkviewlyout.findViewById(R.id.recyclerView);
            TextView txtHeader=(TextView) holder.checkviewlyout.findViewById(R.id.txtFormHeader);
            txtHeader.setText(customField.getComponent_label());
            List<ValesClass> checkBoxList = new ArrayList<ValesClass>();
            // Options are laid out two to a grid row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            if(customField.getIs_mendatory().equals("1")){
                holder.txtCheckBoxVal.setVisibility(View.VISIBLE);
            }
            else{
                holder.txtCheckBoxVal.setVisibility(View.GONE);
            }
            // Each option string becomes its own ValesClass; the radio branch below shows that
            // ValesClass also carries a select flag.
            for(int i=0;i<customField.getValues().size();i++){

                ValesClass valesClass = new ValesClass();
                valesClass.setValues(customField.getValues().get(i));
                checkBoxList.add(valesClass);

            }
            // The child adapter receives the component id, the shared map and this bean. The
            // callback here only shows the submit button and sets the adapter-wide checkBox flag;
            // it writes no value itself.
            FormCheckBoxEodAdpter f1 = new FormCheckBoxEodAdpter(checkBoxList, (selectedMap, checked) -> {
                button.setVisibility(View.VISIBLE);
                checkBox = "isSelected";
            },String.valueOf(customField.getForm_component_id()),finalHashMapnumber,customField);
            recyclerView.setAdapter(f1);

            // Runs on every checkbox bind while checkBox is still empty, overwriting the bean's
            // value with "". Once any checkbox callback has fired, this reset stops for every
            // checkbox row.
            if (TextUtils.isEmpty(checkBox)) {
                customField.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }

        }else if(customField.getComponent_type().equalsIgnoreCase("dropdown")){

            holder.spinnerlayout.setVisibility(View.VISIBLE);
            Spinner spValues = (Spinner)holder.spinnerlayout.findViewById(R.id.spValues);
            TextView txtDropDownHeaader=(TextView)holder.spinnerlayout.findViewById(R.id.txtPlaceHolder);
            txtDropDownHeaader.setText(customField.getComponent_label());
            // The spinner's entries are the bean's values list as given.
            FormSpinAdapter formSpinAdapter = new FormSpinAdapter(context,customField.getValues());
            spValues.setAdapter(formSpinAdapter);

            if(customField.getIs_editable().equals("1")){

                spValues.setEnabled(false);
            }
            // Selects the first entry whose toString equals the default exactly; if none matches,
            // the spinner stays on its first entry.
            if(customField.getIs_default().equals("1")){
                for(int i=0;i<spValues.getCount();i++){
                    if(spValues.getItemAtPosition(i).toString().equals(customField.getDefault_value())){
                        spValues.setSelection(i);
                        break;
                    }
                }
            }

            // Attached after setSelection.
            spValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    button.setVisibility(View.VISIBLE);
                    // The selection writes the entry's text into the bean without a put; the put
                    // below already stored this same bean, so the map sees the new value.
                    customField.setTextEnter(spValues.getItemAtPosition(i).toString());

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            if(customField.getIs_mendatory().equals("1")){
                holder.spinnerVal.setVisibility(View.VISIBLE);


            }
            else{
                holder.spinnerVal.setVisibility(View.GONE);
            }
            // Registered on every bind, whether or not a value has been chosen; the fill loop
            // below gives it "" if its value is still null.
            finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);

        }
        else if(customField.getComponent_type().equalsIgnoreCase("date")){

            holder.formdatelayout.setVisibility(View.VISIBLE);
            TextView txtHeader=(TextView) holder.formdatelayout.findViewById(R.id.txtHeader);
            holder.txtDate=(TextView) holder.formdatelayout.findViewById(R.id.txtDate);

            // The date text itself takes no input; dates are chosen through the picker opened from
            // rlDate.
            holder.txtDate.setEnabled(false);

            txtHeader.setText(customField.getComponent_label());
            RelativeLayout rlDate = (RelativeLayout)holder.formdatelayout.findViewById(R.id.rlDate);
            // The picker opens on today's date on each click, not on the stored value.
            rlDate.setOnClickListener(view -> {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(context, (view1, year, monthOfYear, dayOfMonth) -> {
                    button.setVisibility(View.VISIBLE);
                    Calendar c1 = Calendar.getInstance();
                    c1.set(year, monthOfYear, dayOfMonth);
                    // Calendar months start at 0, so one is added. Choosing day 7 with monthOfYear
                    // 2 shows and stores 7/3/ followed by the year, without zero padding.
                    holder.txtDate.setText(dayOfMonth + "/" + ((monthOfYear + 1)) + "/" + year);
                    customField.setTextEnter(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            });
            if(customField.getIs_mendatory().equals("1")){
                holder.txtDateVal.setVisibility(View.VISIBLE);
            }
            else{
                holder.txtDateVal.setVisibility(View.GONE);
            }
            if(customField.getIs_editable().equals("1")){

                holder.txtDate.setEnabled(false);
            }

            if(customField.getIs_default().equals("1")){
                // A default is shown and stored as given, without reformatting to the picker's
                // d/m/y form.
                holder.txtDate.setText(customField.getDefault_value());
                customField.setTextEnter(customField.getDefault_value());
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }
            if (TextUtils.isEmpty(holder.txtDate.getText())) {
                customField.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }

            // Non-default fields show the placeholder as text. This happens after the empty check
            // has stored "" and before the watcher is attached, so the placeholder is not taken as
            // the value.
            if (!customField.getIs_default().equals("1")) {
                holder.txtDate.setText(customField.getPlaceholder());
            }
            // Attached last, so only later changes, such as picker results, reach the bean through
            // it; a picked date is written by both the picker callback and this watcher, with the
            // same text.
            watch(holder.txtDate, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    customField.setTextEnter(s.toString());
                    finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        else if(customField.getComponent_type().equalsIgnoreCase("time")){
            holder.fortimelayout.setVisibility(View.VISIBLE);
            TextView txtHeader=(TextView) holder.fortimelayout.findViewById(R.id.timeHeader);
            // The hour and minute are read at bind time, so the time pickers open on the time of
            // binding, not the time of the click.
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);
            holder.txtTime=(TextView) holder.fortimelayout.findViewById(R.id.txtTime);
            if(customField.getIs_mendatory().equals("1")){
                holder.txtTimeVal.setVisibility(View.VISIBLE);
            }
            else{
                holder.txtTimeVal.setVisibility(View.GONE);
            }
            // The default is applied before the empty check, the same order the text area uses.
            if(customField.getIs_default().equals("1")){
                holder.txtTime.setText(customField.getDefault_value());
                customField.setTextEnter(customField.getDefault_value());
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }
            if(customField.getIs_editable().equals("1")){

                holder.txtTime.setEnabled(false);
            }
            if (TextUtils.isEmpty(holder.txtTime.getText())) {
                customField.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
            }


            txtHeader.setText(customField.getComponent_label());

            RelativeLayout rlTime = (RelativeLayout)holder.fortimelayout.findViewById(R.id.rlTime);

            // The layout and the time text both open the same kind of picker, set to 12-hour
            // display by the false argument; the callback still receives the hour of day, 0 to 23.
            rlTime.setOnClickListener(view -> {

                TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                        (timePicker, selectedHour, selectedMinute) -> {
                            button.setVisibility(View.VISIBLE);
                            // Neither part is zero-padded: hour 9 and minute 5 give 9:5, both on
                            // screen and in the bean.
                            holder.txtTime.setText(MessageFormat.format("{0}:{1}", selectedHour, selectedMinute));
                            customField.setTextEnter(selectedHour+":"+selectedMinute);
                            finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            });
            // Same picker as above, reachable by tapping the time text itself.
            holder.txtTime.setOnClickListener(view -> {
                TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                        (timePicker, selectedHour, selectedMinute) -> {
                            button.setVisibility(View.VISIBLE);
                            holder.txtTime.setText(MessageFormat.format("{0}:{1}", selectedHour, selectedMinute));
                            customField.setTextEnter(selectedHour+":"+selectedMinute);
                            finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            });

            // As for dates, the placeholder is shown as text before the watcher is attached, so
            // the stored value stays empty or stays the default.
            if (!customField.getIs_default().equals("1")) {
                holder.txtTime.setText(customField.getPlaceholder());
            }

            // Attached after the placeholder text, so it picks up only later changes.
            watch(holder.txtTime, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                    customField.setTextEnter(s.toString());
                    finalHashMapnumber.put(String.valueOf(customField.getForm_component_id()), customField);
                }
                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }else if(customField.getComponent_type().equalsIgnoreCase("radio")){
            holder.radiolayout.setVisibility(View.VISIBLE);
            // The group's orientation is set, but the options themselves are rendered by the
            // nested RecyclerView below, two to a row.
            holder.radiogroup = (RadioGroup)holder.radiolayout.findViewById(R.id.radiogroup);
            holder.radiogroup.setOrientation(LinearLayout.HORIZONTAL);
            TextView txtRadioHeader=(TextView )holder.radiolayout.findViewById(R.id.txtLabel);
            txtRadioHeader.setText(customField.getComponent_label());
            holder.radiolayout.setVisibility(View.VISIBLE);


            RecyclerView recyclerView = (RecyclerView)holder.radiolayout.findViewById(R.id.recyclerRadio);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            EodFormRadioButtonAdapter radioButtonAdapter = null;
            radioButtonList.addAll(customField.getValues());
            String isEditable = "";
            List<ValesClass> radioList = new ArrayList<ValesClass>();
            // isEditable becomes "1" only when the field's is_editable is "1" and is otherwise
            // empty; it is handed to the radio adapter.
            if(customField.getIs_editable().equals("1")){

                isEditable = "1";
            }

            for(int i=0;i<customField.getValues().size();i++){

                ValesClass valesClass = new ValesClass();
                valesClass.setValues(customField.getValues().get(i));
                radioList.add(valesClass);

            }

            // When is_default is "1", every option whose text equals the default is marked
            // selected, so repeated copies of the default would each be marked.
            for(int k=0;k<radioList.size();k++){
                if(customField.getIs_default().equals("1")) {
                    if (radioList.get(k).getValues().equals(customField.getDefault_value())) {
                        radioList.get(k).setSelect(true);
                    }
                }
            }

            // The radio adapter is handed the map and the bean along with the default and editable
            // flags. onClickPosition does nothing here.
            radioButtonAdapter = new EodFormRadioButtonAdapter(finalHashMapnumber,customField,customField.getIs_default(),customField.getDefault_value(),isEditable,radioList, context, new EodFormRadioButtonAdapter.onItemClick() {
                @Override
                public void onClickPosition(int value) {

                }
            });
            if(customField.getIs_mendatory().equals("1")){
                holder.radioVal.setVisibility(View.VISIBLE);
            }
            else{
                holder.radioVal.setVisibility(View.GONE);
            }

            // The radio adapter is attached after the mandatory marker has been set.
            recyclerView.setAdapter(radioButtonAdapter);

            holder.radiogroup = (RadioGroup)holder.radiolayout.findViewById(R.id.radiogroup);
            holder.radiogroup.setOrientation(LinearLayout.HORIZONTAL);
        }

        // Fields that have not been bound yet get an empty value so they take part in the submit
        for (int i=0;i<this.custom_fields.size();i++) {
            // Covers all fields, not just the bound row, so after the first bind every field is in
            // the map; a field the user has not scrolled to yet is still checked for mandatory on
            // submit.
            EndofDayModel.EofFormBean.CustomFieldsBean chaCus = this.custom_fields.get(i);
            if (this.custom_fields.get(i).getTextEnter() == null) {
                chaCus.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(chaCus.getForm_component_id()), chaCus);
            }
        }




        // Set again on every bind, so the listener in effect is the one from the most recent bind.
        // It captures that row's customField, which is used here only for the debug print;
        // everything else reads the shared map.
        button.setOnClickListener(view -> {

            // Starts false, so an empty map never submits.
            boolean isClickable=false;
            JsonObject jsonObject = null;
            ArrayList<EodSubmitModel.FormComponentsBean> formComponentsBeans = new ArrayList<>();
            List<String> checkBoxList = new ArrayList<>();
            List<String> radioList = new ArrayList<>();
            List<String> dropDownValue = new ArrayList<>();
            Gson gson = new GsonBuilder().create();

            // Debug output to standard out: the whole map, and the last-bound bean, as JSON.
            System.out.println("Json HashMap " + gson.toJsonTree(finalHashMapnumber).toString());

            System.out.println("Json list " + gson.toJsonTree(customField).toString());


            // Each entry sets isClickable. The first empty mandatory entry clears it, shows a
            // toast and stops the loop; otherwise every entry sets it to true. Entries come in
            // HashMap order, so which mandatory field stops the loop does not follow list order.
            for (Map.Entry<String, EndofDayModel.EofFormBean.CustomFieldsBean> entry : finalHashMapnumber.entrySet()) {

                // The fill loop above gives every listed bean a non-null value before this runs;
                // an empty string means unanswered.
                if (entry.getValue().getTextEnter().equals("")) {
                    if (entry.getValue().getIs_mendatory().equals("1")) {
                        isClickable = false;

                        Toast.makeText(context, "Please Enter Mandatory Field", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        isClickable = true;
                    }

                } else {
                    isClickable = true;
                }

            }

            // The build step runs only when the check loop ended with true.
            if (isClickable) {

                Log.d("formfinals",String.valueOf(finalHashMapnumber.size()));

                // Builds one FormComponentsBean per map entry. The type checks in this loop use
                // exact, case-sensitive equals, unlike the matching during binding.
                for (Map.Entry<String, EndofDayModel.EofFormBean.CustomFieldsBean> entry : finalHashMapnumber.entrySet()) {


                    if (entry.getValue().getComponent_type().equals("dropdown")) {
                        dropDownValue.add(entry.getValue().getTextEnter());
                    }

                    if (entry.getValue().getComponent_type().equals("radio")) {
                        radioList.add(entry.getValue().getTextEnter());
                    }

                    if (entry.getValue().getComponent_type().equals("checkbox")) {
                        // For a checkbox, the list is refilled from the bean's values list,
                        // replacing whatever an earlier checkbox entry left there.
                        checkBoxList.clear();
                        checkBoxList.addAll(entry.getValue().getValues());
                    }

                    EodSubmitModel.FormComponentsBean  formComponentsBean = new EodSubmitModel.FormComponentsBean();

                    formComponentsBean.setCustom_form_id(entry.getValue().getCustom_form_id());
                    // The outgoing placeholder field carries the entered text, not the field's own
                    // placeholder.
                    formComponentsBean.setPlaceholder(entry.getValue().getTextEnter());

                    // Entries that are not checkboxes send their entered text as value; checkbox
                    // entries get theirs just below.
                    if(!entry.getValue().getComponent_type().equals("checkbox")){
                        formComponentsBean.setValue(entry.getValue().getTextEnter());

                    }

                    formComponentsBean.setComponent_label(entry.getValue().getComponent_label());
                    formComponentsBean.setComponent_type(entry.getValue().getComponent_type());
                    formComponentsBean.setCustom_form_id(entry.getValue().getCustom_form_id());
                    // Joins the list with commas and no spaces: values A and B give A,B, and an
                    // empty list gives the empty string.
                    if(entry.getValue().getComponent_type().equals("checkbox")){
                        StringBuilder result = new StringBuilder();
                        for(String string : checkBoxList) {
                            if (result.length() > 0) {
                                result.append(",");
                            }
                            result.append(string);
                        }

                        formComponentsBean.setValue(result.toString());
                    }
                    // Falls back to NA when the matching list is empty. dropDownValue and
                    // radioList only grow during the loop and are added to before this point, so
                    // these two checks see at least one item by the time a dropdown or radio entry
                    // reaches them.
                    if(entry.getValue().getComponent_type().equals("dropdown") && dropDownValue.size()==0){
                        formComponentsBean.setValue("NA");
                    }else if(entry.getValue().getComponent_type().equals("checkbox") && checkBoxList.size()==0){
                        formComponentsBean.setValue("NA");
                    }else if(entry.getValue().getComponent_type().equals("radio") && radioList.size()==0){
                        formComponentsBean.setValue("NA");
                    }
                    // Checked last, so it overrides everything above: any entry with empty text,
                    // checkbox included, is sent as NA.
                    if(entry.getValue().getTextEnter().equals("")){
                        formComponentsBean.setValue("NA");
                    }

                    // The id and the mandatory and editable flags are copied from the bean
                    // unchanged.
                    formComponentsBean.setForm_component_id(entry.getValue().getForm_component_id());

                    formComponentsBean.setIs_mendatory(entry.getValue().getIs_mendatory());
                    formComponentsBean.setIs_editable(entry.getValue().getIs_editable());
                    formComponentsBeans.add(formComponentsBean);

                }

                EodSubmitModel eodSubmitModel = new EodSubmitModel();
                // A missing ORGANISATION_ID sends 0.
                eodSubmitModel.setOrg_id(mPRefs.getInt("ORGANISATION_ID",0));
                eodSubmitModel.setCheck_in_date(checkintime);
                // COMPANY_ID and USER_ID are stored as strings and parsed here; if either is
                // absent, the empty default makes parseInt throw NumberFormatException inside the
                // click handler.
                eodSubmitModel.setComp_id(Integer.parseInt(mPRefs.getString("COMPANY_ID","")));
                eodSubmitModel.setCustom_form_id(custom_form_id);
                eodSubmitModel.setLogged_in_userid(Integer.parseInt(mPRefs.getString("USER_ID","")));
                eodSubmitModel.setEodr_setting_id(endofDayModel.getEof_form().getEodr_setting_id());
                eodSubmitModel.setIs_additional_fields(endofDayModel.getEof_form().getIs_additional_fields());

                // Each of the six summary totals is copied, with its value, only when its flag is
                // 1; otherwise neither of its setters is called.
                if(endofDayModel.getEof_form().getIs_total_scheduled_cust_sup()==1){
                    eodSubmitModel.setIs_total_scheduled_cust_sup(endofDayModel.getEof_form().getIs_total_scheduled_cust_sup());
                    eodSubmitModel.setIs_total_scheduled_cust_sup_value(endofDayModel.getEof_form().getIs_total_scheduled_cust_sup_value());
                }


                if(endofDayModel.getEof_form().getIs_total_customer_visited()==1){
                    eodSubmitModel.setIs_total_customer_visited(endofDayModel.getEof_form().getIs_total_customer_visited());
                    eodSubmitModel.setIs_total_customer_visited_value(endofDayModel.getEof_form().getIs_total_customer_visited_value());
                }
                if(endofDayModel.getEof_form().getIs_total_productive_visit()==1){
                    eodSubmitModel.setIs_total_productive_visit(endofDayModel.getEof_form().getIs_total_productive_visit());
                    eodSubmitModel.setIs_total_productive_visit_value(endofDayModel.getEof_form().getIs_total_productive_visit_value());
                }
                if(endofDayModel.getEof_form().getIs_new_customer_created()==1){
                    eodSubmitModel.setIs_new_customer_created(endofDayModel.getEof_form().getIs_new_customer_created());
                    eodSubmitModel.setIs_new_customer_created_value(endofDayModel.getEof_form().getIs_new_customer_created_value());
                }
                if(endofDayModel.getEof_form().getIs_order_from_unscheduled_customer()==1){
                    eodSubmitModel.setIs_order_from_unscheduled_customer(endofDayModel.getEof_form().getIs_order_from_unscheduled_customer());
                    eodSubmitModel.setIs_order_from_unscheduled_customer_value(endofDayModel.getEof_form().getIs_order_from_unscheduled_customer_value());
                }
                if(endofDayModel.getEof_form().getIs_order_from_other_location()==1){
                    eodSubmitModel.setIs_order_from_other_location(endofDayModel.getEof_form().getIs_order_from_other_location());
                    eodSubmitModel.setIs_order_from_other_location_value(endofDayModel.getEof_form().getIs_order_from_other_location_value());
                }

                // The list keeps the HashMap order used while building it.
                eodSubmitModel.setForm_components(formComponentsBeans);
                Gson gson1 = new Gson();
                // The model is turned into a string by Gson and parsed back, to get the JsonObject
                // the listener takes.
                String json = gson1.toJson(eodSubmitModel);
                JsonParser parser = new JsonParser();
                jsonObject = parser.parse(json).getAsJsonObject();

            }
            // Reached only when the check passed, and in that case jsonObject was set just above.
            if (isClickable) {

                // date and the strings after it come straight from the constructor and are
                // passed through unchanged.
                onJsonListerner.jsononformsumbit(jsonObject, this.date, this.status,this.comp_id,this.chk_inout,this.token,this.latitude,this.longitude,this.apiaddress);

            }
        });
    }

    /**
     * Stores the watcher in the view's tag so the next bind can find it and remove it; this
     * replaces any other tag on the view.
     */
    private static void watch(TextView field, TextWatcher watcher) {
        field.addTextChangedListener(watcher);
        field.setTag(watcher);
    }

    @Override
    public int getItemCount() {
        // One row per custom field, including types that have no matching section.
        return custom_fields.size();
    }

    /**
     * Looks up each input once per row view and keeps the references across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        View editextlayout, form_text_area_layout,formnumberlayout,formdatelayout,checkviewlyout,imagelayout,fortimelayout,spinnerlayout,radiolayout;
        EditText editText, edtTextArea,edtNumber;
        TextView txtEditTextAreaVal,txtAreaVal,txtNuVal, txtDate,txtCheckBoxVal,spinnerVal,radioVal,txtTimeVal,txtDateVal,txtTime;
        RelativeLayout rlImage;
        RecyclerView recyclerImage;
        RadioGroup radiogroup;

        public ViewHolder(View itemView) {
            super(itemView);
            // Lookups are scoped to each section because the text box and the text area both use
            // the id edtText; a search from itemView would find only one of them.
            editextlayout=itemView.findViewById(R.id.editextlayoutTextBox);

            fortimelayout = itemView.findViewById(R.id.formtime);
            txtTime = (TextView)fortimelayout.findViewById(R.id.txtTime);
            txtTimeVal = (TextView)fortimelayout.findViewById(R.id.txtTimeVal);

            editText=(EditText)editextlayout.findViewById(R.id.edtText);
            txtEditTextAreaVal=(TextView)editextlayout.findViewById(R.id.txtEditTextAreaVal);

            form_text_area_layout = itemView.findViewById(R.id.form_text_area_layout);
            edtTextArea=(EditText)form_text_area_layout.findViewById(R.id.edtText);
            txtAreaVal= (TextView)form_text_area_layout.findViewById(R.id.txtAreaVal);

            formnumberlayout=itemView.findViewById(R.id.formnumberlayout);
            edtNumber=formnumberlayout.findViewById(R.id.edtNumber);
            txtNuVal=formnumberlayout.findViewById(R.id.txtNuVal);

            formdatelayout = itemView.findViewById(R.id.formdatelayout);
            txtDate=(TextView) formdatelayout.findViewById(R.id.txtDate);
            txtDateVal=(TextView) formdatelayout.findViewById(R.id.txtDateVal);

            checkviewlyout=itemView.findViewById(R.id.checkviewlyout);
            txtCheckBoxVal=(TextView)checkviewlyout.findViewById(R.id.txtCheckBoxVal);

            spinnerlayout=itemView.findViewById(R.id.spinnerlayout);
            spinnerVal =(TextView) spinnerlayout.findViewById(R.id.spinnerVal);

            // The image section is looked up here, but onBindViewHolder never changes its
            // visibility.
            imagelayout=itemView.findViewById(R.id.imagelayout);
            recyclerImage=(RecyclerView)imagelayout.findViewById(R.id.recyclerImage);
            rlImage=(RelativeLayout)imagelayout.findViewById(R.id.rlImage);

            radiolayout=itemView.findViewById(R.id.radiolayout);
            radioVal=(TextView)radiolayout.findViewById(R.id.radioVal);
            radiogroup = (RadioGroup) radiolayout.findViewById(R.id.radiogroup);

        }
    }

    /**
     * Receives the built JSON and the constructor's request strings; it is called only after the
     * check passes.
     */
    public interface onJsonListerner {
        public void jsononformsumbit(JsonObject tags, String date, String status, String comp_id, String chk_inout, String token, String
                latitude,String longitude,String apiaddress);
    }

}
