// Stand-in for the IM SDK's request base (the SDK is not served), written from the ops in
// protocol.teamop, flagop and pingop: a body (toProtocol) sent to a service and command.
// RequestDispatcher gives each sent op its serial and, when the reply completes it, its code and result.
package com.qiyukf.nimlib.protocol.request;

import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public abstract class ProtocolOp {
    /** Set by RequestDispatcher.send; a reply carries it back. */
    public int serial;
    /** The reply's code once the op is completed, 0 before. */
    public short resultCode;
    public Object result;

    public abstract ProtoWriter toProtocol();

    public abstract byte getServiceId();

    public abstract byte getCommandId();
}
