/*
 * Declares the binding type for the supplier account type row: it holds one bindable
 * SupplierListResponseModel.Result and provides static factories that either inflate
 * R.layout.row_supplier_account_type_list or bind a view already inflated from it. Each
 * non-deprecated factory passes DataBindingUtil's default component to its deprecated overload,
 * which hands the layout id to ViewDataBinding. The concrete subclass implements setAdapterData
 * and stores the value in mAdapterData, which getAdapterData returns.
 */
package com.fenratec.salestrendz.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.lead.model.SupplierListResponseModel;

public abstract class RowSupplierAccountTypeListBinding extends ViewDataBinding {
  @Bindable
  protected SupplierListResponseModel.Result mAdapterData;

  protected RowSupplierAccountTypeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAdapterData(SupplierListResponseModel.Result adapterData);

  public SupplierListResponseModel.Result getAdapterData() {
    return mAdapterData;
  }

  public static RowSupplierAccountTypeListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSupplierAccountTypeListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_supplier_account_type_list, root, attachToRoot, bindingComponent);
  }

  public static RowSupplierAccountTypeListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSupplierAccountTypeListBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null root and attachToRoot false, the inflated row has no parent until the caller
    // adds it.
    return ViewDataBinding.<RowSupplierAccountTypeListBinding>inflateInternal(inflater, R.layout.row_supplier_account_type_list, null, false, bindingComponent);
  }

  public static RowSupplierAccountTypeListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSupplierAccountTypeListBinding bind(View view,
      Object bindingComponent) {
    // Looks up the binding by layout id for a view that was already inflated from
    // row_supplier_account_type_list.
    return (RowSupplierAccountTypeListBinding)bind(bindingComponent, view, R.layout.row_supplier_account_type_list);
  }
}
