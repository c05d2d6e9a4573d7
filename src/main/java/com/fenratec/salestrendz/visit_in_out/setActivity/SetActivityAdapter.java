/*
 * Lists visit activities with one checkbox each and sends every toggle to the server. A click
 * flips the row's status at once; Serverresponse builds the JSON body, and
 * ServerCallUpdateCheckBox posts it through the application-wide Volley queue. The reply then
 * either confirms the status from the server's value or, after a network error, flips it back, and
 * both paths redraw through notifyDataSetChanged. listdata is the single source of row state, and
 * the callbacks index it by the position captured at bind time.
 */
package com.fenratec.salestrendz.visit_in_out.setActivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenratec.salestrendz.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivityAdapter extends RecyclerView.Adapter<SetActivityAdapter.ViewHolder> {
    /**
     * Status changes are written into these objects, so they survive view recycling.
     */
    public List<ModelSetActivity> listdata;
    Context context;
    SetActivity_Presenter setActivity_presenter;
    String comp_id;
    /**
     * Path added to WebAccess.BASE_URL for every status update.
     */
    final String mCheckBoxUrl="setting/visit/activity";
    public SetActivityAdapter(Context context, List<ModelSetActivity> listdata, SetActivity_Presenter setActivity_presenter, String comp_id) {
        this.context = context;
        this.setActivity_presenter=setActivity_presenter;
        this.listdata = listdata;
        this.comp_id=comp_id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.setactivity_influted, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txt_title.setText(listdata.get(position).getActivity_list_name());

        // A status of 1 shows as checked and "Active"; any other value shows as unchecked and
        // "InActive".
        if(listdata.get(position).getStatus()==1){
            holder.checkBox1.setChecked(true);
            holder.txt_status_title.setText("Active");
        }else{
            holder.checkBox1.setChecked(false);
            holder.txt_status_title.setText("InActive");
        }

        holder.checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped before any reply arrives: 0 becomes 1 and any other value
                // becomes 0. Only the switch to 0 redraws at once; after a switch to 1 the row
                // relies on the checkbox's own toggle until the reply redraws it.
                if(listdata.get(position).getStatus()==0){
                    holder.txt_status_title.setText("Active");
                    Serverresponse(1,position,holder.checkBox1,holder.txt_status_title);
                    listdata.get(position).setStatus(1);
                }else{
                    holder.txt_status_title.setText("InActive");
                    Serverresponse(0,position,holder.checkBox1,holder.txt_status_title);
                    listdata.get(position).setStatus(0);

                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the request body from the new status i, for example
     * {"comp_id":"7","activity_id":12,"status":1}. If building the JSON fails, nothing is sent and
     * the row keeps its flipped state.
     */
    private void Serverresponse( int i,final int position, final CheckBox checkBox1, final TextView txt_status_title) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("comp_id", comp_id);
            object.put("activity_id", listdata.get(position).getActivity_list_id());
            object.put("status",i);
            ServerCallUpdateCheckBox(object.toString(),position,checkBox1,txt_status_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Reads listdata directly, so the list passed to the constructor must not be null.
        return listdata.size();
    }

    /**
     * Holds the row's title, status label and checkbox so binding does not look the views up
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_title;
        public TextView txt_status_title;
        public CheckBox checkBox1;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            this.txt_status_title = (TextView) itemView.findViewById(R.id.txt_status_title);
            this.checkBox1 = (CheckBox) itemView.findViewById(R.id.checkBox1);
            this.txt_status_title = (TextView) itemView.findViewById(R.id.txt_status_title);
        }
    }
    /**
     * Handles the server reply for one row. A null or empty reply, a success of false, or
     * malformed JSON only shows a failure toast and leaves the flipped status in place.
     */
    private void parsingReponse(String data, int position, CheckBox checkBox1, TextView txt_status_title) {
        if (data!=null && !data.equals("")){
            try {
                JSONObject jsonObject =new JSONObject(data);
                boolean success=jsonObject.getBoolean("success");
                if (success){
                    // The server's status string decides the final state: "0" gives 0, and any
                    // other value, such as "1", gives 1.
                    String status=jsonObject.getJSONObject("response").getJSONObject("result").getString("status");
                    String message=jsonObject.getJSONObject("response").getJSONObject("result").getString("status");
                    listdata.get(position).setStatus(status.equals("0") ? 0 : 1);
                    // Redraws the list, then also sets the passed checkbox and label directly so
                    // the clicked row matches at once.
                    notifyDataSetChanged();
                    if (status.equals("0")) {
                        checkBox1.setChecked(false);
                        txt_status_title.setText("InActive");
                    }else{
                        txt_status_title.setText("Active");
                        checkBox1.setChecked(true);
                    }
                    Toast.makeText(context,listdata.get(position).getActivity_list_name()+" Status is Update ",Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(context,"Status Not Update"+listdata.get(position).getActivity_list_name(),Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(context,"Status Not Update"+listdata.get(position).getActivity_list_name(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }else{
            Toast.makeText(context,"Status Not Update"+listdata.get(position).getActivity_list_name(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same POST pattern as the presenter: a UTF-8 JSON body, no caching, and one queue reused across calls.
     * A network error puts the row back to its previous state and shows a toast.
     */
    private void ServerCallUpdateCheckBox(final String mRequestBody, final int position, final CheckBox checkBox1, final TextView txt_status_title) {
        // Prints the target URL and body to standard output before each request.
        System.out.println("Send to server "+ com.fenratec.salestrendz.Web.WebAccess.BASE_URL+mCheckBoxUrl);
        System.out.println("Send to Paramter  "+mRequestBody);
        String token =  null;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.fenratec.salestrendz.Web.WebAccess.BASE_URL+mCheckBoxUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("LOG_VOLLEY", response);
                parsingReponse(response,position,checkBox1,txt_status_title);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LOG_VOLLEY", error.toString());
                // Undoes the flip made by the click: a row the click set to 1 goes back to 0, and
                // a row set to 0 goes back to 1.
                listdata.get(position).setStatus(listdata.get(position).getStatus()==1 ? 0 : 1);
                notifyDataSetChanged();
                Toast.makeText(context,"Status Not Update"+listdata.get(position).getActivity_list_name(),Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body sends no payload; otherwise the JSON is sent as UTF-8 bytes.
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }

        };
        stringRequest.setShouldCache(false);
        com.fenratec.salestrendz.Custom.MyApplication.getApplication().getRequestQueue().add(stringRequest);
    }


}
