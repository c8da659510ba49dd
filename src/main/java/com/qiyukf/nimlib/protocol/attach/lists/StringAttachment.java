/*
 * Decodes the type 6 code 5 payload, one UTF-8 string, into the public text field.
 */
package com.qiyukf.nimlib.protocol.attach.lists;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 携带一个String的附加数据
 */
@AttachmentType(type = 6, codes = {"5"})
public class StringAttachment extends Attachment {
    public String text;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // Only this string is read; the stream is not touched afterwards.
        text = stream.readString("utf-8");
        return null;
    }
}
