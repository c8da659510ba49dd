package com.qiyukf.nimlib.protocol.attach.items;

import com.qiyukf.nimlib.protocol.attach.AttachmentType;

/**
 * 带单个Item的附加数据的子类
 */
@AttachmentType(type = 7, codes = {"3"})
public class BasicItemAttachment extends ItemAttachment {
}
