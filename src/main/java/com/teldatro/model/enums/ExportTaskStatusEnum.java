/*
 * Export job states: 0 in progress, 1 success, 2 failure.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ExportTaskStatusEnum {
    ING(0), SUCCESS(1), FAIL(2);

    private final Integer code;
}
