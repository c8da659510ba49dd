package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;
import com.qiyukf.nimlib.transport.packet.pack.ProtoLists;
import java.util.List;

/**
 * Team id, account list, then text. This is StringListOp's body plus a trailing text field, sent as
 * command 5 instead of 6.
 */
public final class ListStringOp extends ProtocolOp {
    public String teamId;
    public List<String> accounts;
    public String text;

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        tagWriter.putString(this.teamId);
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
        return 5;
    }
}
