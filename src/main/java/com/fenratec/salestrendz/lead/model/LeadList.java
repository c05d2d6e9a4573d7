/*
 * Gson fills this model from a response with a status flag and a list of leads. Each Lead carries
 * the values shown in a lead row, form data in customFields and leadDetails, and a loosely typed
 * access list. RowLeadUserBindingImpl reads only getLeadName, getCompanyName and getLeadStatus
 * from a Lead. The few setters let callers change a lead's status, stage, custom fields and access
 * in place, and all classes are Serializable so that the whole graph, nested lists included, can
 * be written with Java serialization.
 */
package com.fenratec.salestrendz.lead.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The leads of the company (leads/all).
 */
public class LeadList implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("leads")
    @Expose
    private List<Lead> leads;

    public Boolean getStatus() {
        return status;
    }

    public List<Lead> getLeads() {
        return leads;
    }

    /**
     * One lead of leads/all. It travels in intents ("leadData", "stageModel") and is sent back whole
     * to change its stage.
     */
    public static class Lead implements Serializable {

        @SerializedName("lead_id")
        @Expose
        private Integer leadId;
        @SerializedName("lead_name")
        @Expose
        private String leadName;
        @SerializedName("company_name")
        @Expose
        private String companyName;
        @SerializedName("business_type")
        @Expose
        private String businessType;
        /**
         * Declared as Object so Gson accepts any JSON type here: a string arrives as String, a
         * number as Double and an object as a map. Callers must check the type before casting.
         */
        @SerializedName("email")
        @Expose
        private Object email;
        @SerializedName("mobile_number")
        @Expose
        private String mobileNumber;
        @SerializedName("comp_id")
        @Expose
        private Integer compId;
        @SerializedName("org_id")
        @Expose
        private Integer orgId;
        /**
         * Lead is not observable, so after setLeadStatus a row shows the new value only once
         * setAdapterData or invalidateAll runs again on its binding.
         */
        @SerializedName("lead_status")
        @Expose
        private String leadStatus;
        @SerializedName("lead_stage_id")
        @Expose
        private Integer leadStageId;
        @SerializedName("custom_form_id")
        @Expose
        private Integer customFormId;
        @SerializedName("custom_fields")
        @Expose
        private List<LeadAddFormModel.CustomFields> customFields;
        @SerializedName("lead_details")
        @Expose
        private List<LeadDetail> leadDetails;
        /**
         * As a List<Object>, each entry is kept in whatever JSON type it arrives in.
         */
        @SerializedName("access")
        @Expose
        private List<Object> access;

        public Integer getLeadId() {
            return leadId;
        }

        public String getLeadName() {
            return leadName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getBusinessType() {
            return businessType;
        }

        public Object getEmail() {
            return email;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public Integer getCompId() {
            return compId;
        }

        public Integer getOrgId() {
            return orgId;
        }

        public String getLeadStatus() {
            return leadStatus;
        }

        public void setLeadStatus(String leadStatus) {
            this.leadStatus = leadStatus;
        }

        public void setLeadStageId(Integer leadStageId) {
            this.leadStageId = leadStageId;
        }

        public Integer getCustomFormId() {
            return customFormId;
        }

        public List<LeadAddFormModel.CustomFields> getCustomFields() {
            return customFields;
        }

        /**
         * Replaces the list reference; the list held before is left as it was.
         */
        public void setCustomFields(List<LeadAddFormModel.CustomFields> customFields) {
            this.customFields = customFields;
        }

        public List<LeadDetail> getLeadDetails() {
            return leadDetails;
        }

        public void setAccess(List<Object> access) {
            this.access = access;
        }
    }

    /**
     * A filled field of the lead's form.
     */
    public static class LeadDetail implements Serializable {

        @SerializedName("custom_form_id")
        @Expose
        private int customFormId;
        @SerializedName("form_component_id")
        @Expose
        private int formComponentId;
        /**
         * componentType, componentLabel and filledValue stay null when their keys are absent,
         * unlike the int ids above.
         */
        @SerializedName("component_type")
        @Expose
        private String componentType;
        @SerializedName("component_label")
        @Expose
        private String componentLabel;
        @SerializedName("filled_value")
        @Expose
        private String filledValue;

        public int getCustomFormId() {
            return customFormId;
        }

        public int getFormComponentId() {
            return formComponentId;
        }

        public String getComponentType() {
            return componentType;
        }

        public String getComponentLabel() {
            return componentLabel;
        }

        public String getFilledValue() {
            return filledValue;
        }
    }

    /**
     * A call-log contact of a lead.
     */
    public static class Contact implements Serializable {

    }
}
