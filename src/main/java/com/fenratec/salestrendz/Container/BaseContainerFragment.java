package com.fenratec.salestrendz.Container;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratec.salestrendz.R;

/**
 * A tab of the home screens' FragmentTabHost that keeps its own stack of screens: the tab's first
 * screen is shown on creation, screens opened from it are pushed with replaceFragment, and Back
 * pops them (popFragment) before it leaves the tab.
 */
public class BaseContainerFragment extends Fragment {

    private boolean mIsViewInited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mIsViewInited) {
            mIsViewInited = true;
            Fragment first = createFirstFragment();
            if (first != null && getChildFragmentManager().findFragmentById(R.id.container_framelayout) == null) {
                replaceFragment(first, false);
            }
        }
    }

    /** The tab's first screen; none for a screen that is itself content. */
    protected Fragment createFirstFragment() {
        return null;
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container_framelayout, fragment);
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    /** Pops the tab's top screen; false when the tab shows its first screen. */
    public boolean popFragment() {
        boolean isPop = false;
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            isPop = true;
            getChildFragmentManager().popBackStack();
        }
        return isPop;
    }
}
