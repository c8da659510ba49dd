/*
 * Decodes the type 2 code 8 payload: a count-prefixed list of UTF-8 strings, stored in the public
 * names field.
 */
package com.qiyukf.nimlib.protocol.attach.numeric;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * 携带若干个字符串的数据
 */
@AttachmentType(type = 2, codes = {"8"})
public class StringListAttachment extends Attachment {

    public List<String> names;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        int size = stream.readSize();
        // Builds the list in a local variable and assigns names only after every string is read.
        // If a read throws, names keeps its previous value.
        List<String> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(stream.readString("utf-8"));
        }
        this.names = items;
        return null;
    }
}
