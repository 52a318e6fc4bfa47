/*
 * One task log line for app display and Excel export; the action column holds the raw integer code
 * and the time used is preformatted text.
 */
package com.teldatro.model.resp;

import com.alibaba.excel.annotation.ExcelProperty;

import java.util.Date;

import lombok.Data;

@Data
public class InspectionPlanTaskAppLogListResp {
    @ExcelProperty("操作人")
    private String operatorName;
    @ExcelProperty("操作类型")
    private Integer action;
    @ExcelProperty("备注")
    private String remark;
    @ExcelProperty("用时")
    private String timeDiff;
    @ExcelProperty("对象")
    private String targetName;
    @ExcelProperty("时间")
    private Date createTime;
}
