/*
 * Shows the host DiversionActivity's supplier list with paging and search, and records the
 * supplier the user picks. onCreateView wires the adapter and a scroll listener, observes the view
 * model's fetchData LiveData to append each batch, and asks the view model for the first batch.
 * Typing a search swaps the paged list for a filtered one. getselectData stores a pick as the from
 * or to dealer depending on CheckuserType, and the fragment borrows the activity's ivicon and
 * ll_right_title views as a Done button until onDestroyView releases them.
 */
package com.fenratec.salestrendz.diversion.fragments;

import android.arch.lifecycle.Observer;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.PaginationScrollListener;
import com.fenratec.salestrendz.databinding.FragmentSupplierListDiversionBinding;
import com.fenratec.salestrendz.diversion.adapter.SuppiierDiversionAdapter;
import com.fenratec.salestrendz.diversion.view.DiversionActivity;
import com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel;
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.Locale;

public class SupplierListDiversionFragment extends Fragment implements SuppiierDiversionAdapter.SentSelectData {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Kept as a field because setPagging builds each new scroll listener on this same layout
     * manager.
     */
    LinearLayoutManager layoutManager;
    int organization_id;
    private String mParam1;
    private String mParam2;
    FragmentSupplierListDiversionBinding mBinding;
    DiversionActivityViewModel viewModel;
    private DatabaseHandler db;
    /**
     * Holds the current scroll listener so search can detach it and setPagging can replace it.
     */
    PaginationScrollListener paginationScrollListener;

    private SharedPreferences mPRefs;

    public SupplierListDiversionFragment() {
        // Required empty public constructor
    }

    /**
     * Called by the adapter when a row is picked. A CheckuserType value of 1 stores the supplier
     * as mSelectFromoDelear; any other value, such as 2, stores it as mSelectToDelear.
     */
    @Override
    public void getselectData(SupplierModel mSelectFromoDelear) {
        if (viewModel.CheckuserType.getValue() == 1) {
            viewModel.mSelectFromoDelear = mSelectFromoDelear;
        } else {
            viewModel.mSelectToDelear = mSelectFromoDelear;
        }
    }

    private SuppiierDiversionAdapter madapter;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SupplierListDiversionFragment.
     */
    public static SupplierListDiversionFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle so they survive the fragment being recreated; onCreate
        // reads them back into mParam1 and mParam2.
        SupplierListDiversionFragment fragment = new SupplierListDiversionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private boolean isLoading = false;
    private boolean isLastPage = false;


    /**
     * Paging starts at 1 here; the first scroll load raises currentPage to 2, though the page
     * number is not passed to the view model.
     */
    private static final int PAGE_START = 1;

    private int currentPage = PAGE_START;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The organisation id falls back to 1 when the preference is absent, and it is sent with
        // every list request.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        db = DatabaseHandler.getInstance(getContext());
        organization_id = mPRefs.getInt("ORGANISATION_ID", 1);
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_supplier_list_diversion, container, false);
        // The cast requires the host to be DiversionActivity; this fragment and the activity share
        // that view model.
        viewModel = ((DiversionActivity) getActivity()).viewModel;
        View view = mBinding.getRoot();
        layoutManager = new LinearLayoutManager(getContext());
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.setNestedScrollingEnabled(false);
        madapter = new SuppiierDiversionAdapter(getContext(), this);
        mBinding.recyclerView.setAdapter(madapter);
        ((DiversionActivity) getActivity()).findViewById(R.id.ivicon).setVisibility(View.VISIBLE);
        ((TextView) ((DiversionActivity) getActivity()).findViewById(R.id.ivicon)).setText("Done");
        // Creates and attaches the first scroll listener; the remove-then-add at the end of this
        // method keeps it attached only once.
        setPagging();
        ((DiversionActivity) getActivity()).findViewById(R.id.ll_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DiversionActivity) getActivity()).findViewById(R.id.ivicon).setVisibility(View.GONE);
                getActivity().onBackPressed();
            }
        });
        // Dropping earlier observers owned by this fragment before observing keeps a recreated
        // view from appending each batch twice.
        viewModel.fetchData.removeObservers(this);
        viewModel.fetchData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                isLoading = false;
                // Each batch is appended. An empty batch marks the last page so the scroll
                // listener stops asking, while a non-empty one clears the loading footer.
                madapter.addAll(viewModel.models);
                if (viewModel.models != null && viewModel.models.size() > 0) {
                    madapter.removeLoadingFooter();
                } else {
                    isLastPage = true;
                }
            }
        });
        // Initial load: first-load requests pass true and an empty query, and results reach the
        // observer above through fetchData.
        viewModel.getSubDelaerList(db, organization_id, true, mPRefs, "");
        EditText searchEditText = mBinding.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // changing edittext text color
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        // open the closed searchview
        mBinding.searchView.setFocusable(true);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setHintTextColor(getResources().getColor(R.color.black));
        mBinding.searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        mBinding.searchView.setOnClickListener(v -> mBinding.searchView.setIconified(false));

        mBinding.searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Closing the search resets the shared "cust_db_start" preference to 0 and reloads
                // the unfiltered list.
                mPRefs.edit().putInt("cust_db_start", 0).apply();
                viewModel.getSubDelaerList(db, organization_id, true, mPRefs, "");
                return false;
            }
        });

        mBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every text change resets "cust_db_start" to 0 before its request.
                mPRefs.edit().putInt("cust_db_start", 0).apply();
                // Clearing the text restores paging with a fresh listener and reloads the full
                // list.
                if (query == null || query.isEmpty()) {
                    setPagging();
                    viewModel.getSubDelaerList(db, organization_id, true, mPRefs, "");

                } else {
                    // A non-empty query detaches paging, lowercases the text in the default
                    // locale, empties the adapter and requests only the matches, so scrolling a
                    // filtered list loads nothing more.
                    mBinding.recyclerView.removeOnScrollListener(paginationScrollListener);
                    query = query.toLowerCase(Locale.getDefault());
                    if (madapter.supplierList != null) {
                        madapter.clear();
                    }
                    madapter.notifyDataSetChanged();
                    viewModel.getSubDelaerList(db, organization_id, true, mPRefs, query);
                }
                mBinding.recyclerView.invalidate();
                return false;
            }
        });
        // Removing before adding keeps the listener from being registered twice, since setPagging
        // already added it.
        mBinding.recyclerView.removeOnScrollListener(paginationScrollListener);
        mBinding.recyclerView.addOnScrollListener(paginationScrollListener);
        return view;
    }

    /**
     * Hides the activity's Done view and clears its click listener when this view goes away, so
     * that button no longer calls into this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((DiversionActivity) getActivity()).findViewById(R.id.ivicon).setVisibility(View.GONE);
        ((DiversionActivity) getActivity()).findViewById(R.id.ll_right_title).setOnClickListener(null);
    }

    /**
     * Builds a new scroll listener over layoutManager and attaches it; it does not detach the
     * previous listener.
     */
    private void setPagging() {
        paginationScrollListener = new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Fetch data.
                isLoading = true;
                // Page loads pass false and an empty query; the loading footer is removed before
                // the request, and isLoading stays true until the observer clears it.
                currentPage += 1;
                // remove loading view
                madapter.removeLoadingFooter();
                viewModel.getSubDelaerList(db, organization_id, false, mPRefs, "");
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        };
        mBinding.recyclerView.addOnScrollListener(paginationScrollListener);
    }
}
