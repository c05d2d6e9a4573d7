/*
 * Groups a finished visit-out's ids, outcome, next-visit details and coordinates as
 * package-visible strings.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen;

public class Model_VisitOut_Done {

    String visitinout_id;
    String user_id;
    String visit_outcome;
    String next_visit_datetime;
    String next_visit_purpose;
    String next_visit_notify;
    String latitude;
    String longitude;
}
