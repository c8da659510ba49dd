// Stand-in for the IM SDK's message (the SDK is not served), with the members TeamNotificationHandler
// reads. MessageBuilder makes it from a message item. A notification's body is its JSON
// ({"id": type, "data": {...}}), from which MessageBuilder makes the attachment.
package com.qiyukf.nimlib.message;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatMessage {
    String sessionId;
    SessionTypeEnum sessionType;
    String fromAccount;
    MsgTypeEnum msgType;
    String content;
    long time;
    MsgAttachment attachment;

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    /** The body as received; the only caller asks with false and the stand-in has no other form. */
    public String getContent(boolean display) {
        return content;
    }

    public long getTime() {
        return time;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public String toString() {
        return msgType + " from " + fromAccount + " in " + sessionId + " at " + time + ": " + content;
    }
}
