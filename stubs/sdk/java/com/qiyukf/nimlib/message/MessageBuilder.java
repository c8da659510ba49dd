// Stand-in for the IM SDK's message builder (the SDK is not served), written from TeamNotificationHandler.
// Tags of a message item (fixed here; the code names 7 = time, the sort key, and 6): 1 session id,
// 2 sender, 3 type (MsgTypeEnum), 4 body, 6 the sender's nick, 7 time.
package com.qiyukf.nimlib.message;

import com.qiyukf.nimlib.AccountUtil;
import com.qiyukf.nimlib.log.AttachLogger;
import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.NotificationType;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.team.model.MemberChangeAttachment;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class MessageBuilder {
    /** Messages received together, with the nick of the first one's sender, as NotifyManager passes them on. */
    public static final class Received {
        public final List<ChatMessage> messages;
        public final String fromNick;

        Received(List<ChatMessage> messages, String fromNick) {
            this.messages = messages;
            this.fromNick = fromNick;
        }
    }

    private MessageBuilder() {
    }

    /**
     * null when the item has no session id or a type this stand-in does not know. An outgoing message
     * is from this account; team picks the session type.
     */
    public static ChatMessage fromProto(ProtoField item, boolean outgoing, boolean team) {
        MsgTypeEnum type = MsgTypeEnum.typeOfValue(item.getInt(3));
        if (type == null || item.getString(1) == null) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.sessionId = item.getString(1);
        message.sessionType = team ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
        message.fromAccount = outgoing ? AccountUtil.getAccountId() : item.getString(2);
        message.msgType = type;
        message.content = item.getString(4);
        message.time = item.getLong(7);
        if (type == MsgTypeEnum.notification) {
            message.attachment = parseNotification(message.content);
        }
        return message;
    }

    public static Received buildReceived(List<ChatMessage> messages, String fromNick) {
        return new Received(messages, fromNick);
    }

    /** null for no body, an unknown notification id or JSON that does not parse. */
    private static NotificationAttachment parseNotification(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            NotificationType type = NotificationType.typeOfValue(object.getInt("id"));
            if (type == null) {
                return null;
            }
            NotificationAttachment attachment;
            switch (type) {
                case UpdateTeam:
                case DismissTeam:
                    attachment = new NotificationAttachment();
                    break;
                default:
                    attachment = new MemberChangeAttachment();
                    break;
            }
            attachment.setType(type);
            attachment.parse(object.optJSONObject("data"));
            return attachment;
        } catch (JSONException e) {
            AttachLogger.log("Attach", "parse notification error: " + e);
            return null;
        }
    }
}
