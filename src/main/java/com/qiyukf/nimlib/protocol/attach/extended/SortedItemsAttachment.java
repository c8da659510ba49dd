package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.protocol.attach.AttachmentType;
import com.qiyukf.nimlib.protocol.attach.sorted.SortedListAttachment;

/**
 * 附加数据的子类
 */
@AttachmentType(type = 8, codes = {"4"})
public class SortedItemsAttachment extends SortedListAttachment {

}
