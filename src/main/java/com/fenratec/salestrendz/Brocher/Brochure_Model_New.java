/*
 * Holds a brochure with its linked accounts, account types and organizations, each kept as a list
 * of the nested classes. The fields are public, with no annotations or accessors, so any
 * name-based JSON mapping depends on the field names matching the keys exactly.
 */
package com.fenratec.salestrendz.Brocher;

import java.util.List;

public class Brochure_Model_New {
    public List<Account> account;
    public List<Account_Type> account_type;
    /**
     * These int fields read 0, never null, when nothing sets them.
     */
    public int brochure_id, comp_id, call_log_id;
    public String brochure_name, new_flag, new_name, original_name, status, type, token, created_at, upload_path, updated_by,
            updated_at, tags, created_by;
    public List<Organization> organization;


    /**
     * The nested classes are non-static, so each instance is tied to an enclosing
     * Brochure_Model_New.
     */
    public class Account {
        public int brochure_cs_id, lead_id, cust_sup_type_id, cust_id, org_id,
                comp_id, sup_id, brochure_id, route_id, cust_type_id;
        public String on_account, cust_name, cust_sup_type, created_at, updated_at;
    }

    public class Account_Type {
        public int brochure_cs_type_id, brochure_id, add_by, cust_id, comp_id, sup_id, org_id, cust_sup_type_id;
        public String type, type_name, status, cust_sup_type, created_at, updated_at;
    }

    public class Organization {
        public int brochure_org_id, brochure_id, org_id, comp_id, add_by, mdf_by, is_default, is_company_default_org;
        public String org_name, org_status, created_at, updated_at, IsCron;
    }
}
