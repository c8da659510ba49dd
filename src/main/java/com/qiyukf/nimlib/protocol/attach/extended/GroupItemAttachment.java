/*
 * Decodes the type 8 code 119 payload, one ProtoField, into the public item field.
 */
package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 包含单个Item的附加数据
 */
@AttachmentType(type = 8, codes = {"119"})
public class GroupItemAttachment extends Attachment {

    /**
     * Item
     */
    public ProtoField item;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // A single ProtoFieldParser.parse call consumes the whole item. A second readFrom on the
        // same instance replaces the first result.
        item = ProtoFieldParser.parse(stream);
        return null;
    }
}
