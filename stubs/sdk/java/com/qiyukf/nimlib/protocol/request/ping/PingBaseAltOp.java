// Stand-in for the IM SDK's second ping request base (the SDK is not served), written from PingAltOp,
// which sets only the service. The code says nothing of its body or command: here the body is empty and
// the command is 2, so the two pings differ by command.
package com.qiyukf.nimlib.protocol.request.ping;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public abstract class PingBaseAltOp extends ProtocolOp {
    @Override
    public ProtoWriter toProtocol() {
        return new ProtoWriter();
    }

    @Override
    public byte getCommandId() {
        return 2;
    }
}
