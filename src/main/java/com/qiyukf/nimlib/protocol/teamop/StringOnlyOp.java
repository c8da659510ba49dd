/*
 * Sends one account string as service 8, command 8. The body is identical to SingleStringOp's, so
 * the command id is all that separates them.
 */
package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class StringOnlyOp extends ProtocolOp {
    public String account;

    @Override
    public final ProtoWriter toProtocol() {
        return new ProtoWriter().putString(this.account);
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 8;
    }
}
