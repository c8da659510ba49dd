// Stand-in for the IM SDK's stored team (the SDK is not served), written from the team handlers.
// Tags of a team item (fixed here; the code names only 1 = id and 8/13 as the validity flags):
// 1 id, 4 owner, 8 state (0 = dismissed), 9 member count, 12 update time, 13 valid (0 = this account
// is no longer in it), 14 time of the last member sync. Every tag received is kept in fields.
package com.qiyukf.nimlib.team;

import com.qiyukf.nimlib.sdk.team.model.Team;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;

public class TeamInfo implements Team {
    private String id;
    public String owner;
    public int state;
    public int valid;
    public long syncTime;
    public long updateTime;
    public int memberCount;
    final ProtoField fields = new ProtoField();

    public static TeamInfo fromProto(ProtoField field) {
        TeamInfo info = new TeamInfo();
        info.apply(field);
        return info;
    }

    /** Takes the tags present in field; the others keep their values. */
    void apply(ProtoField field) {
        for (int tag : field.tags()) {
            fields.put(tag, field.getString(tag));
        }
        if (field.has(1)) id = field.getString(1);
        if (field.has(4)) owner = field.getString(4);
        if (field.has(8)) state = field.getInt(8);
        if (field.has(9)) memberCount = field.getInt(9);
        if (field.has(12)) updateTime = field.getLong(12);
        if (field.has(13)) valid = field.getInt(13);
        if (field.has(14)) syncTime = field.getLong(14);
    }

    @Override
    public String getId() {
        return id;
    }

    /** This account is in the team. */
    public boolean isMyTeam() {
        return valid == 1;
    }

    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public String toString() {
        return "team " + id + ": owner " + owner + ", state " + state + ", valid " + valid + ", members "
                + memberCount + ", updated " + updateTime + ", fields " + fields;
    }
}
