/*
 * Reads the type 12 code 102 payload, a single UTF-8 string, into the public text field; nothing
 * else is read.
 */
package com.qiyukf.nimlib.protocol.attach.common;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 纯文本附加数据
 */
@AttachmentType(type = 12, codes = {"102"})
public class TextAttachment extends Attachment {

    /**
     * 文本内容
     */
    public String text;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // The charset name is passed to readString explicitly.
        text = stream.readString("utf-8");
        return null;
    }
}
