/*
 * Turns the JSON attachment of an avchat message into a MsgAttachment; the factory registers it
 * under the avchat type value.
 */
package com.qiyukf.nimlib.message;

import com.qiyukf.nimlib.util.JsonUtils;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.json.JSONObject;

final class AvChatAttachmentParser implements MsgAttachmentParser {

    @Override
    public final MsgAttachment parse(String json) {
        JSONObject jsonObject = JsonUtils.parseObject(json);
        MsgAttachment attachment = null;
        if (jsonObject != null) {
            MsgTypeEnum avchat = MsgTypeEnum.avchat;
        }
        // The attachment is never assigned, so every call returns null, whether or not JsonUtils
        // yields an object.
        return attachment;
    }
}
