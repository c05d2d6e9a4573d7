/*
 * Models expenses in three levels: the outer object holds a list of groups, each group carries a
 * date string, a record count and its own list of entries, and each entry holds the fields of one
 * expense. Each level is a plain bean whose list getters return the stored reference, so modifying
 * a fetched list changes that object too. Nothing here validates or sorts the lists, and a level
 * that is never set stays null.
 */
package com.fenratec.salestrendz.Expense.Model;

import java.util.List;

public class ExpenseShow {

    /**
     * Stays null until setExpense runs, so callers iterating the groups must check for null first.
     */
    private List<ExpenseBean> Expense;

    public List<ExpenseBean> getExpense() {
        return Expense;
    }

    public void setExpense(List<ExpenseBean> Expense) {
        this.Expense = Expense;
    }

    /**
     * One group of entries; as a static nested class it can be created without an ExpenseShow
     * instance.
     */
    public static class ExpenseBean {


        /**
         * The capital D separates this group-level date from the per-entry date in ExpensesBean;
         * the two are independent values and nothing here keeps them in agreement.
         */
        private String Date;

        public int getNo_of_record() {
            return no_of_record;
        }

        public void setNo_of_record(int no_of_record) {
            this.no_of_record = no_of_record;
        }

        /**
         * Stored independently of expenses, so nothing here ties it to expenses.size(); a count of
         * 3 can sit beside a list of 2 entries.
         */
        private int no_of_record;
        private List<ExpensesBean> expenses;

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public List<ExpensesBean> getExpenses() {
            return expenses;
        }

        public void setExpenses(List<ExpensesBean> expenses) {
            this.expenses = expenses;
        }

        /**
         * One expense entry: fifteen String fields, two int ids and a float distance.
         */
        public static class ExpensesBean {
            /**
             * Amount is a String like the rest, so any arithmetic on it needs parsing by the
             * caller; each of these defaults to null when never set.
             */
            private String date, created_time, expense_category_name, amount, Account_Name, Account_Name_Type, status, deleted, reason, last_status_user, last_status_user_type, userName, userNameType, org_name, Uname_from_User_id;
            /**
             * Ints default to 0, so an unset expense_id reads as 0 through the getter and cannot
             * be told apart from a real id of 0.
             */
            private int org_id, expense_id;
            /**
             * Has no access modifier, so besides the accessors any class in this package can read
             * or write it directly.
             */
            float kilometer;

            public float getKilometer() {
                return kilometer;
            }

            public void setKilometer(float kilometer) {
                this.kilometer = kilometer;
            }


            public String getUname_from_User_id() {
                return Uname_from_User_id;
            }

            /**
             * The parameter differs in case from the field, so the assignment needs no this.
             */
            public void setUname_from_User_id(String uname_from_User_id) {
                Uname_from_User_id = uname_from_User_id;
            }

            public int getExpense_id() {
                return expense_id;
            }

            public void setExpense_id(int expense_id) {
                this.expense_id = expense_id;
            }

            public String getUserNameType() {
                return userNameType;
            }

            public void setUserNameType(String userNameType) {
                this.userNameType = userNameType;
            }


            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }


            public String getCreated_time() {
                return created_time;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getOrg_name() {
                return org_name;
            }

            public void setOrg_name(String org_name) {
                this.org_name = org_name;
            }

            public String getExpense_category_name() {
                return expense_category_name;
            }

            public void setExpense_category_name(String expense_category_name) {
                this.expense_category_name = expense_category_name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAccount_Name() {
                return Account_Name;
            }

            public void setAccount_Name(String Account_Name) {
                this.Account_Name = Account_Name;
            }

            public String getAccount_Name_Type() {
                return Account_Name_Type;
            }

            public void setAccount_Name_Type(String Account_Name_Type) {
                this.Account_Name_Type = Account_Name_Type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDeleted() {
                return deleted;
            }

            public void setDeleted(String deleted) {
                this.deleted = deleted;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public int getOrg_id() {
                return org_id;
            }

            public void setOrg_id(int org_id) {
                this.org_id = org_id;
            }

            public String getLast_status_user() {
                return last_status_user;
            }

            public void setLast_status_user(String last_status_user) {
                this.last_status_user = last_status_user;
            }

            public String getLast_status_user_type() {
                return last_status_user_type;
            }

            public void setLast_status_user_type(String last_status_user_type) {
                this.last_status_user_type = last_status_user_type;
            }
        }
    }
}
