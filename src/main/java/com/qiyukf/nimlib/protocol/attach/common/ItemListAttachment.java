/*
 * Decodes the type 12 code 4 payload: a count-prefixed list of ProtoField items, kept in a private
 * list.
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
 * 内容为Item列表的附加数据，详细信息请看 {@link ProtoField}
 */
@AttachmentType(type = 12, codes = {"4"})
public class ItemListAttachment extends Attachment {

    /**
     * Item列表
     */
    private List<ProtoField> items;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // The size prefix fixes how many items follow. Each ProtoFieldParser.parse call moves the
        // stream past one item, so the loop must run exactly size times. A size of 0 gives an
        // empty list, not null.
        int size = stream.readSize();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(ProtoFieldParser.parse(stream));
        }
        return null;
    }
}
