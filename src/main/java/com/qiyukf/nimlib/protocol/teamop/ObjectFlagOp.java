/*
 * Wraps one ProtoField for service 8, sent as command 19 or 20 depending on whether the
 * constructor flag is true or false.
 */
package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class ObjectFlagOp extends ProtocolOp {
    private boolean enabled;
    /**
     * The constructor does not set this; assign it before toProtocol, which writes it as the whole
     * body.
     */
    public ProtoField payload;

    public ObjectFlagOp(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        tagWriter.writeField(this.payload);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return enabled ? (byte) 19 : (byte) 20;
    }
}
