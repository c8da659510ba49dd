/*
 * Decodes type 7, codes 2 and 101, as one ProtoField in the public item field. readFrom is final,
 * so BasicItemAttachment and ItemSubAttachment inherit this parsing unchanged.
 */
package com.qiyukf.nimlib.protocol.attach.items;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 带单个Item的附加数据
 */
@AttachmentType(type = 7, codes = {"2", "101"})
public class ItemAttachment extends Attachment {

    /**
     * 单个字段Item，{@link ProtoField}
     */
    public ProtoField item;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // One parse call reads the whole item. Subclasses cannot change this because the method is
        // final.
        item = ProtoFieldParser.parse(stream);
        return null;
    }
}
