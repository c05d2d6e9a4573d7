/*
 * Gson reads the customer type list into this shape: a success flag, then a response with a
 * message and a list of Result rows, each of which holds its own list of CustTypeInfo. JSON keys
 * map to fields through @SerializedName, so the Java names differ from the JSON ones. Boxed fields
 * and lists stay null when a key is missing, so callers must check before unboxing or iterating.
 */
package com.fenratec.salestrendz.lead.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The customer types a lead can be converted into (customertype/lists).
 */
public class CustomerListResponseModel implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("response")
    @Expose
    private Response response;

    public Boolean getSuccess() {
        return success;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Must stay Serializable, as must Result and CustTypeInfo. Otherwise serializing the outer
     * model throws NotSerializableException.
     */
    public static class Response implements Serializable {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("result")
        @Expose
        private List<Result> result;

        public String getMessage() {
            return message;
        }

        public List<Result> getResult() {
            return result;
        }
    }

    /**
     * One customer type row.
     */
    public static class Result implements Serializable {

        @SerializedName("cust_type_id")
        @Expose
        private Integer custTypeId;
        @SerializedName("cust_type_name")
        @Expose
        private String custTypeName;
        @SerializedName("status_name")
        @Expose
        private String statusName;
        /**
         * A separate nested list with its own id, name and userFname. It is parsed on its own and
         * is not filled from the fields above.
         */
        @SerializedName("cust_type_info")
        @Expose
        private List<CustTypeInfo> custTypeInfo;

        public Integer getCustTypeId() {
            return custTypeId;
        }

        public String getCustTypeName() {
            return custTypeName;
        }

        public String getStatusName() {
            return statusName;
        }

        public List<CustTypeInfo> getCustTypeInfo() {
            return custTypeInfo;
        }
    }

    /**
     * The type as described for the account list.
     */
    public static class CustTypeInfo implements Serializable {

        @SerializedName("cust_type_id")
        @Expose
        private Integer custTypeId;
        @SerializedName("cust_type_name")
        @Expose
        private String custTypeName;
        @SerializedName("user_fname")
        @Expose
        private String userFname;

        public Integer getCustTypeId() {
            return custTypeId;
        }

        public String getCustTypeName() {
            return custTypeName;
        }

        public String getUserFname() {
            return userFname;
        }
    }
}
