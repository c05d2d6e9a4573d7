package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.fenratec.salestrendz.ActivityOnMapActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import java.util.List;

public class SupplierActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        VisitDetailsSupplierAdapter.onClick {

    @Override
    public void onclickPos(Model_Brochure model_brochure) {

    }

    /**
     * Non-static inner class, so getContext() and startActivity() below are the enclosing
     * fragment's, not this adapter's stored context.
     */
    public class VisitDetails extends RecyclerView.Adapter<VisitDetails.ViewHolder> {

        Boolean type_flag=false;
        public List<SupplierVisitSubActivititModel> stList;
        Context context;
        String User_fname,profilePic,intime,outTime,sup_name,visit_la,visit_ln,visit_outCome,Visit_outcome_image,NextVisitDate,note,NextVisitPurpose,Duration,visit_lat,visit_lon;
        Boolean activityVerify;

        public VisitDetails(String profilePic, String visit_latitude, String visit_longitude, String User_fname, List<SupplierVisitSubActivititModel> stList, Context context, String intime, String outTime, Boolean activityVerify, String sup_name, String visit_la, String visit_ln, Boolean type_flag,String Duration,String NextVisitDate,String NextVisitPurpose,String Visit_outcome_image,String note,String visit_outCome) {
            this.profilePic=profilePic;
            this.User_fname=User_fname;
            // The visit_latitude/visit_longitude arguments go to visit_lat/visit_lon, which are
            // separate from visit_la/visit_ln; keep the argument order in step.
            this.visit_lat=visit_latitude;
            this.visit_lon=visit_longitude;
            this.stList = stList;
            this.context = context;
            this.intime=intime;
            this.outTime=outTime;
            this.sup_name=sup_name;
            this.visit_la=visit_la;
            this.visit_ln=visit_ln;
            this.activityVerify=activityVerify;
            this.type_flag=type_flag;
            this.Duration=Duration;
            this.NextVisitDate=NextVisitDate;
            this.NextVisitPurpose=NextVisitPurpose;
            this.Visit_outcome_image=Visit_outcome_image;
            this.note=note;
            this.visit_outCome=visit_outCome;
        }

        @Override
        public VisitDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitdetails, null);
            return  new ViewHolder(view);
        }

        // Opens the map screen comparing the user's location with the customer/supplier location
        private void setVerifyClick(View btnVerify, final String module, String label, final  String cust_type, final String user_lat, final String user_lon, final Boolean act_verify, final String distance, final String cust_pjp_lat,final String cust_pjp_lon){
            btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fragment must be attached when the button is clicked;
                    // Fragment.startActivity throws IllegalStateException otherwise.
                    Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                    intent.putExtra("module_name",module);
                    intent.putExtra("user_name",User_fname);
                    intent.putExtra("user_latitude",user_lat);
                    intent.putExtra("user_longitude",user_lon);
                    // Name, user name and profile picture come from the adapter fields;
                    // coordinates, type and distance come from the per-button arguments.
                    intent.putExtra("cust_sup_name",sup_name);
                    intent.putExtra("cust_sup_type_name",cust_type);
                    intent.putExtra("latitude",cust_pjp_lat);
                    intent.putExtra("longitude",cust_pjp_lon);
                    // When the adapter-level activityVerify is null, the "activity_verified" extra
                    // is left out entirely. Otherwise its text follows the per-button act_verify
                    // argument, not the field.
                    if(activityVerify==null||activityVerify.equals("")){

                    }else {
                        if (act_verify==true){
                            intent.putExtra("activity_verified", "Verified");
                        }else {
                            intent.putExtra("activity_verified", "Not Verified");
                        }
                    }
                    intent.putExtra("user_profile_pic",profilePic);
                    intent.putExtra("distance",distance);
                    startActivity(intent);
                }
            });
        }

    }
}
