/*
 * Maps a JSON response listing sup types onto nested Gson-annotated objects. The top level holds a
 * success flag, a numeric mdf_dt_time and a Response, which holds a message and a list of Result
 * entries. Each Result carries its id, name, status and add dates plus two nested lists: OrgList
 * entries and SupTypeInfo entries. Each SupTypeInfo in turn carries a price list reference and a
 * list of ActivitylstJson entries. Any level is null when its JSON key is missing, so each step
 * down this chain needs a null check.
 */
package com.fenratec.salestrendz.lead.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SupplierListResponseModel implements Serializable {

    /**
     * This is a boxed Boolean, so it is null when the key is absent, and unboxing it in an if test
     * then throws NullPointerException. Boolean.TRUE.equals(getSuccess()) treats null as false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("response")
    @Expose
    private Response response;
    @SerializedName("mdf_dt_time")
    @Expose
    private Integer mdfDtTime;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Integer getMdfDtTime() {
        return mdfDtTime;
    }

    public void setMdfDtTime(Integer mdfDtTime) {
        this.mdfDtTime = mdfDtTime;
    }


    /**
     * Response, Result, OrgList, SupTypeInfo and ActivitylstJson are all inner (non-static)
     * classes. Each instance is therefore tied to an enclosing SupplierListResponseModel, and Java
     * serialization of one writes that enclosing object too.
     */
    public class Response implements Serializable {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("result")
        @Expose
        private List<Result> result = null;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

    }

    public class Result implements Serializable {

        @SerializedName("sup_type_id")
        @Expose
        private Integer supTypeId;
        @SerializedName("sup_type_name")
        @Expose
        private String supTypeName;
        @SerializedName("add_by")
        @Expose
        private Integer addBy;
        @SerializedName("status_name")
        @Expose
        private String statusName;
        @SerializedName("add_dt")
        @Expose
        private String addDt;
        @SerializedName("add_dt_time")
        @Expose
        private String addDtTime;
        /**
         * Both nested lists stay null when their keys are absent, while an empty JSON array gives
         * an empty list.
         */
        @SerializedName("org_list")
        @Expose
        private List<OrgList> orgList = null;
        @SerializedName("sup_type_info")
        @Expose
        private List<SupTypeInfo> supTypeInfo = null;


        public Integer getSupTypeId() {
            return supTypeId;
        }

        public void setSupTypeId(Integer supTypeId) {
            this.supTypeId = supTypeId;
        }

        public String getSupTypeName() {
            return supTypeName;
        }

        public void setSupTypeName(String supTypeName) {
            this.supTypeName = supTypeName;
        }

        public Integer getAddBy() {
            return addBy;
        }

        public void setAddBy(Integer addBy) {
            this.addBy = addBy;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getAddDt() {
            return addDt;
        }

        public void setAddDt(String addDt) {
            this.addDt = addDt;
        }

        public String getAddDtTime() {
            return addDtTime;
        }

        public void setAddDtTime(String addDtTime) {
            this.addDtTime = addDtTime;
        }

        public List<OrgList> getOrgList() {
            return orgList;
        }

        public void setOrgList(List<OrgList> orgList) {
            this.orgList = orgList;
        }

        public List<SupTypeInfo> getSupTypeInfo() {
            return supTypeInfo;
        }

        public void setSupTypeInfo(List<SupTypeInfo> supTypeInfo) {
            this.supTypeInfo = supTypeInfo;
        }
    }

    public class OrgList implements Serializable {

        @SerializedName("org_id")
        @Expose
        private Integer orgId;
        @SerializedName("org_name")
        @Expose
        private String orgName;
        @SerializedName("org_status")
        @Expose
        private String orgStatus;

        public Integer getOrgId() {
            return orgId;
        }

        public void setOrgId(Integer orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getOrgStatus() {
            return orgStatus;
        }

        public void setOrgStatus(String orgStatus) {
            this.orgStatus = orgStatus;
        }
    }

    public class SupTypeInfo implements Serializable {

        /**
         * SupTypeInfo repeats sup_type_id and sup_type_name, which the enclosing Result also
         * carries. They are separate fields filled from separate JSON keys, so nothing here keeps
         * the two copies equal.
         */
        @SerializedName("sup_type_id")
        @Expose
        private Integer supTypeId;

        @SerializedName("add_by")
        @Expose
        private Integer addBy;
        @SerializedName("user_fname")
        @Expose
        private String userFname;
        @SerializedName("status_name")
        @Expose
        private String statusName;
        @SerializedName("add_dt")
        @Expose
        private String addDt;
        /**
         * The JSON value for this key must be an array of objects; a string or single object in
         * its place makes Gson parsing fail.
         */
        @SerializedName("activitylst_json")
        @Expose
        private List<ActivitylstJson> activitylstJson = null;
        /**
         * The price list id and name come from separate keys, so either can be null on its own.
         */
        @SerializedName("price_list_id")
        @Expose
        private Integer priceListId;
        @SerializedName("price_list_name")
        @Expose
        private String priceListName;
        @SerializedName("sup_type_name")
        @Expose
        private String supTypeName;


        public Integer getSupTypeId() {
            return supTypeId;
        }

        public void setSupTypeId(Integer supTypeId) {
            this.supTypeId = supTypeId;
        }

        public String getSupTypeName() {
            return supTypeName;
        }

        public void setSupTypeName(String supTypeName) {
            this.supTypeName = supTypeName;
        }



        public Integer getAddBy() {
            return addBy;
        }

        public void setAddBy(Integer addBy) {
            this.addBy = addBy;
        }


        public String getUserFname() {
            return userFname;
        }

        public void setUserFname(String userFname) {
            this.userFname = userFname;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getAddDt() {
            return addDt;
        }

        public void setAddDt(String addDt) {
            this.addDt = addDt;
        }

        public List<ActivitylstJson> getActivitylstJson() {
            return activitylstJson;
        }

        public void setActivitylstJson(List<ActivitylstJson> activitylstJson) {
            this.activitylstJson = activitylstJson;
        }

        public Integer getPriceListId() {
            return priceListId;
        }

        public void setPriceListId(Integer priceListId) {
            this.priceListId = priceListId;
        }

        public String getPriceListName() {
            return priceListName;
        }

        public void setPriceListName(String priceListName) {
            this.priceListName = priceListName;
        }
     }

    public class ActivitylstJson implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * This field is a String, so a JSON number under this key is read as its text rather than
         * rejected.
         */
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("activity_list_name")
        @Expose
        private String activityListName;
        @SerializedName("activity_list_descr")
        @Expose
        private String activityListDescr;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getActivityListName() {
            return activityListName;
        }

        public void setActivityListName(String activityListName) {
            this.activityListName = activityListName;
        }

        public String getActivityListDescr() {
            return activityListDescr;
        }

        public void setActivityListDescr(String activityListDescr) {
            this.activityListDescr = activityListDescr;
        }

     }
}
