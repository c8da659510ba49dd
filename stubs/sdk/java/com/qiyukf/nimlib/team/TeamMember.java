// Stand-in for the IM SDK's stored team member (the SDK is not served), written from the team handlers.
// Tags of a member item (fixed here; the code names 3 = account and 9 = in the team): 3 account,
// 4 role (TeamMemberType), 9 active (1 = in the team), 10 join time. The team id comes with the reply.
package com.qiyukf.nimlib.team;

import com.qiyukf.nimlib.sdk.team.constant.TeamMemberType;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;

public class TeamMember {
    public String teamId;
    public String account;
    public TeamMemberType type;
    public int active;
    public long joinTime;

    public static TeamMember fromProto(ProtoField field) {
        TeamMember member = new TeamMember();
        member.account = field.getString(3);
        member.type = TeamMemberType.typeOfValue(field.getInt(4));
        member.active = field.getInt(9);
        member.joinTime = field.getLong(10);
        return member;
    }

    @Override
    public String toString() {
        return account + " (" + type + ", active " + active + ", joined " + joinTime + ")";
    }
}
