/*
 * On a successful alias response, stores the payload of the op from getOp as the alias of the team
 * named in the attachment. complete is called with a null result whether or not the response
 * succeeded.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.NamedTimeAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.protocol.teamop.ObjectOp;
import com.qiyukf.nimlib.team.TeamStorage;

public final class TeamAliasHandler extends TeamHandlerBase {
    @Override
    public final void handle(Attachment attachment) {
        if (attachment.isSuccess()) {
            NamedTimeAttachment namedTimeAttachment = (NamedTimeAttachment) attachment;
            ObjectOp objectOp = (ObjectOp) getOp(attachment);
            if (objectOp != null) {
                TeamStorage.updateAlias(namedTimeAttachment.teamId, objectOp.payload);
            }
        }
        complete(attachment, null);
    }
}
