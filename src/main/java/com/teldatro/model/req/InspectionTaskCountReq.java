/*
 * Time window for task count statistics.
 */
package com.teldatro.model.req;

import java.util.Date;

import lombok.Data;

@Data
public class InspectionTaskCountReq {
    private Date startTime;
    private Date endTime;
}
