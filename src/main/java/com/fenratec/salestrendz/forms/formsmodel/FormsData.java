package com.fenratec.salestrendz.forms.formsmodel;

/**
 * The custom forms a customer or supplier type can fill during a visit (ApiService.getFormsData).
 * Only the entries of response.result are read, each into a ResultBean.
 */
public class FormsData {

    public static class ResponseBean {

        public static class ResultBean {

            private int custom_form_id;

            private String form_name;

            public int getCustom_form_id() {
                return custom_form_id;
            }

            public String getForm_name() {
                return form_name;
            }
        }
    }
}
