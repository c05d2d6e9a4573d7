/*
 * Declares the typed binding for the fragment_supplier_list_diversion layout: references to a
 * LinearLayout, a RecyclerView and a SearchView, plus one bindable DiversionActivityViewModel
 * variable. The static inflate and bind methods name the layout resource and hand the work to
 * ViewDataBinding. They then cast the returned binding to this type. Every overload without a
 * component argument passes DataBindingUtil's default component.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel;

public abstract class FragmentSupplierListDiversionBinding extends ViewDataBinding {
    /**
     * The view fields are final and are set once, in the constructor, by the subclass that located
     * the views.
     */
    @NonNull
    public final android.widget.LinearLayout linearlayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.support.v7.widget.SearchView searchView;
    /**
     * Subclasses write this field in setListdata, and getListdata reads it back.
     */
    @Bindable
    protected DiversionActivityViewModel mListdata;

    /**
     * _localFieldCount sizes the observer slots in ViewDataBinding; the three views arrive already
     * located and cast by the subclass.
     */
    protected FragmentSupplierListDiversionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout linearlayout, android.support.v7.widget.RecyclerView recyclerView, android.support.v7.widget.SearchView searchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearlayout = linearlayout;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
    }

    /**
     * Implemented by the concrete subclass, which decides whether storing the model also schedules
     * a rebind.
     */
    public abstract void setListdata(@Nullable DiversionActivityViewModel Listdata);

    @Nullable
    public DiversionActivityViewModel getListdata() {
        return mListdata;
    }

    @NonNull
    public static FragmentSupplierListDiversionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and delegates to the overload that takes one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSupplierListDiversionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and creates its binding; with attachToRoot true the
        // inflated view is also added to root.
        return (FragmentSupplierListDiversionBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_supplier_list_diversion, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSupplierListDiversionBinding inflate(@NonNull LayoutInflater inflater) {
        // Adds the default component; no parent is given.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSupplierListDiversionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached, so the caller must add the returned root view to a hierarchy
        // itself.
        return (FragmentSupplierListDiversionBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_supplier_list_diversion, null, false, component);
    }
    public static FragmentSupplierListDiversionBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; adds the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSupplierListDiversionBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding to create for the view, and the result
        // is cast to this type.
        return (FragmentSupplierListDiversionBinding)bind(component, view, com.fenratec.salestrendz.R.layout.fragment_supplier_list_diversion);
    }
}
