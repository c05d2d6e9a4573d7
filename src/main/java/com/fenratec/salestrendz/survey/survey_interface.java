/*
 * Groups the view and presenter contracts for the survey screens (list, details, result and
 * question-answer view) and a position callback for fragments. The reply method names match the
 * ones Survey_IMP calls, so it routes server replies as raw strings and errors as NetworkResponse
 * objects.
 */
package com.fenratec.salestrendz.survey;

import android.support.v4.app.Fragment;

import com.android.volley.NetworkResponse;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.survey.model.SurveyList_Model;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;

import java.util.List;

public class survey_interface {

    public interface surveyListActivity {
        void getIntentValues();
        void showloading();
        void dismissloading();
        void setAdapter(List<SurveyList_Model> list);
        /**
         * Survey_IMP passes "1" as s, and nw is null when Volley got no HTTP reply.
         */
        void ServerError(NetworkResponse nw, String s);
    }

    public interface surveyListPresenter {
        void getSurveyList(String responce);
    }

    public interface surveyDetailsActivity {
        void getInentValues();
        void showloading();
        void showloading_addUser();
        void dismissloading_addUser();
        void dismissloading();
        void setQuestionFragement();
        /**
         * Overloads the no-argument version so that a caller can supply the fragment to show.
         */
        void setQuestionFragement(Fragment fragment);
        void setQuestionList(String json);
        void setUserListAdapter(List<CustomerModel.Customer_Contact_DetailsModel> userlist);
        void ServerError(NetworkResponse nw, String s);
    }

    public interface surveyDetailsPresenter {
        /**
         * Nested, so implementers refer to it as surveyDetailsPresenter.Question; Survey_IMP
         * routes flag 1 replies to getQuestionResponse and flag 2 replies to
         * getAddCustomerResponse.
         */
        interface Question {
            void getQuestionFromServer();
            void getQuestionResponse(String responce);
            void getAddCustomerResponse(String responce);
            void onClickAddCustomer();
            void addProfileImages();
        }
    }



    public interface surveyResultActivity {
        void getInentValues();
        void showloading();
        void dismissloading();
        void setAdapter(List<SurveyModelQuestion.Questions> list);
        void setUserListAdapter(List<CustomerModel.Customer_Contact_DetailsModel> list);
        void ServerError(NetworkResponse nw, String s);
        void getListData();
    }

    public interface surveyResultPresenter {

        /**
         * Survey_IMP routes flag 2 replies from the result screen to conductedSurveyinfoResponse.
         */
        void getconductedSurveyInfo(int survey_id);
        /**
         * Nested contract for submitting answers; Survey_IMP routes flag 1 replies from the result
         * screen to getSubmitResponse.
         */
        interface submitData {
            void submitData();
            void getSubmitResponse(String response);
        }
        void conductedSurveyinfoResponse(String string);

    }

    public interface surveyQuestionAnswerViewActivity {

        void showloading();
        void dismissloading();
        void ServerError(NetworkResponse nw, String s);
        void getListData();

    }

    public interface sendDatatoFragement {
        /**
         * Carries only the index of the chosen item; the receiver must look it up in its own list.
         */
        void sentList(int position);
    }

}
