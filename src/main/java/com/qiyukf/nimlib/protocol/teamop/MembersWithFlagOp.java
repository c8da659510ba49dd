/*
 * Sends an account and its string list to service 8. A flag fixed in the constructor chooses
 * command 16 or 17.
 */
package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;
import com.qiyukf.nimlib.transport.packet.pack.ProtoLists;
import java.util.List;

public final class MembersWithFlagOp extends ProtocolOp {
    /**
     * The flag is never written into the body; it only selects the command id.
     */
    private boolean enabled;
    private String account;
    private List<String> tags;

    public MembersWithFlagOp(String account, List<String> tags, boolean enabled) {
        this.account = account;
        this.tags = tags;
        this.enabled = enabled;
    }

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        tagWriter.putString(this.account);
        ProtoLists.write(tagWriter, this.tags);
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        // True gives command 16 and false gives 17, with the same body either way.
        return enabled ? (byte) 16 : (byte) 17;
    }
}
