/*
 * Decodes the type 8 code 21 payload, one ProtoField, into the public item field.
 */
package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 包含单个Item字段的附加数据
 */
@AttachmentType(type = 8, codes = {"21"})
public class AltItemAttachment extends Attachment {

    // Set only by readFrom; it stays null until that runs.
    public ProtoField item;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // One parse call takes the whole payload; no count or header comes before the item.
        item = ProtoFieldParser.parse(stream);
        return null;
    }
}
