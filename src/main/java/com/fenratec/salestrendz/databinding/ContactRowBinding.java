/*
 * Holds the name and description TextViews of the contact_row layout plus the bindable
 * MyLead.Contact, and offers static inflate and bind entry points. The non-deprecated overloads
 * forward with DataBindingUtil.getDefaultComponent(). setAdapterData is left to the subclass,
 * which fills the views.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.lead.model.MyLead;

public abstract class ContactRowBinding extends ViewDataBinding {
  public final TextView description;

  public final TextView name;

  /**
   * Null until setAdapterData is called; getAdapterData returns it unchanged.
   */
  @Bindable
  protected MyLead.Contact mAdapterData;

  protected ContactRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.name = name;
  }

  public abstract void setAdapterData(MyLead.Contact AdapterData);

  public MyLead.Contact getAdapterData() {
    return mAdapterData;
  }

  public static ContactRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The result is cast to this type, so the layout's binding class must be this one or a
    // ClassCastException follows.
    return (ContactRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.contact_row, root, attachToRoot, component);
  }

  public static ContactRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactRowBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent and false give a detached row that the caller must attach.
    return (ContactRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.contact_row, null, false, component);
  }

  public static ContactRowBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactRowBinding bind(View view, Object component) {
    return (ContactRowBinding)bind(component, view, R.layout.contact_row);
  }
}
