/*
 * Per-task detail row for web view and Excel export: dep, executor, raw status code, and the total
 * and finished counts of expand items.
 */
package com.teldatro.model.resp;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

@Data
public class WebDetailResp {
    @ExcelProperty("任务ID")
    private Integer taskId;
    @ExcelProperty("门店")
    private String depName;
    @ExcelProperty("执行人")
    private String executorName;
    @ExcelProperty("状态")
    private Integer status;
    @ExcelProperty("扩展项总数")
    private Integer expandTotal;
    @ExcelProperty("扩展项完成数")
    private Integer expandFinish;
}
