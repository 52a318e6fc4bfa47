/*
 * Single jump type constant AUDIT with code 2.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum JumpTypeEnum {
    AUDIT(2);

    private final Integer code;
}
