/*
 * Plain holder read through getters; nothing here sets the fields.
 */
package com.fenratec.salestrendz.SalesManSchedule;

import java.util.List;

/**
 * Reply of schedule/user/lists (SalesManScheduleFragment): the routes scheduled for a rep.
 */
public class SchedulesModel {
    private boolean status;
    private List<ScheduleListBean> schedule_list;

    public List<ScheduleListBean> getSchedule_list() {
        return schedule_list;
    }

    /** One route scheduled on one date (dd-MM-yyyy). */
    public static class ScheduleListBean {
        private int schedule_id;
        /**
         * Kept as text. The adapter groups routes by this exact string, so one day written two
         * ways becomes two groups.
         */
        private String schedule_date;
        private String route_id;
        private String route_name;

        public int getSchedule_id() {
            return schedule_id;
        }

        public String getSchedule_date() {
            return schedule_date;
        }

        public String getRoute_id() {
            return route_id;
        }

        public String getRoute_name() {
            return route_name;
        }
    }
}
