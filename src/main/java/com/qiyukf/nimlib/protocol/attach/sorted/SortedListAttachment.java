/*
 * Decodes type 4, codes 4, 9 and 101, as a count-prefixed ProtoField list, then sorts it by field
 * 7. SortedItemsAttachment inherits this final reader for type 8 code 4.
 */
package com.qiyukf.nimlib.protocol.attach.sorted;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 需要在本地排序的数据列表 按字段7的值升序排序
 */
@AttachmentType(type = 4, codes = {"4", "9", "101"})
public class SortedListAttachment extends Attachment {

    public List<ProtoField> items;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        int size = stream.readSize();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(ProtoFieldParser.parse(stream));
        }

        // Sorting happens only after every item is parsed. Collections.sort is stable, so items
        // with equal field 7 keep their wire order. Field-7 values 30, 10, 20 become 10, 20, 30.
        Collections.sort(items, new ItemComparator(this));
        return null;
    }
}
