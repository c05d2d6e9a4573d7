/*
 * Inflates fragment_lead_meeting through BaseFragment and keeps the typed binding. init does
 * nothing beyond the cast, and newInstance only stores the given bundle as arguments.
 */
package com.fenratec.salestrendz.lead.fragment;

import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.FragmentLeadMeetingBinding;
import com.fenratec.salestrendz.lead.base.BaseFragment;

public class MeetingFragment extends BaseFragment {
    FragmentLeadMeetingBinding fragmentLeadMeetingBinding;

    public static MeetingFragment newInstance(Bundle bundle) {
        MeetingFragment meetingFragment =new MeetingFragment();
        meetingFragment.setArguments(bundle);
        return meetingFragment;
    }

    @Override
    public void init(ViewDataBinding viewDataBinding) {
        // The cast holds because getRootLayout names the layout that generates
        // FragmentLeadMeetingBinding.
        fragmentLeadMeetingBinding = (FragmentLeadMeetingBinding) viewDataBinding;


    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_lead_meeting;
    }
}
