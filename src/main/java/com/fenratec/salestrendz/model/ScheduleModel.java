package com.fenratec.salestrendz.model;

import java.util.List;

/**
 * The schedule of one date: the date key and the routes (or reps) scheduled on it.
 */
public class ScheduleModel {
    private String date;
    private List<SubScheduleModel> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<SubScheduleModel> getList() {
        return list;
    }

    public void setList(List<SubScheduleModel> list) {
        this.list = list;
    }

    /**
     * One scheduled entry: the route or user id, its name, and the schedule id.
     */
    public static class SubScheduleModel {
        private String id;
        private String string1;
        private int schedule_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getString1() {
            return string1;
        }

        public void setString1(String string1) {
            this.string1 = string1;
        }

        public int getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(int schedule_id) {
            this.schedule_id = schedule_id;
        }
    }
}
