/*
 * Operator kinds: 0 system, 1 executor, 2 auditor.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum OperatorTypeEnum {
    SYSTEM(0), EXECUTOR(1), AUDITOR(2);

    private final Integer code;
}
