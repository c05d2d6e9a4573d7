/*
 * Renders a form described by a list of component beans as RecyclerView rows, showing for each
 * bean only the sub-layout that matches its component type. Inputs write answers into the bean's
 * TextEnter and store the bean in finalHashMapnumber under its component id. The external submit
 * button, rewired on each bind, checks mandatory entries there, builds a Formsfinalmodel and
 * passes its JSON tree to onJsonListerner. Image and signature rows start activities through
 * FormDetailActivity, and onActivityResult turns their results into thumbnails and multipart
 * uploads whose returned names go back into the bean. The fields getPosition, viewHolder and
 * formcomponentId tie each pending result to the row that started it.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.FilePath;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.forms.FormDetailActivity;
import com.fenratec.salestrendz.forms.formsmodel.FormDetailModel;
import com.fenratec.salestrendz.forms.formsmodel.Formsfinalmodel;
import com.fenratec.salestrendz.forms.formsmodel.ValesClass;
import com.fenratec.salestrendz.orderbooking.CustomerSignatureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormPlaceHolderAdapter extends RecyclerView.Adapter<FormPlaceHolderAdapter.ViewHolder> implements AdapterView.OnItemClickListener {
    /**
     * The beans are changed in place (setTextEnter, setValues, setArrayList, setUri), so the same
     * list later passed to jsononformsumbit carries the entered answers and uploaded names.
     */
    public List<FormDetailModel.FormComponentsBean> list;
    private Context context;
    private Button button;
    private onJsonListerner onJsonListerner;
    /**
     * Maps component id, as a string, to its bean. A bean enters only when its row has been bound
     * at least once or an upload finishes for it. The submit handler validates and sends what is
     * in this map, not the whole list.
     */
    private HashMap<String, FormDetailModel.FormComponentsBean> finalHashMapnumber = new HashMap<>();
    private String custom_form_id, cust_type_id, latitude, longitude, custumerId, supplierId, cust_sup_type, form_name;
    private SharedPreferences mPRefs;
    private List<String> radioButtonList = new ArrayList<>();
    /**
     * These are adapter-wide, not per row. The first checkbox toggle sets checkBox and the first
     * radio pick sets radio, and nothing here clears either one. From then on, later checkbox or
     * radio binds skip their empty-answer reset. getSelectedPosRadio keeps the text of the last
     * picked radio option.
     */
    private String checkBox = "", radio = "", getSelectedPosRadio = "";
    private Bitmap SignatureBitmap;
    /**
     * Request code for the camera intent and also for the camera permission request.
     * onActivityResult matches on it, while the signature activity uses the literal 1 and the
     * gallery uses RESULT_LOAD_IMAGE.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 99;
    private static final int RESULT_LOAD_IMAGE = 5;
    /**
     * URIs of the image row that is currently collecting pictures. galleryAddPic and the gallery
     * branch of onActivityResult append to it, and replace it with a new list when the active
     * row's component id differs from formcomponentId.
     */
    private List<Uri> listitems = new ArrayList<>();
    private List<String> listitemsshow = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Absolute path of the last file made by createImageFile. The camera is told to write there,
     * and galleryAddPic reads this path once the capture result comes back, rather than reading
     * the picture from the Intent.
     */
    private String mCurrentPhotoPath;
    /**
     * viewHolder is overwritten by every bind. An image or signature click sets it to that row's
     * holder, and updateImageList and onActivityResult draw into whichever holder it holds when
     * the result arrives.
     */
    private ViewHolder viewHolder, holdder;
    /**
     * Files for the next upload. uploadImage rebuilds this list and the success callback clears
     * it.
     */
    List<File> arrayList = new ArrayList<>();


    public ViewHolder getHolder() {
        return holdder;
    }

    private void setHolder(ViewHolder holdder) {
        this.holdder = holdder;
    }

    /**
     * The caller owns the submit button; this adapter only sets its visibility and click listener.
     * custom_form_id, cust_type_id, and custumerId or supplierId are parsed with Integer.parseInt
     * only at submit, so a non-numeric value throws NumberFormatException then, not here.
     */
    public FormPlaceHolderAdapter(List<FormDetailModel.FormComponentsBean> list, Context context, Button button, String custom_form_id, String cust_type_id, String latitude, String longitude, String cust_sup_type, String custumerId, FormPlaceHolderAdapter.onJsonListerner onJsonListerner, String supplierId, String form_name) {
        this.list = list;
        this.context = context;
        this.form_name = form_name;
        this.custom_form_id = custom_form_id;
        this.cust_type_id = cust_type_id;
        this.latitude = latitude;
        this.cust_sup_type = cust_sup_type;
        this.supplierId = supplierId;
        this.longitude = longitude;
        this.custumerId = custumerId;
        this.onJsonListerner = onJsonListerner;
        this.button = button;
    }

    @NonNull
    @Override
    public FormPlaceHolderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A single layout holds every component's sub-layout. Binding hides all of them and shows
        // one, so any recycled row can be reused for any component type.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.influted_placeholder_recyview_view, viewGroup, false);
        return new FormPlaceHolderAdapter.ViewHolder(view);
    }

    /**
     * Binding works in three steps: reset the recycled holder, configure the one sub-layout that
     * matches the bean's type, then rewire the shared submit button. Answers reach the submit
     * through the bean objects themselves: the map stores references, so a later setTextEnter on a
     * bean already stored is seen without another put.
     */
    @Override
    public void onBindViewHolder(@NonNull final FormPlaceHolderAdapter.ViewHolder viewHolder, final int position) {

        FormDetailModel.FormComponentsBean formComponentsBean = list.get(position);
        // Kept so that an image or signature click, and later onActivityResult, can reach a
        // holder. Each bind overwrites it, which is why the click handlers set it again.
        this.viewHolder = viewHolder;
        // Every sub-layout is hidden first because holders are recycled. A holder last used for a
        // date row would otherwise still show its date layout beside the new one.
        viewHolder.editextlayout.setVisibility(View.GONE);
        viewHolder.form_text_area_layout.setVisibility(View.GONE);
        viewHolder.formnumberlayout.setVisibility(View.GONE);
        viewHolder.checkviewlyout.setVisibility(View.GONE);
        viewHolder.formsignature.setVisibility(View.GONE);
        viewHolder.spinnerlayout.setVisibility(View.GONE);
        viewHolder.formdatelayout.setVisibility(View.GONE);
        viewHolder.imagelayout.setVisibility(View.GONE);
        viewHolder.fortimelayout.setVisibility(View.GONE);
        viewHolder.radiolayout.setVisibility(View.GONE);
        // Removes the watcher that a previous bind stored in the view's tag. Without this, a
        // recycled EditText would keep the old watcher, and typing would write into the bean of
        // the row it was bound to before.
        clearWatcher(viewHolder.editText);
        clearWatcher(viewHolder.edtTextArea);
        clearWatcher(viewHolder.edtNumber);
        clearWatcher(viewHolder.txtDate);
        clearWatcher(viewHolder.txtTime);

        // Read on every bind. The submit handler later takes the company, user, organisation and
        // visit values from this instance.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(context);
        Log.d("visitId", mPRefs.getString("Visit_in_id", ""));
        //***************************************************************
        // Form For Text Box
        //***************************************************************
        if (formComponentsBean.getComponent_type().equalsIgnoreCase("textbox")) {
            // Text box: the label, hint, mandatory marker, editability and default value all come
            // from the bean.
            viewHolder.editextlayout.setVisibility(View.VISIBLE);
            TextView txtHeader = viewHolder.editextlayout.findViewById(R.id.txtHeaderTextArea);
            txtHeader.setText(formComponentsBean.getComponent_label());
            viewHolder.editText = viewHolder.editextlayout.findViewById(R.id.edtText);
            viewHolder.editText.setHint(formComponentsBean.getPlaceholder());

            // The marker next to the label is shown only when Is_mendatory is "1"; the submit
            // check uses the same flag.
            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    viewHolder.txtEditTextAreaVal.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txtEditTextAreaVal.setVisibility(View.GONE);
                }
            }

            // An Is_editable value of "1" disables the field.
            if (formComponentsBean.getIs_editable() != null) {
                if (formComponentsBean.getIs_editable().equals("1")) {
                    viewHolder.editText.setEnabled(false);
                }
            }

            // The default is written before the watcher below is attached. It is therefore stored
            // directly rather than through onTextChanged, and it does not reveal the submit
            // button.
            if (formComponentsBean.getIs_default() != null) {
                if (formComponentsBean.getIs_default().equals("1")) {
                    viewHolder.editText.setText(formComponentsBean.getDefault_value());
                    formComponentsBean.setTextEnter(formComponentsBean.getDefault_value());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }
            }
            // Each keystroke copies the full text into TextEnter, stores the bean again and shows
            // the submit button. tagWatcher keeps this watcher in the view's tag so clearWatcher
            // can detach it on the next bind.
            viewHolder.editText.addTextChangedListener(tagWatcher(viewHolder.editText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    button.setVisibility(View.VISIBLE);
                    formComponentsBean.setTextEnter(charSequence.toString());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            }));
            // An empty field still enters the map with an empty TextEnter, so the submit check can
            // flag it when it is mandatory.
            if (TextUtils.isEmpty(viewHolder.editText.getText())) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }

        }
        //***************************************************************
        // Form For text Area
        //***************************************************************
        else if (formComponentsBean.getComponent_type().equalsIgnoreCase("textarea")) {
            // Text area: handled like the text box, except that its watcher is attached before the
            // default value is applied.
            viewHolder.form_text_area_layout.setVisibility(View.VISIBLE);
            TextView textView = viewHolder.form_text_area_layout.findViewById(R.id.txtHeaderTextArea);
            viewHolder.edtTextArea = viewHolder.form_text_area_layout.findViewById(R.id.edtText);
            textView.setText(formComponentsBean.getComponent_label());
            viewHolder.edtTextArea.setHint(formComponentsBean.getPlaceholder());
            viewHolder.edtTextArea.addTextChangedListener(tagWatcher(viewHolder.edtTextArea, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    button.setVisibility(View.VISIBLE);
                    formComponentsBean.setTextEnter(charSequence.toString());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            }));

            if (formComponentsBean.getIs_editable() != null) {
                if (formComponentsBean.getIs_editable().equals("1")) {
                    viewHolder.edtTextArea.setEnabled(false);
                }
            }
            // Because the watcher is already attached, setText here runs onTextChanged. That
            // stores the default and also makes the submit button visible.
            if (formComponentsBean.getIs_default() != null) {
                if (formComponentsBean.getIs_default().equals("1")) {
                    viewHolder.edtTextArea.setText(formComponentsBean.getDefault_value());
                    formComponentsBean.setTextEnter(formComponentsBean.getDefault_value());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }
            }
            if (TextUtils.isEmpty(viewHolder.edtTextArea.getText())) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }

            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    viewHolder.txtAreaVal.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txtAreaVal.setVisibility(View.GONE);
                }
            }
        }
        //***************************************************************
        // //initialize view for Number
        //***************************************************************
        if (formComponentsBean.getComponent_type().equalsIgnoreCase("number")) {
            // This branch opens a new if chain after the text area. Each bean has a single
            // component type, so still only one branch runs per bind.
            viewHolder.formnumberlayout.setVisibility(View.VISIBLE);
            TextView txtLabel = viewHolder.formnumberlayout.findViewById(R.id.txtheaderNumber);
            viewHolder.edtNumber = viewHolder.formnumberlayout.findViewById(R.id.edtNumber);
            // TYPE_CLASS_NUMBER brings up a digits keyboard; the answer is still kept as a string
            // in TextEnter.
            viewHolder.edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            txtLabel.setText(formComponentsBean.getComponent_label());
            viewHolder.edtNumber.setHint(formComponentsBean.getPlaceholder());
            viewHolder.edtNumber.addTextChangedListener(tagWatcher(viewHolder.edtNumber, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    formComponentsBean.setTextEnter(charSequence.toString());
                    button.setVisibility(View.VISIBLE);
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            }));
            if (formComponentsBean.getIs_editable() != null) {
                if (formComponentsBean.getIs_editable().equals("1")) {
                    viewHolder.edtNumber.setEnabled(false);
                }
            }
            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    viewHolder.txtNuVal.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txtNuVal.setVisibility(View.GONE);
                }
            }

            // As with the text area, the watcher is attached first, so a default value here is
            // stored through onTextChanged and shows the submit button.
            if (formComponentsBean.getIs_default() != null) {
                if (formComponentsBean.getIs_default().equals("1")) {
                    viewHolder.edtNumber.setText(formComponentsBean.getDefault_value());
                    formComponentsBean.setTextEnter(formComponentsBean.getDefault_value());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }
            }
            if (TextUtils.isEmpty(viewHolder.edtNumber.getText())) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }
        }
        //***************************************************************
        // //initialize view for Checkbox
        //***************************************************************
        else if (formComponentsBean.getComponent_type().equalsIgnoreCase("checkbox")) {
            // Checkbox: options are shown in a two-column grid, built from one ValesClass per
            // entry in the bean's values.
            viewHolder.checkviewlyout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = viewHolder.checkviewlyout.findViewById(R.id.recyclerView);
            TextView txtLabel = viewHolder.checkviewlyout.findViewById(R.id.txtFormHeader);
            txtLabel.setText(formComponentsBean.getComponent_label());
            List<ValesClass> checkBoxList = new ArrayList<>();
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    viewHolder.txtCheckBoxVal.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txtCheckBoxVal.setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < formComponentsBean.getValues().size(); i++) {
                ValesClass checkBox = new ValesClass();
                String s = formComponentsBean.getValues().get(i);
                checkBox.setValues(s);
                checkBoxList.add(checkBox);
            }
            // FormCheckBoxAdapter receives the component id, the shared map and the bean. The
            // callback given here only sets the checkBox flag and shows the submit button.
            FormCheckBoxAdapter formCheckBoxAdapter = new FormCheckBoxAdapter(context, checkBoxList, (value, isChecked) -> {
                checkBox = "isSelected";
                button.setVisibility(View.VISIBLE);
            }, String.valueOf(formComponentsBean.getForm_component_id()), finalHashMapnumber, formComponentsBean);
            recyclerView.setAdapter(formCheckBoxAdapter);
            // Blanks the answer only while no checkbox anywhere has been toggled, because checkBox
            // is an adapter-wide flag.
            if (TextUtils.isEmpty(checkBox)) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }


        }
        //***************************************************************
        // initialize view for signature
        //***************************************************************
        else if (formComponentsBean.getComponent_type().equalsIgnoreCase("signature")) {
            // Signature: tapping the panel opens CustomerSignatureActivity with request code 1,
            // and the drawn image comes back through onActivityResult.
            viewHolder.formsignature.setVisibility(View.VISIBLE);
            TextView txtSignaHeader = viewHolder.formsignature.findViewById(R.id.txtHeaderSignature);
            TextView txtSigVal = viewHolder.formsignature.findViewById(R.id.txtSignatureVal);
            viewHolder.img_signature_image = viewHolder.formsignature.findViewById(R.id.img_signature_image);
            txtSignaHeader.setText(formComponentsBean.getComponent_label());
            View llSignature = viewHolder.formsignature.findViewById(R.id.llSignature);

            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    txtSigVal.setVisibility(View.VISIBLE);
                } else {
                    txtSigVal.setVisibility(View.GONE);
                }
            }

            // A one-element array, so the click lambda can write to it. The emptiness check below
            // runs at bind time, before any click, so sig[0] is still empty there.
            final String[] sig = {""};
            // The loop matches beans by component id. For each match it records this row's holder
            // and position in the shared fields that onActivityResult reads, then starts the
            // activity; with unique ids that is one launch.
            llSignature.setOnClickListener(view -> {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getForm_component_id() == formComponentsBean.getForm_component_id()) {
                        this.viewHolder = viewHolder;
                        sig[0] = "sign";
                        getPosition = position;
                        ((FormDetailActivity) context).startActivityForResult(new Intent(context, CustomerSignatureActivity.class), 1);
                    }
                }
            });
            if (TextUtils.isEmpty(sig[0])) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }
        }
        //***************************************************************
        // initialize view for Spinner
        //***************************************************************
        else if (formComponentsBean.getComponent_type().equalsIgnoreCase("dropdown")) {
            // Dropdown: the options come straight from the bean's values list.
            viewHolder.spinnerlayout.setVisibility(View.VISIBLE);
            Spinner spinner = viewHolder.spinnerlayout.findViewById(R.id.spValues);
            TextView textView = viewHolder.spinnerlayout.findViewById(R.id.txtPlaceHolder);
            textView.setText(formComponentsBean.getComponent_label());
            FormSpinAdapter formSpinAdapter = new FormSpinAdapter(context, formComponentsBean.getValues());
            spinner.setAdapter(formSpinAdapter);

            if (formComponentsBean.getIs_editable().equals("1")) {
                spinner.setEnabled(false);
            }
            // With a default set, the first option whose text equals default_value is selected. If
            // none matches, the spinner stays at position 0.
            if (formComponentsBean.getIs_default().equals("1")) {
                for (int i = 0; i < spinner.getCount(); i++) {

                    if (spinner.getItemAtPosition(i).toString().equals(formComponentsBean.getDefault_value())) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
            // A Spinner reports its initial selection through onItemSelected after layout, so
            // TextEnter receives the default or first option even if the user never touches it.
            // The bean is already in the map, so no put is needed here.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    formComponentsBean.setTextEnter(spinner.getItemAtPosition(i).toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    viewHolder.spinnerVal.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.spinnerVal.setVisibility(View.GONE);
                }
            }
            // Stored unconditionally, which is why the listener above can update the bean without
            // another put.
            finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
        }
        //***************************************************************
        // initialize view for Date
        //***************************************************************
        else if (formComponentsBean.getComponent_type().equalsIgnoreCase("date")) {
            // Date: the text view is disabled, and the whole layout acts as the button that opens
            // the picker.
            viewHolder.formdatelayout.setVisibility(View.VISIBLE);
            TextView txtHeader = viewHolder.formdatelayout.findViewById(R.id.txtHeader);
            viewHolder.txtDate = viewHolder.formdatelayout.findViewById(R.id.txtDate);
            viewHolder.txtDate.setEnabled(false);
            txtHeader.setText(formComponentsBean.getComponent_label());

            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    viewHolder.txtDateVal.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txtDateVal.setVisibility(View.GONE);
                }
            }

            if (formComponentsBean.getIs_editable() != null) {
                if (formComponentsBean.getIs_editable().equals("1")) {
                    viewHolder.txtDate.setEnabled(false);
                }
            }

            if (formComponentsBean.getIs_default() != null) {
                if (formComponentsBean.getIs_default().equals("1")) {
                    viewHolder.txtDate.setText(formComponentsBean.getDefault_value());
                    formComponentsBean.setTextEnter(formComponentsBean.getDefault_value());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }
            }
            if (TextUtils.isEmpty(viewHolder.txtDate.getText())) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }

            // The picker opens on today's date each time, not on the date already shown.
            viewHolder.formdatelayout.setOnClickListener(view -> {
                final Calendar c;
                // Launch Date Picker Dialog
                c = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, mYear, mMonth, mDay) -> {
                    Calendar selected = Calendar.getInstance();
                    // DatePicker months are zero-based, so index 0 becomes 1 here. The text is
                    // day/month/year without zero padding; for example, day 5 with month index 2
                    // gives "5/3/" followed by the year.
                    mMonth = mMonth + 1;
                    button.setVisibility(View.VISIBLE);
                    selected.set(mYear, mMonth, mDay);
                    // The view and TextEnter get the same string. The text watcher attached below
                    // would also store it, so both paths agree.
                    viewHolder.txtDate.setText(mDay + "/" + mMonth + "/" + mYear);
                    formComponentsBean.setTextEnter(mDay + "/" + mMonth + "/" + mYear);
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                datePickerDialog.show();
            });
            // Runs after the default and before the watcher is attached. The placeholder therefore
            // replaces any shown default without being stored, and TextEnter keeps the default or
            // empty value set above.
            viewHolder.txtDate.setText(formComponentsBean.getPlaceholder());
            viewHolder.txtDate.addTextChangedListener(tagWatcher(viewHolder.txtDate, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    formComponentsBean.setTextEnter(charSequence.toString());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            }));
        }
        //***************************************************************
        // initialize view for Image
        //***************************************************************
        else if (list.get(position).getComponent_type().equalsIgnoreCase("image")) {
            // Image: tapping the layout opens a Gallery/Camera chooser. Chosen pictures become
            // thumbnails in recyclerImage and are uploaded one at a time.
            viewHolder.rlImage.setVisibility(View.VISIBLE);
            viewHolder.imagelayout.setVisibility(View.VISIBLE);
            TextView txtImage = viewHolder.imagelayout.findViewById(R.id.txtLabel);
            TextView txtImageVal = viewHolder.imagelayout.findViewById(R.id.txtvalImage);
            txtImage.setText(list.get(position).getComponent_label());
            if (formComponentsBean.getIs_mendatory().equals("1")) {
                txtImageVal.setVisibility(View.VISIBLE);
            } else {
                txtImageVal.setVisibility(View.GONE);
            }
            // The click listener writes to this array, but the emptiness check further down runs
            // at bind time, so it sees the initial empty value.
            final String[] image = {""};
            viewHolder.imagelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cap of five is checked against this row's own list of image URIs. The
                    // dialog buttons repeat the
                    // check because the list can grow between opening and choosing.
                    if (canAddImage(formComponentsBean)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getForm_component_id() == list.get(position).getForm_component_id()) {
                                FormPlaceHolderAdapter.this.viewHolder = viewHolder;
                                startDialog();
                                // TextEnter becomes non-empty as soon as the chooser opens, so a
                                // mandatory image row passes the submit check from then on. At
                                // submit, it is replaced by the comma-joined uploaded names.
                                image[0] = "enter";
                                formComponentsBean.setTextEnter(image[0]);
                                // onActivityResult, uploadImage and the thumbnail cancel button
                                // later use getPosition to find this row's bean.
                                getPosition = position;
                            }

                        }
                    } else {
                        Toast.makeText(context, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            if (TextUtils.isEmpty(image[0])) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }
        }
        //***************************************************************
        // initialize view for Time
        //***************************************************************
        else if (formComponentsBean.getComponent_type().equalsIgnoreCase("time")) {
            // Time: the picker is seeded with the hour and minute captured at bind time, not at
            // click time.
            viewHolder.fortimelayout.setVisibility(View.VISIBLE);
            TextView txtHeader = viewHolder.fortimelayout.findViewById(R.id.timeHeader);
            RelativeLayout relativeLayout = viewHolder.fortimelayout.findViewById(R.id.rlTime);
            // Get Current Time
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);
            viewHolder.txtTime = viewHolder.fortimelayout.findViewById(R.id.txtTime);
            txtHeader.setText(formComponentsBean.getComponent_label());

            if (formComponentsBean.getIs_mendatory().equals("1")) {
                viewHolder.txtTimeVal.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtTimeVal.setVisibility(View.GONE);
            }

            if (formComponentsBean.getIs_default() != null) {
                if (formComponentsBean.getIs_default().equals("1")) {
                    viewHolder.txtTime.setText(formComponentsBean.getDefault_value());
                    formComponentsBean.setTextEnter(formComponentsBean.getDefault_value());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }
            }
            if (formComponentsBean.getIs_editable() != null) {
                if (formComponentsBean.getIs_editable().equals("1")) {
                    viewHolder.txtTime.setEnabled(false);
                }
            }
            if (TextUtils.isEmpty(viewHolder.txtTime.getText())) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }
            viewHolder.txtTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, (timePicker, hour, minute) -> {
                        button.setVisibility(View.VISIBLE);
                        viewHolder.txtTime.setText(MessageFormat.format("{0}:{1}", hour, minute));
                        formComponentsBean.setTextEnter(hour + ":" + minute);
                        finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                    }, mHour, mMinute, false);
                    timePickerDialog.show();
                }
            });

            viewHolder.txtTime.setOnClickListener(view -> {

                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (timePicker, hour, minute) -> {
                    button.setVisibility(View.VISIBLE);
                    viewHolder.txtTime.setText(MessageFormat.format("{0}:{1}", hour, minute));
                    formComponentsBean.setTextEnter(hour + ":" + minute);
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }, mHour, mMinute, false);
                timePickerDialog.show();
            });
            // The picker reports the hour as 0 to 23 even in 12-hour mode, and neither number is
            // zero-padded: 2:05 PM is shown and stored as "14:5".
            viewHolder.txtTime.setOnClickListener(view -> {
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (timePicker, h, m) -> {
                    viewHolder.txtTime.setText(MessageFormat.format("{0}:{1}", h, m));
                    formComponentsBean.setTextEnter(h + ":" + m);
                    button.setVisibility(View.VISIBLE);
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }, mHour, mMinute, false);
                timePickerDialog.show();
            });
            viewHolder.txtTime.setText(formComponentsBean.getPlaceholder());

            viewHolder.txtTime.addTextChangedListener(tagWatcher(viewHolder.txtTime, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    formComponentsBean.setTextEnter(charSequence.toString());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            }));
        }
        //***************************************************************
        // initialize view for RadioButton
        //***************************************************************
        else if (formComponentsBean.getComponent_type().equalsIgnoreCase("radio")) {
            // Radio: options appear in a two-column grid backed by FormRadioButtonAdapter. The
            // RadioGroup listener further down handles buttons placed in radiogroup itself.
            viewHolder.radiolayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = viewHolder.radiolayout.findViewById(R.id.recyclerRadio);
            TextView radiolabel = viewHolder.radiolayout.findViewById(R.id.txtLabel);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            radioButtonList.clear();
            radioButtonList.addAll(formComponentsBean.getValues());
            radiolabel.setText(formComponentsBean.getComponent_label());
            List<ValesClass> valesClasses = new ArrayList<>();
            String posNo = "";
            // posNo is "1" exactly when Is_editable is "1"; it is passed to FormRadioButtonAdapter
            // together with the default value.
            if (formComponentsBean.getIs_editable().equals("1"))
                posNo = "1";
            for (int i = 0; i < formComponentsBean.getValues().size(); i++) {
                ValesClass valesClass = new ValesClass();
                valesClass.setValues(formComponentsBean.getValues().get(i));
                valesClasses.add(valesClass);

            }

            // When Is_default is "1", the option whose text equals default_value is marked as
            // selected. This only marks the ValesClass; TextEnter is set by the click callback.
            for (int i = 0; i < valesClasses.size(); i++) {
                if (formComponentsBean.getIs_default().equals("1")) {
                    if (valesClasses.get(i).getValues().equals(formComponentsBean.getDefault_value())) {
                        valesClasses.get(i).setSelect(true);
                    }
                }
            }
            // The callback looks up the clicked index in the bean's values, stores that text as
            // TextEnter, and sets the adapter-wide radio flag.
            FormRadioButtonAdapter adapter = new FormRadioButtonAdapter(finalHashMapnumber, formComponentsBean, formComponentsBean.getIs_default(), formComponentsBean.getDefault_value(), posNo, valesClasses, context, new FormRadioButtonAdapter.onItemClick() {
                @Override
                public void onClickPosition(int position) {
                    button.setVisibility(View.VISIBLE);
                    formComponentsBean.setTextEnter(formComponentsBean.getValues().get(position));
                    radio = "isRadio";
                    getSelectedPosRadio = formComponentsBean.getValues().get(position);
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }
            });
            // Skipped once any radio in any row has been picked, because radio is shared across
            // rows.
            if (TextUtils.isEmpty(radio)) {
                formComponentsBean.setTextEnter("");
                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
            }

            if (formComponentsBean.getIs_mendatory() != null) {
                if (formComponentsBean.getIs_mendatory().equals("1")) {
                    viewHolder.radioVal.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.radioVal.setVisibility(View.GONE);
                }
            }

            recyclerView.setAdapter(adapter);
            // Registers this adapter as the listener, but its onItemClick does nothing. Answers
            // arrive through onClickPosition and the RadioGroup listener.
            adapter.setOnItemClickListener(this);
            viewHolder.radiogroup = viewHolder.radiolayout.findViewById(R.id.radiogroup);
            viewHolder.radiogroup.setOrientation(LinearLayout.HORIZONTAL);
            viewHolder.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override

                public void onCheckedChanged(RadioGroup compoundButton, int i) {
                    // findViewById with the checked id returns that RadioButton, and its label
                    // becomes the answer.
                    RadioButton radioButton = compoundButton.findViewById(i);
                    formComponentsBean.setTextEnter(radioButton.getText().toString());
                    finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                }
            });
        }
        // Every bind replaces this listener, so the one in effect captures the bean of the most
        // recently bound row. Validation and the payload still come from finalHashMapnumber, not
        // from list.
        button.setOnClickListener(view -> {
            ArrayList<Formsfinalmodel.FormComponent> formComponentArrayList = new ArrayList<>();
            List<String> radioValue = new ArrayList<>();
            List<String> valueDrop = new ArrayList<>();
            List<String> checkBoxArraylist = new ArrayList<>();
            List<String> listImagePath = new ArrayList<>();
            List<String> signatureArrayList = new ArrayList<>();

            Gson gson = new GsonBuilder().create();

            System.out.println("Json HashMap " + gson.toJsonTree(finalHashMapnumber).toString());
            System.out.println("Json Hsize " + finalHashMapnumber.size());

            System.out.println("Json list " + gson.toJsonTree(list).toString());

            // Stops at the first stored bean that is mandatory and has an empty TextEnter, and
            // shows a single toast. Only beans already in the map are checked, because the loop
            // reads finalHashMapnumber.
            boolean isValid = true;
            for (Map.Entry mapElement : finalHashMapnumber.entrySet()) {
                FormDetailModel.FormComponentsBean componentBean = (FormDetailModel.FormComponentsBean) mapElement.getValue();

                if (componentBean.getTextEnter().equals("") && componentBean.getIs_mendatory().equals("1")) {
                    isValid = false;
                    Toast.makeText(context, "Please Enter Mandatory Field", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    isValid = true;
                }
            }
            if (isValid) {
                Log.d("formfinals", String.valueOf(finalHashMapnumber.size()));
                // HashMap iteration order is unspecified, so form_components does not follow list
                // order.
                Iterator iterator = finalHashMapnumber.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry mapElement = (Map.Entry) iterator.next();
                    FormDetailModel.FormComponentsBean componentBean = (FormDetailModel.FormComponentsBean) mapElement.getValue();
                    // These lists collect answers across the whole loop, not per component. At a
                    // given dropdown, valueDrop holds every dropdown answer seen so far in
                    // iteration order.
                    if (componentBean.getComponent_type().equals("dropdown")) {
                        valueDrop.add(componentBean.getTextEnter());
                    }
                    if (componentBean.getComponent_type().equals("radio")) {
                        radioValue.add(componentBean.getTextEnter());
                    }
                    if (componentBean.getComponent_type().equals("checkbox")) {
                        checkBoxArraylist.addAll(componentBean.getValues());
                    }
                    if (componentBean.getComponent_type().equals("image")) {
                        listImagePath.addAll(componentBean.getValues());
                    }
                    if (componentBean.getComponent_type().equals("signature")) {
                        signatureArrayList.addAll(componentBean.getValues());
                    }

                    // Placeholder carries the answer text here; the value field is settled further
                    // down.
                    Formsfinalmodel.FormComponent formComponent = new Formsfinalmodel.FormComponent();
                    formComponent.setCustom_form_id(componentBean.getCustom_form_id());
                    formComponent.setPlaceholder(componentBean.getTextEnter());
                    formComponent.setComponent_label(componentBean.getComponent_label());
                    formComponent.setComponent_type(componentBean.getComponent_type());
                    formComponent.setCustom_form_id(componentBean.getCustom_form_id());
                    if (componentBean.getComponent_type().equals("dropdown")) {
                        formComponent.setValues(valueDrop);
                    } else {
                        formComponent.setValue(componentBean.getTextEnter());
                    }

                    if (componentBean.getComponent_type().equals("radio")) {
                        formComponent.setValues(radioValue);
                    } else {
                        formComponent.setValue(componentBean.getTextEnter());
                    }

                    // For a checkbox, the accumulated option lists of the checkbox beans are
                    // joined with commas.
                    if (componentBean.getComponent_type().equals("checkbox")) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String bb : checkBoxArraylist) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(bb);
                        }
                        formComponent.setValue(stringBuilder.toString());
                    }

                    // Joins the image row's uploaded names with commas, so values ["a.jpg",
                    // "b.jpg"] give "a.jpg,b.jpg". That string is stored as TextEnter so the final
                    // step below sends it.
                    if (componentBean.getComponent_type().equals("image")) {
                        formComponent.setValues(componentBean.getValues());

                        StringBuilder stringBuilder = new StringBuilder();
                        for (Object bb : formComponent.getValues()) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(bb);
                        }
                        String path = stringBuilder.toString();
                        componentBean.setTextEnter(path);
                        formComponent.setValue(path);
                    }
                    if (componentBean.getComponent_type().equals("signature")) {
                        formComponent.setValue(formComponentsBean.getTextEnter());
                    }
                    // Empty collections map to "NA" here, but the next step sets value again for
                    // every component.
                    if (componentBean.getComponent_type().equals("dropdown") && valueDrop.size() == 0) {
                        formComponent.setValue("NA");
                    } else if (componentBean.getComponent_type().equals("checkbox") && checkBoxArraylist.size() == 0) {
                        formComponent.setValue("NA");
                    } else if (componentBean.getComponent_type().equals("radio") && radioValue.size() == 0) {
                        formComponent.setValue("NA");
                    } else if (componentBean.getComponent_type().equals("image") && listImagePath.size() == 0) {
                        formComponent.setValue("NA");
                    }


                    // This last assignment decides value for every component: TextEnter as it
                    // stands now, or "NA" when it is empty.
                    if (componentBean.getTextEnter().equals("")) {
                        formComponent.setValue("NA");
                    } else {
                        formComponent.setValue(componentBean.getTextEnter());
                    }
                    formComponent.setForm_component_id(componentBean.getForm_component_id());
                    formComponent.setIs_mendatory(componentBean.getIs_mendatory());
                    formComponent.setIs_editable(componentBean.getIs_editable());
                    formComponent.setStatus(componentBean.getStatus());
                    formComponentArrayList.add(formComponent);
                }
                // The envelope fields come from the constructor arguments and the default
                // preferences. Each parseInt throws NumberFormatException on a missing or
                // non-numeric value, which ends the click without calling the listener.
                Formsfinalmodel formModelFinal = new Formsfinalmodel();
                formModelFinal.setComp_id(Integer.parseInt(mPRefs.getString("COMPANY_ID", "")));
                formModelFinal.setCust_sup_type_id(Integer.parseInt(cust_type_id));
                // Any cust_sup_type other than "customer", compared ignoring case, is sent as a
                // supplier using supplierId.
                if (cust_sup_type.equalsIgnoreCase("customer")) {
                    formModelFinal.setCust_sup_id(Integer.parseInt(custumerId));
                    formModelFinal.setCust_sup_type("customer");
                } else {
                    formModelFinal.setCust_sup_id(Integer.parseInt(supplierId));
                    formModelFinal.setCust_sup_type("supplier");
                }

                // Visit id, time and type are sent as stored; missing entries become empty
                // strings.
                formModelFinal.setVisit_id(mPRefs.getString("Visit_in_id", ""));
                formModelFinal.setVisit_intime(mPRefs.getString("Visit_in_Time", ""));
                formModelFinal.setCustom_form_id(Integer.parseInt(custom_form_id));
                formModelFinal.setOrg_id(mPRefs.getInt("ORGANISATION_ID", 0));
                formModelFinal.setLatitude(latitude);
                formModelFinal.setLogged_in_userid(Integer.parseInt(mPRefs.getString("USER_ID", "")));
                formModelFinal.setType(mPRefs.getString("Visit_in_Type", ""));
                formModelFinal.setLongitude(longitude);
                formModelFinal.setForm_components(formComponentArrayList);
                formModelFinal.setForm_name(form_name);
                // Serialised with Gson and parsed back into a JsonObject tree, which is the type
                // the listener accepts.
                String answer = new Gson().toJson(formModelFinal);
                JsonParser parser = new JsonParser();
                JsonObject gsonObject = parser.parse(answer).getAsJsonObject();

                // When offline, only the no-internet dialog is shown and the built payload is
                // dropped.
                if (Utils.isOnline()) {
                    onJsonListerner.jsononformsumbit(gsonObject, list);
                } else {
                    Utils.noInternetDialog(context);
                }
                System.out.println("Json ObjectAlex  " + answer);
            }
        });
    }

    /**
     * Removes only a TextWatcher that tagWatcher stored in the tag. The tag is then cleared, so a
     * second call finds nothing to remove.
     */
    private void clearWatcher(TextView view) {
        if (view.getTag() instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) view.getTag());
            view.setTag(null);
        }
    }

    /**
     * Records the watcher in the view's tag and returns it unchanged, so it can be passed straight
     * to addTextChangedListener; one watcher is tracked per view.
     */
    private TextWatcher tagWatcher(TextView view, TextWatcher watcher) {
        view.setTag(watcher);
        return watcher;
    }

    /**
     * A row with no URI list yet counts as empty. Sizes 0 to 4 allow another image; 5 or more
     * refuse.
     */
    private boolean canAddImage(FormDetailModel.FormComponentsBean bean) {
        return bean.getArrayList() == null || bean.getArrayList().size() < 5;
    }

    /**
     * The chooser acts on list.get(getPosition), so getPosition must already point at the image
     * row. Each button checks the cap again before launching anything.
     */
    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");
        // Gallery picks return with RESULT_LOAD_IMAGE and are handled in the last branch of
        // onActivityResult.
        myAlertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (canAddImage(list.get(getPosition))) {
                    Intent pictureActionIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((FormDetailActivity) context).startActivityForResult(
                            pictureActionIntent,
                            RESULT_LOAD_IMAGE);

                } else {
                    Toast.makeText(context, "You can upload only 5 image", Toast.LENGTH_SHORT).show();
                }
            }
        });
        myAlertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (canAddImage(list.get(getPosition))) {
                    // On API 23 and later, a missing camera permission only triggers a permission
                    // request and returns, so no capture starts from this tap.
                    FormDetailActivity.verifyStoragePermissions((FormDetailActivity) context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasCameraPermission = context.checkSelfPermission(Manifest.permission.CAMERA);
                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                            ((FormDetailActivity) context).requestPermissions(
                                    new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
                            return;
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

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE, or when createImageFile fails or
     * returns null. Otherwise the camera is told to write into the new file, whose path
     * createImageFile left in mCurrentPhotoPath.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                ((FormDetailActivity) context).startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }


    /**
     * One row per component bean.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds every sub-layout and marker view once per holder; onBindViewHolder assigns some of
     * these fields again to the same views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        EditText edtTextArea, edtNumber, editText;
        TextView txtEditTextAreaVal, txtAreaVal, txtNuVal, txtCheckBoxVal, txtDate, txtTime;
        TextView txtTimeVal, txtDateVal, radioVal, spinnerVal;
        View editextlayout;
        View form_text_area_layout;
        View formnumberlayout;
        ImageView img_signature_image;
        View fortimelayout;
        View formdatelayout;
        RadioGroup radiogroup;
        View formsignature;
        View checkviewlyout;
        View radiolayout;
        View spinnerlayout;
        View imagelayout;
        RecyclerView recyclerImage;
        RelativeLayout rlImage;

        public ViewHolder(View view) {
            super(view);
            editextlayout = view.findViewById(R.id.editextlayoutTextBox);
            fortimelayout = view.findViewById(R.id.formtime);
            txtTime = fortimelayout.findViewById(R.id.txtTime);
            txtTimeVal = fortimelayout.findViewById(R.id.txtTimeVal);
            editText = editextlayout.findViewById(R.id.edtText);
            txtEditTextAreaVal = editextlayout.findViewById(R.id.txtEditTextAreaVal);
            form_text_area_layout = view.findViewById(R.id.form_text_area_layout);
            formsignature = view.findViewById(R.id.formsignature);
            edtTextArea = form_text_area_layout.findViewById(R.id.edtText);
            txtAreaVal = form_text_area_layout.findViewById(R.id.txtAreaVal);
            formnumberlayout = view.findViewById(R.id.formnumberlayout);
            edtNumber = formnumberlayout.findViewById(R.id.edtNumber);
            txtNuVal = formnumberlayout.findViewById(R.id.txtNuVal);
            formdatelayout = view.findViewById(R.id.formdatelayout);
            txtDate = formdatelayout.findViewById(R.id.txtDate);
            txtDateVal = formdatelayout.findViewById(R.id.txtDateVal);
            checkviewlyout = view.findViewById(R.id.checkviewlyout);
            txtCheckBoxVal = checkviewlyout.findViewById(R.id.txtCheckBoxVal);
            spinnerlayout = view.findViewById(R.id.spinnerlayout);
            spinnerVal = spinnerlayout.findViewById(R.id.spinnerVal);
            imagelayout = view.findViewById(R.id.imagelayout);
            recyclerImage = imagelayout.findViewById(R.id.recyclerImage);
            rlImage = imagelayout.findViewById(R.id.rlImage);
            radiolayout = view.findViewById(R.id.radiolayout);
            radioVal = radiolayout.findViewById(R.id.radioVal);
            radiogroup = radiolayout.findViewById(R.id.radiogroup);
        }
    }

    /**
     * A thumbnail cell in the image strip; its cancel button removes one picture together with its
     * uploaded name.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImageView;
        ImageView imageViewCancel;


        MyViewHolder(View itemView) {
            super(itemView);

            coverImageView = itemView.findViewById(R.id.coverImageView);
            imageViewCancel = itemView.findViewById(R.id.imageViewCancel);
            imageViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // onBindViewHolder stores the cell's position as the cancel view's id, and
                    // getId returns an int. List.remove(int) therefore removes by index and
                    // returns the removed Uri.
                    Uri removed = list.get(getPosition).getArrayList().remove(imageViewCancel.getId());
                    // uploadedNames maps each uploaded Uri to the name the server returned. A
                    // picture whose upload never succeeded has no entry, so only its thumbnail is
                    // removed.
                    String name = uploadedNames.remove(removed);
                    if (name != null) {
                        value.remove(name);
                        list.get(getPosition).getValues().remove(name);
                    }
                    // Redraws the existing strip instead of building a new MyAdapter, so its
                    // uploaded flag stays true and no new upload starts.
                    myAdapter.notifyDataSetChanged();
                }
            });
        }


    }

    /**
     * Callback to the hosting screen. Only jsononformsumbit is called in this adapter, with the
     * JSON tree and the changed bean list.
     */
    public interface onJsonListerner {
        public void jsononformsumbit(JsonObject jsonObject, List<FormDetailModel.FormComponentsBean> list);

        public void jsononformsumbitno(JsonObject jsonObject, String cust_sup_type);

        public void subMitImage(List<FormDetailModel.FormComponentsBean> list, String cust_sup_type);
    }

    int position;

    /**
     * Component id of the image row that listitems currently belongs to; it starts at 0.
     */
    int formcomponentId;

    /**
     * Horizontal thumbnail strip for one image row, backed by that row's URI list. updateImageList
     * builds a new instance each time a picture is added.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<Uri> list;
        /**
         * Stays false while offline, so a later bind of the last cell tries the upload again.
         */
        private boolean uploaded;

        MyAdapter(List<Uri> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v;
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycle_items_image, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // The cancel view's id doubles as its index, and MyViewHolder's click handler reads it
            // back.
            holder.imageViewCancel.setId(position);
            holder.coverImageView.setImageURI(list.get(position));

            // The first bind of the last thumbnail starts the upload. A newly added camera or
            // gallery image is therefore sent once, when the strip is rebuilt in updateImageList;
            // later binds of the same strip send nothing. A signature is uploaded directly from
            // onActivityResult instead.
            if ((list.size() - 1) == position && !uploaded) {
                if (Utils.isOnline(context)) {
                    uploaded = true;
                    uploadImage(null);
                } else {
                    Utils.noInternetDialog(context);
                }

            }


        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }


    /** For getPosition of Image and uploding multiple image*/
    int getPosition, newPositon, newPos;

    /**
     * Camera path: announces the new file to the media scanner, then appends its file URI to
     * listitems for the row at getPosition. It starts a fresh list when that row is not the one
     * listitems belongs to. For example, with two pictures in row id 7, a capture for row id 9
     * starts a new list of one. Returning to row 7 starts yet another list, which replaces row 7's
     * earlier URI list.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri imageUri = Uri.fromFile(f);
        mediaScanIntent.setData(imageUri);
        context.sendBroadcast(mediaScanIntent);
        if (list.get(getPosition).getForm_component_id() != formcomponentId) {
            listitems = new ArrayList<>();
        }

        listitems.add(imageUri);
        list.get(getPosition).setArrayList(listitems);
        formcomponentId = list.get(getPosition).getForm_component_id();
        Log.e("path", String.valueOf(mCurrentPhotoPath));
        updateImageList();
    }

    /**
     * Creates a uniquely named temporary .jpg in a fixed folder at the external storage root;
     * File.createTempFile inserts random digits between the prefix and the suffix. Returns null
     * after a toast when Utils reports no SD card.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File imagesFolder = null;
        if ((new Utils.CheckForSDCard()).isSDCardPresent()) {


            imagesFolder = new File(Environment.getExternalStorageDirectory(), "SalesTrendz");
        } else {
            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Create the storage directory if it does not exist
        if (!imagesFolder.exists()) {
            // mkdir creates a single level, which is enough because the parent is the storage
            // root; its result is not checked.
            imagesFolder.mkdir();
            Log.e("dir", "Directory Created.");
        }

        Environment.getExternalStorageDirectory();
        File image = File.createTempFile(
                "order_start_supply",       /* prefix */
                ".jpg",          /* suffix */
                imagesFolder       /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;


    }

    /**
     * Rebuilds the thumbnail strip inside the holder in viewHolder, which must be the image row's
     * holder. Each call makes a new MyAdapter, and that adapter's first bind of its last cell
     * starts the upload of the newest picture.
     */
    private void updateImageList() {
        viewHolder.recyclerImage.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With no pictures collected, the current adapter is left in place.
        if (listitems.size() > 0) {
            myAdapter = new MyAdapter(list.get(getPosition).getArrayList());
            viewHolder.recyclerImage.setAdapter(myAdapter);
        }
        viewHolder.recyclerImage.setLayoutManager(linearLayoutManager);

    }

    /**
     * Not an Activity override. It handles this adapter's request codes (REQUEST_IMAGE_CAPTURE, 1
     * for the signature, RESULT_LOAD_IMAGE) and relies on getPosition and viewHolder still
     * pointing at the row that started the request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera, nothing is read from data; galleryAddPic takes the picture from
        // mCurrentPhotoPath.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                galleryAddPic();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, "User cancelled image capture",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }

        // If request code is for capture signature

        else if (requestCode == 1) {
            // The signature arrives as encoded bytes under "BitmapImage". They are decoded and
            // shown in the row's image view, then saved to MediaStore to get a content URI, which
            // is stored on the bean and uploaded.
            if (data != null && data.getByteArrayExtra("BitmapImage") != null) {
                byte[] byteArray = data.getByteArrayExtra("BitmapImage");
                SignatureBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                viewHolder.img_signature_image.setImageBitmap(SignatureBitmap);
                Uri tempUri = getImageUri(SignatureBitmap);
                list.get(getPosition).setUri(tempUri);

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(tempUri,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                // A signature is uploaded directly here rather than through a thumbnail strip;
                // uploadImage builds its file from the URI stored on the bean just above.
                if (Utils.isOnline(context)) {
                    uploadImage(tempUri);
                } else {
                    Utils.noInternetDialog(context);
                }

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                cursor.close();


            } else {
                // A cancelled or empty signature result leaves the row's bean unchanged.
                SignatureBitmap = null;
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {
            // Gallery path: the picked content URI is appended to listitems under the same
            // row-switch rule as galleryAddPic, then the strip is rebuilt, which starts its
            // upload.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            cursor.close();
            if (formcomponentId != list.get(getPosition).getForm_component_id()) {
                listitems = new ArrayList<>();
            }
            listitems.add(selectedImage);
            list.get(getPosition).setArrayList(listitems);
            formcomponentId = list.get(getPosition).getForm_component_id();
            updateImageList();
        }

    }

    /**
     * Saves the bitmap to MediaStore with a title that ends in a number taken from the clock.
     * currentTimeMillis modulo Integer.MAX_VALUE always fits in an int, so the cast keeps the
     * value. Returns the inserted item's URI.
     */
    private Uri getImageUri(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        int r = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bitmap, "signature11" + r, null);

        return Uri.parse(path);

    }

    /**
     * Compresses the image at the given path off the main thread through Utils.compressImage;
     * onPostExecute ignores the result.
     */
    public class ImageCompression extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // With no argument or a null path, it returns null without calling Utils.
            if (strings.length == 0 || strings[0] == null)
                return null;

            return Utils.compressImage(strings[0], (FormDetailActivity) context);
        }

        @Override
        protected void onPostExecute(String imagePath) {


        }
    }

    /**
     * Names the server returned for the image row uploaded most recently; setValues hands this
     * list to that row's bean.
     */
    List<String> value = new ArrayList<>();
    private Map<Uri, String> uploadedNames = new HashMap<>();

    /**
     * Sends one file per call. For a signature, the file comes from the bean's stored URI. For an
     * image row, every URI is converted to a path, but only the newest file is kept. The bean and,
     * for images, the newest URI are captured when the call starts and used by the callbacks.
     */
    private void uploadImage(Uri filepath) {
        List<String> pathList = new ArrayList<>();
        int sdkVersion = Build.VERSION.SDK_INT;

        FormDetailModel.FormComponentsBean formComponentsBean = list.get(getPosition);
        // The newest URI is remembered so that onResponse can map it to the returned name for the
        // cancel button.
        final Uri uploadedUri = formComponentsBean.getComponent_type().equals("signature") ? null
                : formComponentsBean.getArrayList().get(formComponentsBean.getArrayList().size() - 1);

        // A signature file is built only when a URI was passed in, and it is read from the bean's
        // URI that onActivityResult set just before.
        if (formComponentsBean.getComponent_type().equals("signature")) {

            if (sdkVersion == Build.VERSION_CODES.N || sdkVersion == Build.VERSION_CODES.N_MR1 || sdkVersion == Build.VERSION_CODES.P) {
                if (filepath != null) {
                    arrayList = new ArrayList<>();
                    String path = FilePath.getPath(context, formComponentsBean.getUri());
                    File file = new File(path);
                    arrayList.add(file);
                }
            } else {
                if (filepath != null) {
                    arrayList = new ArrayList<>();
                    String path = FilePath.getPath(context, formComponentsBean.getUri());
                    File file = new File(path);
                    arrayList.add(file);
                }
            }
        } else {
            // Converts each of the row's URIs to a filesystem path with FilePath.getPath.
            for (int i = 0; i < list.get(getPosition).getArrayList().size(); i++) {
                if (sdkVersion == Build.VERSION_CODES.N || sdkVersion == Build.VERSION_CODES.N_MR1 || sdkVersion == Build.VERSION_CODES.P) {
                    if (list.get(getPosition).getArrayList() != null) {
                        String path = FilePath.getPath(context, list.get(getPosition).getArrayList().get(i));
                        pathList.add(path);
                    }
                } else {
                    if (list.get(getPosition).getArrayList() != null) {
                        String path = FilePath.getPath(context, list.get(getPosition).getArrayList().get(i));
                        pathList.add(path);
                    }
                }


            }
            // Each pass starts a new arrayList, so after the loop it holds only the last path's
            // file: paths [p1, p2, p3] end as [file(p3)].
            for (int j = 0; j < pathList.size(); j++) {
                File file = new File(pathList.get(j));
                arrayList = new ArrayList<>();
                arrayList.add(file);

            }
        }

        // Only the newest file goes into the request, matching the one-upload-per-added-picture
        // trigger in MyAdapter.
        List<File> sigleArrylist = new ArrayList<>();
        sigleArrylist.add(arrayList.get(arrayList.size() - 1));
        // Shown before the request and dismissed in both onResponse and onError.
        Utils.showProgressDialog(context, "");

        final String userId = mPRefs.getString("USER_ID", "");
        // Credentials and ids come from the default preferences. The token is sent as a Bearer
        // Authorization header, and the ids as multipart text fields.
        final String token = "Bearer " + mPRefs.getString("TOKEN", "");
        final String companyId = mPRefs.getString("COMPANY_ID", "");
        final String organizationId = String.valueOf(mPRefs.getInt("ORGANISATION_ID", 0));

        // Multipart POST to the form-images endpoint under WebAccess.BASE_URL, with the file under
        // "files[]". The JSON reply is read for the stored name under "images".
        AndroidNetworking.upload(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "customform/images/save")
                .addMultipartParameter("comp_id", companyId)
                .addMultipartParameter("logged_in_userid", userId)
                .addMultipartParameter("custom_form_id", String.valueOf(formComponentsBean.getCustom_form_id()))
                .addMultipartParameter("form_component_id", String.valueOf(formComponentsBean.getForm_component_id()))
                .addMultipartFileList("files[]", sigleArrylist)
                .addHeaders("Authorization", token)
                .setContentType("multipart/form-data")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("onResponse: ", response.toString());
                        Utils.dismissProgressDialog();

                        // A signature's returned name becomes its TextEnter directly, so the
                        // submit sends it as the value.
                        if (formComponentsBean.getComponent_type().equals("signature")) {


                            try {
                                // getString throws JSONException when "images" is missing. The
                                // catch only logs it, leaving TextEnter as it was and arrayList
                                // uncleared.
                                formComponentsBean.setTextEnter(response.getString("images"));
                                Toast.makeText(context, "Upload File Successfully.", Toast.LENGTH_SHORT).show();
                                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                                arrayList.clear();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {

                            try {
                                // Uploading from a different row than the last successful image
                                // upload starts a new name list and clears that row's values. For
                                // example, uploads in row 3 give ["x", "y"]; the first upload in
                                // row 4 then resets, so row 4's list holds only its own name.
                                if (newPositon != getPosition) {
                                    value = new ArrayList<>();
                                    list.get(getPosition).getValues().clear();
                                }
                                String value1 = response.getString("images");
                                // A name already in the list is not added twice, and the success
                                // toast appears only for a new name; the Uri-to-name mapping is
                                // recorded either way.
                                if (!value.contains(value1)) {
                                    value.add(value1);
                                    Toast.makeText(context, "Upload File Successfully.", Toast.LENGTH_SHORT).show();
                                }
                                uploadedNames.put(uploadedUri, value1);
                                list.get(getPosition).setValues(value);
                                finalHashMapnumber.put(String.valueOf(formComponentsBean.getForm_component_id()), formComponentsBean);
                                // Marks this row as the one that listitems and value belong to.
                                formcomponentId = list.get(getPosition).getForm_component_id();
                                newPositon = getPosition;
                                Log.d("sizee", String.valueOf(formComponentsBean.getValues().size()));
                                arrayList.clear();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // On failure the thumbnail stays in the strip, but no name is recorded for it.
                    // It is therefore not sent, and its cancel button removes only the picture.
                    @Override
                    public void onError(ANError error) {
                        Utils.dismissProgressDialog();
                        Toast.makeText(context, "" + error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        Log.i("**** ", "\n ErrorDetail " + error.getErrorDetail() + "\n ErrorResponse " + error.getResponse());
                    }
                });
    }

    /**
     * Required by AdapterView.OnItemClickListener and registered on the radio adapter; it does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
