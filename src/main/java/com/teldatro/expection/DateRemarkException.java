/*
 * SysErrorException subtype whose factories pair a fixed result code with a message from the
 * caller: paramError gives code 400 and systemError gives 500.
 */
package com.teldatro.expection;

/**
 * 日期备注异常，带自定义描述
 */
public class DateRemarkException extends SysErrorException {

    public DateRemarkException(ResultCode resultCode, String message) {
        super(resultCode, message);
    }

    public static DateRemarkException paramError(String desc) {
        return new DateRemarkException(ResultCode.PARAM_ERROR, desc);
    }

    public static DateRemarkException systemError(String desc) {
        return new DateRemarkException(ResultCode.SYSTEM_ERROR, desc);
    }
}
