/*
 * Names the task whose log entries are listed.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionPlanTaskAppLogListReq {
    private Integer taskId;
}
