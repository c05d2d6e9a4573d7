/*
 * Fetches one lead's details on a background thread, parses them with Gson and stores the inner
 * leads object in myLeadDetails. It then sets fetchData true on the UI thread through the held
 * Activity. Callers observe isDataFetched and read myLeadDetails once the flag fires.
 */
package com.fenratec.salestrendz.lead.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.google.gson.Gson;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.lead.model.MyLead;

public class LeadViewModel {
     /**
      * Starts as an empty object so reads before any fetch see a non-null value; each successful
      * fetch replaces it.
      */
     public MyLead.Leads myLeadDetails = new MyLead.Leads();
    MutableLiveData<Boolean> fetchData = new MutableLiveData<>();
      Activity leadActivity;
    public LeadViewModel(Activity activity) {
        leadActivity = activity;
    }
    public LiveData<Boolean> isDataFetched() {
        return fetchData;
    }

    public void leadDetail(final  int  lead_id, final int org_id , final String logged_in_userid, final String comp_id, final String token) {
        Thread networkThread;

        networkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("lead/details" +
                        "?lead_id=" + lead_id + "&org_id=" + org_id + "&logged_in_userid=" +  logged_in_userid + "&comp_id=" + comp_id,token);
                // A null response leaves myLeadDetails unchanged and never sets fetchData.
                if (response != null) {
                    Log.v("response", response);
                    Gson gson = new Gson();
                    MyLead myLeads = gson.fromJson(response, MyLead.class);


                    // Assigned before the flag is posted, so an observer reacting to fetchData
                    // reads the new details.
                    myLeadDetails = myLeads.getLeads();
                    leadActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchData.setValue(true);
                        }
                    });

                }
            }
        });
        networkThread.start();
    }

}
