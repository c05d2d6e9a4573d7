/*
 * Models a JSON request body that Gson maps field by field through the @SerializedName keys: a few
 * top-level ids and a format string, plus an optional customer_add object and an optional
 * supplier_add object. Each nested object repeats the top-level ids under the same keys and adds
 * its own details, lists and contact persons. No method here does anything beyond storing or
 * returning one field, so callers fill the bean through setters and hand it to Gson. The only
 * state is the fields themselves. Lists and nested objects are kept by reference.
 */
package com.fenratec.salestrendz.lead.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConvertLeadRequestBean {

    /**
     * Independent of the lead_id inside CustomerAdd and SupplierAdd: setting 5 here leaves both
     * nested values at 0 unless they are set too, and the JSON then carries 5 at the top and 0
     * inside each nested object.
     */
    @SerializedName("lead_id")
    @Expose
    private Integer leadId = 0;
    @SerializedName("org_id")
    @Expose
    private Integer orgId = 0;
    @SerializedName("logged_in_userid")
    @Expose
    private Integer loggedInUserid = 0;
    @SerializedName("comp_id")
    @Expose
    private Integer compId = 0;
    /**
     * Defaults to the empty string, so Gson writes "format":"" unless a caller sets a value or
     * sets null.
     */
    @SerializedName("format")
    @Expose
    private String format = "";
    @SerializedName("lead_stage_id")
    @Expose
    private Integer leadStageId = 0;
    @SerializedName("user_id")
    @Expose
    private Integer userId = 0;
    /**
     * No initializer, so this stays null until set, and Gson, which skips null fields unless
     * serializeNulls is enabled, leaves customer_add out of the JSON entirely.
     */
    @SerializedName("customer_add")
    @Expose
    private CustomerAdd customerAdd;
    /**
     * Also null by default, so a request can carry customer_add, supplier_add, both or neither,
     * depending only on which setters were called.
     */
    @SerializedName("supplier_add")
    @Expose
    private SupplierAdd supplierAdd;

    public Integer getLeadId() {
        return leadId;
    }

    /**
     * Passing null here replaces the default 0, so lead_id vanishes from the output under Gson's
     * default null handling instead of being written as 0.
     */
    public void setLeadId(Integer leadId) {
        this.leadId = leadId;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Integer getLoggedInUserid() {
        return loggedInUserid;
    }

    public void setLoggedInUserid(Integer loggedInUserid) {
        this.loggedInUserid = loggedInUserid;
    }

    public Integer getCompId() {
        return compId;
    }

    public void setCompId(Integer compId) {
        this.compId = compId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Integer getLeadStageId() {
        return leadStageId;
    }

    public void setLeadStageId(Integer leadStageId) {
        this.leadStageId = leadStageId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public CustomerAdd getCustomerAdd() {
        return customerAdd;
    }

    /**
     * Stores the given object itself, so changes made to it after this call still show up when the
     * bean is serialized.
     */
    public void setCustomerAdd(CustomerAdd customerAdd) {
        this.customerAdd = customerAdd;
    }

    public SupplierAdd getSupplierAdd() {
        return supplierAdd;
    }

    public void setSupplierAdd(SupplierAdd supplierAdd) {
        this.supplierAdd = supplierAdd;
    }

    /**
     * Static nested type, so it can be created with new CustomerAdd() without a
     * ConvertLeadRequestBean instance, unlike ContactPerson below.
     */
    public static class CustomerAdd {

        /**
         * These first six keys repeat the top-level ones; Gson treats them as separate values
         * inside the customer_add object, so each must be set here on its own.
         */
        @SerializedName("lead_id")
        @Expose
        private Integer leadId = 0;
        @SerializedName("org_id")
        @Expose
        private Integer orgId = 0;
        @SerializedName("logged_in_userid")
        @Expose
        private Integer loggedInUserid = 0;
        @SerializedName("comp_id")
        @Expose
        private Integer compId = 0;
        @SerializedName("format")
        @Expose
        private String format = "";
        @SerializedName("lead_stage_id")
        @Expose
        private Integer leadStageId = 0;
        @SerializedName("cust_name")
        @Expose
        private String custName = "";
        @SerializedName("route_id")
        @Expose
        private Integer routeId = 0;
        @SerializedName("cust_user_email")
        @Expose
        private String custUserEmail = "";
        @SerializedName("cust_status")
        @Expose
        private String custStatus = "";
        @SerializedName("cust_type_id")
        @Expose
        private Integer custTypeId = 0;
        @SerializedName("cust_location")
        @Expose
        private String custLocation = "";
        @SerializedName("cust_cont_name")
        @Expose
        private String custContName = "";
        /**
         * Held as Long rather than Integer because a ten-digit number such as 9876543210 exceeds
         * Integer.MAX_VALUE (2147483647); the default is 0, so the key is written as 0 until set.
         */
        @SerializedName("cust_cont_number")
        @Expose
        private Long custContNumber = new Long(0);
        @SerializedName("cust_cont_email")
        @Expose
        private String custContEmail = "";
        @SerializedName("cust_alt_cont_name")
        @Expose
        private String custAltContName = "";
        @SerializedName("cust_alt_cont_number")
        @Expose
        private Long custAltContNumber = new Long(0);
        @SerializedName("cust_alt_cont_email")
        @Expose
        private String custAltContEmail = "";
        /**
         * Null by default, so timing_from is left out of the JSON until a list is set; an empty
         * list set here is written as [] instead.
         */
        @SerializedName("timing_from")
        @Expose
        private List<Integer> timingFrom = null;
        /**
         * Nothing in this class ties the length of timing_to to timing_from, so a caller that
         * needs them paired must keep the two lists in step itself.
         */
        @SerializedName("timing_to")
        @Expose
        private List<Integer> timingTo = null;
        @SerializedName("cust_normal_address")
        @Expose
        private String custNormalAddress = "";
        @SerializedName("cust_land_address")
        @Expose
        private String custLandAddress = "";
        @SerializedName("cust_state_address")
        @Expose
        private String custStateAddress = "";
        @SerializedName("cust_city_address")
        @Expose
        private String custCityAddress = "";
        /**
         * An Integer, unlike the licence and registration numbers kept as strings, so any leading
         * zero is lost: the input 012345 is written as 12345.
         */
        @SerializedName("cust_pincode_address")
        @Expose
        private Integer custPincodeAddress = 0;
        /**
         * Strings, as SupplierAdd keeps sup_drug_lic_no, sup_tin_no and sup_estab_no, so leading
         * zeros and numbers of any length are kept.
         */
        @SerializedName("cust_drug_lic_no")
        @Expose
        private String custDrugLicNo = "";
        @SerializedName("cust_tin_no")
        @Expose
        private String custTinNo = "";
        @SerializedName("cust_estab_no")
        @Expose
        private String custEstabNo = "";
        @SerializedName("cust_vat_no")
        @Expose
        private String custVatNo = "";
        @SerializedName("cust_remarks")
        @Expose
        private String custRemarks = "";
        /**
         * A list of numbers here, while SupplierAdd keeps sup_assign_id as a list of strings, so
         * the same key is written as [3,7] in customer_add and ["3","7"] in supplier_add.
         */
        @SerializedName("sup_assign_id")
        @Expose
        private List<Integer> supAssignId = null;
        /**
         * Numeric here, whereas sup_special_disc_applicable in SupplierAdd is a String; the JSON
         * value type of these two keys therefore differs between the two objects.
         */
        @SerializedName("cust_special_disc_applicable")
        @Expose
        private Integer custSpecialDiscApplicable = 0;
        /**
         * Long, where SupplierAdd holds sup_user_number as a String, so this one is written as a
         * bare number and cannot keep leading zeros.
         */
        @SerializedName("cust_user_number")
        @Expose
        private Long custUserNumber = new Long(0);
        @SerializedName("cust_user_name")
        @Expose
        private String custUserName = "";
        /**
         * Starts as Integer 0, the same value the other boxed defaults in this class hold, so the
         * key is written as 0 until set.
         */
        @SerializedName("cust_user_type_user_applicable")
        @Expose
        private Integer custUserTypeUserApplicable = new Integer("0");
        @SerializedName("cust_ext_source")
        @Expose
        private String custExtSource = "";
        /**
         * Like cust_ext_source, defaults to an empty-or-zero value, so both keys are always
         * present in customer_add unless a caller sets them to null.
         */
        @SerializedName("cust_ext_id")
        @Expose
        private Integer custExtId = new Integer("0");
        /**
         * Null by default, so callers must set a list before adding contacts; ContactPerson is an
         * inner class, so each element needs an enclosing ConvertLeadRequestBean instance.
         */
        @SerializedName("contact_persons")
        @Expose
        private List<ContactPerson> contactPersons = null;

        public Integer getLeadId() {
            return leadId;
        }

        public void setLeadId(Integer leadId) {
            this.leadId = leadId;
        }

        public Integer getOrgId() {
            return orgId;
        }

        public void setOrgId(Integer orgId) {
            this.orgId = orgId;
        }

        public Integer getLoggedInUserid() {
            return loggedInUserid;
        }

        public void setLoggedInUserid(Integer loggedInUserid) {
            this.loggedInUserid = loggedInUserid;
        }

        public Integer getCompId() {
            return compId;
        }

        public void setCompId(Integer compId) {
            this.compId = compId;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public Integer getLeadStageId() {
            return leadStageId;
        }

        public void setLeadStageId(Integer leadStageId) {
            this.leadStageId = leadStageId;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public Integer getRouteId() {
            return routeId;
        }

        public void setRouteId(Integer routeId) {
            this.routeId = routeId;
        }

        public String getCustUserEmail() {
            return custUserEmail;
        }

        public void setCustUserEmail(String custUserEmail) {
            this.custUserEmail = custUserEmail;
        }

        public String getCustStatus() {
            return custStatus;
        }

        public void setCustStatus(String custStatus) {
            this.custStatus = custStatus;
        }

        public Integer getCustTypeId() {
            return custTypeId;
        }

        public void setCustTypeId(Integer custTypeId) {
            this.custTypeId = custTypeId;
        }

        public String getCustLocation() {
            return custLocation;
        }

        public void setCustLocation(String custLocation) {
            this.custLocation = custLocation;
        }

        public String getCustContName() {
            return custContName;
        }

        public void setCustContName(String custContName) {
            this.custContName = custContName;
        }

        public Long getCustContNumber() {
            return custContNumber;
        }

        public void setCustContNumber(Long custContNumber) {
            this.custContNumber = custContNumber;
        }

        public String getCustContEmail() {
            return custContEmail;
        }

        public void setCustContEmail(String custContEmail) {
            this.custContEmail = custContEmail;
        }

        public String getCustAltContName() {
            return custAltContName;
        }

        public void setCustAltContName(String custAltContName) {
            this.custAltContName = custAltContName;
        }

        public Long getCustAltContNumber() {
            return custAltContNumber;
        }

        public void setCustAltContNumber(Long custAltContNumber) {
            this.custAltContNumber = custAltContNumber;
        }

        public String getCustAltContEmail() {
            return custAltContEmail;
        }

        public void setCustAltContEmail(String custAltContEmail) {
            this.custAltContEmail = custAltContEmail;
        }

        /**
         * Returns the stored list itself or null; callers that add to it change what the bean
         * serializes.
         */
        public List<Integer> getTimingFrom() {
            return timingFrom;
        }

        /**
         * Keeps the caller's list reference, so later additions by the caller also appear in the
         * JSON.
         */
        public void setTimingFrom(List<Integer> timingFrom) {
            this.timingFrom = timingFrom;
        }

        public List<Integer> getTimingTo() {
            return timingTo;
        }

        public void setTimingTo(List<Integer> timingTo) {
            this.timingTo = timingTo;
        }

        public String getCustNormalAddress() {
            return custNormalAddress;
        }

        public void setCustNormalAddress(String custNormalAddress) {
            this.custNormalAddress = custNormalAddress;
        }

        public String getCustLandAddress() {
            return custLandAddress;
        }

        public void setCustLandAddress(String custLandAddress) {
            this.custLandAddress = custLandAddress;
        }

        public String getCustStateAddress() {
            return custStateAddress;
        }

        public void setCustStateAddress(String custStateAddress) {
            this.custStateAddress = custStateAddress;
        }

        public String getCustCityAddress() {
            return custCityAddress;
        }

        public void setCustCityAddress(String custCityAddress) {
            this.custCityAddress = custCityAddress;
        }

        public Integer getCustPincodeAddress() {
            return custPincodeAddress;
        }

        public void setCustPincodeAddress(Integer custPincodeAddress) {
            this.custPincodeAddress = custPincodeAddress;
        }

        public String getCustDrugLicNo() {
            return custDrugLicNo;
        }

        public void setCustDrugLicNo(String custDrugLicNo) {
            this.custDrugLicNo = custDrugLicNo;
        }

        public String getCustTinNo() {
            return custTinNo;
        }

        public void setCustTinNo(String custTinNo) {
            this.custTinNo = custTinNo;
        }

        public String getCustEstabNo() {
            return custEstabNo;
        }

        public void setCustEstabNo(String custEstabNo) {
            this.custEstabNo = custEstabNo;
        }

        public String getCustVatNo() {
            return custVatNo;
        }

        public void setCustVatNo(String custVatNo) {
            this.custVatNo = custVatNo;
        }

        public String getCustRemarks() {
            return custRemarks;
        }

        public void setCustRemarks(String custRemarks) {
            this.custRemarks = custRemarks;
        }

        public List<Integer> getSupAssignId() {
            return supAssignId;
        }

        public void setSupAssignId(List<Integer> supAssignId) {
            this.supAssignId = supAssignId;
        }

        public Integer getCustSpecialDiscApplicable() {
            return custSpecialDiscApplicable;
        }

        public void setCustSpecialDiscApplicable(Integer custSpecialDiscApplicable) {
            this.custSpecialDiscApplicable = custSpecialDiscApplicable;
        }

        public Long getCustUserNumber() {
            return custUserNumber;
        }

        public void setCustUserNumber(Long custUserNumber) {
            this.custUserNumber = custUserNumber;
        }

        public String getCustUserName() {
            return custUserName;
        }

        public void setCustUserName(String custUserName) {
            this.custUserName = custUserName;
        }

        public Integer getCustUserTypeUserApplicable() {
            return custUserTypeUserApplicable;
        }

        public void setCustUserTypeUserApplicable(Integer custUserTypeUserApplicable) {
            this.custUserTypeUserApplicable = custUserTypeUserApplicable;
        }

        public String getCustExtSource() {
            return custExtSource;
        }

        public void setCustExtSource(String custExtSource) {
            this.custExtSource = custExtSource;
        }

        public Integer getCustExtId() {
            return custExtId;
        }

        public void setCustExtId(Integer custExtId) {
            this.custExtId = custExtId;
        }

        /**
         * May return null when no list was set; calling add on the result without a check then
         * throws NullPointerException.
         */
        public List<ContactPerson> getContactPersons() {
            return contactPersons;
        }

        public void setContactPersons(List<ContactPerson> contactPersons) {
            this.contactPersons = contactPersons;
        }

    }


    /**
     * Non-static inner class, so an instance is created as outer.new ContactPerson() with a
     * ConvertLeadRequestBean as outer; its implicit reference to that outer object is synthetic
     * and not written by Gson.
     */
    public class ContactPerson {

        @SerializedName("contact_person_name")
        @Expose
        private String contactPersonName = "";
        /**
         * Kept as a String, unlike the Long contact numbers on CustomerAdd, so the value is
         * written quoted and leading zeros survive.
         */
        @SerializedName("contact_person_number")
        @Expose
        private String contactPersonNumber = "";
        @SerializedName("contact_person_email")
        @Expose
        private String contactPersonEmail = "";

        public String getContactPersonName() {
            return contactPersonName;
        }

        public void setContactPersonName(String contactPersonName) {
            this.contactPersonName = contactPersonName;
        }

        public String getContactPersonNumber() {
            return contactPersonNumber;
        }

        public void setContactPersonNumber(String contactPersonNumber) {
            this.contactPersonNumber = contactPersonNumber;
        }

        public String getContactPersonEmail() {
            return contactPersonEmail;
        }

        public void setContactPersonEmail(String contactPersonEmail) {
            this.contactPersonEmail = contactPersonEmail;
        }

    }

    /**
     * Static nested type like CustomerAdd, but its lists start as empty ArrayLists instead of null
     * and several keys carry different JSON types.
     */
    public static class SupplierAdd {

        /**
         * A list here, while org_id is a single Integer at the top level and in CustomerAdd; being
         * null by default, it is omitted until set.
         */
        @SerializedName("org_id")
        @Expose
        private List<Integer> orgId = null;
        /**
         * Like the CustomerAdd copies, these repeated keys are separate from the top-level values
         * and default to 0 or "".
         */
        @SerializedName("lead_id")
        @Expose
        private Integer leadId = 0;
        @SerializedName("logged_in_userid")
        @Expose
        private Integer loggedInUserid = 0;
        @SerializedName("comp_id")
        @Expose
        private Integer compId = 0;
        @SerializedName("format")
        @Expose
        private String format = "";
        @SerializedName("lead_stage_id")
        @Expose
        private Integer leadStageId = 0;
        @SerializedName("sup_name")
        @Expose
        private String supName = "";
        @SerializedName("sup_type_id")
        @Expose
        private Integer supTypeId = 0;
        /**
         * A String defaulting to "", so it is written as "sup_special_disc_applicable":"" until
         * set, not as 0.
         */
        @SerializedName("sup_special_disc_applicable")
        @Expose
        private String supSpecialDiscApplicable = "";
        @SerializedName("sup_status")
        @Expose
        private String supStatus = "";
        @SerializedName("sup_cont_name")
        @Expose
        private String supContName = "";
        /**
         * Primitive long, so it can never be null and Gson always writes this key, as 0 by
         * default.
         */
        @SerializedName("sup_cont_number")
        @Expose
        private long supContNumber = 0L;
        @SerializedName("sup_cont_email")
        @Expose
        private String supContEmail = "";
        @SerializedName("sup_alt_cont_name")
        @Expose
        private String supAltContName = "";
        @SerializedName("sup_alt_cont_number")
        @Expose
        private long supAltContNumber = 0L;
        @SerializedName("sup_alt_cont_email")
        @Expose
        private String supAltContEmail = "";
        @SerializedName("sup_normal_address")
        @Expose
        private String supNormalAddress = "";
        @SerializedName("sup_land_address")
        @Expose
        private String supLandAddress = "";
        @SerializedName("sup_state_address")
        @Expose
        private String supStateAddress = "";
        @SerializedName("sup_city_address")
        @Expose
        private String supCityAddress = "";
        @SerializedName("sup_pincode_address")
        @Expose
        private Integer supPincodeAddress = 0;
        @SerializedName("sup_drug_lic_no")
        @Expose
        private String supDrugLicNo = "";
        @SerializedName("sup_tin_no")
        @Expose
        private String supTinNo = "";
        @SerializedName("sup_estab_no")
        @Expose
        private String supEstabNo = "";
        /**
         * Starts as an empty ArrayList, so Gson writes "sup_assign_id":[] even when nothing was
         * added, and callers can add to the getter's result without a null check.
         */
        @SerializedName("sup_assign_id")
        @Expose
        private List<String> supAssignId = new ArrayList<>();
        /**
         * A single String, not a list, so any number of ids must be joined into one value by the
         * caller.
         */
        @SerializedName("salesman_ids")
        @Expose
        private String salesmanIds = "";
        @SerializedName("sup_remarks")
        @Expose
        private String supRemarks = "";
        @SerializedName("sup_user_email")
        @Expose
        private String supUserEmail = "";
        @SerializedName("sup_user_type_user_applicable")
        @Expose
        private Integer supUserTypeUserApplicable = 0;
        @SerializedName("sup_user_name")
        @Expose
        private String supUserName = "";
        /**
         * A String, where CustomerAdd uses a Long for cust_user_number; the value is written
         * quoted here.
         */
        @SerializedName("sup_user_number")
        @Expose
        private String supUserNumber = "";
        /**
         * Starts empty rather than null, so "contact_persons":[] is written when no contact was
         * added; elements are ContactPerson_, not ContactPerson.
         */
        @SerializedName("contact_persons")
        @Expose
        private List<ContactPerson_> contactPersons = new ArrayList<>();

        public List<Integer> getOrgId() {
            return orgId;
        }

        public void setOrgId(List<Integer> orgId) {
            this.orgId = orgId;
        }

        public Integer getLeadId() {
            return leadId;
        }

        public void setLeadId(Integer leadId) {
            this.leadId = leadId;
        }

        public Integer getLoggedInUserid() {
            return loggedInUserid;
        }

        public void setLoggedInUserid(Integer loggedInUserid) {
            this.loggedInUserid = loggedInUserid;
        }

        public Integer getCompId() {
            return compId;
        }

        public void setCompId(Integer compId) {
            this.compId = compId;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public Integer getLeadStageId() {
            return leadStageId;
        }

        public void setLeadStageId(Integer leadStageId) {
            this.leadStageId = leadStageId;
        }

        public String getSupName() {
            return supName;
        }

        public void setSupName(String supName) {
            this.supName = supName;
        }

        public Integer getSupTypeId() {
            return supTypeId;
        }

        public void setSupTypeId(Integer supTypeId) {
            this.supTypeId = supTypeId;
        }

        public String getSupSpecialDiscApplicable() {
            return supSpecialDiscApplicable;
        }

        public void setSupSpecialDiscApplicable(String supSpecialDiscApplicable) {
            this.supSpecialDiscApplicable = supSpecialDiscApplicable;
        }

        public String getSupStatus() {
            return supStatus;
        }

        public void setSupStatus(String supStatus) {
            this.supStatus = supStatus;
        }

        public String getSupContName() {
            return supContName;
        }

        public void setSupContName(String supContName) {
            this.supContName = supContName;
        }

        /**
         * The primitive field is boxed on return, so this never returns null.
         */
        public Long getSupContNumber() {
            return supContNumber;
        }

        /**
         * The argument is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public void setSupContNumber(Long supContNumber) {
            this.supContNumber = supContNumber;
        }

        public String getSupContEmail() {
            return supContEmail;
        }

        public void setSupContEmail(String supContEmail) {
            this.supContEmail = supContEmail;
        }

        public String getSupAltContName() {
            return supAltContName;
        }

        public void setSupAltContName(String supAltContName) {
            this.supAltContName = supAltContName;
        }

        /**
         * Boxes the primitive field like getSupContNumber, so the result is never null.
         */
        public Long getSupAltContNumber() {
            return supAltContNumber;
        }

        /**
         * Unboxes into a primitive, so a null argument throws NullPointerException.
         */
        public void setSupAltContNumber(Long supAltContNumber) {
            this.supAltContNumber = supAltContNumber;
        }

        public String getSupAltContEmail() {
            return supAltContEmail;
        }

        public void setSupAltContEmail(String supAltContEmail) {
            this.supAltContEmail = supAltContEmail;
        }

        public String getSupNormalAddress() {
            return supNormalAddress;
        }

        public void setSupNormalAddress(String supNormalAddress) {
            this.supNormalAddress = supNormalAddress;
        }

        public String getSupLandAddress() {
            return supLandAddress;
        }

        public void setSupLandAddress(String supLandAddress) {
            this.supLandAddress = supLandAddress;
        }

        public String getSupStateAddress() {
            return supStateAddress;
        }

        public void setSupStateAddress(String supStateAddress) {
            this.supStateAddress = supStateAddress;
        }

        public String getSupCityAddress() {
            return supCityAddress;
        }

        public void setSupCityAddress(String supCityAddress) {
            this.supCityAddress = supCityAddress;
        }

        public Integer getSupPincodeAddress() {
            return supPincodeAddress;
        }

        public void setSupPincodeAddress(Integer supPincodeAddress) {
            this.supPincodeAddress = supPincodeAddress;
        }

        public String getSupDrugLicNo() {
            return supDrugLicNo;
        }

        public void setSupDrugLicNo(String supDrugLicNo) {
            this.supDrugLicNo = supDrugLicNo;
        }

        public String getSupTinNo() {
            return supTinNo;
        }

        public void setSupTinNo(String supTinNo) {
            this.supTinNo = supTinNo;
        }

        public String getSupEstabNo() {
            return supEstabNo;
        }

        public void setSupEstabNo(String supEstabNo) {
            this.supEstabNo = supEstabNo;
        }

        /**
         * Returns the stored list itself, so adding "3" to the result puts "3" into the serialized
         * sup_assign_id.
         */
        public List<String> getSupAssignId() {
            return supAssignId;
        }

        public void setSupAssignId(List<String> supAssignId) {
            this.supAssignId = supAssignId;
        }

        public String getSalesmanIds() {
            return salesmanIds;
        }

        public void setSalesmanIds(String salesmanIds) {
            this.salesmanIds = salesmanIds;
        }

        public String getSupRemarks() {
            return supRemarks;
        }

        public void setSupRemarks(String supRemarks) {
            this.supRemarks = supRemarks;
        }

        public String getSupUserEmail() {
            return supUserEmail;
        }

        public void setSupUserEmail(String supUserEmail) {
            this.supUserEmail = supUserEmail;
        }

        public Integer getSupUserTypeUserApplicable() {
            return supUserTypeUserApplicable;
        }

        public void setSupUserTypeUserApplicable(Integer supUserTypeUserApplicable) {
            this.supUserTypeUserApplicable = supUserTypeUserApplicable;
        }

        public String getSupUserName() {
            return supUserName;
        }

        public void setSupUserName(String supUserName) {
            this.supUserName = supUserName;
        }

        public String getSupUserNumber() {
            return supUserNumber;
        }

        public void setSupUserNumber(String supUserNumber) {
            this.supUserNumber = supUserNumber;
        }

        /**
         * Returns the live list, empty by default; additions through it appear in the JSON.
         */
        public List<ContactPerson_> getContactPersons() {
            return contactPersons;
        }

        /**
         * Setting null here replaces the default empty list, so contact_persons is then left out
         * of the JSON instead of being written as [].
         */
        public void setContactPersons(List<ContactPerson_> contactPersons) {
            this.contactPersons = contactPersons;
        }

    }

    /**
     * Same three keys as ContactPerson but a distinct type, so instances of one cannot be placed
     * in the other's list; it is also a non-static inner class, created as outer.new
     * ContactPerson_().
     */
    public class ContactPerson_ {

        @SerializedName("contact_person_name")
        @Expose
        private String contactPersonName = "";
        @SerializedName("contact_person_number")
        @Expose
        private String contactPersonNumber = "";
        @SerializedName("contact_person_email")
        @Expose
        private String contactPersonEmail = "";

        public String getContactPersonName() {
            return contactPersonName;
        }

        public void setContactPersonName(String contactPersonName) {
            this.contactPersonName = contactPersonName;
        }

        /**
         * Also a String defaulting to "", so an unset contact number is written as "" rather than
         * being omitted.
         */
        public String getContactPersonNumber() {
            return contactPersonNumber;
        }

        public void setContactPersonNumber(String contactPersonNumber) {
            this.contactPersonNumber = contactPersonNumber;
        }

        public String getContactPersonEmail() {
            return contactPersonEmail;
        }

        public void setContactPersonEmail(String contactPersonEmail) {
            this.contactPersonEmail = contactPersonEmail;
        }

    }
}
