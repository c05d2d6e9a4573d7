/*
 * Holds one JSON reply. The fields are named exactly after the reply's keys and are read back only
 * through getters; there are no setters or constructors, so values come only from whatever fills
 * the fields from the reply.
 */
package com.fenratec.salestrendz.TargetAndAchievment.model;

import java.util.List;

/**
 * Achievement of one target: its criteria and period, the date ranges it was assigned for and one
 * row per entity (assigned, achieved, percentage).
 */
public class AchievmentDetail {

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {

        private String target_criteria;
        private String target_type;
        private int target_period;
        private int relevant_entity_count;
        /**
         * The enable range is kept as the strings the reply sends, unparsed.
         */
        private String from_enable_date;
        private String to_enable_date;
        /**
         * Neither list has a default, so each stays null unless the reply fills it.
         */
        private List<DatesBean> dates;
        private List<RowsBean> rows;

        public String getTarget_criteria() {
            return target_criteria;
        }

        public String getTarget_type() {
            return target_type;
        }

        public int getTarget_period() {
            return target_period;
        }

        public int getRelevant_entity_count() {
            return relevant_entity_count;
        }

        public String getFrom_enable_date() {
            return from_enable_date;
        }

        public String getTo_enable_date() {
            return to_enable_date;
        }

        public List<DatesBean> getDates() {
            return dates;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class DatesBean {

            /**
             * One assigned range, with its start and end kept as strings.
             */
            private String assigned_date;
            private String assigned_end_date;

            public String getAssigned_date() {
                return assigned_date;
            }

            public String getAssigned_end_date() {
                return assigned_end_date;
            }
        }

        public static class RowsBean {

            private String target_entity;
            private String entity_designation;
            private String profileImage;
            /**
             * The assigned and achieved amounts and the percentage are all strings here, so any
             * arithmetic on them needs parsing first.
             */
            private String assigned_value;
            private String achieved_value;
            private String percentage;

            public String getTarget_entity() {
                return target_entity;
            }

            public String getEntity_designation() {
                return entity_designation;
            }

            public String getProfileImage() {
                return profileImage;
            }

            public String getAssigned_value() {
                return assigned_value;
            }

            public String getAchieved_value() {
                return achieved_value;
            }

            public String getPercentage() {
                return percentage;
            }
        }
    }
}
