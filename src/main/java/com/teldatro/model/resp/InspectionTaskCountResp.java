/*
 * Task statistics: total, unfinished, overdue and timed-out counts, plus a finish ratio.
 */
package com.teldatro.model.resp;

import lombok.Data;

@Data
public class InspectionTaskCountResp {
    private Integer total;
    private Integer unfinished;
    private Integer overdue;
    private Integer timeout;
    private Double finishPer;
}
