/*
 * Maps a message type value to the parser that turns that message's attachment JSON into a
 * MsgAttachment. The constructor registers a TypedAttachmentParser for image, audio, video,
 * location and file, plus the notification and avchat parsers; registerParser can add or replace
 * entries later. parse looks up the parser for a type and hands it the JSON, returning null when
 * no parser exists or the parser throws.
 */
package com.qiyukf.nimlib.message;

import android.util.SparseArray;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * 消息附件解析类
 */

public final class MsgAttachmentFactory {

    /**
     * Keyed by MsgTypeEnum int value; every read and write locks on this array, since SparseArray
     * itself is not synchronized.
     */
    private SparseArray<MsgAttachmentParser> parsers;

    public MsgAttachmentFactory() {
        parsers = new SparseArray<>();
        registerTypedParser(MsgTypeEnum.image.getValue());
        registerTypedParser(MsgTypeEnum.audio.getValue());
        registerTypedParser(MsgTypeEnum.video.getValue());
        registerTypedParser(MsgTypeEnum.location.getValue());
        registerTypedParser(MsgTypeEnum.file.getValue());
        registerParser(MsgTypeEnum.notification.getValue(), new NotificationAttachmentParser());
        registerParser(MsgTypeEnum.avchat.getValue(), new AvChatAttachmentParser());
    }

    /**
     * 注册特定消息类型的解析器
     *
     * @param type 消息类型
     * @param parser 解析器
     */
    public final void registerParser(int type, MsgAttachmentParser parser) {
        // put replaces any parser already registered for the same type, so a later call overrides
        // a built-in one.
        synchronized (parsers) {
            parsers.put(type, parser);
        }
    }

    /**
     * 反序列化
     *
     * @param type 消息类型
     * @param json 需要反序列化的字符串
     * @return 具体的消息模型
     */
    public final MsgAttachment parse(int type, String json) {
        MsgAttachment attachment = null;
        MsgAttachmentParser parser;
        // Only the lookup runs under the lock; the parse runs outside it, so a slow parser does
        // not block registration or other lookups.
        synchronized (parsers) {
            parser = parsers.get(type);
        }
        if (parser != null) {
            try {
                attachment = parser.parse(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return attachment;
    }

    /**
     * 注册具体类型的解析器
     *
     * @param type 消息类型
     */
    private void registerTypedParser(int type) {
        registerParser(type, new TypedAttachmentParser(type));
    }

}
