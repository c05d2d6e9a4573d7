/*
 * Collects a diversion request: date, two dealers, chosen invoices, reasons and notes. All state
 * lives in the host DiversionActivity's shared view model, so dealer and invoice choices made on
 * other screens appear here when fetchData or fetchInvoicecount emit. Taps on the dealer and
 * invoice rows ask the activity to open those pickers. The date is kept in the view model as
 * year-month-day and shown as day/month/year. Submit hands the reasons and notes to sentFormData.
 */
package com.fenratec.salestrendz.diversion.fragments;

import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.FragmentDiversionFormBinding;
import com.fenratec.salestrendz.diversion.model.InvoiceListModel;
import com.fenratec.salestrendz.diversion.view.DiversionActivity;
import com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DiversionFormFragment extends Fragment  {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SharedPreferences mPRefs;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    FragmentDiversionFormBinding fragmentDiversionFormBinding;
    /**
     * Owned by the activity and shared with the other diversion fragments, not created here.
     */
    DiversionActivityViewModel ViewModel;

    public DiversionFormFragment() {
        // Required empty public constructor
    }


    public static DiversionFormFragment newInstance(String param1, String param2) {
        DiversionFormFragment fragment = new DiversionFormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        fragmentDiversionFormBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_diversion_form, container, false);
        // The host must be DiversionActivity or this cast throws ClassCastException.
        ViewModel = ((DiversionActivity) getActivity()).viewModel;
        c = Calendar.getInstance();
        // Both formats zero-pad, so today's date is stored as yyyy-MM-dd for the view model and
        // shown as dd/MM/yyyy in the field.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat d2 = new SimpleDateFormat("dd/MM/yyyy");
        ViewModel.selectDate = df.format(c.getTime());
        fragmentDiversionFormBinding.edtdate.setText(d2.format(c.getTime()));
        // Fires whenever fetchData emits; a dealer not yet chosen shows as an empty name rather
        // than failing on null.
        ViewModel.fetchData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                System.out.println("Call the observer ");
                fragmentDiversionFormBinding.tvsubDealer.setText(ViewModel.mSelectFromoDelear != null ? ViewModel.mSelectFromoDelear.getSup_name() : "");
                fragmentDiversionFormBinding.tvDeliverTO.setText(ViewModel.mSelectToDelear != null ? ViewModel.mSelectToDelear.getSup_name() : "");
            }
        });
        View view = fragmentDiversionFormBinding.getRoot();
        fragmentDiversionFormBinding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the two free-text fields are passed; the date is already held in
                // ViewModel.selectDate.
                ViewModel.sentFormData(fragmentDiversionFormBinding.edtResons.getText().toString(), fragmentDiversionFormBinding.edtNotes.getText().toString());
            }
        });
        fragmentDiversionFormBinding.lineartoSubDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value 1 is stored in CheckuserType and the same value is passed to
                // SelectDealer; the other dealer row below uses 2.
                ViewModel.CheckuserType.setValue(1);
                ((DiversionActivity) getActivity()).SelectDealer(1);

            }
        });
        fragmentDiversionFormBinding.lienaefromdealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewModel.CheckuserType.setValue(2);
                ((DiversionActivity) getActivity()).SelectDealer(2);
            }
        });
        fragmentDiversionFormBinding.linearSelectInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invoices can be picked only after mSelectFromoDelear is set; otherwise the error
                // is shown on that dealer's field and as a toast.
                if (ViewModel.mSelectFromoDelear != null)
                    ((DiversionActivity) getActivity()).SelectInvoice(1);
                else {
                    fragmentDiversionFormBinding.tvsubDealer.setError("Select SubDealer");
                    Toast.makeText(getActivity(), "Please Select SubDealer", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Builds the invoice label from the saved invoice list: comp_invoice_id is used when
        // present, else invoice_source_id, each prefixed with "#". The HashSet drops duplicates
        // and has no fixed order. Its toString gives "[#12, #7]", and stripping the brackets
        // leaves "#12, #7". Null entries are skipped, and a null list leaves the label unchanged.
        ViewModel.fetchInvoicecount.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (ViewModel.SaveinvoiceDetailsModel != null) {
                    Set<String> invoicelist = new HashSet<>(ViewModel.SaveinvoiceDetailsModel.size());
                    String[] manResultsArray = new String[ViewModel.SaveinvoiceDetailsModel.size()];
                    for (InvoiceListModel.InvoiceDetails item : ViewModel.SaveinvoiceDetailsModel) {
                        if (item != null) {
                            if (item.comp_invoice_id != null)
                                invoicelist.add("#" + item.comp_invoice_id);
                            else
                                invoicelist.add("#" + item.invoice_source_id);

                        }
                    }
                    Iterator<String> iter = invoicelist.iterator();
                    String data = "";
                    while (iter.hasNext())
                        data += iter.next() + ",";
                    String IdText = invoicelist.toString();
                    IdText = IdText.replace("[", "");
                    IdText = IdText.replace("]", "");
                    fragmentDiversionFormBinding.tvinvoicecnt.setText(IdText);
                }
            }
        });

        // Without focus the field shows no keyboard, so a tap only reaches the click listener that
        // opens the date picker.
        fragmentDiversionFormBinding.edtdate.setFocusable(false);
        fragmentDiversionFormBinding.lineardate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });
        fragmentDiversionFormBinding.edtdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });

        return view;
    }

    DatePickerDialog dpd;
    Calendar c;
    int year;
    int month;
    int dayOfMonth;

    /**
     * The picker always opens on today's date, not on a date chosen earlier.
     */
    public void selectDate() {
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. Parts are not zero-padded here, so
                // month index 2 and day 5 give "...-3-5" and "5/3/...", unlike the padded initial
                // value.
                ViewModel.selectDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                fragmentDiversionFormBinding.edtdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        }, year, month, dayOfMonth);
        dpd.show();

    }
}
