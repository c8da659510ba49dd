/*
 * Applies a team-list sync response. Each item is either downgraded through updateTeamState or
 * parsed into a TeamInfo and saved in one batch, listeners are notified, and the list's sync time
 * is stored under k_tinfo_tt. It then compares every stored team's updateTime with that team's
 * time in MessageTimeTracker and requests a time sync for the teams that are behind.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.notify.NotifyManager;
import com.qiyukf.nimlib.protocol.MessageTimeTracker;
import com.qiyukf.nimlib.protocol.RequestDispatcher;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.TimedItemsAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.protocol.priority.RequestPriority;
import com.qiyukf.nimlib.protocol.request.sync.TeamTimeSyncRequest;
import com.qiyukf.nimlib.sdk.team.model.Team;
import com.qiyukf.nimlib.team.TeamInfo;
import com.qiyukf.nimlib.team.TeamStorage;
import com.qiyukf.nimlib.team.TeamStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class TeamListHandler extends TeamHandlerBase {
    @Override
    public final void handle(Attachment attachment) {
        if (attachment.isSuccess()) {
            TimedItemsAttachment timedItemsAttachment = (TimedItemsAttachment) attachment;
            ArrayList<TeamInfo> teams = new ArrayList<>();
            for (ProtoField protoField : timedItemsAttachment.items) {
                // If field 8 or field 13 is 0, the item goes to updateTeamState instead of the
                // saved list. The second argument is whether field 8 is 0, and the third is always
                // true. For example, field 8 = 1 and field 13 = 0 calls updateTeamState(id, false,
                // true).
                if (protoField.getInt(8) == 0 || protoField.getInt(13) == 0) {
                    TeamStorage.updateTeamState(protoField.getString(1), protoField.getInt(8) == 0, true);
                } else {
                    teams.add(TeamInfo.fromProto(protoField));
                }
            }
            if (teams.size() > 0) {
                TeamStore.saveTeams(teams);
            }
            NotifyManager.notifyTeams(teams);
            MessageTimeTracker.saveTime("k_tinfo_tt", timedItemsAttachment.time);
            HashMap<String, Long> staleTeams = new HashMap<>();
            for (Team team : TeamStore.getTeams()) {
                if (((TeamInfo) team).updateTime > MessageTimeTracker.getTime(team.getId())) {
                    staleTeams.put(team.getId(), MessageTimeTracker.getTime(team.getId()));
                }
            }
            if (staleTeams.size() > 0) {
                RequestDispatcher.getInstance().send(new TeamTimeSyncRequest(staleTeams), RequestPriority.NORMAL);
            }
        }
    }
}
