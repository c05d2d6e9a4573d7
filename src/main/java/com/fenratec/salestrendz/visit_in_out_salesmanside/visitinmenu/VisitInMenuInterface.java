/*
 * Groups the contracts of the visit-in menu screen: the network calls that VisitInMenuIMP
 * implements, the operations the view offers, and the presenter callbacks through which replies
 * come back.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

import com.android.volley.NetworkResponse;
import com.fenratec.salestrendz.forms.formsmodel.FormsData;

import java.util.List;

public class VisitInMenuInterface {



    /**
     * Each method stores the presenter it is given, and that presenter receives the parsed reply.
     */
    public interface impl {
        void sendVisitIndata(Double lat, Double lout, int cust_id, VisitInMenuPresenter visitInMenuPresenter, int supplier);

        void sendPurposeVisitdata(VisitInMenuPresenter visitInMenuPresenter, String custome_id);

        void sendActivityClick(VisitInMenuPresenter visitInMenuPresener, String visitId, String activity_id, Double lat,Double longi);

        void callVisitOutCome(String visitId, String purpose_visit_id, VisitInMenuPresenter visitInMenuPresenter,
                              String visitInTime, Double lat, Double longi, String visitType, String visitOutTime, String customerId, int activityCount);

    }


    /**
     * ServerError receives the flag of the failed request ("1" to "4") with its network response,
     * which can be null.
     */
    public interface mainView {
        void ServerError(NetworkResponse networkResponse, String flag);

        void showProgress();

        void hideProgress();

        void setActivityAdapter(List<ModelActivity> modelActivities);

        void setCompletedActivity();

        void setFormAdapter(List<FormsData.ResponseBean.ResultBean> formList);
    }

    /**
     * VisitInMenuIMP calls getResponseListener after visit-in, getvisitpurseListener after the
     * purpose lookup, ResponsecallActivityClick after an activity click, CallNextActivityLisear
     * after visit-out and getFormResponse after the forms fetch.
     */
    public interface presenter {
        interface sendVisitInPurposeData {
            void getResponseListener(VisitInmenuModel visitInmenuModel);
        }
        interface getVisitpurposedata {
            void getvisitpurseListener(ModelVisitPurpose modelVisitPurpose, List<ModelActivity> modelActivities);
        }
        interface callVisitOutactivity {
            void CallNextActivityLisear();


            void callVisitoutact(String purposeOfVisitId, int activityCount);
        }

        interface sendActivityClick {
            void ResponsecallActivityClick(String activity_id);

            void sendactiviticlick(String activityId, String customerId, String supplierId, String customerTypeId, String custSupType);
        }
        interface callvisitFormServer{
            void callFormapi();

            void getFormResponse(List<FormsData.ResponseBean.ResultBean> formList );
        }


    }
}
