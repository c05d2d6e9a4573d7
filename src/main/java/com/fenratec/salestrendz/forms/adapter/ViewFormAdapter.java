/*
 * Shows a submitted custom form as read-only rows, one per filled field. Each row inflates a
 * placeholder layout that holds every field section; the component type picks the one section to
 * reveal, and the field's label and filled value are copied into it with inputs disabled. Image
 * fields feed a nested horizontal list run by the inner MyAdapter. Tapping an image or the
 * signature opens fullImageDialog, whose share icon hands the URL to DownloadTask. Every Picasso
 * load first passes its path through pathOrNull. Check box, radio and dropdown values reach
 * FormViewCheckBoxAdapter, FormViewRadioButtonAdapter and FormSpinAdapter as string lists.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomFormModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the caller's list by reference, so row count and content follow later changes to that list
 * once the RecyclerView is notified of them.
 */
public class ViewFormAdapter extends RecyclerView.Adapter<ViewFormAdapter.ViewHolder> {

    private List<CustomFormModel.CustomFormLstBean.CustomFormValuesBean> arrayList;
    private Context context;

    public ViewFormAdapter(List<CustomFormModel.CustomFormLstBean.CustomFormValuesBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewFormAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
        // One layout carries every section, so each holder can show any field type; attachToRoot
        // is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(p.getContext()).inflate(R.layout.influted_placeholder_recyview_view, p, false);
        ViewFormAdapter.ViewHolder viewHoder = new ViewFormAdapter.ViewHolder(itemView);
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewFormAdapter.ViewHolder holder, int position) {
        final CustomFormModel.CustomFormLstBean.CustomFormValuesBean bean = arrayList.get(position);

        // Holders are recycled, so every section is hidden first; without this a row reused for
        // another field type would still show the section from its previous field.
        holder.imagelayout.setVisibility(View.GONE);
        holder.formsignature.setVisibility(View.GONE);
        holder.formnumberlayout.setVisibility(View.GONE);
        holder.form_text_area_layout.setVisibility(View.GONE);
        holder.editextlayout.setVisibility(View.GONE);
        holder.checkviewlyout.setVisibility(View.GONE);
        holder.spinnerlayout.setVisibility(View.GONE);
        holder.formdatelayout.setVisibility(View.GONE);
        holder.fortimelayout.setVisibility(View.GONE);
        holder.radiolayout.setVisibility(View.GONE);
        // The image and signature checks are separate ifs outside the other chains, but the type
        // string can equal only one value, so at most one section is revealed.
        if (bean.getComponent_type().equalsIgnoreCase("image")) {


            holder.imagelayout.setVisibility(View.VISIBLE);

            TextView txtLabel = holder.imagelayout.findViewById(R.id.txtLabel);
            RelativeLayout rlImage = holder.imagelayout.findViewById(R.id.rlImage);

            // rlImage is always hidden here; images appear only through the nested recyclerImage
            // list.
            rlImage.setVisibility(View.GONE);

            txtLabel.setText(bean.getComponent_label());


            String[] separatedName=new String[1];
            separatedName[0] ="";

            // the filled value may hold several comma-separated image URLs
            if (bean.getFilled_value().contains(",")){

                // String.split drops trailing empty strings, so "a.jpg,b.jpg" gives two entries
                // and "a.jpg," gives just one.
                String []  a=bean.getFilled_value().split(",");

                // This local list shadows the adapter's arrayList field inside this block; the
                // copy is a growable ArrayList.
                ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(a));
                RecyclerView view= holder.imagelayout.findViewById(R.id.recyclerImage);
                // A fresh horizontal layout manager and adapter are set on every bind, so a
                // recycled row never keeps the previous field's images.
                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
                horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
                view.setLayoutManager(horizontalLayoutManagaer);
                view.setAdapter(new MyAdapter(arrayList));


            }
            else
            {
                // With no comma the whole value becomes one entry, blank included; MyAdapter then
                // hides that cell's spinner and loads nothing.
                List<String> sr = new ArrayList<>();
                sr.add(bean.getFilled_value());

                RecyclerView view= holder.imagelayout.findViewById(R.id.recyclerImage);
                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
                horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
                view.setLayoutManager(horizontalLayoutManagaer);
                view.setAdapter(new MyAdapter(sr));


            }

        }

        if (bean.getComponent_type().equalsIgnoreCase("signature")) {
            holder.formsignature.setVisibility(View.VISIBLE);
            TextView txtHeaderSignature = holder.formsignature.findViewById(R.id.txtHeaderSignature);
            TextView txtSignatureVal = holder.formsignature.findViewById(R.id.txtSignatureVal);
            // The holder's img_signature_image field is reassigned to the same view found inside
            // the signature section.
            holder.img_signature_image = holder.formsignature.findViewById(R.id.img_signature_image);
            txtHeaderSignature.setText(bean.getComponent_label());



            final ProgressBar progresBar = holder.formsignature.findViewById(R.id.progresBar);

            RelativeLayout llSignature = holder.formsignature.findViewById(R.id.llSignature);

            // The listener is replaced on each bind and passes the raw value; fullImageDialog
            // applies pathOrNull itself before loading.
            llSignature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    fullImageDialog(bean.getFilled_value());
                }
            });

            // The spinner is hidden on both success and error so it never keeps spinning after a
            // load ends, and hidden at once when there is nothing to load.
            if (pathOrNull(bean.getFilled_value()) == null) progresBar.setVisibility(View.GONE);
            // Picasso throws on an empty or all-space path string, while a null path loads
            // nothing; pathOrNull maps blank values to null for that reason.
            Picasso.with(context).load(pathOrNull(bean.getFilled_value())).into(holder.img_signature_image, new Callback() {
                @Override
                public void onSuccess() {
                    progresBar.setVisibility(View.GONE);

                }

                @Override
                public void onError() {
                    progresBar.setVisibility(View.GONE);
                }
            });
        }
        // Number and textarea form one if/else chain; textbox through radio form a second,
        // independent chain.
        if (bean.getComponent_type().equalsIgnoreCase("number")) {

            holder.formnumberlayout.setVisibility(View.VISIBLE);
            TextView txtheaderNumber = holder.formnumberlayout.findViewById(R.id.txtheaderNumber);
            holder.edtNumber = holder.formnumberlayout.findViewById(R.id.edtNumber);
            // Input type 2 is InputType.TYPE_CLASS_NUMBER.
            holder.edtNumber.setInputType(2);
            txtheaderNumber.setText(bean.getComponent_label());
            holder.edtNumber.setText(bean.getFilled_value());
            // Disabling makes the field read-only; the text colour is then forced to black so the
            // value does not take the disabled-state colour.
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
            // Arrays.asList returns a fixed-size list backed by the split array. "red,blue" gives
            // two cells and "red" gives one; an empty value gives a single blank cell.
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
            // Only the stored choice is shown, so the spinner offers exactly one item.
            List<String> dropitems = new ArrayList<>();
            dropitems.add(bean.getFilled_value());
            spValues.setAdapter(new FormSpinAdapter(context, dropitems));


        } else if (bean.getComponent_type().equalsIgnoreCase("date")) {
            holder.formdatelayout.setVisibility(View.VISIBLE);

            final TextView txtHeader = holder.formdatelayout.findViewById(R.id.txtHeader);
            holder.txtDate = holder.formdatelayout.findViewById(R.id.txtDate);
            holder.txtDate.setEnabled(false);

            txtHeader.setText(bean.getComponent_label());

            // The stored date text is shown as is, with no parsing or reformatting; the time
            // branch below does the same.
            holder.txtDate.setText(bean.getFilled_value());

        } else if (bean.getComponent_type().equalsIgnoreCase("time")) {
            holder.fortimelayout.setVisibility(View.VISIBLE);

            final TextView timeHeader = holder.fortimelayout.findViewById(R.id.timeHeader);
            holder.txtTime = holder.fortimelayout.findViewById(R.id.txtTime);



            holder.txtTime.setEnabled(false);
            timeHeader.setText(bean.getComponent_label());

            holder.txtTime.setText(bean.getFilled_value());

        } else if (bean.getComponent_type().equalsIgnoreCase("radio")) {


            holder.radiolayout.setVisibility(View.VISIBLE);


            final TextView txtLabel = holder.radiolayout.findViewById(R.id.txtLabel);
            txtLabel.setText(bean.getComponent_label());


            RecyclerView recyclerView = holder.radiolayout.findViewById(R.id.recyclerRadio);

            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            // Unlike check boxes, the radio value is not split: "a,b" stays a single entry.
            List<String> dropitems = new ArrayList<>();
            dropitems.add(bean.getFilled_value());

            recyclerView.setAdapter(new FormViewRadioButtonAdapter(dropitems));
            holder.radiogroup = (RadioGroup) holder.radiolayout.findViewById(R.id.radiogroup);

            holder.radiogroup.setOrientation(LinearLayout.HORIZONTAL);

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returns null for null, "" or all-space input, and otherwise returns the string untrimmed, so
     * " a.jpg " comes back unchanged.
     */
    private static String pathOrNull(String path) {
        return path == null || path.trim().isEmpty() ? null : path;
    }


    /**
     * Finds each section and its child views once per inflated row. The edtText id exists in both
     * the text box and text area sections, so each lookup is scoped to its own section to get the
     * right view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View editextlayout;
        TextView txtTime, txtTimeVal, txtEditTextAreaVal, txtAreaVal, txtNuVal, txtDate, txtDateVal, txtCheckBoxVal, spinnerVal;

        View fortimelayout, spinnerlayout, checkviewlyout, formdatelayout, formnumberlayout, form_text_area_layout, formsignature;
        EditText editText, edtTextArea;
        ImageView img_signature_image;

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
            formsignature = v.findViewById(R.id.formsignature);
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

    /**
     * Cell for one image in the nested list: the image plus the spinner shown while it loads.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImageView;
        ProgressBar progressBar;

        MyViewHolder(View x) {
            super(x);
            coverImageView = x.findViewById(R.id.coverImageView);

            progressBar = x.findViewById(R.id.progressBar);


        }


    }

    /**
     * Inner, non-static class, so its cells use the outer adapter's context and open the outer
     * fullImageDialog.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<String> list;


        MyAdapter(List<String> products) {
            this.list = products;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
            View itemView = LayoutInflater.from(p.getContext()).inflate(R.layout.recycle_items_image_new, p, false);
            MyViewHolder viewHoder = new MyViewHolder(itemView);
            return viewHoder;
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


            if (pathOrNull(list.get(position)) == null) holder.progressBar.setVisibility(View.GONE);
            // fit() resizes the image to the ImageView's measured bounds and waits until the view
            // has been laid out.
            Picasso.with(context).load(pathOrNull(list.get(position))).fit().into(holder.coverImageView, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                    holder.progressBar.setVisibility(View.GONE);
                }
            });


            holder.coverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the raw string for the tapped position; this list never changes after
                    // construction, so the captured position stays valid.
                    fullImageDialog(list.get(position));

                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }


    }

    /**
     * Builds a new full-screen dialog for each call; the image is loaded into it and the share
     * icon downloads the same URL.
     */
    private void fullImageDialog(final String fullImage) {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.full_screen_dialog);
        final Window window = dialog.getWindow();
        // Stretches the window to fill the screen and makes its background transparent, which
        // removes the default dialog frame.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final ImageView ivProductImage = dialog.findViewById(R.id.iv_productImage);
        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);

        ImageView ivShare = dialog.findViewById(R.id.ivShare);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isOnline gates the download; when it returns false, Utils.noInternetDialog
                // is shown and nothing is downloaded.
                if (Utils.isOnline(context)) {

                    String name = fullImage;
                    String imageName;
                    if (fullImage != null && !fullImage.isEmpty() && !fullImage.equals("")) {
                        // the file name is the last path segment of the URL
                        imageName = name.substring(name.lastIndexOf('/') + 1);
                        // For "img/items/a.jpg" the name is "a.jpg"; with no '/' the lastIndexOf
                        // result is -1, so the whole string becomes the name.
                        new DownloadTask(context, imageName).execute(fullImage);
                    } else {
                        Toast.makeText(context, "no image", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.noInternetDialog(context);
                }


            }
        });


        Picasso.with(context).load(pathOrNull(fullImage)).fit().into(ivProductImage, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        // Shown only after the load is queued; Picasso fills ivProductImage and hides the spinner
        // once the image arrives.
        dialog.show();

    }


}
