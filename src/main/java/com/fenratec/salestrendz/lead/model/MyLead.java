/*
 * Maps the lead-details reply onto Java objects. Gson reads each field from the JSON key named in
 * its @SerializedName, so the Java name can change freely while the key string must match the
 * server. MyLead holds the status flag and a Leads object, which holds the list of Note entries.
 * All four classes implement Serializable, so a filled object graph can be written out by Java
 * serialization.
 */
package com.fenratec.salestrendz.lead.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One lead with its details (lead/details).
 */
public class MyLead implements Serializable {

    /**
     * Boxed Boolean: it stays null when the reply omits "status", so unboxing getStatus() into a
     * boolean throws NullPointerException; Boolean.TRUE.equals(getStatus()) treats null as false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when "leads" is missing, so getLeads().getNotes() needs a null check at both steps.
     */
    @SerializedName("leads")
    @Expose
    private Leads leads;

    public Boolean getStatus() {
        return status;
    }

    public Leads getLeads() {
        return leads;
    }

    /**
     * The details of one lead: its notes.
     */
    public static class Leads implements Serializable {

        /**
         * Gson fills a List field with an ArrayList, which keeps Leads serializable; a reply
         * without "notes" leaves this null.
         */
        @SerializedName("notes")
        @Expose
        private List<Note> notes;

        public List<Note> getNotes() {
            return notes;
        }
    }

    /**
     * A contact person of a lead.
     */
    public static class Contact implements Serializable {

        @SerializedName("contact_person_name")
        @Expose
        private String contactPersonName;
        @SerializedName("contact_person_number")
        @Expose
        private String contactPersonNumber;

        public String getContactPersonName() {
            return contactPersonName;
        }

        public String getContactPersonNumber() {
            return contactPersonNumber;
        }
    }

    /**
     * A note on a lead.
     */
    public static class Note implements Serializable {

        @SerializedName("note_title")
        @Expose
        private String noteTitle;
        @SerializedName("note_description")
        @Expose
        private String noteDescription;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
        @SerializedName("updated_time")
        @Expose
        private String updatedTime;

        public String getNoteTitle() {
            return noteTitle;
        }

        public String getNoteDescription() {
            return noteDescription;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }
    }
}
