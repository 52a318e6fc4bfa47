/*
 * Checks conditions fluently and keeps only the first one that fails, which isValidThrowException
 * then throws.
 */
package com.teldatro.expection;

/**
 * 参数校验，抛出遇到的第一个错误
 */
public class Validation {

    private SysErrorException error;

    public static Validation newValidation() {
        return new Validation();
    }

    public Validation addError(boolean condition, ResultCode code) {
        return addError(condition, code, "");
    }

    public Validation addError(boolean condition, ResultCode code, String name) {
        // Later failures are ignored once an error is held, so the first failing check in call
        // order wins.
        if (condition && error == null) {
            // The message always goes through String.format, so PARAM_ERROR_NAME with name "id"
            // yields its template with "id" inserted.
            error = new SysErrorException(code, String.format(code.getMessage(), name));
        }
        return this;
    }

    public void isValidThrowException() {
        if (error != null) {
            throw error;
        }
    }
}
