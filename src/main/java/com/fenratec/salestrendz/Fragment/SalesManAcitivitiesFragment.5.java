package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.fenratec.salestrendz.ActivityOnMapActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.CustomFormModel;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.model.SupplierCustomModel;
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import java.util.List;

public class SalesManAcitivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {
    private Context context;
    private DatabaseHandler db;
    SharedPreferences mPRefs;

    void updateOrders(int ord_id) {

        // A missing preference is sent as an empty string rather than skipped. ord_id is appended
        // as a plain decimal, and the TOKEN preference is passed separately from the query string.
        AddData.addOrderfun(WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + ord_id, mPRefs.getString("TOKEN", "")),
                mPRefs, db, getContext());


    }


    @Override
    public void onClickForm(CustomFormModel.CustomFormLstBean m) {

    }

    @Override
    public void onClickForm(SupplierCustomModel.CustomFormLstBean m) {

    }

    @Override
    public void onclickPos(Model_Brochure mChannelLst) {

    }


    /**
     * Inner, non-static adapter: it holds its fragment and uses that fragment's getContext() and
     * startActivity(), so the fragment must still be attached when a row is clicked.
     */
    public class VisitDetailsSupplier extends RecyclerView.Adapter<VisitDetailsSupplier.ViewHolder> {

        public List<SupplierVisitSubActivititModel> stList;
        String profilePic, User_fname, visit_lat, visit_lon;
        Context context;
        String visit_la, visit_ln, outTime, sup_name, intime;
        Boolean activityVerify, type_flag = false;
        String Visit_outCome;
        String Visit_outcome_image;
        String note;
        String Duration, NextVisitDate, NextVisitPurpose;

        public VisitDetailsSupplier(String profilePic, String visit_lat, String visit_lon, String User_fname,
                                    List<SupplierVisitSubActivititModel> stList, Context context, String intime,
                                    String outTime, Boolean activityVerify, String sup_name, String visit_la,
                                    String visit_ln, Boolean type_flag, String Duration, String NextVisitDate,
                                    String NextVisitPurpose, String Visit_outcome_image, String note,
                                    String Visit_outCome) {

            this.profilePic = profilePic;
            this.User_fname = User_fname;
            this.visit_lat = visit_lat;
            this.visit_lon = visit_lon;
            this.stList = stList;
            this.context = context;
            this.intime = intime;
            this.outTime = outTime;
            this.sup_name = sup_name;
            this.visit_la = visit_la;
            this.visit_ln = visit_ln;
            this.activityVerify = activityVerify;
            this.type_flag = type_flag;
            this.Duration = Duration;
            this.NextVisitDate = NextVisitDate;
            this.NextVisitPurpose = NextVisitPurpose;
            this.Visit_outcome_image = Visit_outcome_image;
            this.note = note;
            this.Visit_outCome = Visit_outCome;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // With a null parent, the layout params on the item's root are not applied, so its
            // layout_width and layout_height attributes are ignored.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_visitdetails, null);
            return new ViewHolder(v);
        }




        /**
         * The arguments are captured when the listener is set, but User_fname, sup_name and
         * profilePic are read from the adapter's fields at click time. The latitude and longitude
         * arguments go under the "user_" keys, and latitude1/longitude1 go under the plain keys.
         */
        private void setVerifyClick(View view, final String module, final String name, final String custType, final String latitude, final String longitude, final Boolean activityVerify, final String distance, final String latitude1, final String longitude1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityOnMapActivity.class);
                    intent.putExtra("module_name", module);
                    intent.putExtra("user_name", User_fname);
                    intent.putExtra("user_latitude", latitude);
                    intent.putExtra("user_longitude", longitude);
                    intent.putExtra("cust_sup_name", sup_name);
                    intent.putExtra("cust_sup_type_name", custType);
                    intent.putExtra("latitude", latitude1);
                    intent.putExtra("longitude", longitude1);
                    // the adapter's flag decides whether a verification state is shown, the argument gives its value
                    if (VisitDetailsSupplier.this.activityVerify != null) {
                        if (!VisitDetailsSupplier.this.activityVerify.equals("")) {
                            // This unboxes the argument, so it must be non-null whenever the
                            // adapter's field is non-null. Otherwise the click throws a
                            // NullPointerException.
                            intent.putExtra("activity_verified", activityVerify ? "Verified" : "Not Verified");
                        }
                    }
                    intent.putExtra("user_profile_pic", profilePic);
                    intent.putExtra("distance", distance);
                    startActivity(intent);
                }


            });

        }



    }

}
