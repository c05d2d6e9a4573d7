/*
 * Groups the contracts of the visit-out screen: mainView for the activity, Impl for the network
 * layer and Presenter for the logic between them. The presenter calls Impl, Impl answers through
 * getReponse, and the presenter passes the models on to setloadData.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen;

import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelVisitPurpose;

import java.util.List;

public class VisitOutInterface {

    interface mainView {
        void setAdapter(List<ModelVisitOutCome.ValuesModel> listdata);

        void showProgress();

        void hideProgress();

        void setloadData(ModelVisitOutCome mFormcontrolBoolean, ModelVisitPurpose mForm);
    }

    interface Impl {
        interface sendLoadData {

            void sendLoadData(VisitOutPresenter visitOutPresenter);

            void senddata(String visit_outcome, String edit_visit_notes, String s_date, String s_time, String notify_date, String purpose, Double mlatitude, Double mlongitude, String CUST_SUP_TYPE, String user_id, String comp_id);
        }
    }

    interface Presenter {

        interface LoadList {

            void setLoadData();

            void getReponse(ModelVisitOutCome mResponse, ModelVisitPurpose mReason);

            void buttonClick(String visit_outcome, String edit_visit_notes, String s_date, String s_time, String notify_date, String purpose);

            /**
             * The shown implementation checks only the outcome argument and returns false to stop
             * the save.
             */
            Boolean validation(String visit_outcome, String edit_visit_notes, String s_date, String i, String notify_date, String s);
        }
    }
}
