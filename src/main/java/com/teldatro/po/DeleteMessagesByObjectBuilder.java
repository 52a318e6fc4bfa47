package com.teldatro.po;

/**
 * 按业务对象删除消息的构建器
 */
public class DeleteMessagesByObjectBuilder extends DeleteMessagesByObject.DeleteMessagesByObjectBuilder {
}
