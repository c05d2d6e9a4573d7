/*
 * Holds the reply of the expense edit/detail call: a list of category entries, each pairing a
 * setting id with a category name. It also has an empty History type and a bean for one uploaded
 * file with its id, token, original name and storage path. Every field is read and written only
 * through plain getters and setters, with no checks.
 */
package com.fenratec.salestrendz.Expense.Model;

import java.util.List;

/**
 * One expense as the edit/detail call returns it: the key Expense_info is read with its case
 * as written here.
 */
public class EditModel {

    /**
     * Null until it is set; each entry pairs one setting id with its category name.
     */
    private List<ExpenseInfoBean> Expense_info;

    public List<ExpenseInfoBean> getExpense_info() {
        return Expense_info;
    }

    public void setExpense_info(List<ExpenseInfoBean> Expense_info) {
        this.Expense_info = Expense_info;
    }

    public static class ExpenseInfoBean {

        /**
         * Stays zero when it is never set, since it is a primitive int.
         */
        private int expense_setting_id;
        private String expense_category_name;

        public int getExpense_setting_id() {
            return expense_setting_id;
        }

        public void setExpense_setting_id(int expense_setting_id) {
            this.expense_setting_id = expense_setting_id;
        }

        public String getExpense_category_name() {
            return expense_category_name;
        }

        public void setExpense_category_name(String expense_category_name) {
            this.expense_category_name = expense_category_name;
        }
    }

    public static class History {
    }

    /**
     * One uploaded file: its numeric id, its token, the name it had before upload and the path
     * where it is stored.
     */
    public static class UploadsBean {

        private int id;
        private String token;
        private String original_name;
        private String upload_path;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOriginal_name() {
            return original_name;
        }

        public void setOriginal_name(String original_name) {
            this.original_name = original_name;
        }

        public String getUpload_path() {
            return upload_path;
        }

        public void setUpload_path(String upload_path) {
            this.upload_path = upload_path;
        }
    }
}
