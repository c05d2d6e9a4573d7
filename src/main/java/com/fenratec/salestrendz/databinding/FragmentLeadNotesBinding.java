/*
 * Declares the fragment_lead_notes binding: two public views, leadNotes and list, and a bindable
 * NotesFragment held in mLeadData. The setter is abstract, so the concrete subclass marks its own
 * dirty state and schedules a rebind, while getLeadData simply returns the stored reference.
 * Static inflate and bind factories pass the layout id to ViewDataBinding, and the shorter
 * overloads supply DataBindingUtil's default component.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base binding for fragment_lead_notes: the notes list and the leadData variable (NotesFragment).
 */
public abstract class FragmentLeadNotesBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout leadNotes;
    @NonNull
    public final android.support.v7.widget.RecyclerView list;

    // variables
    @Bindable
    protected com.fenratec.salestrendz.lead.fragment.NotesFragment mLeadData;

    // methods
    public abstract void setLeadData(@Nullable com.fenratec.salestrendz.lead.fragment.NotesFragment LeadData);
    /**
     * Returns null until setLeadData runs, or after it has been given null.
     */
    @Nullable
    public com.fenratec.salestrendz.lead.fragment.NotesFragment getLeadData() {
        return mLeadData;
    }

    @NonNull
    public static FragmentLeadNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLeadNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; when it is false, root only
        // supplies layout parameters.
        return (FragmentLeadNotesBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_lead_notes, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentLeadNotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLeadNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the caller adds the returned root to a container.
        return (FragmentLeadNotesBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_lead_notes, null, false, component);
    }
    public static FragmentLeadNotesBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLeadNotesBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_lead_notes.
        return (FragmentLeadNotesBinding)bind(component, view, com.fenratec.salestrendz.R.layout.fragment_lead_notes);
    }

    protected FragmentLeadNotesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout leadNotes
        , android.support.v7.widget.RecyclerView list
        ) {
        // Stores the views as passed, so the subclass decides which mapped slot fills each one.
        super(_bindingComponent, _root, _localFieldCount);
        this.leadNotes = leadNotes;
        this.list = list;
    }

}
