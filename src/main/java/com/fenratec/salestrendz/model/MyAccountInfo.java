/*
 * Describes the layout of a customer account response as JSON, for Gson to fill. The top object
 * holds extra_details, account_info and account_details, each bound to a nested class, and these
 * nest further lists of suppliers, addresses, contacts, numbers and emails. Each @SerializedName
 * gives the JSON key for its field, so renaming the Java field keeps the mapping but changing the
 * string breaks it. There are no methods, and callers read the public fields directly. Most lists
 * start as empty ArrayLists, while nested objects such as others and activities stay null until
 * filled.
 */
package com.fenratec.salestrendz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyAccountInfo {



    /**
     * This is a non-static inner class, so code that builds one itself needs an enclosing object,
     * as in info.new LastOrdSupAssignDetail(). The same holds for every nested class here that is
     * not marked static. Both supplier fields are strings.
     */
    public class LastOrdSupAssignDetail {

        @SerializedName("sup_id")
        @Expose
        public String supId;
        @SerializedName("sup_name")
        @Expose
        public String supName;
    }


    /**
     * Holds the customer profile plus order and visit statistics for one account. Ids come in
     * mixed types: cust_id and user_id are strings, while cust_type_id, route_id and org_id are
     * ints, so comparing across them needs a conversion.
     */
    public class ExtraDetails {

        @SerializedName("total_order_count")
        @Expose
        public int totalOrderCount;

        @SerializedName("cust_remarks")
        @Expose
        public String custRemarks;
        @SerializedName("cust_name")
        @Expose
        public String custName;
        @SerializedName("cust_status")
        @Expose
        public String custStatus;
        @SerializedName("cust_type_id")
        @Expose
        public int custTypeId;
        @SerializedName("cust_type_name")
        @Expose
        public String custTypeName;
        @SerializedName("route_id")
        @Expose
        public int routeId;
        @SerializedName("route_name")
        @Expose
        public String routeName;
        @SerializedName("cust_vat_no")
        @Expose
        public String custVatNo;
        @SerializedName("cust_tin_no")
        @Expose
        public String custTinNo;
        @SerializedName("cust_normal_address")
        @Expose
        public String custNormalAddress;
        @SerializedName("cust_estab_no")
        @Expose
        public String custEstabNo;
        @SerializedName("cust_pincode_address")
        @Expose
        public String custPincodeAddress;
        @SerializedName("cust_state_address")
        @Expose
        public String custStateAddress;
        @SerializedName("cust_drug_lic_no")
        @Expose
        public String custDrugLicNo;
        @SerializedName("cust_land_address")
        @Expose
        public String custLandAddress;
        /**
         * Coordinates arrive as strings. Double.parseDouble throws NumberFormatException on an
         * empty string and NullPointerException on null, so check both before parsing.
         */
        @SerializedName("cust_latitude")
        @Expose
        public String custLatitude;
        @SerializedName("cust_longitude")
        @Expose
        public String custLongitude;
        @SerializedName("cust_id")
        @Expose
        public String custId;
        @SerializedName("cust_city_address")
        @Expose
        public String custCityAddress;
        @SerializedName("cust_cont_name")
        @Expose
        public String custContName;
        @SerializedName("cust_cont_email")
        @Expose
        public String custContEmail;
        @SerializedName("cust_cont_number")
        @Expose
        public String custContNumber;
        @SerializedName("cust_alt_cont_name")
        @Expose
        public String custAltContName;
        @SerializedName("cust_alt_cont_email")
        @Expose
        public String custAltContEmail;
        @SerializedName("cust_alt_cont_number")
        @Expose
        public String custAltContNumber;
        /**
         * Starts empty, so an object built with new can be iterated without a null check.
         */
        @SerializedName("supplst")
        @Expose
        public List<SupplierModel> supplst = new ArrayList<>();
        @SerializedName("order_count")
        @Expose
        public int orderCount;

        @SerializedName("cust_user_name")
        @Expose
        public String custUserName;
        @SerializedName("cust_user_email")
        @Expose
        public String custUserEmail;
        @SerializedName("cust_user_number")
        @Expose
        public String custUserNumber;
        @SerializedName("cust_user_type_user_applicable")
        @Expose
        public int custUserTypeUserApplicable;


        /**
         * Counters come in daily, weekly, monthly and yearly sets, each an int count of orders and
         * visits plus a float price total. An absent key leaves 0 and 0.0.
         */
        @SerializedName("daily_order_count")
        @Expose
        public int dailyOrderCount;
        @SerializedName("daily_total_price")
        @Expose
        public float dailyTotalPrice;
        @SerializedName("daily_visit_count")
        @Expose
        public int dailyVisitCount;

        @SerializedName("hidden")
        @Expose
        public int hidden;

        @SerializedName("monthly_order_count")
        @Expose
        public int monthlyOrderCount;
        @SerializedName("monthly_total_price")
        @Expose
        public float monthlyTotalPrice;
        @SerializedName("monthly_visit_count")
        @Expose
        public int monthlyVisitCount;
        public CustomerEmailAddress customerEmailAddressesObject=new CustomerEmailAddress();

        @SerializedName("org_id")
        @Expose
        public int orgId;
        @SerializedName("org_name")
        @Expose
        public String orgName;

        @SerializedName("status_name")
        @Expose
        public String statusName;

        @SerializedName("total_price")
        @Expose
        public float totalPrice;

        @SerializedName("custuserlist")
        @Expose
        public int custuserlist;

        @SerializedName("cust_special_disc_applicable")
        @Expose
        public int custSpecialDiscApplicable;
        /**
         * The percentage is an int. Gson rejects a fractional JSON value such as 12.5 here with a
         * JsonSyntaxException.
         */
        @SerializedName("cust_special_disc_per")
        @Expose
        public int custSpecialDiscPer;


        @SerializedName("last_ord_sup_assign_details")
        @Expose
        public List<LastOrdSupAssignDetail> lastOrdSupAssignDetails = new ArrayList<>();

        @SerializedName("cust_pic_lst")
        @Expose
        public List<String> custPicLst = new ArrayList<>();
        @SerializedName("customer_contact_details")
        @Expose
        public List<CustomerContactDetail_> customerContactDetails = new ArrayList<>();
        /**
         * These contact lists hold several addresses, numbers and emails per customer, each tagged
         * with its own label string, alongside the single-valued cust_* fields above.
         */
        @SerializedName("customer_addresses")
        @Expose
        public List<CustomerAddress> customerAddresses = new ArrayList<>();
        @SerializedName("customer_contact_numbers")
        @Expose
        public List<CustomerContactNumber> customerContactNumbers=new ArrayList<>();
        @SerializedName("customer_email_addresses")
        @Expose
        public List<CustomerEmailAddress> customerEmailAddresses=new ArrayList<>();


        /**
         * Elements are typed as Object, so Gson fills them with its generic forms. A JSON object
         * becomes a LinkedTreeMap, a number becomes a Double, and a string becomes a String, so
         * callers must cast accordingly.
         */
        @SerializedName("assignsalesmanlst")
        @Expose
        public List<Object> assignsalesmanlst = new ArrayList<>();

        @SerializedName("total_free_sample_order_count")
        @Expose
        public int totalFreeSampleOrderCount;

        @SerializedName("user_fname")
        @Expose
        public String userFname;

        @SerializedName("user_id")
        @Expose
        public String userId;

        @SerializedName("visit_count")
        @Expose
        public int visitCount;

        @SerializedName("weekly_order_count")
        @Expose
        public int weeklyOrderCount;
        @SerializedName("weekly_total_price")
        @Expose
        public float weeklyTotalPrice;
        @SerializedName("weekly_visit_count")
        @Expose
        public int weeklyVisitCount;

        @SerializedName("yearly_order_count")
        @Expose
        public int yearlyOrderCount;
        @SerializedName("yearly_total_price")
        @Expose
        public float yearlyTotalPrice;
        @SerializedName("yearly_visit_count")
        @Expose
        public int yearlyVisitCount;

        /**
         * The date is kept as the raw string from the JSON, with no parsing here.
         */
        @SerializedName("add_dt")
        @Expose
        public String addDt;

    }

    /**
     * Holds the commercial terms for the account. Credit period and credit limit are strings while
     * the amount on account is a double, so arithmetic on the first two needs parsing.
     */
    public class Others {

        @SerializedName("credit_period")
        @Expose
        public String creditPeriod;
        @SerializedName("supplier")
        @Expose
        public String supplier;
        @SerializedName("salesman_assign")
        @Expose
        public int salesmanAssign;
        @SerializedName("credit_limit")
        @Expose
        public String creditLimit;
        @SerializedName("special_discount")
        @Expose
        public int specialDiscount;
        @SerializedName("on_account_amount")
        @Expose
        public double on_account_amount;
        /**
         * Defaults to an empty string instead of null when the object is built with new.
         */
        @SerializedName("price_list")
        @Expose
        public String priceList="";
    }

    /**
     * A flat address and contact summary. Many of its keys, such as cust_vat_no and
     * cust_city_address, also appear in ExtraDetails, so a key changed in one class is not changed
     * in the other.
     */
    public class AccountDetails {

        @SerializedName("org_name")
        @Expose
        public String orgName;

        @SerializedName("account_type")
        @Expose
        public String accountType;
        @SerializedName("account_name")
        @Expose
        public String accountName;
        @SerializedName("geo_location")
        @Expose
        public String geoLocation;

        @SerializedName("route_name")
        @Expose
        public String routeName;

        @SerializedName("cust_vat_no")
        @Expose
        public String custVatNo;

        @SerializedName("cust_tin_no")
        @Expose
        public String custTinNo;
        @SerializedName("cust_normal_address")
        @Expose
        public String custNormalAddress;
        @SerializedName("cust_estab_no")
        @Expose
        public String custEstabNo;
        @SerializedName("cust_pincode_address")
        @Expose
        public String custPincodeAddress;
        @SerializedName("cust_state_address")
        @Expose
        public String custStateAddress;
        @SerializedName("cust_drug_lic_no")
        @Expose
        public String custDrugLicNo;
        @SerializedName("cust_land_address")
        @Expose
        public String custLandAddress;
        @SerializedName("cust_city_address")
        @Expose
        public String custCityAddress;
        @SerializedName("cust_cont_email")
        @Expose
        public String custContEmail;
        @SerializedName("cust_cont_number")
        @Expose
        public String custContNumber;
        @SerializedName("add_dt")
        @Expose
        public String add_dt;
    }

    /**
     * Orders and survery are ints while tickets and brouchers are strings. A JSON number given for
     * tickets is read by Gson as its text.
     */
    public class Activities {

        @SerializedName("tickets")
        @Expose
        public String tickets;
        @SerializedName("orders")
        @Expose
        public int orders;
        @SerializedName("brouchers")
        @Expose
        public String brouchers;
        @SerializedName("survery")
        @Expose
        public int survery;

    }
    /**
     * Static, so it can be built with plain new. Every field starts as an empty string, and
     * because Gson can use the no-argument constructor here, keys absent from the JSON stay empty
     * rather than null.
     */
    public static class CustomerAddress {



        @SerializedName("address_label")
        @Expose
        public String addressLabel = "";
        @SerializedName("address")
        @Expose
        public String address = "";
        @SerializedName("city")
        @Expose
        public String city = "";
        @SerializedName("pincode")
        @Expose
        public String pincode = "";
        @SerializedName("state")
        @Expose
        public String state = "";
        @SerializedName("landmark")
        @Expose
        public String landmark = "";

    }

    public class AccountInfo {

        @SerializedName("account_name")
        @Expose
        public String accountName;
        @SerializedName("customer_contact_details")
        @Expose
        public List<CustomerContactDetail_> customerContactDetails = new ArrayList<>();

        @SerializedName("organization")
        @Expose
        public String organization;
        @SerializedName("others")
        @Expose
        public Others others;
        @SerializedName("activities")
        @Expose
        public Activities activities;
        /**
         * Typed as Object, so Gson stores whatever the JSON holds: a List for an array, a Map for
         * an object, or a String or Double for a scalar.
         */
        @SerializedName("images")
        @Expose
        public Object images;


        /**
         * Not initialised, so unlike the lists above it stays null until set or read from JSON.
         */
        @SerializedName("images_data_new")
        @Expose
        public List<ImgaesDataNew> images_data_new;

    }

    public class ImgaesDataNew{
        public String image_path ;
        public int image_id;
    }


    /**
     * The three top-level sections are null until assigned or read from JSON, so check each before
     * use.
     */
    @SerializedName("extra_details")
    @Expose
    public ExtraDetails extraDetails;

    @SerializedName("account_info")
    @Expose
    public AccountInfo accountInfo;

    @SerializedName("account_details")
    @Expose
    public AccountDetails accountDetails;

    /**
     * Static, like the classes after it, so it can be made with plain new. It pairs a phone number
     * with a label read from the same address_label key that CustomerAddress uses.
     */
    public static class CustomerContactNumber {

        @SerializedName("number")
        @Expose
        public String number;

        @SerializedName("address_label")
        @Expose
        public String addressLabel;

    }

    /**
     * Used both as a list element in customerEmailAddresses and as the single
     * customerEmailAddressesObject in ExtraDetails.
     */
    public static class CustomerEmailAddress {

        @SerializedName("email")
        @Expose
        public String email;

        @SerializedName("label")
        @Expose
        public String label;

    }



    /**
     * Describes one contact person, listed under customer_contact_details in both ExtraDetails and
     * AccountInfo. The cust_user_id is an int, while the person's number is a string.
     */
    public static class CustomerContactDetail_ {

        @SerializedName("contact_person_name")
        @Expose
        public String contactPersonName;
        @SerializedName("contact_person_image")
        @Expose
        public String contactPersonImage;
        @SerializedName("contact_person_email")
        @Expose
        public String contactPersonEmail;
        @SerializedName("survey_id")
        @Expose
        public String surveyId;
        @SerializedName("contact_person_number")
        @Expose
        public String contactPersonNumber;
        @SerializedName("cust_user_id")
        @Expose
        public int custUserId;

        @SerializedName("cust_user_type_user_applicable")
        @Expose
        public int custUserTypeUserApplicable;


    }


}
