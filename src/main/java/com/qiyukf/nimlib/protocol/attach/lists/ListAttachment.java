/*
 * Decodes the type 6 code 1 payload: a count-prefixed ProtoField list in the public items field.
 */
package com.qiyukf.nimlib.protocol.attach.lists;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据
 */
@AttachmentType(type = 6, codes = {"1"})
public class ListAttachment extends Attachment {

    public List<ProtoField> items;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // Starts with default capacity instead of presizing to the count.
        items = new ArrayList<>();
        // The count is read once, then decremented after each test. A count of 3 parses three
        // items; 0 or a negative count parses none.
        for (int count = stream.readSize(); count-- > 0; ) {
            items.add(ProtoFieldParser.parse(stream));
        }
        return null;
    }
}
