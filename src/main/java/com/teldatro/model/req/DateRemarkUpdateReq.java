/*
 * Update request: the target id plus the new date and text.
 */
package com.teldatro.model.req;

import java.util.Date;

import lombok.Data;

@Data
public class DateRemarkUpdateReq {
    private Integer id;
    private Date remarkDate;
    private String content;
}
