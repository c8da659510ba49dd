/*
 * On success, takes the team id from the op returned by getOp according to the attachment type,
 * and stamps that team's update time with the response timestamp. complete is then called with a
 * null result in every case.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.TimestampAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.protocol.teamop.ListStringOp;
import com.qiyukf.nimlib.protocol.teamop.StringListOp;
import com.qiyukf.nimlib.team.TeamStorage;
import com.qiyukf.nimlib.team.TeamStore;

public final class TeamSettingHandler extends TeamHandlerBase {
    @Override
    public final void handle(Attachment attachment) {
        String teamId;
        if (attachment.isSuccess()) {
            // Type 6 also removes the op's listed accounts from the team before the time update.
            // Type 5 only updates the time.
            if (attachment.getType() == 6) {
                StringListOp stringListOp = (StringListOp) getOp(attachment);
                teamId = stringListOp.teamId;
                TeamStorage.removeMembers(teamId, stringListOp.accounts);
            } else if (attachment.getType() == 5) {
                teamId = ((ListStringOp) getOp(attachment)).teamId;
            } else {
                teamId = null;
            }
            TeamStore.updateTime(teamId, ((TimestampAttachment) attachment).timestamp);
        }
        complete(attachment, null);
    }
}
