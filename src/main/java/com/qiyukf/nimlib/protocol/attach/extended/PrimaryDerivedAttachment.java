package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.protocol.attach.AttachmentType;
import com.qiyukf.nimlib.protocol.attach.items.PrimaryItemAttachment;

/**
 * {@link PrimaryItemAttachment} 的子类
 */
@AttachmentType(type = 8, codes = {"2"})
public class PrimaryDerivedAttachment extends PrimaryItemAttachment {

}
