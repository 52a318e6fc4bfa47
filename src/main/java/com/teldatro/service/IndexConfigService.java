/*
 * Keeps each user's choice and order of dashboard indicators per main type and source type, and
 * fills them with live task counts. Saving replaces the user's whole list. Reading falls back to a
 * default list of all five indicators when none is stored. Each indicator code is then looked up
 * in the group's task count result and in a name table picked by locale.
 */
package com.teldatro.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.mapper.IndexConfigMapper;
import com.teldatro.model.login.Users;
import com.teldatro.model.req.IndexConfigListReq;
import com.teldatro.model.req.InspectionTaskCountReq;
import com.teldatro.model.req.SaveIndexDtos;
import com.teldatro.model.resp.IndexConfigVo;
import com.teldatro.po.IndexConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IndexConfigService {

    /**
     * 指标编码即InspectionTaskCountResp的字段名，依次为默认顺序
     */
    private static final List<String> CODES = List.of("total", "unfinished", "overdue", "timeout", "finishPer");
    private static final Map<String, String> ZH = Map.of("total", "任务总数", "unfinished", "未完成", "overdue", "已逾期", "timeout", "超时完成", "finishPer", "完成率");
    private static final Map<String, String> EN = Map.of("total", "Total", "unfinished", "Unfinished", "overdue", "Overdue", "timeout", "Timed out", "finishPer", "Finish rate");

    @Autowired
    private IndexConfigMapper indexConfigMapper;

    @Autowired
    private InspectionTaskService inspectionTaskService;

    public void saveOrUpdate(SaveIndexDtos req, Users user) {
        // Deleting first makes the save a full replacement: indicators left out of the request
        // disappear, and repeated saves do not pile up rows.
        indexConfigMapper.delete(query(user, req.getMainType(), req.getSourceType()));
        for (IndexConfig config : req.getIndexList()) {
            config.setGroupId(user.getGroupId());
            config.setUserId(user.getId());
            config.setMainType(req.getMainType());
            config.setSourceType(req.getSourceType());
            indexConfigMapper.insert(config);
        }
    }

    public IndexConfigVo indexConfigNew(IndexConfigListReq req, Users user, Locale locale) {
        List<IndexConfig> configs = indexConfigMapper.selectList(query(user, req.getMainType(), req.getSourceType()).orderByAsc(IndexConfig::getSort));
        if (configs.isEmpty()) {
            // The defaults are not stored. Sort takes the list size before each add, so the codes
            // get 0 to 4 in CODES order and all are shown.
            configs = new ArrayList<>();
            for (String code : CODES) {
                IndexConfig config = new IndexConfig();
                config.setIndexCode(code);
                config.setSort(configs.size());
                config.setIsShow(1);
                configs.add(config);
            }
        }
        // An empty count request sets no time bounds, so the values cover all of the group's
        // tasks; converting the result to JSON lets each indicator code be read as a field name.
        JSONObject counts = (JSONObject) JSON.toJSON(inspectionTaskService.taskCount(new InspectionTaskCountReq(), user));
        // Only English switches to the English names; every other language gets the Chinese ones.
        Map<String, String> names = "en".equals(locale.getLanguage()) ? EN : ZH;
        IndexConfigVo vo = new IndexConfigVo();
        vo.setList(configs.stream().map(config -> {
            IndexConfigVo.Item item = new IndexConfigVo.Item();
            BeanUtils.copyProperties(config, item);
            item.setName(names.get(config.getIndexCode()));
            // A stored code missing from the tables gives a null name and a null value.
            item.setValue(counts.get(config.getIndexCode()));
            return item;
        }).collect(Collectors.toList()));
        return vo;
    }

    private LambdaQueryWrapper<IndexConfig> query(Users user, Integer mainType, Integer sourceType) {
        return new LambdaQueryWrapper<IndexConfig>().eq(IndexConfig::getGroupId, user.getGroupId()).eq(IndexConfig::getUserId, user.getId())
                .eq(IndexConfig::getMainType, mainType).eq(IndexConfig::getSourceType, sourceType);
    }
}
