/*
 * Shows a lead's notes. init binds this fragment as leadData, attaches an adapter for
 * row_lead_notes, and then fills the observable notes list from the notesList entry of the
 * arguments.
 */
package com.fenratec.salestrendz.lead.fragment;

import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.FragmentLeadNotesBinding;
import com.fenratec.salestrendz.lead.adapter.RVAdapter;
import com.fenratec.salestrendz.lead.base.BaseFragment;
import com.fenratec.salestrendz.lead.model.MyLead;

import java.util.Collection;

public class NotesFragment extends BaseFragment {
    FragmentLeadNotesBinding fragmentLeadNotesBinding;
    RVAdapter<MyLead.Note> rvAdapter;
    public ObservableArrayList<MyLead.Contact> notes = new ObservableArrayList<>();

    public static NotesFragment newInstance(Bundle bundle) {
        NotesFragment notesFragment = new NotesFragment();
        notesFragment.setArguments(bundle);
        return notesFragment;
    }


    @Override
    public void init(ViewDataBinding viewDataBinding) {
        fragmentLeadNotesBinding = (FragmentLeadNotesBinding) viewDataBinding;
        // Binding the fragment itself lets the layout read the public notes list.
        fragmentLeadNotesBinding.setLeadData(this);
        initializeData();
        // The arguments given to newInstance must hold a Serializable collection under notesList.
        // A missing bundle or entry throws here.
        notes.addAll((Collection<? extends MyLead.Contact>) getArguments().getSerializable("notesList"));
    }

    private void initializeData() {
        rvAdapter = new RVAdapter<>(R.layout.row_lead_notes);

        fragmentLeadNotesBinding.list.setAdapter(rvAdapter);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_lead_notes;
    }
}
