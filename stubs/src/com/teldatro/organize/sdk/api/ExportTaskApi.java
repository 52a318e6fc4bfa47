package com.teldatro.organize.sdk.api;

import com.teldatro.organize.common.model.pojo.ExportTaskPojo;
import com.teldatro.pojo.BaseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the organize SDK's export task client; served by the stand-in server.
 */
@FeignClient(name = "exportTaskApi", url = "${sdk.url}")
public interface ExportTaskApi {

    @PostMapping("/export/save")
    BaseResult<Object> saveExportTask(@RequestBody ExportTaskPojo pojo);

    @GetMapping("/export/get")
    BaseResult<ExportTaskPojo> getExportTask(@RequestParam("id") Integer id);
}
