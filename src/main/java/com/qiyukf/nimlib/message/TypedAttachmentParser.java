/*
 * Builds a media attachment whose class is fixed by the type value given at construction, passing
 * the JSON straight to that class's constructor; the factory creates one instance per media type.
 */
package com.qiyukf.nimlib.message;

import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.LocationAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.attachment.VideoAttachment;

final class TypedAttachmentParser implements MsgAttachmentParser {

    private int type;

    TypedAttachmentParser(int type) {
        this.type = type;
    }

    @Override
    public final MsgAttachment parse(String json) {
        MsgAttachment msgAttachment = null;
        // Only the codes 1, 2, 3, 4 and 6 produce an attachment; any other value, 5 included,
        // returns null.
        switch (type) {
            case 1:
                msgAttachment = new ImageAttachment(json);
                break;

            case 2:
                msgAttachment = new AudioAttachment(json);
                break;

            case 3:
                msgAttachment = new VideoAttachment(json);
                break;

            case 4:
                msgAttachment = new LocationAttachment(json);
                break;

            case 6:
                msgAttachment = new FileAttachment(json);
                break;

            default:
                break;
        }

        return msgAttachment;
    }

}
