/*
 * Sends one ProtoField as the whole body of service 8, command 7. The body matches ObjectFlagOp's,
 * but the command is fixed.
 */
package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class ObjectOp extends ProtocolOp {
    public ProtoField payload;

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        // payload is public and stays unset until the caller assigns it.
        tagWriter.writeField(this.payload);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 7;
    }
}
