/*
 * Holds one user's target reply as nested beans that mirror its JSON nesting: a response, a list
 * of targets, and for each target a details object and a list of date ranges. Values are reached
 * only through getters; there are no setters or constructors.
 */
package com.fenratec.salestrendz.TargetAndAchievment.model;

import java.util.List;

/**
 * Targets of one user with their progress (assigned, achieved, pending, days left) and the date
 * ranges they were assigned for. The list key is Target_list_with_details, capital T included.
 */
public class TargetAndDetail {

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {

        /**
         * The getter drops the capital T, but the field keeps it.
         */
        private List<TargetListWithDetailsBean> Target_list_with_details;

        public List<TargetListWithDetailsBean> getTarget_list_with_details() {
            return Target_list_with_details;
        }

        public static class TargetListWithDetailsBean {

            private String target_name;
            private int target_period;
            private DetailsBean details;
            private List<DatesBean> dates;

            public String getTarget_name() {
                return target_name;
            }

            public int getTarget_period() {
                return target_period;
            }

            public DetailsBean getDetails() {
                return details;
            }

            public List<DatesBean> getDates() {
                return dates;
            }

            public static class DetailsBean {

                private String assigned_value;
                private String achieved_value;
                private String pending_val;
                /**
                 * Unlike AchievmentDetail, the percentage here is a double while the amounts stay
                 * strings, so the two classes cannot share row-handling code as they are.
                 */
                private double percentage;
                private int days_left;
                /**
                 * These are spelled from_enables_date and to_enables_date, with an s, whereas
                 * AchievmentDetail uses from_enable_date; each field carries its own spelling.
                 */
                private String from_enables_date;
                private String to_enables_date;

                public String getAssigned_value() {
                    return assigned_value;
                }

                public String getAchieved_value() {
                    return achieved_value;
                }

                public String getPending_val() {
                    return pending_val;
                }

                public double getPercentage() {
                    return percentage;
                }

                public int getDays_left() {
                    return days_left;
                }

                public String getFrom_enables_date() {
                    return from_enables_date;
                }

                public String getTo_enables_date() {
                    return to_enables_date;
                }
            }

            /**
             * This DatesBean is separate from AchievmentDetail's DatesBean, even though it has the
             * same two fields.
             */
            public static class DatesBean {

                private String assigned_date;
                private String assigned_end_date;

                public String getAssigned_date() {
                    return assigned_date;
                }

                public String getAssigned_end_date() {
                    return assigned_end_date;
                }
            }
        }
    }
}
