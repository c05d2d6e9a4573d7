/*
 * Holds a list of per-category expense settings, each bean carrying ids, a category name, icon
 * values, amount values and mileage values. The wrapper and its bean both implement Serializable,
 * so the whole list can pass through Java serialization as long as the List assigned is itself
 * serializable. Nothing here reads the deleted field, filters entries or checks values.
 */
package com.fenratec.salestrendz.Expense.Model;

import java.io.Serializable;
import java.util.List;

/**
 * The serial version id is derived by the JVM from the class shape, so adding, removing or
 * retyping a field makes earlier serialized copies fail to deserialize with InvalidClassException.
 */
public class SpinnerModel implements Serializable {


    /**
     * Null until setExpenseSetting runs; the getter returns the same list reference, so edits to
     * it change this object.
     */
    private List<ExpenseSettingBean> ExpenseSetting;

    public List<ExpenseSettingBean> getExpenseSetting() {
        return ExpenseSetting;
    }

    public void setExpenseSetting(List<ExpenseSettingBean> ExpenseSetting) {
        this.ExpenseSetting = ExpenseSetting;
    }

    /**
     * Must stay Serializable, or serializing the outer list throws NotSerializableException; being
     * static, it can be created without a SpinnerModel.
     */
    public static class ExpenseSettingBean implements Serializable {

        private int comp_id;
        /**
         * description_status is an int while mileage_status and deleted are Strings, so the first
         * is compared by number and the others with equals.
         */
        private int description_status;
        private String deleted;
        private String expense_category_name;
        private int expense_setting_id;
        /**
         * Both amounts are whole ints that default to 0 when not set, and the getters return them
         * unchanged.
         */
        private int expense_amount;
        private int receipt_amount;
        private String mileage_status;
        private String icon_code;
        private String icon_name;
        private int mileage_id;
        private int icon_id;

        public int getExpense_setting_id() {
            return expense_setting_id;
        }

        public void setExpense_setting_id(int expense_setting_id) {
            this.expense_setting_id = expense_setting_id;
        }

        public int getIcon_id() {
            return icon_id;
        }

        public void setIcon_id(int icon_id) {
            this.icon_id = icon_id;
        }

        /**
         * Declared among the methods rather than with the other fields, but it is an ordinary
         * instance field and is serialized like the rest.
         */
        private String mileage;

        public int getComp_id() {
            return comp_id;
        }

        public void setComp_id(int comp_id) {
            this.comp_id = comp_id;
        }

        public String getExpense_category_name() {
            return expense_category_name;
        }

        public void setExpense_category_name(String expense_category_name) {
            this.expense_category_name = expense_category_name;
        }


        public int getExpense_amount() {
            return expense_amount;
        }

        public void setExpense_amount(int expense_amount) {
            this.expense_amount = expense_amount;
        }

        public int getReceipt_amount() {
            return receipt_amount;
        }

        public void setReceipt_amount(int receipt_amount) {
            this.receipt_amount = receipt_amount;
        }

        public int getDescription_status() {
            return description_status;
        }

        public void setDescription_status(int description_status) {
            this.description_status = description_status;
        }

        public String getMileage_status() {
            return mileage_status;
        }

        public void setMileage_status(String mileage_status) {
            this.mileage_status = mileage_status;
        }

        public String getDeleted() {
            return deleted;
        }

        public void setDeleted(String deleted) {
            this.deleted = deleted;
        }

        public String getIcon_name() {
            return icon_name;
        }

        public void setIcon_name(String icon_name) {
            this.icon_name = icon_name;
        }

        public String getIcon_code() {
            return icon_code;
        }

        public void setIcon_code(String icon_code) {
            this.icon_code = icon_code;
        }

        public int getMileage_id() {
            return mileage_id;
        }

        public void setMileage_id(int mileage_id) {
            this.mileage_id = mileage_id;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }
    }
}
