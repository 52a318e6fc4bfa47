/*
 * Plan, task, dep and status details returned for one related id.
 */
package com.teldatro.model.resp;

import lombok.Data;

@Data
public class GetInspectionPlanByRelatedIdResp {
    private Integer planId;
    private String planName;
    private Integer mainType;
    private Integer taskId;
    private String taskName;
    private Integer depId;
    private String depName;
    private Integer status;
}
