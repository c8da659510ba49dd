// Stand-in for the IM SDK's team member sync request (the SDK is not served), written from
// TeamListHandler: team id -> the time of its last member sync. Body: the count, then per team its id and
// that time. The code does not name its command; it is sent as service 8 command 111, the command whose
// replies (ComplexAttachment, 8/11 and 8/111) TeamMembersHandler applies per team.
package com.qiyukf.nimlib.protocol.request.sync;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

import java.util.HashMap;
import java.util.Map;

public class TeamTimeSyncRequest extends ProtocolOp {
    private final HashMap<String, Long> times;

    public TeamTimeSyncRequest(HashMap<String, Long> times) {
        this.times = times;
    }

    @Override
    public ProtoWriter toProtocol() {
        ProtoWriter writer = new ProtoWriter();
        writer.writeSize(times.size());
        for (Map.Entry<String, Long> e : times.entrySet()) {
            writer.writeString(e.getKey());
            writer.writeLong(e.getValue());
        }
        return writer;
    }

    @Override
    public byte getServiceId() {
        return 8;
    }

    @Override
    public byte getCommandId() {
        return 111;
    }
}
