/*
 * Fixed Chinese text labels for task-related names, shared across the program as public static
 * constants.
 */
package com.teldatro.constants;

public class CommonConstants {
    public static final String TASK_SECOND_EXCEL_FILE_NAME = "巡店计划详情";
    public static final String TASK_EXCEL_FILE_NAME = "巡店任务";
    public static final String TASK_DETAIL_EXCEL_FILE_NAME = "巡店任务明细";
    public static final String TASK_LOGS = "巡店任务日志";
}
