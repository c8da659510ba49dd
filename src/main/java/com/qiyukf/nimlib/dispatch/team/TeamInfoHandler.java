/*
 * On success, parses the team from the response item and saves it. valid is set to 1 only when a
 * copy already stored locally reports isMyTeam, so other teams keep their parsed valid value.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.SimpleItemAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.team.TeamInfo;
import com.qiyukf.nimlib.team.TeamStorage;
import com.qiyukf.nimlib.team.TeamStore;

public final class TeamInfoHandler extends TeamHandlerBase {
    @Override
    public final void handle(Attachment attachment) {
        if (attachment.isSuccess()) {
            TeamInfo teamInfo = TeamInfo.fromProto(((SimpleItemAttachment) attachment).item);
            TeamInfo stored = TeamStore.getTeam(teamInfo.getId());
            if (stored != null && stored.isMyTeam()) {
                teamInfo.valid = 1;
            }
            TeamStorage.save(teamInfo);
        }
    }
}
