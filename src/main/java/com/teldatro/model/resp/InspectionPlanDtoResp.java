/*
 * Task row shared by list responses and Excel export; EasyExcel uses each @ExcelProperty text as
 * the column header.
 */
package com.teldatro.model.resp;

import com.alibaba.excel.annotation.ExcelProperty;

import java.util.Date;

import lombok.Data;

@Data
public class InspectionPlanDtoResp {
    @ExcelProperty("任务ID")
    private Integer taskId;
    @ExcelProperty("任务名称")
    private String taskName;
    @ExcelProperty("门店")
    private String depName;
    @ExcelProperty("执行人")
    private String executorName;
    @ExcelProperty("审核人")
    private String auditName;
    /**
     * Exported as the raw integer, with no mapping to a label here.
     */
    @ExcelProperty("状态")
    private Integer status;
    @ExcelProperty("开始时间")
    private Date startTime;
    @ExcelProperty("结束时间")
    private Date endTime;
    @ExcelProperty("完成时间")
    private Date finishTime;
}
