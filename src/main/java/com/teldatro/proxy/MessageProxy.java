package com.teldatro.proxy;

import com.teldatro.messagehub.sdk.api.MessageHubApi;
import com.teldatro.model.enums.InspectionPlanMainTypeEnum;
import com.teldatro.model.enums.MessageObjectEnum;
import com.teldatro.po.DeleteMessagesByObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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

    public void sendWebSocketAndJpush(Integer targetUserId, Integer senderId, String title, String content, Integer groupId,
                                      String jpushType, Integer objectId, InspectionPlanMainTypeEnum mainType, Integer tokenType,
                                      Integer jumpType, Integer isExecutor, Integer isTodoMessage, Date endTime) {
        Map<String, Object> message = new HashMap<>();
        message.put("targetUserId", targetUserId);
        message.put("senderId", senderId);
        message.put("title", title);
        message.put("content", content);
        message.put("groupId", groupId);
        message.put("jpushType", jpushType);
        message.put("objectType", MessageObjectEnum.DEFAULT.getDesc());
        message.put("objectId", objectId);
        message.put("mainType", mainType.getCode());
        message.put("tokenType", tokenType);
        message.put("jumpType", jumpType);
        message.put("isExecutor", isExecutor);
        message.put("isTodoMessage", isTodoMessage);
        message.put("endTime", endTime);
        messageHubApi.send(message);
    }
}
