/*
 * Manages dated remarks per enterprise, with one remark per calendar day per group. Writes go
 * through save, which rejects a day already held by another remark. Reads share a query that
 * compares the stored date with yyyy-MM-dd strings, so ranges cover whole days and include both
 * ends. Lookups by id in update and delete are limited to the caller's group; getById is not.
 */
package com.teldatro.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.PageDTO;
import com.baomidou.mybatisplus.extension.toolkit.Db;
import com.teldatro.expection.DateRemarkException;
import com.teldatro.mapper.DateRemarkMapper;
import com.teldatro.model.login.Users;
import com.teldatro.model.page.Page;
import com.teldatro.model.req.DateRemarkAddReq;
import com.teldatro.model.req.DateRemarkQueryReq;
import com.teldatro.model.req.DateRemarkUpdateReq;
import com.teldatro.model.resp.DateRemarkResp;
import com.teldatro.po.DateRemark;
import com.teldatro.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DateRemarkService {

    private static final String DAY = "yyyy-MM-dd";

    @Autowired
    private DateRemarkMapper dateRemarkMapper;

    /**
     * The new entity has no id, so save treats any remark already on that day as a clash; the id
     * returned here is the one filled in by the insert.
     */
    public Integer add(DateRemarkAddReq req, Users user) {
        DateRemark remark = new DateRemark();
        remark.setGroupId(user.getGroupId());
        remark.setCreatorId(user.getId());
        remark.setCreateTime(new Date());
        save(remark, req.getRemarkDate(), req.getContent());
        return remark.getId();
    }

    public void update(DateRemarkUpdateReq req, Users user) {
        DateRemark remark = find(req.getId(), user.getGroupId());
        remark.setUpdateTime(new Date());
        // Only the date falls back to the stored value when absent; the content is taken from the
        // request as given.
        save(remark, Optional.ofNullable(req.getRemarkDate()).orElse(remark.getRemarkDate()), req.getContent());
    }

    public void delete(Integer id, Users user) {
        dateRemarkMapper.deleteById(find(id, user.getGroupId()));
    }

    public DateRemarkResp getById(Integer id) {
        return toResp(find(id, null));
    }

    public DateRemarkResp getByDate(Date date, Users user) {
        // Equal start and end select just that day, and since save keeps at most one remark per
        // day, the first item is the day's remark, or null when there is none.
        List<DateRemarkResp> list = queryByDateRange(date, date, user);
        return list.isEmpty() ? null : list.get(0);
    }

    public Page<DateRemarkResp> queryList(DateRemarkQueryReq req, Users user) {
        // Page number defaults to 1 and page size to 10 when not given; results come newest date
        // first.
        PageDTO<DateRemark> page = dateRemarkMapper.selectPage(new PageDTO<>(Optional.ofNullable(req.getPageNo()).orElse(1), Optional.ofNullable(req.getPageSize()).orElse(10)),
                query(user.getGroupId(), req.getStartDate(), req.getEndDate()).orderByDesc(DateRemark::getRemarkDate));
        Page<DateRemarkResp> result = new Page<>();
        result.setPageNo((int) page.getCurrent());
        result.setPageSize((int) page.getSize());
        result.setTotal(page.getTotal());
        result.setList(page.getRecords().stream().map(this::toResp).collect(Collectors.toList()));
        return result;
    }

    public List<DateRemarkResp> queryByDateRange(Date start, Date end, Users user) {
        return dateRemarkMapper.selectList(query(user.getGroupId(), start, end).orderByAsc(DateRemark::getRemarkDate))
                .stream().map(this::toResp).collect(Collectors.toList());
    }

    /**
     * 企业内按日期（天）范围查询
     */
    private LambdaQueryWrapper<DateRemark> query(Integer groupId, Date start, Date end) {
        // Each bound is optional and cut to day precision, so any time on a day becomes that day
        // and the time of day never narrows the range.
        return new LambdaQueryWrapper<DateRemark>().eq(DateRemark::getGroupId, groupId)
                .ge(start != null, DateRemark::getRemarkDate, start == null ? null : DateUtils.format(start, DAY))
                .le(end != null, DateRemark::getRemarkDate, end == null ? null : DateUtils.format(end, DAY));
    }

    private DateRemark find(Integer id, Integer groupId) {
        // A null groupId leaves out the group condition, so the id alone decides.
        DateRemark remark = dateRemarkMapper.selectOne(new LambdaQueryWrapper<DateRemark>().eq(DateRemark::getId, id).eq(groupId != null, DateRemark::getGroupId, groupId));
        if (remark == null) {
            throw DateRemarkException.paramError("备注不存在");
        }
        return remark;
    }

    /**
     * 每个企业每天一条备注
     */
    private void save(DateRemark remark, Date date, String content) {
        // Any remark on the same day with a different id counts as a clash: a new remark's null id
        // differs from every stored one, and on update the remark itself is skipped.
        if (dateRemarkMapper.selectList(query(remark.getGroupId(), date, date)).stream().anyMatch(r -> !r.getId().equals(remark.getId()))) {
            throw DateRemarkException.paramError("该日期已有备注");
        }
        remark.setRemarkDate(date);
        remark.setContent(content);
        Db.saveOrUpdate(remark);
    }

    private DateRemarkResp toResp(DateRemark remark) {
        DateRemarkResp resp = new DateRemarkResp();
        BeanUtils.copyProperties(remark, resp);
        return resp;
    }
}
