/*
 * Base RecyclerView holder: onBind stores the row position, then calls the subclass's clear() to
 * reset its views.
 */
package com.fenratec.salestrendz.orderbooking.adapter_pack;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Recycling is turned off for each holder built from this class.
        setIsRecyclable(false);
    }

    public void onBind(int position) {
        mCurrentPosition = position;
        clear();
    }

    public int getCurrentPosition() {

        return mCurrentPosition;
    }

    protected abstract void clear();
}
