/*
 * Builds RecentContactImpl entries and persists them through MessageService, and post-processes
 * add-friend system messages. createRecentContactWithStatus copies a chat message into a new
 * entry, carries over the stored entry's unread count and tag, and saves it.
 * createEmptyRecentContact saves a blank entry. getMsgTypeByValue and buildSessionKey are pure
 * helpers, and parseAddFriendAttach turns the JSON attach of an AddFriend message into an
 * AddFriendNotify.
 */
package com.qiyukf.nimlib.message;

import android.text.TextUtils;

import com.qiyukf.nimlib.session.MessageTimeTracker;
import com.qiyukf.nimlib.sdk.friend.model.AddFriendNotify;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SystemMessageType;
import com.qiyukf.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话工具类（用于创建或更新会话）
 */

public final class RecentContactUtils {

    public static RecentContactImpl createRecentContactFromMessage(ChatMessage message) {
        // Keeps the message's own status and adds nothing to the unread count.
        return createRecentContactWithStatus(message, message.getStatus(), 0);
    }

    /**
     * 创建、更新会话
     *
     * @param message 消息对象
     * @param sessionStatus 会话状态
     * @param unreadIncrement 未读数增量
     * @return 会话对象
     */
    public static RecentContactImpl createRecentContactWithStatus(ChatMessage message, MsgStatusEnum sessionStatus, int unreadIncrement) {
        // hack 更新消息时间
        if (message.getStatus() == MsgStatusEnum.success) {
            // Only successfully delivered messages feed their time into MessageTimeTracker.
            MessageTimeTracker.updateTime(message.getTime());
        }

        // 构造recentContact对象
        RecentContactImpl recentContact;
        String sessionId = message.getSessionId();
        // Without a session id nothing is built or saved, and null is returned.
        if (TextUtils.isEmpty(sessionId)) {
            recentContact = null;
        } else {
            recentContact = new RecentContactImpl();
            recentContact.contactId = message.getSessionId();
            recentContact.fromAccount = message.getFromAccount();
            recentContact.recentMessageId = message.getUuid();
            String sendMessageTip = message.getMsgType().getSendMessageTip();
            // A non-empty type tip replaces the text, e.g. a tip of "X" gives "[X]"; otherwise the
            // content is used, and a null content becomes the string "null" through concatenation.
            if (sendMessageTip.length() > 0) {
                recentContact.content = "[" + sendMessageTip + "]";
            } else {
                recentContact.content = "" + message.getContent();
            }
            recentContact.sessionType = message.getSessionType();
            recentContact.time = message.getTime();
            recentContact.setMsgStatus(message.getStatus());
            // msgTypeValue has to be set before setAttach, since the factory parses the attach
            // string by this type.
            recentContact.msgTypeValue = message.msgTypeValue;
            recentContact.setAttach(message.getAttachStr(false));

            // hack: 设置未读数和消息状态
            recentContact.setMsgStatus(sessionStatus);
            RecentContactImpl contactImpl = MessageService.queryRecentContact(sessionId, message.getSessionType());
            // With a stored entry, only incoming messages add to its count: stored 3 plus
            // increment 1 gives 4, while an outgoing message leaves the new entry at 0. The tag is
            // copied so it survives the replacement.
            if (contactImpl != null) {
                boolean incoming = message.getDirect() == MsgDirectionEnum.In;
                if (incoming) {
                    recentContact.unreadCount = contactImpl.getUnreadCount() + unreadIncrement;
                }
                recentContact.setTag(contactImpl.getTag());
            } else {
                // A first entry takes the increment as its count, whatever the message direction.
                recentContact.unreadCount = unreadIncrement;
            }

            // 保存会话
            MessageService.saveRecentContact(recentContact);
        }

        return recentContact;
    }

    /**
     * 构建空白会话对象
     */
    public static RecentContactImpl createEmptyRecentContact(String id, SessionTypeEnum type) {
        RecentContactImpl recentContact = new RecentContactImpl();
        recentContact.contactId = id;
        recentContact.recentMessageId = "";
        recentContact.content = "";
        recentContact.sessionType = type;
        recentContact.time = 0;
        recentContact.setMsgStatus(MsgStatusEnum.success);
        // The empty string skips attachment parsing, so the attachment stays null.
        recentContact.setAttach("");
        recentContact.unreadCount = 0;

        // 保存会话
        MessageService.saveRecentContact(recentContact);

        return recentContact;
    }

    /**
     * 根据消息类型枚举的int值返回消息类型枚举
     *
     * @param value 消息类型枚举int值
     * @return 消息类型枚举
     */
    public static MsgTypeEnum getMsgTypeByValue(int value) {
        // Linear scan; the first enum constant with a matching value wins, and undef is returned
        // when none matches.
        MsgTypeEnum[] types = MsgTypeEnum.values();
        MsgTypeEnum result = MsgTypeEnum.undef;

        for (MsgTypeEnum msgType : types) {
            if (msgType.getValue() == value) {
                result = msgType;
                break;
            }
        }

        return result;
    }

    /**
     * 根据 sessionId 来构建会话键值
     *
     * @param sessionId 即会话id
     * @param sessionType 会话类型
     * @return 对应的键值
     */
    public static String buildSessionKey(String sessionId, int sessionType) {
        // Type first, then id: type 1 and id "abc" give "1_abc".
        return sessionType + "_" + sessionId;
    }


    public static void parseAddFriendAttach(SystemMessage message) {
        // Other system message types are left untouched.
        if (message.getType() != SystemMessageType.AddFriend) {
            return;
        }

        String attach = message.getAttach();
        if (!TextUtils.isEmpty(attach)) {
            try {
                JSONObject jsonObject = new JSONObject(attach);
                int vt = jsonObject.getInt("vt");
                // The "vt" value is cast to byte, so values outside -128..127 wrap, e.g. 257
                // becomes 1. A missing "vt" or bad JSON throws JSONException, which is printed and
                // leaves the attach object unchanged.
                AddFriendNotify.Event event = AddFriendNotify.Event.eventOfValue((byte) vt);
                message.setAttachObject(new AddFriendNotify(message.getFromAccount(), event, message.getContent()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void parseAddFriendAttachments(ArrayList<SystemMessage> list) {
        // Applies the same in-place parse to each message; non-AddFriend entries are skipped
        // inside.
        for (SystemMessage message : list) {
            parseAddFriendAttach(message);
        }
    }
}
