/*
 * On success, rebuilds the team from the response item, sets valid to 1 and saves it. Failed
 * responses are ignored, and complete is not called here.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.AltItemAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.team.TeamInfo;
import com.qiyukf.nimlib.team.TeamStorage;

public final class TeamFlagHandler extends TeamHandlerBase {
    @Override
    public final void handle(Attachment attachment) {
        if (attachment.isSuccess()) {
            TeamInfo teamInfo = TeamInfo.fromProto(((AltItemAttachment) attachment).item);
            teamInfo.valid = 1;
            TeamStorage.save(teamInfo);
        }
    }
}
