/*
 * Maps a JSON stage listing onto Java objects through Gson. The top level holds a Boolean status
 * and a list of Stage entries. Each Stage holds its id and name, pipeline id, add_by and mdf_by
 * ids, comp and org ids, default-first and default-last markers, and creation and update
 * timestamps as text. @SerializedName ties each snake_case JSON key to a camelCase field. @Expose
 * keeps the field included when Gson is set to serialize only exposed fields.
 */
package com.fenratec.salestrendz.lead.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StageList implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("stages")
    @Expose
    private List<Stage> stages = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public void setStages(List<Stage> stages) {
        this.stages = stages;
    }

     /**
      * Stage is an inner (non-static) class, so each instance belongs to an enclosing StageList,
      * and Java serialization of a Stage also writes that StageList.
      */
     public class Stage implements Serializable{

        @SerializedName("lead_stage_id")
        @Expose
        private Integer leadStageId;
        @SerializedName("lead_stage_name")
        @Expose
        private String leadStageName;
        @SerializedName("add_by")
        @Expose
        private Integer addBy;
        @SerializedName("pipeline_id")
        @Expose
        private Integer pipelineId;
        @SerializedName("stage_for")
        @Expose
        private String stageFor;
        @SerializedName("mdf_by")
        @Expose
        private Integer mdfBy;
        @SerializedName("comp_id")
        @Expose
        private Integer compId;
        @SerializedName("org_id")
        @Expose
        private Integer orgId;
        /**
         * isDefaultFirst and isDefaultLast are Integers, not Booleans, so callers must test their
         * numeric value.
         */
        @SerializedName("is_default_first")
        @Expose
        private Integer isDefaultFirst;
        @SerializedName("is_default_last")
        @Expose
        private Integer isDefaultLast;
        /**
         * Timestamps are kept as the raw JSON text; no parsing or time zone handling happens here.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;

        public Integer getLeadStageId() {
            return leadStageId;
        }

        public void setLeadStageId(Integer leadStageId) {
            this.leadStageId = leadStageId;
        }

        public String getLeadStageName() {
            return leadStageName;
        }

        public void setLeadStageName(String leadStageName) {
            this.leadStageName = leadStageName;
        }

        public Integer getAddBy() {
            return addBy;
        }

        public void setAddBy(Integer addBy) {
            this.addBy = addBy;
        }

        public Integer getPipelineId() {
            return pipelineId;
        }

        public void setPipelineId(Integer pipelineId) {
            this.pipelineId = pipelineId;
        }

        public String getStageFor() {
            return stageFor;
        }

        public void setStageFor(String stageFor) {
            this.stageFor = stageFor;
        }

        public Integer getMdfBy() {
            return mdfBy;
        }

        public void setMdfBy(Integer mdfBy) {
            this.mdfBy = mdfBy;
        }

        public Integer getCompId() {
            return compId;
        }

        public void setCompId(Integer compId) {
            this.compId = compId;
        }

        public Integer getOrgId() {
            return orgId;
        }

        public void setOrgId(Integer orgId) {
            this.orgId = orgId;
        }

        public Integer getIsDefaultFirst() {
            return isDefaultFirst;
        }

        public void setIsDefaultFirst(Integer isDefaultFirst) {
            this.isDefaultFirst = isDefaultFirst;
        }

        public Integer getIsDefaultLast() {
            return isDefaultLast;
        }

        public void setIsDefaultLast(Integer isDefaultLast) {
            this.isDefaultLast = isDefaultLast;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }


}
