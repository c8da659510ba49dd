/*
 * Reads the type 12 code 101 payload as a UTF-8 title, a one-byte flag and a UTF-8 note, in that
 * fixed order.
 */
package com.qiyukf.nimlib.protocol.attach.common;

import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 带标题的附加数据
 */
@AttachmentType(type = 12, codes = {"101"})
public class TitledAttachment extends Attachment {

    /**
     * 标题
     */
    public String title;

    /**
     * 标记
     */
    public byte flag;

    /**
     * 补充说明
     */
    private String note;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // Each read moves the stream forward, so reordering these three reads would misalign every
        // field after the first.
        title = stream.readString("utf-8");
        flag = stream.readByte();
        note = stream.readString("utf-8");
        return null;
    }
}
