/*
 * Adapter that shows image rows, each with a checkbox bound to its ImageModel's selected flag. On
 * bind, the model's flag is copied into the box, and a listener writes every change back to the
 * model. globalInc counts the checked boxes across all rows. It is shared by every listener, so
 * the limit applies to the whole list, not to a single row.
 */
package com.fenratec.salestrendz.Custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ImageModel;

import java.util.ArrayList;

public class CustomGalaryAdapter extends RecyclerView.Adapter<CustomGalaryAdapter.MyViewHolder> {

    private ArrayList<ImageModel> imagesList;
    /**
     * Starts at 0 and is changed only by checkbox clicks, not by items that were already marked
     * selected when the list was passed in.
     */
    private int globalInc=0;
    private Context mContext;


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        CheckBox ck1;

        MyViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
            ck1 = (CheckBox) view.findViewById(R.id.checkBox1);
            // The RecyclerView does not reuse this holder for a different position, so one row's
            // listener is never rebound to another row's item.
            setIsRecyclable(false);
        }
    }


    public CustomGalaryAdapter(Context mContext,ArrayList<ImageModel> imagesList) {
        this.imagesList = imagesList;
        this.mContext=mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.row_galary_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final ImageModel image = imagesList.get(position);
        // The old listener is removed before setChecked, so restoring the saved state does not
        // count as a click and does not change globalInc.
        holder.ck1.setOnCheckedChangeListener(null);
        holder.ck1.setChecked(image.isSelected());
        Utils.setBitmap(mContext,holder.iv,image.getId());
        holder.ck1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                            image.setSelected(isChecked);
                            if(isChecked){
                                // Example: three checked boxes give a count of 3, and a fourth
                                // check raises it to 4. The uncheck below then brings it back to
                                // 3, so at most three items stay selected.
                                globalInc=globalInc+1;
                            }else{
                                if(isChecked==false){
                                    globalInc=globalInc-1;
                                }

                            }
                            // Reaching 4 unchecks the box again. setChecked(false) re-enters this
                            // listener, which clears the item's selection and takes the count back.
                            if (globalInc>= 4) {
                                holder.ck1.setChecked(false);
                            } else {
                                // Mirrors the checked state into the view's selected state, which
                                // is separate from checked and can drive selector drawables.
                                holder.ck1.setSelected(isChecked);
                            }

                    }
                });

    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }
}
