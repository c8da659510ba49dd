/*
 * Builds the request for service 3, command 3, with the same body as BoolStringAltOp, text then
 * flag, so the command id is the only thing that tells the two apart.
 */
package com.qiyukf.nimlib.protocol.flagop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class BoolStringOp extends ProtocolOp {
    public boolean enabled;
    public String text;

    public BoolStringOp(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        tagWriter.writeString(this.text);
        tagWriter.writeBool(this.enabled);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 3;
    }

    @Override
    public final byte getCommandId() {
        // BoolStringAltOp sends command 5 where this op sends 3.
        return 3;
    }
}
