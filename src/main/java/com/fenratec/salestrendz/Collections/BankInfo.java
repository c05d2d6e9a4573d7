/*
 * Holds the Bank_Details list of bank accounts. Each BankDetailsBean carries ids, an account
 * number, a bank name and a deleted marker, plus an app-side checked flag for selection. The
 * accessors only store and return values.
 */
package com.fenratec.salestrendz.Collections;

import java.util.List;

public class BankInfo {

    /**
     * The capitalised, underscored name means name-based mapping binds it only to the key spelled
     * "Bank_Details".
     */
    private List<BankDetailsBean> Bank_Details;

    public List<BankDetailsBean> getBank_Details() {
        return Bank_Details;
    }

    public void setBank_Details(List<BankDetailsBean> Bank_Details) {
        this.Bank_Details = Bank_Details;
    }

    /**
     * Static nested, so a bean can be created without any BankInfo instance.
     */
    public static class BankDetailsBean {

        private int bank_id;
        private int comp_id;
        private int org_id;
        /**
         * Held as a long because account numbers can exceed int's range: 12345678901, for example,
         * is larger than 2147483647.
         */
        private long account_number;
        private String bank_name;
        private String deleted;
        /**
         * Starts false on every new bean. Only setChecked and isChecked touch it, and nothing here
         * links it to deleted.
         */
        private boolean isChecked;
        /**
         * The timestamps are kept as Object, so their runtime type depends on the parsed value.
         */
        private Object created_at;
        private Object updated_at;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getBank_id() {
            return bank_id;
        }

        public void setBank_id(int bank_id) {
            this.bank_id = bank_id;
        }

        public int getComp_id() {
            return comp_id;
        }

        public void setComp_id(int comp_id) {
            this.comp_id = comp_id;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public long getAccount_number() {
            return account_number;
        }

        public void setAccount_number(long account_number) {
            this.account_number = account_number;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getDeleted() {
            return deleted;
        }

        public void setDeleted(String deleted) {
            this.deleted = deleted;
        }

        public Object getCreated_at() {
            return created_at;
        }

        public void setCreated_at(Object created_at) {
            this.created_at = created_at;
        }

        public Object getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(Object updated_at) {
            this.updated_at = updated_at;
        }
    }
}
