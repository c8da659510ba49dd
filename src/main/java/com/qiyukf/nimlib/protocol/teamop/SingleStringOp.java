/*
 * Sends one account string as service 8, command 9. StringOnlyOp has the same body and differs
 * only in using command 8.
 */
package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class SingleStringOp extends ProtocolOp {
    public String account;

    @Override
    public final ProtoWriter toProtocol() {
        // account is read here, so the caller sets it first.
        return new ProtoWriter().putString(this.account);
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 9;
    }
}
