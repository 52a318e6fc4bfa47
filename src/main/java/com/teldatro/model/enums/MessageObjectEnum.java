/*
 * Single object-type string, equal to the inspection task table's name.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum MessageObjectEnum {
    DEFAULT("inspection_task");

    private final String desc;
}
