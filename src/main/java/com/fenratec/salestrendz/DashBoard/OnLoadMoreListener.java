/*
 * Declares one no-argument callback, onLoadMore, for implementers.
 */
package com.fenratec.salestrendz.DashBoard;

public interface OnLoadMoreListener {
    void onLoadMore();
}
