/*
 * Declares the view, data-fetch and presenter roles for the Outstanding screen. The presenter asks
 * the Intractor for data and receives the result through OnFinishedListener, then passes it to
 * MainView.
 */
package com.fenratec.salestrendz.OutStanding;

import com.fenratec.salestrendz.network.InvoiceModel;

import java.util.List;

public interface MainContract {

    interface MainView {
        void showProgress();

        void hideProgress();

        void setDataToRecyclerView(List<InvoiceModel> productArrayList);

        void onResponseFailure(Throwable throwable);

    }

    interface Intractor {

        /**
         * onFinished may receive null when the server returned no data.
         */
        interface OnFinishedListener {
            void onFinished(List<InvoiceModel> productArrayList);

            void onFailure(Throwable t);
        }

        void getInvoiceList(OnFinishedListener onFinishedListener);
    }

    interface Presenter {
        void onDestroy();

        void requestDataFromServer();
    }

}
