/*
 * Wraps one sub-activity of a visit as a set of nullable slots, one per activity kind: stock,
 * order, supply, free sample, collection, return, geolocation, feedback, survey, live image,
 * brochure and custom form. There is also a NoActivity string. Every slot starts null, and nothing
 * here stops several from being set at once. A reader finds which kind an instance carries by
 * checking the slots for non-null values. VisitModel keeps a list of these instances.
 */
package com.fenratec.salestrendz.model;

import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;

public class VisitSubActivititModel {

    /**
     * Holds a single VisitStockModel, not a collection, even though the field name ends in _lst.
     */
    VisitStockModel cust_stock_lst;
    Visit_OrderModel order_lst;
    Visit_OrderSupply ord_prod_supplied_lst;
    VisitFreeSampleModel free_sample_lst;
    VisitCollectionModel cust_collection_lst;
    /**
     * Typed as the return class nested inside Visit_OrderModel, not as Visit_OrderModel itself.
     */
    Visit_OrderModel.Visit_OrderReturnModel cust_return_lst;
    VisitGeoLocationModel cust_geolocation_lst;
    VisitFeedbackModel feedback_list;
    /**
     * Survey type comes from the survey package's SurveyModelQuestion rather than from this model
     * package.
     */
    SurveyModelQuestion.Survey survey_lst;
    VisitLiveImageModel cust_liveimage_lst;
    Model_Brochure brochure_lst;
    CustomFormModel.CustomFormLstBean custom_form_lst;

    /**
     * The explicit null matches the default. The field is capitalised, so setNoActivity assigns it
     * without this.
     */
    String NoActivity = null;

    public CustomFormModel.CustomFormLstBean getCustom_form_lst() {
        return custom_form_lst;
    }

    public void setCustom_form_lst(CustomFormModel.CustomFormLstBean custom_form_lst) {
        this.custom_form_lst = custom_form_lst;
    }

    public Model_Brochure getBrochure_lst() {
        return brochure_lst;
    }

    public void setBrochure_lst(Model_Brochure brochure_lst) {
        this.brochure_lst = brochure_lst;
    }

    public SurveyModelQuestion.Survey getSurvey_lst() {
        return survey_lst;
    }

    public void setSurvey_lst(SurveyModelQuestion.Survey survey_lst) {
        this.survey_lst = survey_lst;
    }

    public String getNoActivity() {
        return NoActivity;
    }

    public void setNoActivity(String noActivity) {
        NoActivity = noActivity;
    }

    public VisitLiveImageModel getCust_liveimage_lst() {
        return cust_liveimage_lst;
    }

    public void setCust_liveimage_lst(VisitLiveImageModel cust_liveimage_lst) {
        this.cust_liveimage_lst = cust_liveimage_lst;
    }

    public VisitFeedbackModel getFeedback_list() {
        return feedback_list;
    }

    public void setFeedback_list(VisitFeedbackModel feedback_list) {
        this.feedback_list = feedback_list;
    }

    public VisitGeoLocationModel getCust_geolocation_lst() {
        return cust_geolocation_lst;
    }

    public void setCust_geolocation_lst(VisitGeoLocationModel cust_geolocation_lst) {
        this.cust_geolocation_lst = cust_geolocation_lst;
    }

    public Visit_OrderSupply getOrd_prod_supplied_lst() {
        return ord_prod_supplied_lst;
    }

    public void setOrd_prod_supplied_lst(Visit_OrderSupply ord_prod_supplied_lst) {
        this.ord_prod_supplied_lst = ord_prod_supplied_lst;
    }

    public Visit_OrderModel.Visit_OrderReturnModel getCust_return_lst() {
        return cust_return_lst;
    }

    public void setCust_return_lst(Visit_OrderModel.Visit_OrderReturnModel cust_return_lst) {
        this.cust_return_lst = cust_return_lst;
    }

    public VisitCollectionModel getCust_collection_lst() {
        return cust_collection_lst;
    }

    public void setCust_collection_lst(VisitCollectionModel cust_collection_lst) {
        this.cust_collection_lst = cust_collection_lst;
    }

    public VisitFreeSampleModel getFree_sample_lst() {
        return free_sample_lst;
    }

    public void setFree_sample_lst(VisitFreeSampleModel free_sample_lst) {
        this.free_sample_lst = free_sample_lst;
    }

    public Visit_OrderModel getOrder_lst() {
        return order_lst;
    }

    public void setOrder_lst(Visit_OrderModel order_lst) {
        this.order_lst = order_lst;
    }

    /**
     * Returns the same VisitStockModel reference that was set, so edits through it affect this
     * sub-activity.
     */
    public VisitStockModel getCust_stock_lst() {
        return cust_stock_lst;
    }

    public void setCust_stock_lst(VisitStockModel cust_stock_lst) {
        this.cust_stock_lst = cust_stock_lst;
    }
}
