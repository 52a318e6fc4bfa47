/*
 * MyBatis-Plus mapper that gives InspectionAuditConfigFirstVersionModel rows only the inherited
 * CRUD operations, with no custom queries.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.InspectionAuditConfigFirstVersionModel;

public interface InspectionAuditConfigFirstVersionModelMapper extends BaseMapper<InspectionAuditConfigFirstVersionModel> {
}
