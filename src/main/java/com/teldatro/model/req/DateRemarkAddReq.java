/*
 * New date remark: a date and its text, neither of them validated here.
 */
package com.teldatro.model.req;

import java.util.Date;

import lombok.Data;

@Data
public class DateRemarkAddReq {
    private Date remarkDate;
    private String content;
}
