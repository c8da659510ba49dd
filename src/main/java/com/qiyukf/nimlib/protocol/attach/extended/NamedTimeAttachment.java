package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 给名字关联一个时间点
 */
@AttachmentType(type = 8, codes = {"7"})
public class NamedTimeAttachment extends Attachment {

    public String name;

    private long time;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // The name is read with readText before the long time, the same text call
        // ComplexAttachment uses for its title.
        name = stream.readText();
        time = stream.readLong();
        return null;
    }
}
