/*
 * Numeric codes and default messages for API responses. Codes are not unique: PARAM_ERROR and
 * PARAM_ERROR_NAME both use 400.
 */
package com.teldatro.expection;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ResultCode {
    SUCCESS(0, "成功"),
    PARAM_ERROR(400, "参数错误"),
    /**
     * This message is a format template; callers fill %s with a field name.
     */
    PARAM_ERROR_NAME(400, "参数错误：%s"),
    RESULT_INVALID_TOKEN(401, "token无效"),
    SYSTEM_ERROR(500, "系统错误"),
    DOWNLOAD_FILE_ERROR(5001, "下载文件失败"),
    INSPECTION_PLAN_TASK_NULL(5002, "巡检任务不存在"),
    EXPAND_DEP_TEMPLATE_EXIST(5003, "该门店存在其他模板未完成的扩展项");

    private final Integer code;
    private final String message;
}
