// Stand-in for the IM SDK's ping request base (the SDK is not served), written from PingOp, which sets
// only the service. The code says nothing of the ping's body or command: here the body is empty and the
// command is 1.
package com.qiyukf.nimlib.protocol.request.ping;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public abstract class PingBaseOp extends ProtocolOp {
    @Override
    public ProtoWriter toProtocol() {
        return new ProtoWriter();
    }

    @Override
    public byte getCommandId() {
        return 1;
    }
}
