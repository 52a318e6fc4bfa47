/*
 * Writes export rows to an Excel file under the configured export directory, then marks the
 * matching export task as successful through the export task API. The public export methods differ
 * only in the row class, which supplies the sheet's header layout, and each ends in the shared
 * write step.
 */
package com.teldatro.service;

import com.alibaba.excel.EasyExcel;
import com.teldatro.model.enums.ExportTaskStatusEnum;
import com.teldatro.model.login.Users;
import com.teldatro.model.resp.InspectionPlanDtoResp;
import com.teldatro.model.resp.InspectionPlanTaskAppLogListResp;
import com.teldatro.model.resp.InspectionPlanTaskWebListResp;
import com.teldatro.model.resp.WebDetailResp;
import com.teldatro.organize.common.model.pojo.ExportTaskPojo;
import com.teldatro.organize.sdk.api.ExportTaskApi;

import java.io.File;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ExportService {

    @Autowired
    private ExportTaskApi exportTaskApi;

    @Value("${export.dir}")
    private String exportDir;

    /**
     * Returns only the payload of the API result, which is the task itself.
     */
    public ExportTaskPojo getTaskById(Integer id) {
        return exportTaskApi.getExportTask(id).getData();
    }

    public void exportSecondWebList(List<InspectionPlanDtoResp> data, Users user, String fileName, Integer exportTaskId) {
        write(InspectionPlanDtoResp.class, data, fileName, exportTaskId);
    }

    public void webList(List<InspectionPlanTaskWebListResp> data, Users user, String fileName, Integer exportTaskId) {
        write(InspectionPlanTaskWebListResp.class, data, fileName, exportTaskId);
    }

    public void exportWebDetails(List<WebDetailResp> data, Users user, String fileName, Integer exportTaskId) {
        write(WebDetailResp.class, data, fileName, exportTaskId);
    }

    public void exportlogs(List<InspectionPlanTaskAppLogListResp> data, Users user, String fileName, Integer exportTaskId) {
        write(InspectionPlanTaskAppLogListResp.class, data, fileName, exportTaskId);
    }

    /**
     * 写入导出目录，导出任务置为成功并记下文件路径
     */
    private void write(Class<?> head, List<?> data, String fileName, Integer exportTaskId) {
        // The file name gets an .xlsx suffix and sits directly under the export directory, whose
        // folders are created first so the write does not fail on a missing path.
        File file = new File(exportDir, fileName + ".xlsx");
        file.getParentFile().mkdirs();
        EasyExcel.write(file, head).sheet().doWrite(data);
        ExportTaskPojo pojo = new ExportTaskPojo();
        pojo.setId(exportTaskId);
        pojo.setStatus(ExportTaskStatusEnum.SUCCESS.getCode());
        // The task keeps the absolute path of the written file as its url, and the status update
        // is only reached after the write finished without throwing.
        pojo.setUrl(file.getAbsolutePath());
        exportTaskApi.saveExportTask(pojo);
    }
}
