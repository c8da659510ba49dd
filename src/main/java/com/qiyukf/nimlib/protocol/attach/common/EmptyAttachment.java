/*
 * Handles type 12, codes 1, 2 and 3, which carry no payload; readFrom reads nothing from the
 * stream and returns null.
 */
package com.qiyukf.nimlib.protocol.attach.common;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 空空如也的附加数据。
 */
@AttachmentType(type = 12, codes = {"1", "2", "3"})
public class EmptyAttachment extends Attachment {

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        return null;
    }
}
