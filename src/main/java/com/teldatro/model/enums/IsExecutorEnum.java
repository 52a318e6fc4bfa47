/*
 * Single EXECUTOR flag constant with code 1.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum IsExecutorEnum {
    EXECUTOR(1);

    private final Integer code;
}
