/*
 * Holds a Boolean LiveData for the diversion form, exposed read-only through isDataFetched so
 * observers can only watch it.
 */
package com.fenratec.salestrendz.diversion.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class DiversionFormViewModel extends ViewModel {

    MutableLiveData<Boolean> fetchData=new MutableLiveData<>();
    Activity DiversionActivity;
    public  LiveData<Boolean> isDataFetched(){
        return  fetchData;
    }
}
