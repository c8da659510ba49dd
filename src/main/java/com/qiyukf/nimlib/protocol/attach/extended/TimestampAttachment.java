/*
 * Reads the type 8 payload for codes 5 and 6, a single long, into the public timestamp field.
 */
package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 时间戳附加数据
 */
@AttachmentType(type = 8, codes = {"5", "6"})
public class TimestampAttachment extends Attachment {

    public long timestamp;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // The stream holds exactly one long for this payload.
        timestamp = stream.readLong();
        return null;
    }
}
