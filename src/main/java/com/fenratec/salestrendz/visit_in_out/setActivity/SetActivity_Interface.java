/*
 * Declares the Set Activity contracts: a view with progress hooks, a presenter with a checkbox
 * callback, and an interactor that loads the list and sends checkbox values.
 */
package com.fenratec.salestrendz.visit_in_out.setActivity;

import java.util.List;

public class SetActivity_Interface {
    public interface MainView {
        void showProgress();

        void hideProgress();
    }

    public interface Presenter {


        void onDestroy();

        void onButtonClick();

        interface onCheckBox {
            String ononCheckBoxListener(String itemid, int position);
        }
    }

    public interface GetQuoteInteractor {
        interface OnFinishedListener {

            void onFinished(List<ModelSetActivity> listdata);

        }

        interface LabelFinishLinener {

            void onLabelFinished(String label);

        }

        void getViewList(OnFinishedListener onFinishedListener, String userId, String compId);

        /**
         * Takes the company id, item id and row position, and returns a String result.
         */
        String sendCheckBoxValues(String compId, String itemid, int position);
    }

}
