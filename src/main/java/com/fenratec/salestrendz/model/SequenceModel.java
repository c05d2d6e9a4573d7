/*
 * Holds one sequence entry: an int se_id and four Strings that are stored and returned exactly as
 * given.
 */
package com.fenratec.salestrendz.model;

public class SequenceModel {
    int se_id;

    /**
     * Fields are package-private, so same-package code can bypass the accessors. The setters use
     * differently cased parameter names, so they assign without this.
     */
    String Se_VisitID;
    String Se_Type;
    String Se_DateTime;
    /**
     * Se_TypeId is a String while se_id is an int, and Se_DateTime is kept as text with no
     * parsing.
     */
    String  Se_TypeId;

    public int getSe_id() {
        return se_id;
    }

    public void setSe_id(int se_id) {
        this.se_id = se_id;
    }

    public String getSe_VisitID() {
        return Se_VisitID;
    }

    public void setSe_VisitID(String seVisitId) {
        Se_VisitID = seVisitId;
    }

    public String getSe_Type() {
        return Se_Type;
    }

    public void setSe_Type(String seType) {
        Se_Type = seType;
    }

    public String getSe_DateTime() {
        return Se_DateTime;
    }

    public void setSe_DateTime(String seDateTime) {
        Se_DateTime = seDateTime;
    }

    public String getSe_TypeId() {
        return Se_TypeId;
    }

    public void setSe_TypeId(String seTypeId) {
        Se_TypeId = seTypeId;
    }

}
