/*
 * Exposes the RecyclerView of fragment_invoice_list as a public final field and provides static
 * inflate and bind factories for that layout. The overloads that take no component pass
 * DataBindingUtil's default component to their deprecated counterparts. Those counterparts call
 * ViewDataBinding with the layout id and cast the result.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the views of fragment_invoice_list that carry an id. The layout declares no variable.
 */
public abstract class FragmentInvoiceListBinding extends ViewDataBinding {
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;

    /**
     * Only stores the view; which mapped slot it comes from is fixed by the subclass.
     */
    protected FragmentInvoiceListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.support.v7.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentInvoiceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentInvoiceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; when it is false, root only
        // supplies layout parameters.
        return (FragmentInvoiceListBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_invoice_list, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentInvoiceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses no parent and does not attach, so the caller adds the returned root to a container
        // itself.
        return (FragmentInvoiceListBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_invoice_list, null, false, component);
    }
    public static FragmentInvoiceListBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentInvoiceListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_invoice_list, because the result is cast to this type.
        return (FragmentInvoiceListBinding)bind(component, view, com.fenratec.salestrendz.R.layout.fragment_invoice_list);
    }
}
