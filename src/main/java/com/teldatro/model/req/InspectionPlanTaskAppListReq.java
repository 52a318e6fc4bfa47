/*
 * Paging for the app task list, with the effective time passed as a string.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionPlanTaskAppListReq {
    private Integer pageNo;
    private Integer pageSize;
    private String effectiveTime;
}
