/*
 * Coordinates the visit outcome screen. It asks VisitOutComeImpl for the list when it is
 * constructed, then fills the activity's label field and RecyclerView when onFinished arrives. It
 * also sends label saves through the interactor and handles value deletion itself. A delete is a
 * POST on its own Volley queue, and on success it removes the row and rebuilds the adapter.
 * Listvalues is shared with the adapter it creates, so removing an entry here changes what the
 * adapter shows.
 */
package com.fenratec.salestrendz.visit_in_out.visitoutcome;

import android.content.SharedPreferences;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitOutComePresenter implements VisitOutComeInterface.GetQuoteInteractor.OnFinishedListener,
        VisitOutComeInterface.GetQuoteInteractor.LabelFinishLinener,VisitOutComeInterface.Presenter {

    VisitOutComeActivity mVisitOutComeActivity;
    VisitOutComeInterface.GetQuoteInteractor mvisitOutComeInterface;
    private VisitOutComeAdapter adapter;

    ArrayList<Model_ValuesVisitCome> Listvalues ;
    /**
     * Filled from the list response in onFinished and passed to sendLabel; it stays null until
     * that reply arrives.
     */
    String Label_id=null;
    public  VisitOutComePresenter(VisitOutComeActivity mVisitOutComeActivity, VisitOutComeInterface.GetQuoteInteractor mvisitOutComeInterface,SharedPreferences mpref){
        this.mVisitOutComeActivity=mVisitOutComeActivity;
        this.mvisitOutComeInterface=mvisitOutComeInterface;
        // The request starts during construction, so the activity shows its progress bar as soon
        // as onResume builds the presenter.
        this.mvisitOutComeInterface.getViewList(this);
        setRecyviewAdapter();
    }

    @Override
    public void onButtonClick() {

    }

    @Override
    public void setLabel(String title) {
        mvisitOutComeInterface.sendLabel(title,this,Label_id);
    }

    @Override
    public void onDestroy() {

    }

    private void setAdapter() {
        // Null only before the first list reply arrives. A failed list parse leaves it null, while
        // a reply with no values gives an empty, non-null list.
        if(Listvalues!=null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mVisitOutComeActivity.getApplicationContext());
            mVisitOutComeActivity.mrecyclerViewList.setLayoutManager(mLayoutManager);
            mVisitOutComeActivity.mrecyclerViewList.setItemAnimator(new DefaultItemAnimator());

            // A new adapter is built each time, so row positions bound in its listeners always
            // match the current list.
            adapter = new VisitOutComeAdapter(mVisitOutComeActivity, Listvalues,this);
            mVisitOutComeActivity.mrecyclerViewList.setAdapter(adapter);
        }
        else{
            Toast.makeText(mVisitOutComeActivity,"No Records ",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setRecyviewAdapter() {

    }

    @Override
    public void onFinished(Model_VisitOutCome model_visitOutCome) {
        if(model_visitOutCome!=null){
            mVisitOutComeActivity.edt_label.setText(model_visitOutCome.getTitle());
            // Kept so that later label saves can pass the current label id to the interactor.
            Label_id=model_visitOutCome.getVisit_outcome_id();
             Listvalues=model_visitOutCome.getValues();
            setAdapter();
        }
        else{
            Toast.makeText(mVisitOutComeActivity,"No response from server",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onLabelFinished(String title) {
        Toast.makeText(mVisitOutComeActivity,title,Toast.LENGTH_SHORT).show();
    }
    @Override
    public void deleteValues(Model_ValuesVisitCome model_valuesVisitCome, final int position) {
        String comp_id=mVisitOutComeActivity.mPRefs.getString("COMPANY_ID","");
        String id=model_valuesVisitCome.getVisitoutcome_values_id();
        // Both the company id and the value id must be non-empty before the delete request is
        // built. Otherwise the user only sees a toast.
        if(comp_id==null||comp_id.isEmpty()||comp_id.equals("")||id==null||id.isEmpty()||id.equals("")){
            Toast.makeText(mVisitOutComeActivity,"Somethings wend wrong try again",Toast.LENGTH_SHORT).show();
            return;
        }
        else{
            if(mVisitOutComeActivity!=null){
                mVisitOutComeActivity.showProgress();
            }
            try {
                final JSONObject jsonObject=new JSONObject();
                jsonObject.put("format","json");
                jsonObject.put("comp_id",comp_id);
                jsonObject.put("id",id);
                // The position travels with the request so that parsingDelete can remove the same
                // entry once the server confirms.
                UpdateData(jsonObject.toString(),"setting/vo-values/delete",position);

                } catch (JSONException e) {
                        e.printStackTrace();
                        }
        }
    }


    private void parsingDelete(String response, int position) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The row is removed only when "success" is true. For example, deleting position 2
                // of 5 rows leaves 4 rows, and the old rows 3 and 4 move to positions 2 and 3 in
                // the rebuilt adapter.
                if (response != null && !response.equals("") && jsonObject.getBoolean("success")) {
                    JSONObject response_obj = jsonObject.getJSONObject("response");

                    String msg=response_obj.getString("message");
                    Toast.makeText(mVisitOutComeActivity,"Values deleted",Toast.LENGTH_SHORT).show();
                    Listvalues.remove(position);
                    setAdapter();
                }
                else{
                    Toast.makeText(mVisitOutComeActivity,"Somethings went wrong",Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                Toast.makeText(mVisitOutComeActivity,"Somethings went wrong",Toast.LENGTH_SHORT).show();
            }
            // Hides the spinner on every path, including a JSON parse failure.
            mVisitOutComeActivity.hideProgress();

    }

    /**
     * Unlike VisitOutComeImpl, this method creates its own request queue for each delete. It stops
     * that queue once the reply or error has been handled.
     */
    private void UpdateData(final String mRequestBody, String url, final int position){
        mVisitOutComeActivity.showProgress();
        //Init volley request queue
        final RequestQueue requestQueue = Volley.newRequestQueue(mVisitOutComeActivity);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,com.fenratec.salestrendz.Web.WebAccess.BASE_URL + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("LOG_VOLLEY", response);
                        parsingDelete(response,position);
                        mVisitOutComeActivity.hideProgress();
                        // Stops the per-request queue after the single delete reply, since nothing
                        // else is added to it.
                        requestQueue.stop();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("LOG_VOLLEY", error.toString());
                        mVisitOutComeActivity.hideProgress();
                        requestQueue.stop();
                    }
                }
        ) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    mVisitOutComeActivity.hideProgress();
                    return null;
                }
            }



        };

        // Disables the Volley cache, so each delete goes to the server.
        stringRequest.setShouldCache(false);
        //Add request to queue
        requestQueue.add(stringRequest);
    }

}
