/*
 * Reuses PingBaseOp and only sets its service id to 101.
 */
package com.qiyukf.nimlib.protocol.pingop;

import com.qiyukf.nimlib.protocol.request.ping.PingBaseOp;

public final class PingOp extends PingBaseOp {
    @Override
    public final byte getServiceId() {
        return 101;
    }
}
