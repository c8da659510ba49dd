/*
 * Decodes the type 8 code 109 payload: a long timestamp, then a count-prefixed ProtoField list,
 * both kept in public fields.
 */
package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * 带时间的Item列表附加数据
 */
@AttachmentType(type = 8, codes = {"109"})
public class TimedItemsAttachment extends Attachment {

    /**
     * Item列表
     */
    public List<ProtoField> items;

    /**
     * 时间戳
     */
    public long time;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // The timestamp comes first on the wire. TimedListAttachment reads the list first, so the
        // field order must match the code being parsed.
        time = stream.readLong();
        // The count sets the list capacity and the loop length; a count of 0 leaves an empty list.
        int size = stream.readSize();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(ProtoFieldParser.parse(stream));
        }
        return null;
    }
}
