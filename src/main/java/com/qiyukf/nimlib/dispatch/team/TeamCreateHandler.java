/*
 * Turns a team-creation response into a stored team. The team is built from the response item,
 * marked as owned by the current account, and saved with its member rows when the op from getOp is
 * a ChatMessageOp. Without that op, a TimedStringOp with timestamp 0 is sent for the new team
 * instead. A failed response completes with a null team.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.AccountUtil;
import com.qiyukf.nimlib.protocol.MessageTimeTracker;
import com.qiyukf.nimlib.protocol.RequestDispatcher;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.ConditionalItemAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.protocol.teamop.ChatMessageOp;
import com.qiyukf.nimlib.protocol.teamop.TimedStringOp;
import com.qiyukf.nimlib.sdk.team.constant.TeamMemberType;
import com.qiyukf.nimlib.team.TeamInfo;
import com.qiyukf.nimlib.team.TeamMember;
import com.qiyukf.nimlib.team.TeamStorage;
import com.qiyukf.nimlib.team.TeamStore;

import java.util.ArrayList;

public final class TeamCreateHandler extends TeamHandlerBase {
    @Override
    public final void handle(Attachment attachment) {
        TeamInfo teamInfo;
        // code 810 is handled like a success
        if (attachment.isSuccess() || attachment.getCode() == 810) {
            teamInfo = TeamInfo.fromProto(((ConditionalItemAttachment) attachment).item);
            teamInfo.owner = AccountUtil.getAccountId();
            teamInfo.state = 1;
            teamInfo.valid = 1;
            ChatMessageOp chatMessageOp = (ChatMessageOp) getOp(attachment);
            if (chatMessageOp != null) {
                String id = teamInfo.getId();
                boolean isSuccess = attachment.isSuccess();
                // Member rows are written only when the op lists accounts. In that case the owner
                // row is added even when code 810 leaves the list of other members empty.
                if (chatMessageOp.accounts != null) {
                    ArrayList<TeamMember> members = new ArrayList<>();
                    if (isSuccess) {
                        for (String account : chatMessageOp.accounts) {
                            // The current account is skipped here because it is added once below
                            // as Owner, so a list that includes the creator yields no duplicate
                            // Normal row.
                            if (!account.equals(AccountUtil.getAccountId())) {
                                TeamMember teamMember = new TeamMember();
                                teamMember.teamId = id;
                                teamMember.account = account;
                                teamMember.type = TeamMemberType.Normal;
                                members.add(teamMember);
                            }
                        }
                    }
                    TeamMember owner = new TeamMember();
                    owner.teamId = id;
                    owner.account = AccountUtil.getAccountId();
                    owner.type = TeamMemberType.Owner;
                    members.add(owner);
                    TeamStore.saveMembers(members);
                }
                // Records the team's syncTime in MessageTimeTracker under the team id, the same
                // key TeamMembersHandler updates from member-list responses.
                MessageTimeTracker.setTime(teamInfo.getId(), teamInfo.syncTime);
            } else {
                TimedStringOp timedStringOp = new TimedStringOp();
                timedStringOp.teamId = teamInfo.getId();
                timedStringOp.timestamp = 0L;
                RequestDispatcher.getInstance().send(timedStringOp);
            }
            TeamStorage.save(teamInfo);
            // Code 200 is forced so that callers treat code 810 like a success.
            attachment.response.code = 200;
        } else {
            teamInfo = null;
        }
        complete(attachment, teamInfo);
    }
}
