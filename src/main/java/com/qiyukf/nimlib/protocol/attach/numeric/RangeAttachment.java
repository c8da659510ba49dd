/*
 * Decodes the type 2 code 5 payload as two ints, start then end.
 */
package com.qiyukf.nimlib.protocol.attach.numeric;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 范围数据
 */
@AttachmentType(type = 2, codes = {"5"})
public class RangeAttachment extends Attachment {

    public int start;
    public int end;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // Start is read before end, and no check compares the two values.
        start = stream.readInt();
        end = stream.readInt();
        return null;
    }
}
