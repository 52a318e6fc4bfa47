/*
 * Task log actions coded 0 to 4 in declaration order, from create to return.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum OperatorActionEnum {
    CREATE(0), SUBMIT(1), TRANSFER(2), AUDIT_PASS(3), RETURN(4);

    private final Integer code;
}
