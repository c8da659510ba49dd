// Stand-in for the IM SDK's team database, write side (the SDK is not served), written from the team
// handlers. It writes the tables TeamStore keeps.
package com.qiyukf.nimlib.team;

import com.qiyukf.nimlib.notify.NotifyManager;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TeamStorage {
    private TeamStorage() {
    }

    public static void save(TeamInfo team) {
        TeamStore.saveTeams(Collections.singletonList(team));
    }

    public static void save(TeamMember member) {
        TeamStore.saveMembers(Collections.singletonList(member));
    }

    public static void save(List<TeamMember> members) {
        TeamStore.saveMembers(members);
    }

    /** The fields of the team's own update request (8/7) are taken into the stored team. */
    public static void updateAlias(String teamId, ProtoField fields) {
        updateTeamInfo(teamId, fields);
    }

    /** Takes the given fields into the stored team; no change for a team that is not stored. */
    public static void updateTeamInfo(String teamId, ProtoField fields) {
        TeamInfo team = TeamStore.getTeam(teamId);
        if (team != null) {
            team.apply(fields);
        }
    }

    /**
     * Marks this account as out of the team (valid 0), and the team as dismissed (state 0) when
     * dismissed is set; notify tells the listeners of the changed team.
     */
    public static void updateTeamState(String teamId, boolean dismissed, boolean notify) {
        TeamInfo team = TeamStore.getTeam(teamId);
        if (team == null) {
            return;
        }
        team.valid = 0;
        if (dismissed) {
            team.state = 0;
        }
        if (notify) {
            NotifyManager.notifyTeam(team);
        }
    }

    /** Removes the team whose id is tag 1 of the item, with its members. */
    public static void removeTeam(ProtoField item) {
        String teamId = item.getString(1);
        synchronized (TeamStore.class) {
            TeamStore.TEAMS.remove(teamId);
            TeamStore.MEMBERS.remove(teamId);
        }
    }

    public static void removeMember(String teamId, String account) {
        removeMembers(teamId, Collections.singletonList(account));
    }

    public static void removeMembers(String teamId, List<String> accounts) {
        synchronized (TeamStore.class) {
            Map<String, TeamMember> members = TeamStore.MEMBERS.get(teamId);
            if (members != null) {
                members.keySet().removeAll(accounts);
            }
        }
    }

    /** A team as JSON ("tinfo" of a notification): each key is a tag number, each value its value. */
    public static ProtoField parseProto(JSONObject json) {
        ProtoField field = new ProtoField();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            field.put(Integer.parseInt(key), json.opt(key));
        }
        return field;
    }
}
