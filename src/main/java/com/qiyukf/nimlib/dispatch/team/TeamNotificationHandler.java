/*
 * Processes team notification messages. Items from an ItemSubAttachment or SortedItemsAttachment
 * are turned into ChatMessages and saved. A first switch updates member rows for member-change
 * types, and a second switch over the same attachment updates the team record and tracks whether
 * the current account left. Listeners then receive the messages, and a team notification follows
 * when any message meant leaving.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.AccountUtil;
import com.qiyukf.nimlib.log.AttachLogger;
import com.qiyukf.nimlib.message.ChatMessage;
import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.message.MessageService;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.notify.NotifyManager;
import com.qiyukf.nimlib.protocol.MessageTimeTracker;
import com.qiyukf.nimlib.protocol.RequestDispatcher;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.ItemSubAttachment;
import com.qiyukf.nimlib.protocol.attach.extended.SortedItemsAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.protocol.teamop.TimedStringOp;
import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.team.constant.TeamMemberType;
import com.qiyukf.nimlib.sdk.team.model.MemberChangeAttachment;
import com.qiyukf.nimlib.team.TeamInfo;
import com.qiyukf.nimlib.team.TeamMember;
import com.qiyukf.nimlib.team.TeamStorage;
import com.qiyukf.nimlib.team.TeamStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class TeamNotificationHandler extends TeamHandlerBase {
    /**
     * Builds an active Normal member with the given join time. When the account is the current
     * user, it also sends a TimedStringOp carrying the time MessageTimeTracker holds for that
     * team.
     */
    private static TeamMember createMember(String teamId, long joinTime, String account) {
        TeamMember teamMember = new TeamMember();
        teamMember.teamId = teamId;
        teamMember.account = account;
        teamMember.type = TeamMemberType.Normal;
        teamMember.active = 1;
        teamMember.joinTime = joinTime;
        if (account.equals(AccountUtil.getAccountId())) {
            TimedStringOp timedStringOp = new TimedStringOp();
            timedStringOp.teamId = teamId;
            timedStringOp.timestamp = MessageTimeTracker.getTime(teamId);
            RequestDispatcher.getInstance().send(timedStringOp);
        }
        return teamMember;
    }

    /**
     * Creates a member for each target account and saves them in one batch. A target equal to the
     * current account also triggers the TimedStringOp send inside createMember.
     */
    private static void addMembers(String teamId, long joinTime, MemberChangeAttachment memberChangeAttachment) {
        ArrayList<TeamMember> members = new ArrayList<>();
        for (String account : memberChangeAttachment.getTargets()) {
            members.add(createMember(teamId, joinTime, account));
        }
        TeamStorage.save(members);
    }

    private static void setMemberType(String teamId, String account, TeamMemberType teamMemberType) {
        TeamMember member = TeamStore.getMember(teamId, account);
        if (member != null) {
            member.type = teamMemberType;
            TeamStorage.save(member);
        }
    }

    /**
     * Like setMemberType, but for several accounts: found members are collected and saved
     * together, and accounts with no stored member are skipped.
     */
    private static void setMembersType(String teamId, List<String> accounts, TeamMemberType teamMemberType) {
        ArrayList<TeamMember> members = new ArrayList<>();
        for (String account : accounts) {
            TeamMember member = TeamStore.getMember(teamId, account);
            if (member != null) {
                member.type = teamMemberType;
                members.add(member);
            }
        }
        TeamStorage.save(members);
    }

    /**
     * Returns true, after calling updateTeamState(sessionId, false, false), when the current
     * account is among the kicked targets. Otherwise the stored team's member count drops by the
     * number of targets (10 members and 3 targets gives 7), its updateTime becomes the message
     * time, and false is returned, as it also is when no team is stored.
     */
    private static boolean kickMember(ChatMessage chatMessage) {
        boolean kickedSelf;
        String sessionId = chatMessage.getSessionId();
        MemberChangeAttachment memberChangeAttachment = (MemberChangeAttachment) chatMessage.getAttachment();
        Iterator<String> it = memberChangeAttachment.getTargets().iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().equals(AccountUtil.getAccountId())) {
                    kickedSelf = true;
                    break;
                }
            } else {
                kickedSelf = false;
                break;
            }
        }
        if (kickedSelf) {
            TeamStorage.updateTeamState(sessionId, false, false);
            return true;
        }
        TeamInfo teamInfo = TeamStore.getTeam(sessionId);
        if (teamInfo != null) {
            teamInfo.memberCount = teamInfo.getMemberCount() - memberChangeAttachment.getTargets().size();
            teamInfo.updateTime = chatMessage.getTime();
            TeamStorage.save(teamInfo);
            return false;
        }
        return false;
    }

    /**
     * Reads data.tinfo from the message's JSON content and merges it into the stored team through
     * updateTeamInfo. A parse or update failure is logged under the team tag and otherwise
     * ignored.
     */
    private static void updateTeamInfoFromNotify(ChatMessage chatMessage) {
        String content = chatMessage.getContent(false);
        try {
            TeamStorage.updateTeamInfo(chatMessage.getSessionId(), TeamStorage.parseProto(new JSONObject(content).getJSONObject("data").getJSONObject("tinfo")));
        } catch (Exception e) {
            AttachLogger.log("team", "update team info by notify error: ".concat(String.valueOf(e.getMessage())));
        }
    }

    /**
     * Parses data.tinfo the same way but replaces the stored team with a new TeamInfo that is
     * marked valid and stamped with the message time. Any exception is swallowed without logging.
     */
    private static void refreshTeamInfo(ChatMessage chatMessage) {
        String content = chatMessage.getContent(false);
        try {
            TeamInfo teamInfo = TeamInfo.fromProto(TeamStorage.parseProto(new JSONObject(content).getJSONObject("data").getJSONObject("tinfo")));
            teamInfo.valid = 1;
            teamInfo.updateTime = chatMessage.getTime();
            TeamStorage.save(teamInfo);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void handle(Attachment attachment) {
        // Only these two attachment kinds supply items. A single item is wrapped in a one-element
        // list so both kinds share the loop below.
        List<ProtoField> items;
        if (attachment instanceof ItemSubAttachment) {
            items = new ArrayList<>();
            items.add(((ItemSubAttachment) attachment).item);
        } else if (attachment instanceof SortedItemsAttachment) {
            items = ((SortedItemsAttachment) attachment).items;
        } else {
            items = null;
        }
        ArrayList<ChatMessage> messages = new ArrayList<>();
        for (ProtoField protoField : items) {
            // Items that MessageBuilder turns into null are dropped, so messages may be shorter
            // than items.
            ChatMessage chatMessage = MessageBuilder.fromProto(protoField, false, true);
            if (chatMessage != null) {
                messages.add(chatMessage);
            }
        }
        MessageService.save(messages);
        // set once the current account is no longer part of the team
        boolean leftTeam = false;
        for (ChatMessage chatMessage : messages) {
            if (chatMessage.getMsgType() == MsgTypeEnum.notification) {
                if (chatMessage.getAttachment() instanceof MemberChangeAttachment) {
                    String sessionId = chatMessage.getSessionId();
                    long time = chatMessage.getTime();
                    // Every member-change notification moves the team's update time to the message
                    // time before member rows are touched.
                    TeamStore.updateTime(chatMessage.getSessionId(), chatMessage.getTime());
                    MemberChangeAttachment memberChange = (MemberChangeAttachment) chatMessage.getAttachment();
                    switch (memberChange.getType()) {
                        case InviteMember:
                        case PassTeamApply:
                            addMembers(sessionId, time, memberChange);
                            break;
                        case KickMember:
                            TeamStorage.removeMembers(sessionId, memberChange.getTargets());
                            break;
                        case LeaveTeam:
                            // The leaver is the message sender, not a target of the attachment.
                            TeamStorage.removeMember(sessionId, chatMessage.getFromAccount());
                            break;
                        case TransferOwner:
                            setMemberType(sessionId, chatMessage.getFromAccount(), TeamMemberType.Normal);
                            // The sender, the old owner, becomes Normal and the first target
                            // becomes Owner. Because demotion runs first, a transfer to oneself
                            // ends with the Owner type.
                            setMemberType(sessionId, memberChange.getTargets().get(0), TeamMemberType.Owner);
                            break;
                        case AcceptInvite:
                            TeamStorage.save(createMember(sessionId, time, chatMessage.getFromAccount()));
                            break;
                        case AddTeamManager:
                            setMembersType(sessionId, memberChange.getTargets(), TeamMemberType.Manager);
                            break;
                        case RemoveTeamManager:
                            setMembersType(sessionId, memberChange.getTargets(), TeamMemberType.Normal);
                            break;
                        default:
                            break;
                    }
                }
                // This second switch treats the same attachment as a NotificationAttachment,
                // maintains the team record and reports whether the current account left. A null
                // attachment counts as not leaving.
                NotificationAttachment notification = (NotificationAttachment) chatMessage.getAttachment();
                boolean left;
                if (notification != null) {
                    switch (notification.getType()) {
                        case InviteMember:
                        case PassTeamApply:
                            refreshTeamInfo(chatMessage);
                            left = false;
                            break;
                        case KickMember:
                            left = kickMember(chatMessage);
                            break;
                        case DismissTeam:
                            // A dismissed team is marked through updateTeamState(id, true, false)
                            // and always counts as leaving.
                            TeamStorage.updateTeamState(chatMessage.getSessionId(), true, false);
                            left = true;
                            break;
                        case UpdateTeam:
                            updateTeamInfoFromNotify(chatMessage);
                            left = false;
                            break;
                        case LeaveTeam: {
                            // When the current account is the leaver, the team record is left
                            // alone. Otherwise the member count drops by one and the update time
                            // moves to the message time.
                            if (chatMessage.getFromAccount().equals(AccountUtil.getAccountId())) {
                                left = true;
                                break;
                            }
                            TeamInfo teamInfo = TeamStore.getTeam(chatMessage.getSessionId());
                            if (teamInfo != null) {
                                teamInfo.memberCount = teamInfo.getMemberCount() - 1;
                                teamInfo.updateTime = chatMessage.getTime();
                                TeamStorage.save(teamInfo);
                            }
                            left = false;
                            break;
                        }
                        case TransferOwner: {
                            TeamInfo teamInfo = TeamStore.getTeam(chatMessage.getSessionId());
                            if (teamInfo != null && chatMessage.getAttachment() != null) {
                                // The attachment must be a MemberChangeAttachment with at least
                                // one target. Its first target becomes owner, and the team is
                                // marked valid.
                                teamInfo.owner = ((MemberChangeAttachment) chatMessage.getAttachment()).getTargets().get(0);
                                teamInfo.updateTime = chatMessage.getTime();
                                teamInfo.valid = 1;
                                TeamStorage.save(teamInfo);
                            }
                            left = false;
                            break;
                        }
                        case AcceptInvite:
                            // Another member accepting raises the stored member count by one. When
                            // the current account accepts, the whole team record is reloaded from
                            // data.tinfo instead.
                            if (!chatMessage.getFromAccount().equals(AccountUtil.getAccountId())) {
                                TeamInfo teamInfo = TeamStore.getTeam(chatMessage.getSessionId());
                                if (teamInfo != null) {
                                    teamInfo.memberCount = teamInfo.getMemberCount() + 1;
                                    teamInfo.updateTime = chatMessage.getTime();
                                    TeamStorage.save(teamInfo);
                                }
                                left = false;
                                break;
                            }
                            refreshTeamInfo(chatMessage);
                            left = false;
                            break;
                        default:
                            left = false;
                            break;
                    }
                } else {
                    left = false;
                }
                // The non-short-circuit OR accumulates the result, so once any message reports
                // leaving, leftTeam stays true for the rest of the batch.
                leftTeam = left | leftTeam;
            }
        }
        if (messages.isEmpty()) {
            return;
        }
        String sessionId = messages.get(0).getSessionId();
        // The batch is treated as one session, taken from the first message. Messages are
        // announced unless the account left and no local Team session exists for that id. The tag
        // passed along is field 6 of the first raw item, not of the first converted message.
        if (!leftTeam || MessageService.findSession(sessionId, SessionTypeEnum.Team) != null) {
            NotifyManager.notifyReceived(MessageBuilder.buildReceived(messages, items.get(0).getString(6)));
        }
        if (leftTeam) {
            NotifyManager.notifyTeam(TeamStore.getTeam(messages.get(0).getSessionId()));
        }
    }
}
