/*
 * Date range plus paging numbers for listing date remarks.
 */
package com.teldatro.model.req;

import java.util.Date;

import lombok.Data;

@Data
public class DateRemarkQueryReq {
    private Date startDate;
    private Date endDate;
    private Integer pageNo;
    private Integer pageSize;
}
