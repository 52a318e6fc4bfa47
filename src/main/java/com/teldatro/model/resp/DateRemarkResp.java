/*
 * Date remark as sent to clients: the stored fields without the group id and the delete flag.
 */
package com.teldatro.model.resp;

import java.util.Date;

import lombok.Data;

@Data
public class DateRemarkResp {
    private Integer id;
    private Date remarkDate;
    private String content;
    private Integer creatorId;
    private Date createTime;
    private Date updateTime;
}
