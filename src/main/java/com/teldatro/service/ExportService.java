package com.teldatro.service;

import com.teldatro.model.login.Users;
import com.teldatro.model.resp.InspectionPlanDtoResp;
import com.teldatro.model.resp.InspectionPlanTaskAppLogListResp;
import com.teldatro.model.resp.InspectionPlanTaskWebListResp;
import com.teldatro.model.resp.WebDetailResp;
import com.teldatro.organize.common.model.pojo.ExportTaskPojo;
import com.teldatro.organize.sdk.api.ExportTaskApi;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportService {

    @Autowired
    private ExportTaskApi exportTaskApi;

    public ExportTaskPojo getTaskById(Integer id) {
        return exportTaskApi.getExportTask(id).getData();
    }

    public void exportSecondWebList(List<InspectionPlanDtoResp> data, Users user, String fileName, Integer exportTaskId) {
        throw new UnsupportedOperationException();
    }

    public void webList(List<InspectionPlanTaskWebListResp> data, Users user, String fileName, Integer exportTaskId) {
        throw new UnsupportedOperationException();
    }

    public void exportWebDetails(List<WebDetailResp> data, Users user, String fileName, Integer exportTaskId) {
        throw new UnsupportedOperationException();
    }

    public void exportlogs(List<InspectionPlanTaskAppLogListResp> data, Users user, String fileName, Integer exportTaskId) {
        throw new UnsupportedOperationException();
    }
}
