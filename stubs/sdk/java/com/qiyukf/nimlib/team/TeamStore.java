// Stand-in for the IM SDK's team database, read side and batch saves (the SDK is not served), written
// from the team handlers. Teams and members are kept in memory; TeamStorage writes to the same tables.
package com.qiyukf.nimlib.team;

import com.qiyukf.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TeamStore {
    static final Map<String, TeamInfo> TEAMS = new LinkedHashMap<>();
    /** team id -> account -> member */
    static final Map<String, Map<String, TeamMember>> MEMBERS = new LinkedHashMap<>();

    private TeamStore() {
    }

    public static synchronized void saveTeams(List<TeamInfo> teams) {
        for (TeamInfo team : teams) {
            TEAMS.put(team.getId(), team);
        }
    }

    public static synchronized void saveMembers(List<TeamMember> members) {
        for (TeamMember member : members) {
            MEMBERS.computeIfAbsent(member.teamId, k -> new LinkedHashMap<>()).put(member.account, member);
        }
    }

    public static synchronized TeamInfo getTeam(String teamId) {
        return TEAMS.get(teamId);
    }

    public static synchronized List<Team> getTeams() {
        return new ArrayList<Team>(TEAMS.values());
    }

    public static synchronized TeamMember getMember(String teamId, String account) {
        Map<String, TeamMember> members = MEMBERS.get(teamId);
        return members == null ? null : members.get(account);
    }

    public static synchronized List<TeamMember> getMembers(String teamId) {
        Map<String, TeamMember> members = MEMBERS.get(teamId);
        return members == null ? new ArrayList<>() : new ArrayList<>(members.values());
    }

    /** No change for a team that is not stored. */
    public static synchronized void updateTime(String teamId, long time) {
        TeamInfo team = TEAMS.get(teamId);
        if (team != null) {
            team.updateTime = time;
        }
    }
}
