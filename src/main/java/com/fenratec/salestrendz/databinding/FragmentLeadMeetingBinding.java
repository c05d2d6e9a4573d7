/*
 * Supplies static inflate and bind factories for fragment_lead_meeting that return this type; it
 * holds no view fields or variables of its own. The overloads that take no component pass
 * DataBindingUtil's default component to their deprecated counterparts, which call ViewDataBinding
 * with the layout id.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base binding for fragment_lead_meeting, which binds no variable.
 */
public abstract class FragmentLeadMeetingBinding extends ViewDataBinding {

    @NonNull
    public static FragmentLeadMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLeadMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; when it is false, root only
        // supplies layout parameters.
        return (FragmentLeadMeetingBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_lead_meeting, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentLeadMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLeadMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the caller must add the returned root to a container.
        return (FragmentLeadMeetingBinding) ViewDataBinding.inflateInternal(inflater, com.fenratec.salestrendz.R.layout.fragment_lead_meeting, null, false, component);
    }
    public static FragmentLeadMeetingBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLeadMeetingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_lead_meeting.
        return (FragmentLeadMeetingBinding)bind(component, view, com.fenratec.salestrendz.R.layout.fragment_lead_meeting);
    }

    protected FragmentLeadMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        // Only forwards the local field count, since there are no views to store.
        super(_bindingComponent, _root, _localFieldCount);
    }

}
