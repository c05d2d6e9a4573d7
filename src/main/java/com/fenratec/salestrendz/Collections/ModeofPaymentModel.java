/*
 * Holds the list of payment modes. Each PaymentModeDetailsBean pairs a mode id and name with an
 * isSelect flag that can be read and changed either directly or through its accessors.
 */
package com.fenratec.salestrendz.Collections;

import java.util.List;

/**
 * Payment modes of the company (cash, cheque, ...). The key is Payment_Mode_Details, capital P
 * included, as in BankInfo.
 */
public class ModeofPaymentModel {

    private List<PaymentModeDetailsBean> Payment_Mode_Details;

    /**
     * Returns the stored list reference itself; it is null until the setter or the JSON mapping
     * fills it.
     */
    public List<PaymentModeDetailsBean> getPayment_Mode_Details() {
        return Payment_Mode_Details;
    }

    public void setPayment_Mode_Details(List<PaymentModeDetailsBean> Payment_Mode_Details) {
        this.Payment_Mode_Details = Payment_Mode_Details;
    }

    public static class PaymentModeDetailsBean {

        private int payment_mode_type_id;
        private String payment_mode_type_name;
        /**
         * Public, and also reached through isSelect() and setSelect(); both paths touch this same
         * field, which starts false.
         */
        public boolean isSelect;

        public int getPayment_mode_type_id() {
            return payment_mode_type_id;
        }

        public void setPayment_mode_type_id(int payment_mode_type_id) {
            this.payment_mode_type_id = payment_mode_type_id;
        }

        public String getPayment_mode_type_name() {
            return payment_mode_type_name;
        }

        public void setPayment_mode_type_name(String payment_mode_type_name) {
            this.payment_mode_type_name = payment_mode_type_name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * The parameter is named select, so the assignment writes the field without needing
         * "this".
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
