/*
 * Callback payload naming an expand row, its task and its template.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionPlanTaskCallBackReq {
    private Integer expandId;
    private Integer taskId;
    private Integer templateId;
}
