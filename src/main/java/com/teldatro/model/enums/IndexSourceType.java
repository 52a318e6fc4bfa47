/*
 * Source-type codes, currently only 1, with a null-safe check for it.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 首页配置来源
 */
@Getter
@AllArgsConstructor
public enum IndexSourceType {
    INSPECTION(1);

    private final Integer code;

    /**
     * Returns false for a null argument, because equals is called on the constant's code.
     */
    public static boolean inspection(Integer sourceType) {
        return INSPECTION.code.equals(sourceType);
    }
}
