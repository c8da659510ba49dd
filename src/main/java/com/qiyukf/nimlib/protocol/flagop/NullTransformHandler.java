package com.qiyukf.nimlib.protocol.flagop;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

// handles the replies to service 3, commands 3 and 5, without producing a result
@AttachmentType(type = 3, codes = {"3", "5"})
public class NullTransformHandler extends Attachment {
    @Override
    public final PacketReader readFrom(PacketReader reader) {
        // Nothing is read from the incoming reader; null is returned for every matching reply.
        return null;
    }
}
