package com.teldatro.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.teldatro.model.dto.PlanDataTopDetail;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.GetPlanParam;
import com.teldatro.model.req.WebDetailReq;
import com.teldatro.model.resp.GetFinishPerByOrganizeIdsResp;
import com.teldatro.model.resp.InspectionPlanOpen;
import com.teldatro.model.resp.WebDetailResp;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class InspectionTaskExpandService {

    // ==================== 计划明细 ====================

    public Page<WebDetailResp> webDetails(WebDetailReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public List<GetFinishPerByOrganizeIdsResp> webDetailsMerge(WebDetailReq req, Users user) {
        throw new UnsupportedOperationException();
    }

    public void expandDepCanDo(Integer depId, Users user, Integer mainType, Integer expanTemplateId, Integer expandId) {
        throw new UnsupportedOperationException();
    }

    public Boolean deletedDepFix(Users user, Integer id) {
        throw new UnsupportedOperationException();
    }

    // ==================== 开放接口 ====================

    public Map<Integer, PlanDataTopDetail> getPlans(GetPlanParam param) {
        throw new UnsupportedOperationException();
    }

    public IPage<InspectionPlanOpen> getPlans(Integer groupId, String startTime, String endTime, Integer pageNum, Integer pageSize) {
        throw new UnsupportedOperationException();
    }

    // ==================== 修复 ====================

    public void returnExpand(Integer id, Integer templateId, Integer userId, String userName) {
        throw new UnsupportedOperationException();
    }
}
