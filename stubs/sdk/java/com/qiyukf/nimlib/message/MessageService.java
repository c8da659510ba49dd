// Stand-in for the IM SDK's message database (the SDK is not served), written from
// TeamNotificationHandler: saved messages are kept in memory; a session is there while it has messages.
package com.qiyukf.nimlib.message;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

public final class MessageService {
    private static final List<ChatMessage> MESSAGES = new ArrayList<>();

    private MessageService() {
    }

    public static synchronized void save(List<ChatMessage> messages) {
        MESSAGES.addAll(messages);
    }

    /** The latest message of the session, or null when it has none. */
    public static synchronized ChatMessage findSession(String sessionId, SessionTypeEnum type) {
        for (int i = MESSAGES.size() - 1; i >= 0; i--) {
            ChatMessage message = MESSAGES.get(i);
            if (message.getSessionType() == type && message.getSessionId().equals(sessionId)) {
                return message;
            }
        }
        return null;
    }
}
