/*
 * Decodes the type 8 code 13 payload, which holds an item only for some response codes. The
 * response header must be assigned before readFrom runs.
 */
package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 可缺省Item的附加数据
 */
@AttachmentType(type = 8, codes = {"13"})
public class OptionalItemAttachment extends Attachment {

    /**
     * item字段
     */
    public ProtoField item;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // 仅在响应码为808或成功时携带item
        if (getCode() == 808 || isSuccess()) {
            // Parses only for code 808 or 200. For example, code 500, or a null header, reads
            // nothing and leaves item null.
            item = ProtoFieldParser.parse(stream);
        }
        return null;
    }

    @Override
    public final boolean isOptional() {
        // Always true, overriding the base default of false.
        return true;
    }
}
