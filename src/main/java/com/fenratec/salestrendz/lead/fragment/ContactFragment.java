/*
 * Shows a lead's contacts in a list. init binds this fragment to the layout as leadData, attaches
 * an adapter for contact_row, and then fills the observable contacts list from the arguments
 * bundle. The submit button asks a LeadViewModel, created with each new view, for lead details.
 */
package com.fenratec.salestrendz.lead.fragment;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.FragmentContactBinding;
import com.fenratec.salestrendz.lead.adapter.RVAdapter;
import com.fenratec.salestrendz.lead.base.BaseFragment;
import com.fenratec.salestrendz.lead.model.MyLead;
import com.fenratec.salestrendz.lead.viewmodel.LeadViewModel;

import java.util.Collection;

public class ContactFragment extends BaseFragment {
    FragmentContactBinding fragmentContactBinding;
    RVAdapter<MyLead.Contact> rvAdapter;
    public ObservableField<String> messageLabel = new ObservableField<>("");
    public ObservableArrayList<MyLead.Contact> contacts = new ObservableArrayList<>();

    public static ContactFragment newInstance(Bundle bundle) {
        ContactFragment contactFragment =new ContactFragment();
        contactFragment.setArguments(bundle);
        return contactFragment;
    }
    LeadViewModel leadViewModel;


    @Override
    public void init(ViewDataBinding viewDataBinding) {
        fragmentContactBinding = (FragmentContactBinding) viewDataBinding;
        leadViewModel = new LeadViewModel(getActivity());
        // Binding the fragment itself lets the layout read the public messageLabel and contacts
        // fields.
        fragmentContactBinding.setLeadData(this);
        initializeData();
        // The arguments given to newInstance must hold a Serializable collection of contacts under
        // contactList. A missing bundle or entry throws here.
        contacts.addAll((Collection<? extends MyLead.Contact>) getArguments().getSerializable("contactList"));

        fragmentContactBinding.submit.setOnClickListener(view -> {
            // The arguments here are fixed literals and do not depend on the contacts shown.
            leadViewModel.leadDetail(142,339,
                    "1283","171","YOUR_AUTH_TOKEN");
        });
    }

    private void initializeData() {
        rvAdapter = new RVAdapter<>(R.layout.contact_row);
        fragmentContactBinding.list.setAdapter(rvAdapter);
    }


    @Override
    public int getRootLayout() {
        return R.layout.fragment_contact;
    }
}
