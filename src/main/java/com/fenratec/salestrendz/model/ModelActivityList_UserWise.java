package com.fenratec.salestrendz.model;

import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity lists per customer type and per supplier type ("activites" {Customer, Supplier}
 * of product/getCustSupActivityList), kept locally as JSON and read back with Gson.
 */
public class ModelActivityList_UserWise {

    public static class Customer {

        int cust_sup_type_id;

        List<ModelActivity> activities = new ArrayList<>();

        public int getCust_sup_type_id() {
            return cust_sup_type_id;
        }

        public List<ModelActivity> getActivities() {
            return activities;
        }
    }

    public static class Supplier {

        int cust_sup_type_id;

        List<ModelActivity> activities = new ArrayList<>();

        public int getCust_sup_type_id() {
            return cust_sup_type_id;
        }

        public List<ModelActivity> getActivities() {
            return activities;
        }
    }
}
