/*
 * Per-plan status filter, paged with pageNumber rather than pageNo.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionPlanTaskSecondReq {
    private Integer planId;
    private Integer status;
    private Integer pageNumber;
    private Integer pageSize;
}
