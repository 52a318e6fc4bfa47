/*
 * Wraps a response code, message and payload in one generic envelope, whose static factories take
 * code and message from the SUCCESS or SYSTEM_ERROR result codes.
 */
package com.teldatro.pojo;

import com.teldatro.expection.ResultCode;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseResult<T> {

    private Integer code;
    private String msg;
    private T data;

    /**
     * Success envelope whose data is null.
     */
    public static <T> BaseResult<T> success() {
        return success(null);
    }

    public static <T> BaseResult<T> success(T data) {
        return new BaseResult<>(ResultCode.SUCCESS.getCode(), ResultCode.SUCCESS.getMessage(), data);
    }

    public static <T> BaseResult<T> error() {
        return new BaseResult<>(ResultCode.SYSTEM_ERROR.getCode(), ResultCode.SYSTEM_ERROR.getMessage(), null);
    }
}
