/*
 * Decodes the type 7 code 6 payload: a count-prefixed list of ProtoField items in the public items
 * field. UserListSubAttachment reuses this final reader for type 8 code 23.
 */
package com.qiyukf.nimlib.protocol.attach.items;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个 {@link ProtoField} 型的列表数据
 */
@AttachmentType(type = 7, codes = {"6"})
public class UserListAttachment extends Attachment {

    public List<ProtoField> items;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // The list is sized to listSize up front, and exactly that many items are parsed. A
        // listSize of 0 yields an empty list.
        int listSize = stream.readSize();
        items = new ArrayList<>(listSize);
        for (int i = 0; i < listSize; i++) {
            items.add(ProtoFieldParser.parse(stream));
        }
        return null;
    }
}
