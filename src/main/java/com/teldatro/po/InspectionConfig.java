/*
 * Row of inspection_config: four integer settings per group and user, with the same names as in
 * InspectionConfigReq.
 */
package com.teldatro.po;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("inspection_config")
public class InspectionConfig {
    private Integer id;
    private Integer groupId;
    private Integer userId;
    private Integer depChose;
    private Integer addCopy;
    private Integer questionDes;
    private Integer questionTag;
}
