/*
 * Holds one perf_matr_sett record: its id, name, weightage and benchmark value, the name and id of
 * who added it, its status and status name, and its add date. A selection flag is kept alongside
 * these values. All members are plain getters and setters with no checks or derived values.
 */
package com.fenratec.salestrendz.model;

public class MatrixModel {

    /**
     * Every data field, including the ids and the numeric-looking values, is a String. A caller
     * that sums weightages or compares a value to the benchmark must parse them first and handle
     * null, the default.
     */
    private String perf_matr_sett_id;
    private String perf_matr_sett_name;
    private String perf_matr_sett_weightage;
    private String perf_matr_sett_benchmark_value;
    private String user_fname;
    private String add_by;
    private String status;
    private String status_name;
    private String add_dt;
    /**
     * isSelected has package access and starts false. Its accessors are named setSelected and
     * isSelected, so bean tools see a property called selected.
     */
    boolean isSelected;

    public String getPerf_matr_sett_id() {
        return perf_matr_sett_id;
    }

    public void setPerf_matr_sett_id(String perf_matr_sett_id) {
        this.perf_matr_sett_id = perf_matr_sett_id;
    }

    public String getPerf_matr_sett_name() {
        return perf_matr_sett_name;
    }

    public void setPerf_matr_sett_name(String perf_matr_sett_name) {
        this.perf_matr_sett_name = perf_matr_sett_name;
    }

    public String getPerf_matr_sett_weightage() {
        return perf_matr_sett_weightage;
    }

    public void setPerf_matr_sett_weightage(String perf_matr_sett_weightage) {
        this.perf_matr_sett_weightage = perf_matr_sett_weightage;
    }

    public String getPerf_matr_sett_benchmark_value() {
        return perf_matr_sett_benchmark_value;
    }

    public void setPerf_matr_sett_benchmark_value(String perf_matr_sett_benchmark_value) {
        this.perf_matr_sett_benchmark_value = perf_matr_sett_benchmark_value;
    }

    public String getUser_fname() {
        return user_fname;
    }

    public void setUser_fname(String user_fname) {
        this.user_fname = user_fname;
    }

    public String getAdd_by() {
        return add_by;
    }

    public void setAdd_by(String add_by) {
        this.add_by = add_by;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getAdd_dt() {
        return add_dt;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }

    public void setSelected(boolean isSelected){
        this.isSelected = isSelected;
    }

    public boolean isSelected(){
        return isSelected;
    }
}
