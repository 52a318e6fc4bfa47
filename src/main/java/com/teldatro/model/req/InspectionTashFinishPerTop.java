/*
 * Time window plus a top count for ranking by completion.
 */
package com.teldatro.model.req;

import java.util.Date;

import lombok.Data;

@Data
public class InspectionTashFinishPerTop {
    private Date startTime;
    private Date endTime;
    private Integer top;
}
