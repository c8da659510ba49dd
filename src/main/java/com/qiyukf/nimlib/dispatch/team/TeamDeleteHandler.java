/*
 * On success, removes from TeamStorage the team given by the attachment's item. A failed response
 * leaves storage untouched, and no result is passed to complete.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.GroupItemAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.team.TeamStorage;

public final class TeamDeleteHandler extends TeamHandlerBase {
    @Override
    public final void handle(Attachment attachment) {
        if (attachment.isSuccess()) {
            TeamStorage.removeTeam(((GroupItemAttachment) attachment).item);
        }
    }
}
