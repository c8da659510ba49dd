/*
 * Sends an account and a second string to service 8, command 13. Both are private fields fixed at
 * construction.
 */
package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class TwoStringOp extends ProtocolOp {
    private String account;
    private String value;

    public TwoStringOp(String account, String value) {
        this.account = account;
        this.value = value;
    }

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        // The account goes through putString and the value through writeString, in that order.
        tagWriter.putString(this.account);
        tagWriter.writeString(this.value);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 13;
    }
}
