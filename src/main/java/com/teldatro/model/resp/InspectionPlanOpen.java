/*
 * Plan summary: id, name, main type, and start and end time.
 */
package com.teldatro.model.resp;

import java.util.Date;

import lombok.Data;

@Data
public class InspectionPlanOpen {
    private Integer id;
    private String name;
    private Integer mainType;
    private Date startTime;
    private Date endTime;
}
