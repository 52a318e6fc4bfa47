package com.teldatro.organize.common.model.pojo;

import lombok.Data;

/**
 * Stand-in for the organize SDK's export task record.
 */
@Data
public class ExportTaskPojo {
    private Integer id;
    private String name;
    private String params;
    private Integer creatorId;
    private Integer enterpriseId;
    private Integer moduleType;
    private Integer taskType;
    private Integer status;
    private String url;
}
