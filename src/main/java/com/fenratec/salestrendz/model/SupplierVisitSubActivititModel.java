/*
 * Groups the results of one supplier visit by activity kind, with one slot each for custom form,
 * survey, brochure, order, stock, return, free sample, feedback, collection, supplied order
 * products, live image and geolocation, plus a NoActivity string. Each getter and setter pair
 * reads or replaces its slot directly. Unset slots stay null, so callers test for null to find
 * which activities are present.
 */
package com.fenratec.salestrendz.model;

import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;

public class SupplierVisitSubActivititModel {

    /**
     * These fields have no access modifier, so other classes in this package can read or assign
     * them directly without going through the accessors.
     */
    SupplierCustomModel.CustomFormLstBean custom_form_lst;
    SurveyModelQuestion.Survey survey_lst;
    Model_Brochure brochure_lst;
    String NoActivity;
    SupplierOrderListModel order_lst;
    VisitSupplierStockModel sup_stock_lst;
    SupplierReturnList sup_return_lst;

    public SupplierCustomModel.CustomFormLstBean getCustom_form_lst() {
        return custom_form_lst;
    }

    public void setCustom_form_lst(SupplierCustomModel.CustomFormLstBean custom_form_lst) {
        this.custom_form_lst = custom_form_lst;
    }

    public SurveyModelQuestion.Survey getSurvey_lst() {
        return survey_lst;
    }

    public void setSurvey_lst(SurveyModelQuestion.Survey survey_lst) {
        this.survey_lst = survey_lst;
    }

    public Model_Brochure getBrochure_lst() {
        return brochure_lst;
    }

    public void setBrochure_lst(Model_Brochure brochure_lst) {
        this.brochure_lst = brochure_lst;
    }

    public String getNoActivity() {
        return NoActivity;
    }

    /**
     * The parameter differs from the field only by the case of its first letter, so the plain
     * assignment targets the field without needing this.
     */
    public void setNoActivity(String noActivity) {
        NoActivity = noActivity;
    }

    public SupplierOrderListModel getOrder_lst() {
        return order_lst;
    }

    public void setOrder_lst(SupplierOrderListModel order_lst) {
        this.order_lst = order_lst;
    }

    public VisitSupplierStockModel getSup_stock_lst() {
        return sup_stock_lst;
    }

    public void setSup_stock_lst(VisitSupplierStockModel sup_stock_lst) {
        this.sup_stock_lst = sup_stock_lst;
    }

    public SupplierReturnList getSup_return_lst() {
        return sup_return_lst;
    }

    public void setSup_return_lst(SupplierReturnList sup_return_lst) {
        this.sup_return_lst = sup_return_lst;
    }

    public VisitFreeSampleModel getFree_sample_lst() {
        return free_sample_lst;
    }

    public void setFree_sample_lst(VisitFreeSampleModel free_sample_lst) {
        this.free_sample_lst = free_sample_lst;
    }

    /**
     * Holds a full SupplierVisitCollectionModel, so a collection record with its own invoice and
     * attachment lists is nested inside this visit record.
     */
    public SupplierVisitCollectionModel getSup_collection_lst() {
        return sup_collection_lst;
    }

    public void setSup_collection_lst(SupplierVisitCollectionModel sup_collection_lst) {
        this.sup_collection_lst = sup_collection_lst;
    }

    public Visit_OrderSupply getOrd_prod_supplied_lst() {
        return ord_prod_supplied_lst;
    }

    public void setOrd_prod_supplied_lst(Visit_OrderSupply ord_prod_supplied_lst) {
        this.ord_prod_supplied_lst = ord_prod_supplied_lst;
    }

    public SuppliyerLiveImageModel getSup_liveimage_lst() {
        return sup_liveimage_lst;
    }

    public void setSup_liveimage_lst(SuppliyerLiveImageModel sup_liveimage_lst) {
        this.sup_liveimage_lst = sup_liveimage_lst;
    }

    /**
     * Field declarations are spread between methods here and below; Java treats them as ordinary
     * instance fields whatever their position, and all start as null.
     */
    VisitFreeSampleModel free_sample_lst;

    public VisitFeedbackModel getFeedback_list() {
        return feedback_list;
    }

    public void setFeedback_list(VisitFeedbackModel feedback_list) {
        this.feedback_list = feedback_list;
    }

    VisitFeedbackModel  feedback_list;
    SupplierVisitCollectionModel sup_collection_lst;
    Visit_OrderSupply ord_prod_supplied_lst;
    SuppliyerLiveImageModel sup_liveimage_lst;

    public VisitGeoLocationModel getSup_geolocation_lst() {
        return sup_geolocation_lst;
    }

    public void setSup_geolocation_lst(VisitGeoLocationModel sup_geolocation_lst) {
        this.sup_geolocation_lst = sup_geolocation_lst;
    }

    VisitGeoLocationModel sup_geolocation_lst;

}
