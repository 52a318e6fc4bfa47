/*
 * Lombok @Builder criteria object for deleting or completing messages by business object; any
 * field left unset on the builder stays null.
 */
package com.teldatro.po;

import lombok.Builder;
import lombok.Data;

/**
 * 按业务对象删除或完成消息
 */
@Data
@Builder
public class DeleteMessagesByObject {
    private Integer isTodoMessage;
    private Integer subId;
    private Integer targetUserId;
    private String objectType;
    private Integer isComplete;
}
