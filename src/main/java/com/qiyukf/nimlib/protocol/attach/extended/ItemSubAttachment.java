package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.protocol.attach.AttachmentType;
import com.qiyukf.nimlib.protocol.attach.items.ItemAttachment;

/**
 * 附加数据的子类
 */
@AttachmentType(type = 8, codes = {"3", "102"})
public class ItemSubAttachment extends ItemAttachment {

}
