/*
 * Declares the six views of the example_dialog layout, the bindable DiversionActivityViewModel
 * field, and static entry points that inflate or bind that layout. The non-deprecated overloads
 * forward with DataBindingUtil.getDefaultComponent(). The subclass supplies setListdata.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel;

public abstract class ExampleDialogBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the slot the subclass passes in, and
   * callers reach the views through these fields directly.
   */
  public final TextView btnSave;

  public final ImageView imgClose;

  public final LinearLayout llEmpty;

  public final RecyclerView recyview;

  public final Toolbar toolbar;

  public final TextView tvTitle;

  /**
   * Holds the last value passed to setListdata; getListdata returns it, or null before any call.
   */
  @Bindable
  protected DiversionActivityViewModel mListdata;

  protected ExampleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSave, ImageView imgClose, LinearLayout llEmpty, RecyclerView recyview,
      Toolbar toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.imgClose = imgClose;
    this.llEmpty = llEmpty;
    this.recyview = recyview;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  public abstract void setListdata(DiversionActivityViewModel Listdata);

  public DiversionActivityViewModel getListdata() {
    return mListdata;
  }

  public static ExampleDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExampleDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast requires the layout's binding class to be this type; otherwise a ClassCastException
    // is thrown.
    return (ExampleDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.example_dialog, root, attachToRoot, component);
  }

  public static ExampleDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExampleDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflated with a null parent and attachToRoot false, so the returned root is detached.
    return (ExampleDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.example_dialog, null, false, component);
  }

  public static ExampleDialogBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExampleDialogBinding bind(View view, Object component) {
    // Binds a view already inflated from example_dialog instead of creating one.
    return (ExampleDialogBinding)bind(component, view, R.layout.example_dialog);
  }
}
