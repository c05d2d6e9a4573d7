/*
 * Connects the visit-purpose screen to its interactor. The constructor registers the presenter as
 * the finish listener and starts the label load at once, and onFinished forwards the loaded model
 * to the view. onButtonClick reads the activity's fields directly, maps the radio choice to 1, 0,
 * or 2 when neither is checked, and sends only input that passes validation.
 */
package com.fenratec.salestrendz.visit_in_out.setvisitpurpose;

import android.widget.Toast;

public class SetVisitPurpose_Presenter implements SetVisitPurpose_Interface.Presenter.onListGetValues, SetVisitPurpose_Interface.Presenter, SetVisitPurpose_Interface.GetQuoteInteractor.OnFinishedListener {
    SetVisitPurposeActivity setVisitPurposeActivity;
    SetVisitPurpose_Impl setVisitPurpose_impl;

    public SetVisitPurpose_Presenter(SetVisitPurposeActivity setVisitPurposeActivity, SetVisitPurpose_Impl setVisitPurpose_impl) {
        this.setVisitPurposeActivity = setVisitPurposeActivity;
        this.setVisitPurpose_impl = setVisitPurpose_impl;

        setVisitPurpose_impl.getViewList(this);

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onButtonClick() {

        String labelValues = setVisitPurposeActivity.edt_labelvalues.getText().toString();
        String values = setVisitPurposeActivity.edt_values.getText().toString();
        // 2 marks that neither radio is checked; validation rejects it, so only 1 or 0 ever
        // reaches sendVisitData.
        int mandatory = 2;
        if (setVisitPurposeActivity.radio_yes.isChecked()) {
            mandatory = 1;
        } else if (setVisitPurposeActivity.radio_no.isChecked()) {
            mandatory = 0;
        }

        if (validation(labelValues, values, mandatory)) {
            setVisitPurpose_impl.sendVisitData(labelValues, values, mandatory);
        }


    }


    public Boolean validation(String labelValues, String values, int mandatory) {
        // The checks run in order and stop at the first failure with a single Toast; because
        // isEmpty is used, text made only of spaces counts as filled.
        if (labelValues.isEmpty()) {
            Toast.makeText(setVisitPurposeActivity, "Please enter Label values", Toast.LENGTH_SHORT).show();
            return false;
        } else if (values.isEmpty()) {
            Toast.makeText(setVisitPurposeActivity, "Please enter  values", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mandatory == 2) {
            Toast.makeText(setVisitPurposeActivity, "Please choose mandatory values", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onFinished(ModelSetVisitPurpose list) {
        setVisitPurposeActivity.setListData(list);
    }


    @Override
    public String ListGetValuesLisnear() {
        return null;
    }
}
