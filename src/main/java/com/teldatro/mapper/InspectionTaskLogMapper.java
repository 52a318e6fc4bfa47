/*
 * MyBatis-Plus mapper that gives InspectionTaskLog rows only the inherited CRUD operations.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.InspectionTaskLog;

public interface InspectionTaskLogMapper extends BaseMapper<InspectionTaskLog> {
}
