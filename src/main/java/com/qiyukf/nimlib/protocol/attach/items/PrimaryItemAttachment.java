/*
 * Decodes the type 7 code 1 payload, one ProtoField, into the public item field.
 * PrimaryDerivedAttachment inherits this final readFrom for type 8 code 2.
 */
package com.qiyukf.nimlib.protocol.attach.items;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 包含单个Item的附加数据
 */
@AttachmentType(type = 7, codes = {"1"})
public class PrimaryItemAttachment extends Attachment {

    /**
     * 单个字段Item，{@link ProtoField}
     */
    public ProtoField item;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // Replaces any earlier item; nothing else is read after it.
        item = ProtoFieldParser.parse(stream);
        return null;
    }
}
