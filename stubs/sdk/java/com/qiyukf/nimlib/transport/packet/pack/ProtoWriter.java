// Stand-in for the IM SDK's packet writer (the SDK is not served), written from the request bodies'
// calls. Same layout as PacketReader: little-endian numbers, varint sizes, size-prefixed UTF-8 strings
// (null is written as ""), a bool as one byte, a field as ProtoFieldParser reads it.
package com.qiyukf.nimlib.transport.packet.pack;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ProtoWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeByte(int value) {
        out.write(value);
    }

    public void writeShort(int value) {
        writeByte(value);
        writeByte(value >> 8);
    }

    public void writeInt(int value) {
        for (int i = 0; i < 4; i++) {
            writeByte(value >> (8 * i));
        }
    }

    public void writeLong(long value) {
        for (int i = 0; i < 8; i++) {
            writeByte((int) (value >> (8 * i)));
        }
    }

    public void writeBool(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public void writeSize(int size) {
        while ((size & ~0x7f) != 0) {
            writeByte((size & 0x7f) | 0x80);
            size >>>= 7;
        }
        writeByte(size);
    }

    public void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public void writeString(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        writeSize(bytes.length);
        writeBytes(bytes);
    }

    /** Writes a string like writeString and returns this writer, for a body that starts with it. */
    public ProtoWriter putString(String value) {
        writeString(value);
        return this;
    }

    /** A null field is written as one with no entries. */
    public void writeField(ProtoField field) {
        if (field == null) {
            writeSize(0);
            return;
        }
        writeSize(field.tags().size());
        for (int tag : field.tags()) {
            writeSize(tag);
            writeString(field.getString(tag));
        }
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
