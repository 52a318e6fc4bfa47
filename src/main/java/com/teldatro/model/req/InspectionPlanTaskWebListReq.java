/*
 * Web task list filter on planId, depId and status, with pageNo and pageSize paging.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionPlanTaskWebListReq {
    private Integer planId;
    private Integer depId;
    private Integer status;
    private Integer pageNo;
    private Integer pageSize;
}
