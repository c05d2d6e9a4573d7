/*
 * Groups the edit-outcome contracts: a view that toggles progress and shows a text result, a
 * presenter driven by clicks and teardown, and an interactor that reports a string back through
 * OnFinishedListener.
 */
package com.fenratec.salestrendz.visit_in_out.main_interface;

import android.content.Intent;

public class Interface_EditVisitOutcome {

    public interface MainView {

        void showProgress();

        void hideProgress();

        void setQuote(String quote);
        void upDateProfile(Intent data);

    }

    public interface Presenter {

        void onDestroy();

        void onButtonClick();

        void withOutImage(String status);

    }

    public interface GetQuoteInteractor {

        interface OnFinishedListener {

            void onFinished(String quote);

        }

        void getNextQuote(OnFinishedListener onFinishedListener);

    }

}
