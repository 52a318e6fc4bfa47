/*
 * MyBatis-Plus mapper that gives DateRemark rows only the inherited CRUD operations.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.DateRemark;

public interface DateRemarkMapper extends BaseMapper<DateRemark> {
}
