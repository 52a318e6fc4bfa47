/*
 * Task states: 0 to-do, 1 in audit, 2 passed, held as primitive ints.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum InspectionTaskStatusEnum {
    TODO(0), AUDIT(1), PASS(2);

    private final int code;
}
