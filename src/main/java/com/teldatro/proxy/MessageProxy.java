/*
 * Passes to-do message operations on to the message hub client: deletion hands the request object
 * through unchanged, and sending packs all arguments into one JSON object for a single send call.
 */
package com.teldatro.proxy;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.messagehub.sdk.api.MessageHubApi;
import com.teldatro.model.enums.InspectionPlanMainTypeEnum;
import com.teldatro.model.enums.MessageObjectEnum;
import com.teldatro.po.DeleteMessagesByObject;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 消息中心：待办消息推送与删除
 */
@Component
public class MessageProxy {

    @Autowired
    private MessageHubApi messageHubApi;

    public void deleteMessagesByObject(DeleteMessagesByObject object) {
        messageHubApi.deleteByObject(object);
    }

    /**
     * The JSON keys match the parameter names with two exceptions: objectType is always the
     * DEFAULT message object description, and mainType is sent as the enum's code rather than the
     * enum itself.
     */
    public void sendWebSocketAndJpush(Integer targetUserId, Integer senderId, String title, String content, Integer groupId,
                                      String jpushType, Integer objectId, InspectionPlanMainTypeEnum mainType, Integer tokenType,
                                      Integer jumpType, Integer isExecutor, Integer isTodoMessage, Date endTime) {
        messageHubApi.send(new JSONObject().fluentPut("targetUserId", targetUserId).fluentPut("senderId", senderId).fluentPut("title", title)
                .fluentPut("content", content).fluentPut("groupId", groupId).fluentPut("jpushType", jpushType)
                .fluentPut("objectType", MessageObjectEnum.DEFAULT.getDesc()).fluentPut("objectId", objectId).fluentPut("mainType", mainType.getCode())
                .fluentPut("tokenType", tokenType).fluentPut("jumpType", jumpType).fluentPut("isExecutor", isExecutor)
                .fluentPut("isTodoMessage", isTodoMessage).fluentPut("endTime", endTime));
    }
}
