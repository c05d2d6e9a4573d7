/*
 * Groups the MVP contracts of the visit outcome screen. MainView is implemented by
 * VisitOutComeActivity, Presenter by VisitOutComePresenter and GetQuoteInteractor by
 * VisitOutComeImpl. The presenter also implements both nested callbacks to receive the
 * interactor's results.
 */
package com.fenratec.salestrendz.visit_in_out.visitoutcome;

import android.content.Intent;

public class VisitOutComeInterface {

    /**
     * Static, so each construction replaces the activity reference held for the whole class.
     */
    static VisitOutComeActivity activity;
    public VisitOutComeInterface(VisitOutComeActivity activity)
    {
        VisitOutComeInterface.activity = activity;
    }

    public interface MainView{
        void showProgress();
        void hideProgress();
        void setQuote(String quote);
        void upDateProfile(Intent intent);

    }

    public interface  Presenter{
        void onButtonClick();
        void onDestroy();

        void setRecyviewAdapter();

        void setLabel(String title);

        void deleteValues(Model_ValuesVisitCome model_valuesVisitCome,int position);
    }

    public interface GetQuoteInteractor {

        /**
         * Receives the parsed label and values after a list request.
         */
        interface OnFinishedListener{
                void onFinished(Model_VisitOutCome model_visitOutCome);
        }
        /**
         * Receives the server's message after a label save.
         */
        interface LabelFinishLinener{
            void onLabelFinished(String title);
        }
        void getViewList(OnFinishedListener onFinishedListener);

        void sendLabel(String title,
                           VisitOutComeInterface.GetQuoteInteractor.LabelFinishLinener onLabelFinished,String labelId);
    }

}
