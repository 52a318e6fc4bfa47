package com.teldatro.po;

public class DeleteMessagesByObjectBuilder {

    private final DeleteMessagesByObject object = new DeleteMessagesByObject();

    public DeleteMessagesByObjectBuilder isTodoMessage(Integer isTodoMessage) {
        object.setIsTodoMessage(isTodoMessage);
        return this;
    }

    public DeleteMessagesByObjectBuilder subId(Integer subId) {
        object.setSubId(subId);
        return this;
    }

    public DeleteMessagesByObjectBuilder targetUserId(Integer targetUserId) {
        object.setTargetUserId(targetUserId);
        return this;
    }

    public DeleteMessagesByObjectBuilder objectType(String objectType) {
        object.setObjectType(objectType);
        return this;
    }

    public DeleteMessagesByObjectBuilder isComplete(Integer isComplete) {
        object.setIsComplete(isComplete);
        return this;
    }

    public DeleteMessagesByObject build() {
        return object;
    }
}
