/*
 * Single expiry status constant with code 1.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ExpireStatusEnum {
    DEFAULT_TRUE(1);

    private final int code;
}
