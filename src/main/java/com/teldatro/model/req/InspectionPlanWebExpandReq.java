/*
 * Selects a task's expand rows within a group.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionPlanWebExpandReq {
    private Integer groupId;
    private Integer taskId;
}
