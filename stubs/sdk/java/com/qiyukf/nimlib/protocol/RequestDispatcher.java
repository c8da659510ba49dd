// Stand-in for the IM SDK's request dispatcher (the SDK is not served), written from the team handlers'
// calls. send() numbers the op, encodes it as a packet (service byte, command byte, serial int, body),
// queues the packet for the link (poll) and keeps the op until its reply completes it, so that a reply
// finds its op by serial. The link to the IM server itself is not part of the tree.
package com.qiyukf.nimlib.protocol;

import com.qiyukf.nimlib.protocol.priority.RequestPriority;
import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final Map<Integer, ProtocolOp> pending = new HashMap<>();
    private final ArrayDeque<byte[]> outgoing = new ArrayDeque<>();
    private int nextSerial = 1;

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public int send(ProtocolOp op) {
        return send(op, RequestPriority.NORMAL);
    }

    /** Returns the serial that the reply to this op carries. */
    public synchronized int send(ProtocolOp op, RequestPriority priority) {
        op.serial = nextSerial++;
        ProtoWriter packet = new ProtoWriter();
        packet.writeByte(op.getServiceId());
        packet.writeByte(op.getCommandId());
        packet.writeInt(op.serial);
        packet.writeBytes(op.toProtocol().toByteArray());
        pending.put(op.serial, op);
        outgoing.add(packet.toByteArray());
        return op.serial;
    }

    /** The next packet for the link, oldest first; null when none is waiting. */
    public synchronized byte[] poll() {
        return outgoing.poll();
    }

    /** The sent op that the reply with this serial answers, or null. */
    public synchronized ProtocolOp getRequest(int serial) {
        return pending.get(serial);
    }

    /** Hands the reply's code and result to the op and forgets it. */
    public synchronized void complete(int serial, short code, Object result) {
        ProtocolOp op = pending.remove(serial);
        if (op != null) {
            op.resultCode = code;
            op.result = result;
        }
    }
}
