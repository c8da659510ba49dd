package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;
import com.qiyukf.nimlib.transport.packet.pack.ProtoLists;
import java.util.List;

/**
 * Team id followed by the account list, with no trailing text. ListStringOp adds that text and uses
 * command 5 instead.
 */
public final class StringListOp extends ProtocolOp {
    public String teamId;
    public List<String> accounts;

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        tagWriter.putString(this.teamId);
        ProtoLists.write(tagWriter, this.accounts);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        return 6;
    }
}
