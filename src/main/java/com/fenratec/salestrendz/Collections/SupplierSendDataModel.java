/*
 * Request fields for a supplier search: three default to empty strings and comp_id to null.
 */
package com.fenratec.salestrendz.Collections;

public class SupplierSendDataModel {
    /**
     * search :
     * org_id :
     * logged_in_userid :
     */

    public String search = "";
    public String org_id = "";
    public String logged_in_userid = "";

    public String comp_id;

}
