/*
 * MyBatis-Plus mapper that gives InspectionAuditConfig rows only the inherited CRUD operations.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.InspectionAuditConfig;

public interface InspectionAuditConfigMapper extends BaseMapper<InspectionAuditConfig> {
}
