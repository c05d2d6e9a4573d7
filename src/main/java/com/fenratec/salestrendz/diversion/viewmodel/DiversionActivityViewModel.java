/*
 * Holds the state of one diversion being built: the from and to dealers, the date, the loaded
 * invoices, the lines of the open invoice, and the lines picked across invoices. setValues must
 * run first, because every request, toast and finish goes through the activity and preferences it
 * caches. getInvoice loads the from-dealer's invoices and getInvoiceDetails loads one invoice's
 * lines. setSelectInvoiceDetails merges the user's picks, and sentFormData checks the form and
 * builds JSON that funSendtoServer posts on a background thread. Observers learn of results
 * through the MutableLiveData fields, which are set inside Retrofit callbacks delivered on the
 * main thread.
 */
package com.fenratec.salestrendz.diversion.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.diversion.adapter.InvoiceViewAdapter;
import com.fenratec.salestrendz.diversion.model.InvoiceListModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiversionActivityViewModel extends ViewModel {
    /**
     * Source dealer. Its sup_id scopes both invoice requests and becomes cust_sup_id in the
     * payload; getInvoice dereferences it without a null check.
     */
    public SupplierModel mSelectFromoDelear;
    /**
     * Destination dealer, sent as diverted_cust_sup_id.
     */
    public SupplierModel mSelectToDelear;
    public String invoice_Name;
    public int invoice_id;
    /**
     * Sent unchanged as expected_delevery_at; null or empty blocks the save.
     */
    public String selectDate;
    /**
     * Set true after each supplier load, and after a parsed 200 invoice response whatever its
     * status.
     */
    public MutableLiveData<Boolean> fetchData = new MutableLiveData<>();
    /**
     * Set true only when an invoice-details response parses with status true.
     */
    public MutableLiveData<Boolean> fetchDataInvoice = new MutableLiveData<>();
    public MutableLiveData<Integer> CheckuserType = new MutableLiveData<>();
    /**
     * Receives the number of lines passed to setSelectInvoiceDetails, when the last line has a
     * nonzero invoice_id.
     */
    public MutableLiveData<Integer> fetchInvoiceDetailsById = new MutableLiveData<>();
    /**
     * Comma-joined invoice ids, one per selected line, appended across calls and never reset here.
     * For example, two picks on invoice 7 and then one on 9 give "7,7,9".
     */
    public MutableLiveData<String> fetchInvoicecount = new MutableLiveData<>();
    String searchKey="";

    public LiveData<Boolean> isDataFetched() {
        return fetchData;
    }

    SharedPreferences mPRefs;
    Context context;
    /**
     * The context cast to Activity, used for toasts, finish() and runOnUiThread.
     */
    Activity DiversionActivity;
    /**
     * Cached by setValues. getInvoiceDetails uses these cached ids, while getInvoice and
     * funSendtoServer read the preferences again.
     */
    private int USER_TYPE;
    private String user_id;
    private String comp_id;
    public List<SupplierModel> models;
    public InvoiceViewAdapter madapter;
    /**
     * Replaced with a fixed-size Arrays.asList view on each successful load, so add or remove on
     * it throws UnsupportedOperationException.
     */
    public List<InvoiceListModel> invoiceListModel = new ArrayList<>();
    public  List<InvoiceListModel.InvoiceDetails> invoiceDetailsModel = new ArrayList<>();
    /**
     * Picked lines across all invoices, whose entries become diversion_products. It is emptied
     * when a new invoice list loads with status true.
     */
    public  List<InvoiceListModel.InvoiceDetails> SaveinvoiceDetailsModel = new ArrayList<>();
    private int org_id;

    /**
     * With fetchall true, loads sub-dealers from the start of the table; otherwise it pages from
     * the id stored under "cust_db_start". Both branches store the last row's sup_id as the next
     * start. For example, if the last row has sup_id 57, the next paged call passes 57. fetchData
     * fires even when no rows come back.
     */
    public void getSubDelaerList(DatabaseHandler db, int role_id, boolean fetchall, SharedPreferences mPRefs, String searchKey) {
        this.searchKey=searchKey;
        if (fetchall) {
            models = db.getSupplierListsAsSubDealer(role_id, "", "active", searchKey, null);
            if (models.size() > 0) {
                SharedPreferences.Editor editor = mPRefs.edit();
                editor.putInt("cust_db_start", models.get(models.size() - 1).getSup_id()).apply();
            }
            fetchData.setValue(true);
        } else {
            // Clears the old list object in place before replacing it, so any holder of that
            // reference sees it empty.
            if (models != null) {
                models.clear();
            }
            // Without a stored start, paging begins from 10.
            int role_id_start = mPRefs.getInt("cust_db_start", 10);
            models = db.getSupplierBySubDealerType(role_id, "", "active",searchKey, role_id_start, false);
            if (models.size() > 0) {
                SharedPreferences.Editor editor = mPRefs.edit();
                editor.putInt("cust_db_start", models.get(models.size() - 1).getSup_id()).apply();
            }
            fetchData.setValue(true);
        }
    }

    /**
     * Must run before any other call. A context that is not an Activity throws ClassCastException
     * here.
     */
    public void setValues(Context context, SharedPreferences mPRefs) {
        this.context = context;
        DiversionActivity = (Activity) context;
        this.mPRefs = mPRefs;
        USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
    }

    /**
     * Resets responseBody.invoicecnt to 0, then counts the selected items into it and appends each
     * one to SaveinvoiceDetailsModel. Calling again for the same invoice replaces its earlier
     * entries.
     */
    public void setSelectInvoiceDetails(List<InvoiceListModel.InvoiceDetails> invoiceDetailsModel, InvoiceListModel responseBody) {
        int selectcnt=0;
        responseBody.invoicecnt=0;
        // Removes only earlier picks for this invoice, so picks made on other invoices survive.
        for (java.util.Iterator<InvoiceListModel.InvoiceDetails> it = SaveinvoiceDetailsModel.iterator(); it.hasNext(); ) {
            if (it.next().invoice_id == responseBody.invoice_id) it.remove();
        }
        for (InvoiceListModel.InvoiceDetails model : invoiceDetailsModel) {
            selectcnt=model.invoice_id;
            if(model.isSelect){
                responseBody.invoicecnt++;
                SaveinvoiceDetailsModel.add(model);
                fetchInvoicecount.setValue((fetchInvoicecount.getValue()!=null?fetchInvoicecount.getValue()+","
                 :"")+model.invoice_id);

            }
        }
        if(selectcnt!=0){
            fetchInvoiceDetailsById.setValue(invoiceDetailsModel.size());
        }
    }

    /**
     * Requests page 0 with page size 200 for the from-dealer; a null mSelectFromoDelear throws
     * NullPointerException before any request. A JSON or read error is only printed and leaves
     * fetchData unset. A non-200 response only closes the dialog, and a network failure shows a
     * toast.
     */
    public void getInvoice() {
        Utils.showProgressDialog(context, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        apiService.getDiverstionInvoice(token, mPRefs.getString("COMPANY_ID", ""),
                user_id,String.valueOf(mPRefs.getInt("ORGANISATION_ID",0)), 200,0,mSelectFromoDelear.getSup_id()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                if (response.code() == 200) {
                    try {
                        // Dismissed before parsing so a parse exception cannot leave the dialog
                        // showing.
                        Utils.dismissProgressDialog();
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getBoolean("status")) {
                            System.out.println(response.body().toString());
                            Gson gson = new Gson();
                            // Picks from the previous list are dropped along with that list.
                            if(SaveinvoiceDetailsModel!=null){
                                SaveinvoiceDetailsModel.clear();
                            }
                            invoiceListModel = Arrays.asList(gson.fromJson(jsonObject.getJSONArray("invoices").toString(), InvoiceListModel[].class));
                        }
                        fetchData.setValue(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    try {
                        response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                Toast.makeText(DiversionActivity,"Unable to load invoices",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Uses the ids cached by setValues, and passes pageindex with a page size of 200. Without a
     * from-dealer it shows a toast and sends nothing. A missing or false status only closes the
     * dialog.
     */
    public void getInvoiceDetails(int invoice_id, int pageindex) {

      if(mSelectFromoDelear!=null){
          Utils.showProgressDialog(context, "");
          String token = "Bearer " + mPRefs.getString("TOKEN", "");
          ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
          apiService.getDiverstionInvoiceDetails(token, comp_id,
                  user_id,String.valueOf(org_id), 200,pageindex,mSelectFromoDelear.getSup_id(),invoice_id).
                  enqueue(new Callback<ResponseBody>() {
                      @Override
                      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                          Log.d("url", call.request().url().toString());
                          if (response.code() == 200) {
                              try {
                                  Utils.dismissProgressDialog();
                                  String json = response.body().string();
                                  JSONObject jsonObject = new JSONObject(json);
                                  if (jsonObject.has("status")) {
                                      if (jsonObject.getBoolean("status")) {
                                          System.out.println(response.body().toString());
                                          Gson gson = new Gson();
                                          invoiceDetailsModel=new ArrayList<>();
                                          invoiceDetailsModel = Arrays.asList(gson.fromJson(jsonObject.getJSONArray("invoices").toString(), InvoiceListModel.InvoiceDetails[].class));
                                          fetchDataInvoice.setValue(true);
                                      }
                                  }

                              } catch (JSONException e) {
                                  e.printStackTrace();
                              } catch (IOException e) {
                                  e.printStackTrace();
                              }
                          } else {
                              Utils.dismissProgressDialog();
                              try {
                                  response.errorBody().string();
                              } catch (IOException e) {
                                  e.printStackTrace();
                              }
                          }

                      }

                      @Override
                      public void onFailure(Call<ResponseBody> call, Throwable t) {
                          Utils.dismissProgressDialog();
                          Toast.makeText(DiversionActivity,"Unable to load invoice details",Toast.LENGTH_SHORT).show();
                      }
                  });
      }else{
          Toast.makeText(DiversionActivity,"Please select subdealer ",Toast.LENGTH_SHORT).show();
      }
    }

    /**
     * Builds the save request only when the date, to-dealer, from-dealer and at least one picked
     * invoice line are all set.
     */
    public void sentFormData(String type,String notes) {

        if((selectDate!=null && !selectDate.isEmpty()) && mSelectToDelear!=null && mSelectFromoDelear!=null && !SaveinvoiceDetailsModel.isEmpty()){
            try {
                JSONObject requestobj=new JSONObject();
                requestobj.put("comp_id",comp_id);
                requestobj.put("cust_sup_id",mSelectFromoDelear.getSup_id());
                requestobj.put("cust_sup_type","supplier");
                requestobj.put("diverted_cust_sup_id",mSelectToDelear.getSup_id());
                requestobj.put("diverted_cust_sup_type","supplier");
                requestobj.put("reason",type);
                requestobj.put("note",notes);
                requestobj.put("expected_delevery_at",selectDate);
                requestobj.put("delivery_address","NA");
                requestobj.put("diversion_id","new");
                JSONArray diversion_products=new JSONArray();
                for (InvoiceListModel.InvoiceDetails model : SaveinvoiceDetailsModel) {
                    JSONObject obj=new JSONObject();
                    obj.put("invoiceord_metadata_id",model.invoiceord_metadata_id);
                    obj.put("diversion_product_id","new");
                    obj.put("ord_id",model.ord_id);
                    obj.put("ord_metadata_id",model.ord_metadata_id);
                    obj.put("invoice_id",model.invoice_id);
                    obj.put("product_variant_id",model.product_variant_id);
                    obj.put("qty",model.select_qty_price);
                    obj.put("prod_price",model.prod_price);
                    obj.put("cases_qty",model.cases_qty);
                    obj.put("unit",model.select_qty_price);
                    obj.put("unit_per_cases",model.unit_per_cases);
                    obj.put("batch_numberID",model.batch_numberID);
                    diversion_products.put(obj);
                }
                requestobj.put("diversion_products",diversion_products);
                System.out.println("Sent to server "+requestobj.toString());
                funSendtoServer(requestobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else {
            if (selectDate!=null && !selectDate.isEmpty()) {
                if(mSelectToDelear==null){
                    Toast.makeText(DiversionActivity,"Please to dealer ",Toast.LENGTH_SHORT).show();
                }else if(mSelectFromoDelear==null){
                    Toast.makeText(DiversionActivity,"Please from dealer ",Toast.LENGTH_SHORT).show();
                }else if(SaveinvoiceDetailsModel.isEmpty()){
                    Toast.makeText(DiversionActivity,"Please to invoice ",Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(DiversionActivity,"Please date ",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The token is sent without the "Bearer " prefix used by the Retrofit calls, and the query
     * fixes pagesize 5 and pagenum 0. postServiceList returns its result directly, so it runs on a
     * new thread and hands the result back through runOnUiThread for the dialog, toasts and
     * finish.
     */
    void funSendtoServer(JSONObject jsonObject) {
        Utils.showProgressDialog(DiversionActivity, "");
        final String URL = "diversion/save?";
        String token = mPRefs.getString("TOKEN", "");
        String logged_in_userid = mPRefs.getString("USER_ID", "");
        String comp_ID = mPRefs.getString("COMPANY_ID", "");
        String logged_org_ID = String.valueOf(mPRefs.getInt("ORGANISATION_ID",0));

        (new Thread(new Runnable() {
            @Override
            public void run() {
                String strRes;
                try {
                    strRes = WebAccess.postServiceList(URL + "logged_in_userid=" + logged_in_userid+ "&comp_id=" + comp_ID+
                            "&org_id=" + logged_org_ID+ "&pagesize=" + "5"+
                            "&pagenum=" + "0",jsonObject,token);
                } catch (IOException e) {
                    e.printStackTrace();
                    strRes = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    strRes = null;
                }
                // The anonymous Runnable can capture only an effectively final variable, and
                // strRes is assigned in several branches.
                final String finalStrRes = strRes;
                DiversionActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        // no response when the request failed
                        if (finalStrRes == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject1 = new JSONObject(finalStrRes);
                            // A true status toasts and closes the activity; otherwise the server's
                            // message is shown.
                            if (jsonObject1.getBoolean("status")) {
                                Toast.makeText(DiversionActivity,"saved succssfully",Toast.LENGTH_SHORT).show();
                                DiversionActivity.finish();
                            } else {
                                Toast.makeText(DiversionActivity,jsonObject1.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                            System.out.println("Response " + finalStrRes);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        })).start();
    }

    /**
     * Posts formdata unchanged. A true status finishes the activity; a false status shows the
     * server's message.
     */
    public void funsubmitData(String formdata) {
        // The organisation id goes as an int here, unlike the String used by getInvoice. A non-200
        // response or a parse error only closes the dialog.
        Utils.showProgressDialog(context, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        apiService.postDiverstionData(token, mPRefs.getString("COMPANY_ID", ""),
                mPRefs.getInt("ORGANISATION_ID",0),
                user_id,formdata).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("url", call.request().url().toString());
                        if (response.code() == 200) {
                            try {
                                Utils.dismissProgressDialog();
                                String json = response.body().string();
                                Log.d("Response", json);
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getBoolean("status")) {
                                    DiversionActivity.finish();
                                } else {
                                    Toast.makeText(DiversionActivity,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.dismissProgressDialog();
                            try {
                                response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Utils.dismissProgressDialog();
                        Toast.makeText(DiversionActivity,"Unable to submit data",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
