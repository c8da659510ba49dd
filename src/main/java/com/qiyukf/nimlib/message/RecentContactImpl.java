/*
 * Holds one conversation entry: the session id, session type, last message's id, sender, preview
 * content, time, status, type and attachment, plus an unread count and a caller-owned tag.
 * RecentContactUtils in the same package fills the fields directly. The attachment is derived from
 * attachJson through the shared attachment factory when setAttach is called.
 */
package com.qiyukf.nimlib.message;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.RecentContact;

public final class RecentContactImpl implements RecentContact {

    public String contactId;// 会话id
    String fromAccount;
    String recentMessageId;
    String content;
    public SessionTypeEnum sessionType;
    long time;
    String attachJson;
    /**
     * Derived from attachJson by setAttach; it is not recomputed if msgTypeValue changes
     * afterwards.
     */
    private MsgAttachment attachment;
    private MsgStatusEnum msgStatus;
    public int unreadCount; // 未读数
    private long tag;

    /**
     * Raw MsgTypeEnum value; it must be assigned before setAttach, because it selects the parser.
     */
    int msgTypeValue;

    public RecentContactImpl() {
    }

    public final void setAttach(String attachJson) {
        this.attachJson = attachJson;
        // A null or empty string skips parsing and leaves any earlier attachment in place, while
        // attachJson itself is overwritten.
        if (!TextUtils.isEmpty(this.attachJson)) {
            this.attachment = AppServiceLocator.getInstance().attachmentFactory.parse(this.msgTypeValue, this.attachJson);
        }
    }

    @Override
    public final MsgAttachment getAttachment() {
        return this.attachment;
    }

    @Override
    public final String getContactId() {
        return contactId;
    }

    @Override
    public final String getContent() {
        return content;
    }

    @Override
    public final String getFromAccount() {
        return fromAccount;
    }

    @Override
    public final MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public final MsgTypeEnum getMsgType() {
        // Resolved on each call by a scan of MsgTypeEnum values, falling back to undef for an
        // unknown value.
        return RecentContactUtils.getMsgTypeByValue(msgTypeValue);
    }

    @Override
    public final String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public final SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public final long getTag() {
        return tag;
    }

    @Override
    public final long getTime() {
        return time;
    }

    @Override
    public final int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public final void setMsgStatus(MsgStatusEnum status) {
        msgStatus = status;
    }

    @Override
    public final void setTag(long tag) {
        this.tag = tag;
    }

}
