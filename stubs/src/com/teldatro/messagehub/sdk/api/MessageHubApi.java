package com.teldatro.messagehub.sdk.api;

import com.teldatro.po.DeleteMessagesByObject;
import com.teldatro.pojo.BaseResult;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Stand-in for the message hub SDK client; served by the stand-in server.
 */
@FeignClient(name = "messageHubApi", url = "${sdk.url}")
public interface MessageHubApi {

    @PostMapping("/message/send")
    BaseResult<Object> send(@RequestBody Map<String, Object> message);

    @PostMapping("/message/deleteByObject")
    BaseResult<Object> deleteByObject(@RequestBody DeleteMessagesByObject object);
}
