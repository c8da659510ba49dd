package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 给群组ID关联一个时间点
 */
@AttachmentType(type = 8, codes = {"7"})
public class NamedTimeAttachment extends Attachment {

    public String teamId;

    private long time;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // The team id is read with readText before the long time, the same text call
        // ComplexAttachment uses for its team id.
        teamId = stream.readText();
        time = stream.readLong();
        return null;
    }
}
