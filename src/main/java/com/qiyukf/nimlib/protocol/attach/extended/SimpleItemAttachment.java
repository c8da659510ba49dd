/*
 * Decodes the type 8 code 9 payload, one ProtoField, into the public item field.
 */
package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 一个简单的Item字段
 */
@AttachmentType(type = 8, codes = {"9"})
public class SimpleItemAttachment extends Attachment {

    // Null until readFrom has parsed the payload.
    public ProtoField item;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // The whole payload is one item, with no length or count prefix read first.
        item = ProtoFieldParser.parse(stream);
        return null;
    }
}
