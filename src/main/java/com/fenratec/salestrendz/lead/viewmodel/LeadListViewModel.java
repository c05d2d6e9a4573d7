/*
 * Loads lead stages and a page of leads on background threads, and adds a lead through Retrofit,
 * signalling each result with a LiveData flag. Each fetch parses the JSON with Gson on the worker
 * thread, then rebuilds its observable list and sets its flag inside runOnUiThread on the held
 * Activity. getStages keeps the stage named Convert out of the list and stores only its id.
 * addLead reports through stageUpdate, the flag exposed by isStageUpdated.
 */
package com.fenratec.salestrendz.lead.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.lead.model.LeadList;
import com.fenratec.salestrendz.lead.model.StageList;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadListViewModel {

    /**
     * Replaced rather than appended on each getAllLeads reply, so it only ever holds the most
     * recently fetched page.
     */
    public ObservableArrayList<LeadList.Lead> leads = new ObservableArrayList<>();
    public ObservableArrayList<StageList.Stage> stages = new ObservableArrayList<>();
    public ObservableField<String>date = new ObservableField<>();
    /**
     * Stays "" when no stage named Convert (any case) has been received.
     */
    public ObservableField<String> leadConvertStageId = new ObservableField<>("");

    /**
     * Set true on the UI thread after each non-null response from the matching fetch, whatever the
     * response contained.
     */
    MutableLiveData<Boolean> fetchData = new MutableLiveData<>();
    MutableLiveData<Boolean> fetchStageDate = new MutableLiveData<>();
    /**
     * Written by addLead despite its name; true only when a 200 reply has "status" true.
     */
    MutableLiveData<Boolean> stageUpdate = new MutableLiveData<>();

    /**
     * Created once here; addLead replaces it with a fresh instance on every call.
     */
    ApiService dataService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
    Activity leadListActivity;
    public LeadListViewModel(Activity activity) {
        leadListActivity = activity;
    }
    public LiveData<Boolean> isDataFetched() {
        return fetchData;
    }
    public LiveData<Boolean> isStageFetched() {
        return fetchStageDate;
    }

    public LiveData<Boolean> isStageUpdated(){
        return stageUpdate;
    }

    /**
     * Splits data on "-" and passes the parts in reverse order, so "x-y-z" calls
     * convertIntoFormattedDate("z", "y", "x"). Input with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public String settingDate(String data)
    {

        String dateString[]=data.split("-");

        String date=Utils.convertIntoFormattedDate(dateString[2],dateString[1],dateString[0]);
        Log.e("formatted Date",date);
        return date;

    }

    /**
     * A null response leaves stages, leadConvertStageId and fetchStageDate untouched.
     */
    public void getStages(final int org_id,final  String logged_in_userid, final String comp_id, final String token) {

        Thread networkThread;

        networkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest(
                        "lead/stages/all" +"?"+
                                "logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id+"&org_id=" + org_id , token);

                if (response != null) {
                    Log.v("response", response);

                    Gson gson = new Gson();
                    // Parsed on the worker thread; only the resulting object is handed to the UI
                    // thread, where the observable list is changed.
                    final StageList stageList = gson.fromJson(response, StageList.class);

                    leadListActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // The list is cleared on every reply, so an empty stage list in the response
                    // empties it.
                    if (stages.size() > 0)
                        stages.clear();

                    if (stageList.getStages() != null && stageList.getStages().size() > 0) {
                            for(StageList.Stage stage : stageList.getStages()) {
                                // The "Convert" stage stays out of the list; only its id is kept.
                                if(!stage.getLeadStageName().equalsIgnoreCase("Convert")) {
                                    stages.add(stage);
                                }else {
                                    // If several stages match "Convert", the last one's id wins.
                                    leadConvertStageId.set(stage.getLeadStageId().toString());
                                }

                            }
                    }
                            fetchStageDate.setValue(true);
                        }
                    });
                }
            }
        });

        networkThread.start();
    }


    /**
     * page_num and page_size go into the query as "pagenum" and "pagesize"; the server chooses
     * which slice to return.
     */
    public void getAllLeads(final int org_id,final String logged_in_userid, final String comp_id, final String page_num, final String page_size, final String token) {

        Thread networkThread;

        networkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest(
                        "leads/all" +"?"+
                                "logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id+"&org_id=" + org_id+"&pagenum=" + page_num+"&pagesize=" + page_size, token);

                if (response != null) {
                    Log.v("response", response);

                    Gson gson = new Gson();
                    final LeadList leadList = gson.fromJson(response, LeadList.class);

                    leadListActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // Cleared even when the new page is empty, so leads never mixes items from two
                    // replies.
                    if (leads.size() > 0)
                        leads.clear();

                    if (leadList.getLeads() != null && leadList.getLeads().size() > 0) {
                        leads.addAll(leadList.getLeads());
                    }
                            fetchData.setValue(true);
                        }
                    });
                }
            }
        });

        networkThread.start();
    }

    /**
     * Sends jsonObject with a "Bearer " + TOKKEN header plus the user and company ids; the result
     * arrives on Retrofit's callback thread, where setValue and Toast can run.
     */
    public void addLead(String TOKKEN, String logged_in_userid, String compId, JsonObject jsonObject) {
        dataService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String BEARER = "Bearer " + TOKKEN;

        Log.v("Request",jsonObject.toString());

        dataService.getAddLead(BEARER, logged_in_userid,compId,jsonObject).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("message", call.request().toString());
                if (response.code() == 200) {
                    try {
                        String responseString = response.body().string();

                         JSONObject jsonObject = new JSONObject(responseString);
                          Log.d("message Submit data ", jsonObject.toString());

                       // Reads "status", not "success" as convertLead does; a missing key throws
                       // JSONException, which is only logged.
                       if(jsonObject.getBoolean("status"))
                           stageUpdate.setValue(true);
                       else {
                           stageUpdate.setValue(false);
                           Toast.makeText(leadListActivity, "Somethings went wrong", Toast.LENGTH_SHORT).show();
                       }
                      Utils.dismissProgressDialog();
                      } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Any non-200 code reports false and shows a toast.
                    Utils.dismissProgressDialog();
                    stageUpdate.setValue(false);
                    Toast.makeText(leadListActivity, "Somethings went wrong", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures are logged and reported as false.
                Utils.dismissProgressDialog();
                stageUpdate.setValue(false);
                Log.e("error", String.valueOf(t.getMessage()));
            }
        });

    }

    public  void updateStageList()
    {
    }

}
