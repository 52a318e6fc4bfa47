/*
 * Uniform API envelope of code, message and a data map. Every factory builds on error(code, msg);
 * success variants set code 0 and put the payload under a named key, "data" or "result".
 */
package com.teldatro.model.resp;

import com.teldatro.expection.ResultCode;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class JsonNewResult<T> {

    private Integer code;
    private String msg;
    /**
     * Initialized at construction, so puts never meet null and an error result serializes data as
     * an empty object.
     */
    private Map<String, Object> data = new HashMap<>();

    public static <T> JsonNewResult<T> error(Integer code, String msg) {
        JsonNewResult<T> result = new JsonNewResult<>();
        result.setCode(code);
        result.setMsg(msg);
        return result;
    }

    public static <T> JsonNewResult<T> error(ResultCode code) {
        return error(code.getCode(), code.getMessage());
    }

    public static <T> JsonNewResult<T> invalidToken() {
        return error(ResultCode.RESULT_INVALID_TOKEN);
    }

    public static <T> JsonNewResult<T> success() {
        // Success reuses error with the SUCCESS code, giving code 0 and its message.
        return error(ResultCode.SUCCESS);
    }

    public static <T> JsonNewResult<T> success(T data) {
        // The payload goes under "data", so success(list) produces a body whose data map holds
        // "data" mapped to list.
        return success("data", data);
    }

    public static <T> JsonNewResult<T> jrSuccess() {
        return success();
    }

    /**
     * 旧版JsonResult结构，数据在result下
     */
    public static <T> JsonNewResult<T> jrSuccess(T data) {
        return success("result", data);
    }

    private static <T> JsonNewResult<T> success(String key, Object data) {
        JsonNewResult<T> result = success();
        // A null payload still adds the key, mapped to null.
        result.data.put(key, data);
        return result;
    }
}
