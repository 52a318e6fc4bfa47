/*
 * Delete flag values: 0 not deleted, 1 deleted.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum YesEnum {
    NOT_DELETED(0), DELETED(1);

    private final Integer code;
}
