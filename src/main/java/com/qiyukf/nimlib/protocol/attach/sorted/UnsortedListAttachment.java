/*
 * Decodes type 4, codes 6 and 101, as a count-prefixed ProtoField list, kept exactly in wire
 * order.
 */
package com.qiyukf.nimlib.protocol.attach.sorted;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * 无序的数据列表
 */
@AttachmentType(type = 4, codes = {"6", "101"})
public class UnsortedListAttachment extends Attachment {

    public List<ProtoField> items;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // No sort follows the parse loop, so items keep the order they were read in. A size of 0
        // leaves an empty list.
        int size = stream.readSize();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(ProtoFieldParser.parse(stream));
        }
        return null;
    }
}
