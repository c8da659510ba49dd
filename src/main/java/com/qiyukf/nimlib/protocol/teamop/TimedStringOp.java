package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class TimedStringOp extends ProtocolOp {
    public long timestamp;
    public String teamId;

    @Override
    public final ProtoWriter toProtocol() {
        // Team id first, then the timestamp as a long. Swapping them changes the wire layout of
        // command 11.
        ProtoWriter tagWriter = new ProtoWriter();
        tagWriter.putString(this.teamId);
        tagWriter.writeLong(this.timestamp);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 11;
    }
}
