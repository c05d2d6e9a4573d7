/*
 * Asks for the next page when a RecyclerView scrolls to its last item, using the
 * LinearLayoutManager given at construction. Subclasses supply the loading and last-page state and
 * the load action itself.
 */
package com.fenratec.salestrendz.Utills;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * loadMoreItems runs on scroll callbacks that reach the end of the list while both isLoading and
 * isLastPage return false.
 * Implementations must report loading before the next scroll event to avoid duplicate page
 * requests.
 */
public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    public static final int PAGE_START = 1;

    /**
     * Lists holding fewer than 30 items never trigger loading, so a first page shorter than this
     * is treated as complete.
     */
    private static final int PAGE_SIZE = 30;

    private LinearLayoutManager layoutManager;

    public PaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            System.out.println("visibleItemCount " + String.valueOf(visibleItemCount));
            System.out.println("visibleItemCount " + String.valueOf(firstVisibleItemPosition));
            System.out.println("totalItemCount " + String.valueOf(totalItemCount));
            System.out.println("visibleItemCount + firstVisibleItemPosition " + String.valueOf(((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= PAGE_SIZE)));
            // For example, 10 visible items, a first visible position of 20 and 30 items in total
            // give 30 >= 30, so loading starts. When nothing is laid out,
            // findFirstVisibleItemPosition returns -1 (NO_POSITION), which the >= 0 check rejects.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
