/*
 * Sends an account, a nick and a flag to service 8, command 18. The ops that switch commands on a
 * flag leave it out of the body; this one writes it into the body and keeps a single command.
 */
package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class StringBoolOp extends ProtocolOp {
    private boolean enabled;
    private String account;
    private String nick;

    public StringBoolOp(String account, String nick, boolean enabled) {
        this.account = account;
        this.nick = nick;
        this.enabled = enabled;
    }

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        // The body order is account, nick, then the boolean.
        tagWriter.putString(this.account);
        tagWriter.writeString(this.nick);
        tagWriter.writeBool(this.enabled);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 18;
    }
}
