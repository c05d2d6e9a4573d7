/*
 * Turns a layout resource id plus an inflated, tagged root view into the matching binding object
 * for 22 layouts, and maps tag strings back to layout ids and small variable ids to names. A call
 * to getDataBinder first translates the resource id into a private case number through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against an expected string before
 * constructing the binding. getLayoutId runs the other way through InnerLayoutIdLookup, whose keys
 * are the same tag strings the switch compares against, so adding a layout means updating the
 * constants, both lookup tables and the switch together. All tables are static, filled once in
 * static initializers and not written afterwards.
 */
package com.fenratec.salestrendz;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.fenratec.salestrendz.databinding.ActivityConvertLeadBindingImpl;
import com.fenratec.salestrendz.databinding.ActivityDiversionBindingImpl;
import com.fenratec.salestrendz.databinding.ActivityLeadBindingImpl;
import com.fenratec.salestrendz.databinding.ActivityLeadListBindingImpl;
import com.fenratec.salestrendz.databinding.ActivitySelectLeadCategorizationBindingImpl;
import com.fenratec.salestrendz.databinding.BottomsheetStageUpdateBindingImpl;
import com.fenratec.salestrendz.databinding.ContactRowBindingImpl;
import com.fenratec.salestrendz.databinding.ExampleDialogBindingImpl;
import com.fenratec.salestrendz.databinding.FragmentContactBindingImpl;
import com.fenratec.salestrendz.databinding.FragmentDiversionFormBindingImpl;
import com.fenratec.salestrendz.databinding.FragmentInvoiceListBindingImpl;
import com.fenratec.salestrendz.databinding.FragmentLeadMeetingBindingImpl;
import com.fenratec.salestrendz.databinding.FragmentLeadNotesBindingImpl;
import com.fenratec.salestrendz.databinding.FragmentSupplierListDiversionBindingImpl;
import com.fenratec.salestrendz.databinding.RowCallLogBindingImpl;
import com.fenratec.salestrendz.databinding.RowCustomerAcountTypeItemBindingImpl;
import com.fenratec.salestrendz.databinding.RowLeadNotesBindingImpl;
import com.fenratec.salestrendz.databinding.RowLeadStageBindingImpl;
import com.fenratec.salestrendz.databinding.RowLeadUserBindingImpl;
import com.fenratec.salestrendz.databinding.RowOrganizationItemBindingImpl;
import com.fenratec.salestrendz.databinding.RowRouteItemBindingImpl;
import com.fenratec.salestrendz.databinding.RowSupplierAccountTypeListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private case numbers for the switch in getDataBinder, one per layout from 1 to 22; they begin
   * at 1 because SparseIntArray.get yields 0 for a missing key, so 0 must stay free to mean an
   * unknown layout.
   */
  private static final int LAYOUT_ACTIVITYCONVERTLEAD = 1;

  private static final int LAYOUT_ACTIVITYDIVERSION = 2;

  private static final int LAYOUT_ACTIVITYLEAD = 3;

  private static final int LAYOUT_ACTIVITYLEADLIST = 4;

  private static final int LAYOUT_ACTIVITYSELECTLEADCATEGORIZATION = 5;

  private static final int LAYOUT_BOTTOMSHEETSTAGEUPDATE = 6;

  private static final int LAYOUT_CONTACTROW = 7;

  private static final int LAYOUT_EXAMPLEDIALOG = 8;

  private static final int LAYOUT_FRAGMENTCONTACT = 9;

  private static final int LAYOUT_FRAGMENTDIVERSIONFORM = 10;

  private static final int LAYOUT_FRAGMENTINVOICELIST = 11;

  private static final int LAYOUT_FRAGMENTLEADMEETING = 12;

  private static final int LAYOUT_FRAGMENTLEADNOTES = 13;

  private static final int LAYOUT_FRAGMENTSUPPLIERLISTDIVERSION = 14;

  private static final int LAYOUT_ROWCALLLOG = 15;

  private static final int LAYOUT_ROWCUSTOMERACOUNTTYPEITEM = 16;

  private static final int LAYOUT_ROWLEADNOTES = 17;

  private static final int LAYOUT_ROWLEADSTAGE = 18;

  private static final int LAYOUT_ROWLEADUSER = 19;

  private static final int LAYOUT_ROWORGANIZATIONITEM = 20;

  private static final int LAYOUT_ROWROUTEITEM = 21;

  private static final int LAYOUT_ROWSUPPLIERACCOUNTTYPELIST = 22;

  /**
   * Maps each R.layout resource id to its private case number; the initial capacity of 22 matches
   * the number of entries put below, and each constant appears exactly once.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Filled once when the class loads; a layout missing here is treated as unknown by both
    // getDataBinder overloads, which then return null even if a case exists for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_convert_lead, LAYOUT_ACTIVITYCONVERTLEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_diversion, LAYOUT_ACTIVITYDIVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lead, LAYOUT_ACTIVITYLEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lead_list, LAYOUT_ACTIVITYLEADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_lead_categorization, LAYOUT_ACTIVITYSELECTLEADCATEGORIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_stage_update, LAYOUT_BOTTOMSHEETSTAGEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_row, LAYOUT_CONTACTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.example_dialog, LAYOUT_EXAMPLEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact, LAYOUT_FRAGMENTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diversion_form, LAYOUT_FRAGMENTDIVERSIONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_list, LAYOUT_FRAGMENTINVOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lead_meeting, LAYOUT_FRAGMENTLEADMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lead_notes, LAYOUT_FRAGMENTLEADNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_supplier_list_diversion, LAYOUT_FRAGMENTSUPPLIERLISTDIVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_call_log, LAYOUT_ROWCALLLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_customer_acount_type_item, LAYOUT_ROWCUSTOMERACOUNTTYPEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_lead_notes, LAYOUT_ROWLEADNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_lead_stage, LAYOUT_ROWLEADSTAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_lead_user, LAYOUT_ROWLEADUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_organization_item, LAYOUT_ROWORGANIZATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_route_item, LAYOUT_ROWROUTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_supplier_account_type_list, LAYOUT_ROWSUPPLIERACCOUNTTYPELIST);
  }

  /**
   * Returns a binding for one root view, or null when layoutId has no entry in
   * INTERNAL_LAYOUT_ID_LOOKUP; a known layout either yields a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the id is absent, so an unrecognised layout id lands here
    // as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts proceed; for anything else the method falls through to return null
    // without touching the view.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so untagged views of other layouts still
      // get null instead of an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one exact string; for example a layoutId of
      // R.layout.contact_row gives case 7, and only a tag equal to layout/contact_row_0 produces a
      // ContactRowBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONVERTLEAD: {
          // Calling equals on the literal means a tag that is not a String, or a String with any
          // other text, fails the check rather than throwing a ClassCastException.
          if("layout/activity_convert_lead_0".equals(tag)) {
            return new ActivityConvertLeadBindingImpl(component, view);
          }
          // A known layout with the wrong tag is an error, and the message carries the received
          // tag to show which view was passed.
          throw new IllegalArgumentException("The tag for activity_convert_lead is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIVERSION: {
          if("layout/activity_diversion_0".equals(tag)) {
            return new ActivityDiversionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_diversion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLEAD: {
          if("layout/activity_lead_0".equals(tag)) {
            return new ActivityLeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lead is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLEADLIST: {
          if("layout/activity_lead_list_0".equals(tag)) {
            return new ActivityLeadListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lead_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTLEADCATEGORIZATION: {
          if("layout/activity_select_lead_categorization_0".equals(tag)) {
            return new ActivitySelectLeadCategorizationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_lead_categorization is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETSTAGEUPDATE: {
          if("layout/bottomsheet_stage_update_0".equals(tag)) {
            return new BottomsheetStageUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_stage_update is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTROW: {
          if("layout/contact_row_0".equals(tag)) {
            return new ContactRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_row is invalid. Received: " + tag);
        }
        case  LAYOUT_EXAMPLEDIALOG: {
          if("layout/example_dialog_0".equals(tag)) {
            return new ExampleDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for example_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACT: {
          if("layout/fragment_contact_0".equals(tag)) {
            return new FragmentContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIVERSIONFORM: {
          if("layout/fragment_diversion_form_0".equals(tag)) {
            return new FragmentDiversionFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_diversion_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVOICELIST: {
          if("layout/fragment_invoice_list_0".equals(tag)) {
            return new FragmentInvoiceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invoice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEADMEETING: {
          if("layout/fragment_lead_meeting_0".equals(tag)) {
            return new FragmentLeadMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lead_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEADNOTES: {
          if("layout/fragment_lead_notes_0".equals(tag)) {
            return new FragmentLeadNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lead_notes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUPPLIERLISTDIVERSION: {
          if("layout/fragment_supplier_list_diversion_0".equals(tag)) {
            return new FragmentSupplierListDiversionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_supplier_list_diversion is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCALLLOG: {
          if("layout/row_call_log_0".equals(tag)) {
            return new RowCallLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_call_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCUSTOMERACOUNTTYPEITEM: {
          if("layout/row_customer_acount_type_item_0".equals(tag)) {
            return new RowCustomerAcountTypeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_customer_acount_type_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLEADNOTES: {
          if("layout/row_lead_notes_0".equals(tag)) {
            return new RowLeadNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_lead_notes is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLEADSTAGE: {
          if("layout/row_lead_stage_0".equals(tag)) {
            return new RowLeadStageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_lead_stage is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLEADUSER: {
          if("layout/row_lead_user_0".equals(tag)) {
            return new RowLeadUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_lead_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWORGANIZATIONITEM: {
          if("layout/row_organization_item_0".equals(tag)) {
            return new RowOrganizationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_organization_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWROUTEITEM: {
          if("layout/row_route_item_0".equals(tag)) {
            return new RowRouteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_route_item is invalid. Received: " + tag);
        }
        // Last of the 22 cases; a new layout needs its own case here following the same pattern,
        // plus entries in both lookup tables.
        case  LAYOUT_ROWSUPPLIERACCOUNTTYPELIST: {
          if("layout/row_supplier_account_type_list_0".equals(tag)) {
            return new RowSupplierAccountTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_supplier_account_type_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP, since every case returns or
    // throws.
    return null;
  }

  /**
   * Handles layouts whose root is a set of views; only views[0] is consulted for the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] from
    // throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Known layout ids still require a tag on the first view, so an untagged first view throws
    // even though no binding is built here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for every input that passes the tag check the method ends at
      // the return null below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Converts a tag string back to its R.layout id, returning 0 for a null tag or any tag not in
   * InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The lookup yields a boxed Integer that is null on a miss; checking it before unboxing avoids
    // a NullPointerException. For example layout/row_route_item_0 returns R.layout.row_route_item,
    // while a tag absent from the map returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name registered under localId in InnerBrLookup, or null for an id with no
   * entry, since SparseArray.get returns null when the key is absent.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call holding the mapper from the databinding library's
   * baseAdapters package, making that mapper available alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps small integer variable ids to their names, with 0 bound to _all and 1 to 4 bound to the
   * named variables; the nested holder class is initialised only when sKeys is first read, so the
   * table is built lazily by the JVM.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "listdata");
      sKeys.put(2, "adapterData");
      sKeys.put(3, "viewModel");
      sKeys.put(4, "leadData");
    }
  }

  /**
   * Inverse of the tag strings tested in getDataBinder, mapping each tag to its R.layout id for
   * getLayoutId; every key here must stay identical to the literal in the matching case, or
   * getLayoutId and getDataBinder will disagree about the same view.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 22 matches the entries below; HashMap still accepts more and resizes if layouts are
     * added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      sKeys.put("layout/activity_convert_lead_0", R.layout.activity_convert_lead);
      sKeys.put("layout/activity_diversion_0", R.layout.activity_diversion);
      sKeys.put("layout/activity_lead_0", R.layout.activity_lead);
      sKeys.put("layout/activity_lead_list_0", R.layout.activity_lead_list);
      sKeys.put("layout/activity_select_lead_categorization_0", R.layout.activity_select_lead_categorization);
      sKeys.put("layout/bottomsheet_stage_update_0", R.layout.bottomsheet_stage_update);
      sKeys.put("layout/contact_row_0", R.layout.contact_row);
      sKeys.put("layout/example_dialog_0", R.layout.example_dialog);
      sKeys.put("layout/fragment_contact_0", R.layout.fragment_contact);
      sKeys.put("layout/fragment_diversion_form_0", R.layout.fragment_diversion_form);
      sKeys.put("layout/fragment_invoice_list_0", R.layout.fragment_invoice_list);
      sKeys.put("layout/fragment_lead_meeting_0", R.layout.fragment_lead_meeting);
      sKeys.put("layout/fragment_lead_notes_0", R.layout.fragment_lead_notes);
      sKeys.put("layout/fragment_supplier_list_diversion_0", R.layout.fragment_supplier_list_diversion);
      sKeys.put("layout/row_call_log_0", R.layout.row_call_log);
      sKeys.put("layout/row_customer_acount_type_item_0", R.layout.row_customer_acount_type_item);
      sKeys.put("layout/row_lead_notes_0", R.layout.row_lead_notes);
      sKeys.put("layout/row_lead_stage_0", R.layout.row_lead_stage);
      sKeys.put("layout/row_lead_user_0", R.layout.row_lead_user);
      sKeys.put("layout/row_organization_item_0", R.layout.row_organization_item);
      sKeys.put("layout/row_route_item_0", R.layout.row_route_item);
      sKeys.put("layout/row_supplier_account_type_list_0", R.layout.row_supplier_account_type_list);
    }
  }
}
