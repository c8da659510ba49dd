/*
 * Handles type 6 code 3, which has no payload; readFrom reads nothing and returns null.
 */
package com.qiyukf.nimlib.protocol.attach.lists;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 不携带数据的附加数据
 */
@AttachmentType(type = 6, codes = {"3"})
public class NullAttachment extends Attachment {

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        return null;
    }
}
