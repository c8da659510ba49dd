package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;
import com.qiyukf.nimlib.transport.packet.pack.ProtoLists;
import java.util.List;

/**
 * Fields are public and set by the caller. The body order is payload, account list, then text, and
 * reordering changes the wire layout.
 */
public final class ChatMessageOp extends ProtocolOp {
    public ProtoField payload;
    public List<String> accounts;
    public String text;

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        tagWriter.writeField(this.payload);
        ProtoLists.write(tagWriter, this.accounts);
        tagWriter.writeString(this.text);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 1;
    }
}
