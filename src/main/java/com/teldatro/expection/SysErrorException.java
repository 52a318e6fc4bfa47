/*
 * Unchecked business error with an optional ResultCode. The code-only constructor uses that code's
 * default message, and the message-only one leaves the code null.
 */
package com.teldatro.expection;

import lombok.Getter;

@Getter
public class SysErrorException extends RuntimeException {

    private final ResultCode resultCodeInfo;

    public SysErrorException(ResultCode resultCode) {
        this(resultCode, resultCode.getMessage());
    }

    public SysErrorException(String message) {
        this(null, message);
    }

    public SysErrorException(ResultCode resultCode, String message) {
        super(message);
        this.resultCodeInfo = resultCode;
    }
}
