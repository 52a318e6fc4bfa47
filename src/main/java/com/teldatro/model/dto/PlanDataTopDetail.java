/*
 * Completion figures for one plan: total and finished counts plus a finish ratio.
 */
package com.teldatro.model.dto;

import lombok.Data;

@Data
public class PlanDataTopDetail {
    private Integer planId;
    private String planName;
    private Integer total;
    private Integer finish;
    private Double finishPer;
}
