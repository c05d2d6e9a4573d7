/*
 * Holds six public fields that callers read and write directly, with no methods or checks.
 */
package com.fenratec.salestrendz.model;

public class Cust_Supplier_Mapping_Model {
    public String sup_name;

    public int sup_type_id;

    public int sup_id;
    public String type_name;
    public String sup_status;
    public int is_company_supplier;

}
