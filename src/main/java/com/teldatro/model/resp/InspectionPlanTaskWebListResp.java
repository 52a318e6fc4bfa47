/*
 * Task list row that adds a plan name column to the inherited export columns; equality includes
 * the inherited fields.
 */
package com.teldatro.model.resp;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InspectionPlanTaskWebListResp extends InspectionPlanDtoResp {
    @ExcelProperty("计划名称")
    private String planName;
}
