/*
 * Builds the tip text shown when a session closes, taking the session id from the message's
 * close-session attachment.
 */
package com.qiyukf.unicorn.activity.notice;

import com.qiyukf.nim.uikit.session.messageitem.TipMessageItem;
import com.qiyukf.unicorn.attachment.CloseSessionAttachment;

public class SessionEndedNotice extends TipMessageItem {

    @Override
    public final String getContent() {
        CloseSessionAttachment attachment = (CloseSessionAttachment) message.getAttachment();

        return "会话 " + attachment.sessionId + " 已结束。";
    }
}
