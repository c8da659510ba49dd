// Stand-in for the IM SDK's packet reader (the SDK is not served). Written from the calls of the reply
// readers in com.qiyukf.nimlib.protocol.attach: little-endian numbers, sizes as unsigned varints,
// strings as a size and then their bytes. ProtoWriter writes the same layout.
package com.qiyukf.nimlib.transport.packet.reader;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketReader {
    private final ByteBuffer buffer;

    public PacketReader(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Bytes not read yet. */
    public int remaining() {
        return buffer.remaining();
    }

    public byte readByte() {
        return buffer.get();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    /** An unsigned varint: 7 bits a byte, low bits first, the high bit set while more follow. */
    public int readSize() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buffer.get();
            value |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public String readString(String charset) {
        byte[] bytes = new byte[readSize()];
        buffer.get(bytes);
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
    }

    /** Text is a UTF-8 string, the same layout as readString("utf-8"). */
    public String readText() {
        return readString("utf-8");
    }
}
