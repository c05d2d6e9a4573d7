/*
 * Exposes the eleven id-carrying views of fragment_diversion_form as public final fields and
 * offers static inflate and bind factories that return this type. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with the same layout id. The overloads that take no
 * component pass DataBindingUtil's default component to their deprecated counterparts. The
 * protected constructor only forwards the local field count and stores the views, so the concrete
 * subclass decides which mapped view goes into each field.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the views of fragment_diversion_form that carry an id. The layout declares no variable.
 */
public abstract class FragmentDiversionFormBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout lienaefromdealer;
    @NonNull
    public final android.widget.TextView tvsubDealer;
    @NonNull
    public final android.widget.LinearLayout lineartoSubDealer;
    @NonNull
    public final android.widget.TextView tvDeliverTO;
    @NonNull
    public final android.widget.LinearLayout linearSelectInvoice;
    @NonNull
    public final android.widget.TextView tvinvoicecnt;
    @NonNull
    public final android.widget.LinearLayout lineardate;
    @NonNull
    public final android.widget.EditText edtdate;
    @NonNull
    public final android.widget.EditText edtResons;
    @NonNull
    public final android.widget.EditText edtNotes;
    @NonNull
    public final android.widget.Button btnSubmit;

    /**
     * The views arrive in name order, with capitals before lower case, not in layout order. Each
     * argument must match its parameter name, because swapping two views of the same type still
     * compiles but wires the wrong view.
     */
    protected FragmentDiversionFormBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnSubmit, android.widget.EditText edtNotes, android.widget.EditText edtResons, android.widget.EditText edtdate, android.widget.LinearLayout lienaefromdealer, android.widget.LinearLayout linearSelectInvoice, android.widget.LinearLayout lineardate, android.widget.LinearLayout lineartoSubDealer, android.widget.TextView tvDeliverTO, android.widget.TextView tvinvoicecnt, android.widget.TextView tvsubDealer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.edtNotes = edtNotes;
        this.edtResons = edtResons;
        this.edtdate = edtdate;
        this.lienaefromdealer = lienaefromdealer;
        this.linearSelectInvoice = linearSelectInvoice;
        this.lineardate = lineardate;
        this.lineartoSubDealer = lineartoSubDealer;
        this.tvDeliverTO = tvDeliverTO;
        this.tvinvoicecnt = tvinvoicecnt;
        this.tvsubDealer = tvsubDealer;
    }

    @NonNull
    public static FragmentDiversionFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new view is added to root; when it is false, root only
        // supplies layout parameters, and a null root gives none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDiversionFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This deprecated overload serves callers that pass an explicit component; the
        // non-deprecated form delegates here with the default component.
        return (FragmentDiversionFormBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_diversion_form, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentDiversionFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDiversionFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container.
        return (FragmentDiversionFormBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_diversion_form, null, false, component);
    }
    public static FragmentDiversionFormBinding bind(@NonNull View view) {
        // Wraps an already inflated view of this layout instead of inflating a new one.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentDiversionFormBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_diversion_form, since the inherited
        // bind looks up the binding by that layout id.
        return (FragmentDiversionFormBinding)bind(component, view, com.fenratec.salestrendz.R.layout.fragment_diversion_form);
    }
}
