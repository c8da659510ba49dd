// Stand-in for the IM SDK's team notification attachment (the SDK is not served), written from
// TeamNotificationHandler: the notification's type; parse takes the notification's "data" object, of
// which this base keeps nothing (MemberChangeAttachment keeps the targets).
package com.qiyukf.nimlib.sdk.msg.attachment;

import com.qiyukf.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONObject;

public class NotificationAttachment implements MsgAttachment {
    private NotificationType type;

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    public void parse(JSONObject data) {
    }
}
