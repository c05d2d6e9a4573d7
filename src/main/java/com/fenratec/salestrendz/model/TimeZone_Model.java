/*
 * Holds one time-zone record as six String fields (country code, zone name, verbose label and
 * three offsets) with plain accessors. The offsets stay as text, so the caller must parse them
 * before doing any arithmetic, and unset fields are null.
 */
package com.fenratec.salestrendz.model;

public class TimeZone_Model {
    /**
     * These fields are package-private, so code in the same package can set them without the
     * setters.
     */
    String country_code, timezone, verbose, gmt_offset, dst_offset, raw_offset;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getVerbose() {
        return verbose;
    }

    public void setVerbose(String verbose) {
        this.verbose = verbose;
    }

    public String getGmt_offset() {
        return gmt_offset;
    }

    public void setGmt_offset(String gmt_offset) {
        this.gmt_offset = gmt_offset;
    }

    public String getDst_offset() {
        return dst_offset;
    }

    public void setDst_offset(String dst_offset) {
        this.dst_offset = dst_offset;
    }

    public String getRaw_offset() {
        return raw_offset;
    }

    public void setRaw_offset(String raw_offset) {
        this.raw_offset = raw_offset;
    }
}
