package com.qiyukf.nimlib.protocol.attach.extended;

import com.qiyukf.nimlib.protocol.attach.AttachmentType;
import com.qiyukf.nimlib.protocol.attach.items.UserListAttachment;

/**
 * 附加数据的子类
 */
@AttachmentType(type = 8, codes = {"23"})
public class UserListSubAttachment extends UserListAttachment {

}
