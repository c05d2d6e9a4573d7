package com.fenratec.salestrendz.visit_in_out.model_impl;

/**
 * Model part of the edit-visit-outcome screen. Presenter_EditVisitOutCome keeps it but does its
 * requests itself.
 */
public class Model_EditVisitOutCome {
}
