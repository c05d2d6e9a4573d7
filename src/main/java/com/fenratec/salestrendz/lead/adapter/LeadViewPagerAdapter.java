/*
 * Supplies four lead-detail pages titled ACTIVITIES, CALL LOG, MEETING and NOTES, all built from
 * one MyLead.Leads. Position 3 builds a NotesFragment and positions 0 to 2 each build a
 * MeetingFragment; both get the lead's notes list under the key "notesList".
 */
package com.fenratec.salestrendz.lead.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenratec.salestrendz.lead.base.BaseFragment;
import com.fenratec.salestrendz.lead.fragment.MeetingFragment;
import com.fenratec.salestrendz.lead.fragment.NotesFragment;
import com.fenratec.salestrendz.lead.model.MyLead;

import java.io.Serializable;

public class LeadViewPagerAdapter extends FragmentStatePagerAdapter {


    MyLead.Leads leads;

    public LeadViewPagerAdapter(FragmentManager fm, MyLead.Leads leads) {
        super(fm);
        this.leads = leads;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may call this again after a page's state is dropped, so each
        // call creates a fresh fragment with its own bundle.
        BaseFragment fragment;
        if (position == 3) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("notesList", (Serializable) leads.getNotes());
            fragment = NotesFragment.newInstance(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("notesList", (Serializable) leads.getNotes());
            fragment = MeetingFragment.newInstance(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the positions handled in getPageTitle; any position above 3 gets a null
        // title.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return "ACTIVITIES";
        else if (position == 1)
            return "CALL LOG";
        else if (position == 2)
            return "MEETING";
        else if (position == 3)
            return "NOTES";
        return null;
    }
}
