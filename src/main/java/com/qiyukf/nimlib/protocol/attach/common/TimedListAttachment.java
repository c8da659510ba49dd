/*
 * Decodes the type 12 code 5 payload: a count-prefixed ProtoField list followed by a long
 * timestamp, both kept in public fields.
 */
package com.qiyukf.nimlib.protocol.attach.common;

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
@AttachmentType(type = 12, codes = {"5"})
public class TimedListAttachment extends Attachment {

    /**
     * 字段Item列表
     */
    public List<ProtoField> items;

    /**
     * 时间戳
     */
    public long time;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // Each of the count items is parsed before the timestamp, so a count of 2 means two parse
        // calls and then readLong.
        int count = stream.readSize();
        items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            items.add(ProtoFieldParser.parse(stream));
        }
        // The time must stay last here. TimedItemsAttachment reads the same two parts in the
        // opposite order, so the two readers are not interchangeable.
        time = stream.readLong();
        return null;
    }
}
