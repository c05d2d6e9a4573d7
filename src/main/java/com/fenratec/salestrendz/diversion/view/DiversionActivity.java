/*
 * Hosts the diversion flow in one container, frameDiversion. It starts with the form fragment and
 * replaces it with the supplier list or the invoice list, pushing each change onto the back stack.
 * It builds the DiversionActivityViewModel and passes it this activity and the default
 * preferences, which that view model needs before any request or toast. Both the system back key
 * and the btnback view go through onBackPressed. That method pops the stack, then hides the header
 * icon if the form is showing, or finishes once no fragments remain.
 */
package com.fenratec.salestrendz.diversion.view;

import android.arch.lifecycle.Observer;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.ActivityDiversionBinding;
import com.fenratec.salestrendz.diversion.fragments.DiversionFormFragment;
import com.fenratec.salestrendz.diversion.fragments.InvoiceListFragment;
import com.fenratec.salestrendz.diversion.fragments.SupplierListDiversionFragment;
import com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel;

import java.util.List;

public class DiversionActivity extends AppCompatActivity {

    ActivityDiversionBinding mBinding;
    public SharedPreferences mPRefs;
    public DiversionActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_diversion);

        // Built directly rather than through a ViewModelProvider, so every onCreate, recreation
        // included, gets a fresh instance with empty selections.
        viewModel = new DiversionActivityViewModel();
        viewModel.setValues(this, mPRefs);
        // Only the first creation adds the form; after recreation the fragment manager restores
        // the fragments it already holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameDiversion, new DiversionFormFragment()).addToBackStack(null).commit();
        }
        // Observe the MutableLiveData from the ViewModel
        viewModel.isDataFetched().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFetched) {


            }
        });

        // Routed through onBackPressed so the icon and finish handling run for this button as for
        // the system back key.
        mBinding.btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Slides the supplier list in from the right; popping uses no enter animation (0) and the
     * left-to-right exit.
     */
    public void SelectDealer(int role_id) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_left_to_right_exit,
                        0, R.anim.slide_left_to_right_exit)
                .replace(R.id.frameDiversion, new SupplierListDiversionFragment()).addToBackStack(null).commit();
    }

    /**
     * Same transition as SelectDealer, showing the invoice list instead.
     */
    public void SelectInvoice(int invoice_id) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_left_to_right_exit,
                        0, R.anim.slide_left_to_right_exit)
                .replace(R.id.frameDiversion, new InvoiceListFragment()).addToBackStack(null).commit();
    }


    @Override
    public void onBackPressed() {
        // Pops the top back-stack entry first, so the checks below see the fragments left after
        // the pop.
        super.onBackPressed();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DiversionFormFragment) {
                    findViewById(R.id.ivicon).setVisibility(View.GONE);

                }
            }
        } else {
            // Reached when no fragments remain after the pop, closing the activity.
            finish();
        }

    }

}
