/*
 * Single hours value for the will-out-time query.
 */
package com.teldatro.model.req;

import lombok.Data;

@Data
public class InspectionTaskWillOutTimeReq {
    private Integer hours;
}
