/*
 * Base type for decoded response payloads. Each subclass fills its own fields from a PacketReader
 * in readFrom. The response header, set on the public field, drives the success, type and code
 * queries.
 */
package com.qiyukf.nimlib.protocol.attach;

import com.qiyukf.nimlib.transport.packet.ResponseHeader;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;

/**
 * 响应中的附加数据
 */
public abstract class Attachment {
    /**
     * 响应信息
     */
    public ResponseHeader response;

    /**
     * 附加数据是否是optional
     *
     * @return 是否可选
     */
    public boolean isOptional() {
        return false;
    }

    /**
     * 读取数据
     *
     * @param stream 当前数据流
     */
    public abstract PacketReader readFrom(PacketReader stream);

    public final boolean isSuccess() {
        return response != null && response.code == 200;
    }

    public final byte getType() {
        // With no header, getType falls back to 0.
        return response != null ? response.type : 0;
    }

    public final short getCode() {
        // With no header, getCode falls back to 500, so isSuccess is false and any code check in a
        // subclass fails.
        return response != null ? response.code : 500;
    }
}
