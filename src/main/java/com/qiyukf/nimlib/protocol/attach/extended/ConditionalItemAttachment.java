/*
 * Decodes type 8, codes 1 and 101, where an item follows only for certain response codes. The
 * header must be set before readFrom, because the check reads it.
 */
package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 包含一个可缺省Item的附加数据
 */
@AttachmentType(type = 8, codes = {"1", "101"})
public class ConditionalItemAttachment extends Attachment {

    /**
     * item字段
     */
    public ProtoField item;

    @Override
    public final PacketReader readFrom(PacketReader stream) {
        // 仅在成功或响应码为810时携带item
        if (isSuccess() || getCode() == 810) {
            // Runs for code 200 or 810. For any other code, such as 404, nothing is read and item
            // stays null.
            item = ProtoFieldParser.parse(stream);
        }
        return null;
    }

    @Override
    public final boolean isOptional() {
        // Always true, unlike the base default of false.
        return true;
    }
}
