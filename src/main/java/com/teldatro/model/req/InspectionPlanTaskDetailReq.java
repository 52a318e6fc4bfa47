/*
 * Detail request carrying a single id.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionPlanTaskDetailReq {
    private Integer id;
}
