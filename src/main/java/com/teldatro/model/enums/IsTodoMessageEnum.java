/*
 * Single IS_TODO_MESSAGE flag constant with code 1.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum IsTodoMessageEnum {
    IS_TODO_MESSAGE(1);

    private final Integer code;
}
