/*
 * Builds the request for service 3, command 5, with the text followed by the flag as its body;
 * NullTransformHandler takes the replies to it and reads nothing from them.
 */
package com.qiyukf.nimlib.protocol.flagop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class BoolStringAltOp extends ProtocolOp {
    public boolean enabled;
    public String text;

    public BoolStringAltOp(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    @Override
    public final ProtoWriter toProtocol() {
        // The text goes in before the boolean, and swapping the two changes the wire layout.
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
        return 5;
    }
}
