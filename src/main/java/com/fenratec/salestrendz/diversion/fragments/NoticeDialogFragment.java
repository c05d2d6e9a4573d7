/*
 * Shows a full-screen dialog listing the detail rows of one invoice, loaded page by page through
 * the host DiversionActivity's view model. display() stores the invoice and the calling list's
 * adapter in static fields. onCreateView requests page 0 and appends each page that the view
 * model's fetchDataInvoice LiveData announces, and a scroll listener requests the next page. The
 * save button hands the loaded rows and the stored invoice back to the view model, refreshes the
 * calling list and closes the dialog.
 */
package com.fenratec.salestrendz.diversion.fragments;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.PaginationScrollListener;
import com.fenratec.salestrendz.databinding.FragmentSupplierListDiversionBinding;
import com.fenratec.salestrendz.diversion.adapter.InvoiceDetailsAdapter;
import com.fenratec.salestrendz.diversion.adapter.InvoiceViewAdapter;
import com.fenratec.salestrendz.diversion.model.InvoiceListModel;
import com.fenratec.salestrendz.diversion.view.DiversionActivity;
import com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel;

import java.util.ArrayList;
import java.util.Collections;

public class NoticeDialogFragment extends DialogFragment {

    public static final String TAG = "example_dialog";
    /**
     * Pages are numbered from 0 here, so the first scroll-triggered load asks for page 1.
     */
    private static final int PAGE_START = 0;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    public DiversionActivityViewModel viewModel;
    private int currentPage = PAGE_START;

    /**
     * The pagination listener reads isLoading and isLastPage to decide whether another page may be
     * requested; the observer clears isLoading and sets isLastPage.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    FragmentSupplierListDiversionBinding mBinding;
    InvoiceDetailsAdapter madapter = null;
    /**
     * Stays true until the first scroll load, so an empty first response shows the empty view
     * while an empty later response only marks the end of the list.
     */
    boolean firstTime = true;

    /**
     * These are static, so every instance shares one value and each display() call replaces what
     * an earlier dialog stored; the save button reads both.
     */
    private static InvoiceListModel invoiceListModel;
    static InvoiceViewAdapter invoiceViewAdapter;

    /**
     * Stores the invoice and adapter before show(), so they are in place by the time the save
     * button can be pressed, and returns the dialog already scheduled for display.
     */
    public static NoticeDialogFragment display(FragmentManager fragmentManager, InvoiceListModel invoiceListModel1, InvoiceViewAdapter invoiceViewAdapter1) {
        NoticeDialogFragment noticeDialogFragment = new NoticeDialogFragment();
        invoiceViewAdapter = invoiceViewAdapter1;
        invoiceListModel = invoiceListModel1;
        noticeDialogFragment.show(fragmentManager, TAG);
        return noticeDialogFragment;
    }

    private Toolbar toolbar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen theme in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretching the window to MATCH_PARENT in onStart, once the dialog exists, makes it
            // fill the screen; the slide animation is set at the same point.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    public interface fetachInvoiceDetails {
        public void getInvoiceDetails(int page_no);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.example_dialog, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Everything below depends on the host's view model, so with any other host the list,
        // title, loading and observer are skipped and madapter stays null.
        if (getActivity() instanceof DiversionActivity) {
            viewModel = ((DiversionActivity) getActivity()).viewModel;
            ((DiversionActivity) getActivity()).viewModel.invoiceListModel = new ArrayList<>();
            RecyclerView recyclerView = view.findViewById(R.id.recyview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText("Product List #" + viewModel.invoice_Name);
            madapter = new InvoiceDetailsAdapter(getContext(),((DiversionActivity) getActivity()).mPRefs);
            recyclerView.setAdapter(madapter);
            ((DiversionActivity) getActivity()).viewModel.getInvoiceDetails(((DiversionActivity) getActivity()).viewModel.invoice_id, currentPage);
            ((DiversionActivity) getActivity()).viewModel.fetchDataInvoice.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    System.out.println("Call the observer ");
                    // The view model's list holds only the latest page; it is appended to the
                    // adapter and then replaced with an empty list, so a repeated notification
                    // cannot add the same rows twice.
                    if (viewModel.invoiceDetailsModel != null && viewModel.invoiceDetailsModel.size() > 0) {
                        view.findViewById(R.id.ll_empty).setVisibility(View.GONE);
                        madapter.addAll(viewModel.invoiceDetailsModel);
                        viewModel.invoiceDetailsModel = new ArrayList<>();
                    } else {
                        if (firstTime) {
                            view.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                        } else {
                            isLastPage = true;

                        }
                    }
                    // Runs on every response, empty or not, so the footer added by loadMoreItems
                    // is removed and the next scroll may load again.
                    madapter.removeLoadingFooter();
                    isLoading = false;
                }
            });

            // Each load adds a footer, raises currentPage and asks the view model for that page;
            // for example, after page 0, the first call asks for page 1.
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                protected void loadMoreItems() {
                    // Fetch data.
                    madapter.addLoadingFooter();
                    // Set before the request so the listener does not start another load while
                    // this one is pending; the observer clears it.
                    isLoading = true;
                    currentPage += 1;
                    firstTime = false;
                    ((DiversionActivity) getActivity()).viewModel.getInvoiceDetails(((DiversionActivity) getActivity()).viewModel.invoice_id, currentPage);
                }

                @Override
                public int getTotalPageCount() {
                    return currentPage;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The navigation icon and the img_close view both just close the dialog, leaving the view
        // model unchanged.
        toolbar.setNavigationOnClickListener(v -> dismiss());
        toolbar.setTitle("Invoice Details");
        toolbar.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        toolbar.findViewById(R.id.btn_save).setOnClickListener(v -> {
            // Rows go to the view model only when some were loaded; the calling adapter is
            // refreshed and the dialog closed either way.
            if (madapter != null && madapter.invoiceDetailsList.size() > 0) {
                viewModel.setSelectInvoiceDetails(madapter.invoiceDetailsList, invoiceListModel);
            }
            invoiceViewAdapter.notifyDataSetChanged();
            dismiss();
        });
    }
}
