/*
 * Turns exceptions thrown from REST controllers into JsonNewResult bodies: business errors keep
 * their ResultCode and message, and validation failures map to code 400.
 */
package com.teldatro.expection;

import com.teldatro.model.resp.JsonNewResult;

import javax.validation.ConstraintViolationException;

import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(SysErrorException.class)
    public JsonNewResult<Object> sysError(SysErrorException e) {
        // SysErrorException(String) leaves the code null, so such errors are reported as 500.
        ResultCode code = e.getResultCodeInfo() == null ? ResultCode.SYSTEM_ERROR : e.getResultCodeInfo();
        return JsonNewResult.error(code.getCode(), e.getMessage());
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public JsonNewResult<Object> violation(ConstraintViolationException e) {
        return JsonNewResult.error(ResultCode.PARAM_ERROR.getCode(), e.getMessage());
    }

    @ExceptionHandler(BindException.class)
    public JsonNewResult<Object> bindError(BindException e) {
        String field = e.getFieldError() == null ? "" : e.getFieldError().getField();
        // Only the first field error is named; for a field "configKey" the message is the
        // PARAM_ERROR_NAME template with "configKey" in its slot, and with no field error the slot
        // is filled with nothing.
        return JsonNewResult.error(ResultCode.PARAM_ERROR.getCode(), String.format(ResultCode.PARAM_ERROR_NAME.getMessage(), field));
    }
}
