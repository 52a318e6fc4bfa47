/*
 * Plan main type, with the single code 1.
 */
package com.teldatro.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum InspectionPlanMainTypeEnum {
    INSPECTION(1);

    private final Integer code;
}
