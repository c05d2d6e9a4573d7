/*
 * Declares the typed RecyclerView and the bindable LeadStageUpdate field for the
 * bottomsheet_stage_update layout, plus static entry points that inflate or bind it. Each
 * non-deprecated overload forwards to its deprecated twin with
 * DataBindingUtil.getDefaultComponent(). The subclass supplies setLeadData and the binding logic.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.lead.fragment.LeadStageUpdate;

public abstract class BottomsheetStageUpdateBinding extends ViewDataBinding {
  public final RecyclerView list;

  /**
   * Read by the subclass when binding. getLeadData returns whatever was last set, or null before
   * any call.
   */
  @Bindable
  protected LeadStageUpdate mLeadData;

  protected BottomsheetStageUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  public abstract void setLeadData(LeadStageUpdate leadData);

  public LeadStageUpdate getLeadData() {
    return mLeadData;
  }

  public static BottomsheetStageUpdateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomsheetStageUpdateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds only when the inflated layout's binding class is this type; a mismatch throws
    // ClassCastException.
    return (BottomsheetStageUpdateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bottomsheet_stage_update, root, attachToRoot, component);
  }

  public static BottomsheetStageUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomsheetStageUpdateBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null parent and false, so the view is created detached and the caller must add it
    // to a hierarchy.
    return (BottomsheetStageUpdateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bottomsheet_stage_update, null, false, component);
  }

  public static BottomsheetStageUpdateBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomsheetStageUpdateBinding bind(View view, Object component) {
    // Binds an already inflated view rather than creating one; the view must come from
    // bottomsheet_stage_update.
    return (BottomsheetStageUpdateBinding)bind(component, view, R.layout.bottomsheet_stage_update);
  }
}
