/*
 * Hosts content fragments in the container of activity_base and registers every one under the same
 * tag, so getCurrentFragment can look up what these methods placed. Callers can replace the
 * content without history, add it to the back stack, or clear the stack and then replace.
 */
package com.fenratec.salestrendz.lead.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.FragmentUtils;

public class BaseActivity extends AppCompatActivity {

    private static final String NAVIGATION_ITEM_TAG = "NAVIGATION_ITEM_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }


    /**
     * Returns null when nothing is held under the shared tag. The cast throws if the fragment
     * there does not extend BaseFragment.
     */
    public BaseFragment getCurrentFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(NAVIGATION_ITEM_TAG);
    }

    /**
     * Makes exactly the same call as replaceFragmentWithoutBackStack.
     */
    public void switchFragment(Fragment fragment) {
        FragmentUtils.replaceWithoutIntoBackStack(this, R.id.container, fragment, NAVIGATION_ITEM_TAG);
    }


    public void loadFragmentToBackStack(Fragment fragment) {
        FragmentUtils.loadContentFragmentBackStack(this, R.id.container, fragment, NAVIGATION_ITEM_TAG);
    }


    public void replaceFragmentWithoutBackStack(Fragment fragment) {
        FragmentUtils.replaceWithoutIntoBackStack(this, R.id.container, fragment, NAVIGATION_ITEM_TAG);
    }

    public void flushFragmentsAndOpen(Fragment frag) {
        //flush the entire back stack.
        getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replaceFragmentWithoutBackStack(frag);
    }
}
