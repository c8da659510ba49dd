/*
 * Builds the tip text for a staff assignment by formatting the ysf_staff_assigned string resource
 * with the staff name from the transfer-session attachment.
 */
package com.qiyukf.unicorn.activity.notice;

import com.qiyukf.nim.uikit.session.messageitem.TipMessageItem;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.attachment.TransferSessionAttachment;

public class StaffAssignedNotice extends TipMessageItem {

    @Override
    public final String getContent() {
        TransferSessionAttachment attachment = (TransferSessionAttachment) message.getAttachment();
        return context.getString(R.string.ysf_staff_assigned, attachment.staffName);
    }
}
