/*
 * Groups the contracts of the visit-purpose screen: the presenter's actions, the interactor that
 * loads and saves a label and reports back through OnFinishedListener, and the view's progress and
 * prefill callbacks.
 */
package com.fenratec.salestrendz.visit_in_out.setvisitpurpose;

public class SetVisitPurpose_Interface {
    public interface Presenter {
        void onDestroy();

        void onButtonClick();


        interface onListGetValues {
            String ListGetValuesLisnear();
        }
    }


    public interface GetQuoteInteractor {

        interface OnFinishedListener {
            void onFinished(ModelSetVisitPurpose modelSetVisitPurpose);

        }

        interface LabelFinishLinener {
            void onLabelFinished(String status);


        }


        void getViewList(OnFinishedListener onFinishedListener);

        /**
         * values is one comma-separated string that the interactor splits, and mandatory is 1 or 0
         * once validation has passed.
         */
        String sendVisitData(String labelValues, String values, int mandatory);


    }

    public interface MainView {


        void showProgress();


        void hideProgress();

        void setListData(ModelSetVisitPurpose modelSetVisitPurpose);


    }

}
