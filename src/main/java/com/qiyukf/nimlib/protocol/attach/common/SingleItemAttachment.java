/*
 * Reads the type 12 code 103 payload, one ProtoField, into a private item field with a single
 * ProtoFieldParser.parse call.
 */
package com.qiyukf.nimlib.protocol.attach.common;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 包含单个Item的附加数据
 */
@AttachmentType(type = 12, codes = {"103"})
public class SingleItemAttachment extends Attachment {

    /**
     * 字段Item
     */
    private ProtoField item;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // Replaces any item left from an earlier readFrom call on the same instance.
        item = ProtoFieldParser.parse(stream);
        return null;
    }
}
