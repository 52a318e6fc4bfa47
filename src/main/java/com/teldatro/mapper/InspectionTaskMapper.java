/*
 * MyBatis-Plus mapper for inspection tasks that adds two targeted single-row updates to the
 * inherited CRUD.
 */
package com.teldatro.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.po.InspectionTask;

import java.util.Date;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

public interface InspectionTaskMapper extends BaseMapper<InspectionTask> {

    /**
     * Changes only the two auditor columns and returns the number of affected rows, which is 0
     * when no row has the id.
     */
    @Update("UPDATE inspection_task SET audit_id = #{auditId}, audit_name = #{auditName} WHERE id = #{id}")
    int updateAuditIdById(@Param("auditId") Integer auditId, @Param("auditName") String auditName, @Param("id") Integer id);

    /**
     * Status and finish_time are always written together, so finish_time is overwritten even when
     * only the status is meant to change.
     */
    @Update("UPDATE inspection_task SET status = #{status}, finish_time = #{finishTime} WHERE id = #{id}")
    int updateStatusById(@Param("status") Integer status, @Param("id") Integer id, @Param("finishTime") Date finishTime);
}
