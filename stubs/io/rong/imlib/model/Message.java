// Stand-in for io.rong.imlib.model.Message (RongCloud IMLib 2.x, not served by Maven Central).
// A message as the relay (RongIMClient) carries it: a received message's target is the other
// party, i.e. its sender, as in the SDK.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {

    private String targetId;
    private Conversation.ConversationType conversationType;
    private String senderUserId;
    private String objectName;
    private MessageContent content;
    private int messageId;
    private long sentTime;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.objectName = tag != null ? tag.value() : null;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
