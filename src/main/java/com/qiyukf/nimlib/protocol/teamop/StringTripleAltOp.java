/*
 * Sends an account and a nick to service 8, adding a third string when the flag is false. The flag
 * is never written; it chooses command 21 or 22.
 */
package com.qiyukf.nimlib.protocol.teamop;

import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

public final class StringTripleAltOp extends ProtocolOp {
    private String account;
    private String nick;
    private String extra;
    /**
     * The fields are private and set only in the constructor, so for any instance the body and the
     * command id always agree.
     */
    private boolean enabled;

    public StringTripleAltOp(String account, String nick, String extra, boolean enabled) {
        this.account = account;
        this.nick = nick;
        this.extra = extra;
        this.enabled = enabled;
    }

    @Override
    public final ProtoWriter toProtocol() {
        ProtoWriter tagWriter = new ProtoWriter();
        tagWriter.putString(this.account);
        tagWriter.writeString(this.nick);
        // the extra value is only sent when the flag is off
        if (!this.enabled) {
            tagWriter.writeString(this.extra);
        }
        return tagWriter;
    }

    @Override
    public final byte getServiceId() {
        return 8;
    }

    @Override
    public final byte getCommandId() {
        // True sends command 21 with two strings, and false sends 22 with three, so each command
        // always carries the same number of strings.
        return enabled ? (byte) 21 : (byte) 22;
    }
}
