/*
 * Older response shape whose fields default to the SUCCESS code and message, so jrSuccess only
 * sets the payload, which sits directly in data rather than in a map.
 */
package com.teldatro.model.resp;

import com.teldatro.expection.ResultCode;

import lombok.Data;

@Data
public class JsonResult {

    private Integer code = ResultCode.SUCCESS.getCode();
    private String msg = ResultCode.SUCCESS.getMessage();
    private Object data;

    public static JsonResult jrSuccess(Object data) {
        JsonResult result = new JsonResult();
        result.setData(data);
        return result;
    }
}
