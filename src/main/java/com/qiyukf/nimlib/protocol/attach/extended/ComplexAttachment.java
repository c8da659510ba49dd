package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * 复杂数据内容的附加数据
 */
@AttachmentType(type = 8, codes = {"11", "111"})
public class ComplexAttachment extends Attachment {

    /**
     * 群组ID
     */
    public String teamId;

    /**
     * item字段列表
     */
    public List<ProtoField> items;

    /**
     * 时间戳
     */
    public long time;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // Wire order is team id text, then a count-prefixed item list, then a long timestamp. The
        // team id uses readText, not readString with UTF-8.
        teamId = stream.readText();
        int size = stream.readSize();
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(ProtoFieldParser.parse(stream));
        }
        time = stream.readLong();
        return null;
    }
}
