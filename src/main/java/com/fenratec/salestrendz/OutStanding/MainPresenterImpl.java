/*
 * Connects the Outstanding view to the Intractor. requestDataFromServer shows progress and passes
 * this presenter as the listener; the result or failure is forwarded to the view, which then hides
 * progress. onDestroy detaches the view so that late callbacks are dropped.
 */
package com.fenratec.salestrendz.OutStanding;

import com.fenratec.salestrendz.network.InvoiceModel;

import java.util.List;

public class MainPresenterImpl implements MainContract.Presenter, MainContract.Intractor.OnFinishedListener {
    private MainContract.MainView mainView;
    private MainContract.Intractor intractor;

    MainPresenterImpl(MainContract.MainView mainView, MainContract.Intractor intractor) {
        this.mainView = mainView;
        this.intractor = intractor;
    }

    @Override
    public void onDestroy() {
        // A request already queued still completes, but its callbacks find a null view and do
        // nothing.
        mainView = null;
    }

    @Override
    public void requestDataFromServer() {
        mainView.showProgress();
        intractor.getInvoiceList(this);
    }


    @Override
    public void onFinished(List<InvoiceModel> productArrayList) {

        // Results are dropped when the view was detached before the server answered.
        if (mainView != null) {
            mainView.setDataToRecyclerView(productArrayList);
            mainView.hideProgress();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mainView != null) {
            mainView.onResponseFailure(t);
            mainView.hideProgress();
        }
    }

}
