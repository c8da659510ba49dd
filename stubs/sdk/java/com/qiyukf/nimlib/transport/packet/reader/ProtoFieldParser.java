// Stand-in for the IM SDK's field parser (the SDK is not served), written from the reply readers' calls.
// A field on the wire: the number of entries (varint), then per entry its tag (varint) and its value
// (a UTF-8 string), as ProtoWriter.writeField writes it.
package com.qiyukf.nimlib.transport.packet.reader;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;

public final class ProtoFieldParser {
    private ProtoFieldParser() {
    }

    public static ProtoField parse(PacketReader reader) {
        ProtoField field = new ProtoField();
        for (int count = reader.readSize(); count > 0; count--) {
            int tag = reader.readSize();
            field.put(tag, reader.readString("utf-8"));
        }
        return field;
    }
}
