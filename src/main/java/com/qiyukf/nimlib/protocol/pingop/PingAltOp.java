/*
 * Reuses PingBaseAltOp as it is and only sends the request to service 101.
 */
package com.qiyukf.nimlib.protocol.pingop;

import com.qiyukf.nimlib.protocol.request.ping.PingBaseAltOp;

public final class PingAltOp extends PingBaseAltOp {
    @Override
    public final byte getServiceId() {
        return 101;
    }
}
