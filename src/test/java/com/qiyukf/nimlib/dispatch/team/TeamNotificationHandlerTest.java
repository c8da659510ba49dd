/*
 * Builds service-8 notification packets and sends them through ReplyRouter.dispatch. Command 3
 * carries one message; command 4 carries a batch with a count in front. The tests then check
 * TeamStore and what NotifyManager observers received. setUp makes "me" the current account, the
 * one that kick targets and owners are compared with. The observer collects every notification's
 * data into notified and is unregistered after each test.
 */
package com.qiyukf.nimlib.dispatch.team;

import static org.junit.Assert.*;

import com.qiyukf.nimlib.AccountUtil;
import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.notify.NotifyManager;
import com.qiyukf.nimlib.protocol.ReplyRouter;
import com.qiyukf.nimlib.sdk.msg.constant.NotificationType;
import com.qiyukf.nimlib.sdk.team.constant.TeamMemberType;
import com.qiyukf.nimlib.team.TeamInfo;
import com.qiyukf.nimlib.team.TeamMember;
import com.qiyukf.nimlib.team.TeamStorage;
import com.qiyukf.nimlib.team.TeamStore;
import com.qiyukf.nimlib.transport.packet.ResponseHeader;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Team notification pushes (8/3 one message, 8/4 a batch) through their readers into the team store. */
public class TeamNotificationHandlerTest {
    /**
     * Kept in arrival order: tests read index 0 as the MessageBuilder.Received batch and the last
     * entry as the changed TeamInfo.
     */
    private final List<Object> notified = new ArrayList<>();
    private final NotifyManager.Observer observer = (event, data) -> notified.add(data);

    @Before
    public void setUp() {
        AccountUtil.setAccountId("me");
        NotifyManager.register(observer);
    }

    @After
    public void tearDown() {
        NotifyManager.unregister(observer);
    }

    /**
     * Field 1 is the team id, 2 the sender, 3 is fixed at 5, 6 the sender's nick, 7 the time, and
     * 4 a JSON body with the notification type value and its data.
     */
    private static ProtoField message(String team, String from, NotificationType type, String data, long time) {
        return new ProtoField().put(1, team).put(2, from).put(3, 5).put(6, from + "'s nick").put(7, time)
                .put(4, "{\"id\":" + type.getValue() + ",\"data\":" + data + "}");
    }

    private static void push(int command, ProtoField... items) {
        ProtoWriter body = new ProtoWriter();
        // Only the batch command writes the item count before the items; command 3 writes its
        // fields one after another.
        if (command == 4) {
            body.writeSize(items.length);
        }
        for (ProtoField item : items) {
            body.writeField(item);
        }
        // Header for service 8 with serial 0 and code 200, since a push answers no request.
        ReplyRouter.dispatch(new ResponseHeader(8, command, 0, 200).pack(body));
    }

    private static void storeTeam(String id, String owner, String... accounts) {
        // Fields 8 and 13 set to 1 make a stored team the tests treat as active and joined; field
        // 9 sets the member count to the number of accounts.
        TeamStorage.save(TeamInfo.fromProto(new ProtoField().put(1, id).put(4, owner).put(8, 1).put(13, 1)
                .put(9, accounts.length)));
        for (String account : accounts) {
            TeamMember member = new TeamMember();
            member.teamId = id;
            member.account = account;
            // Only the owner's account gets Owner; every other member is Normal.
            member.type = account.equals(owner) ? TeamMemberType.Owner : TeamMemberType.Normal;
            TeamStorage.save(member);
        }
    }

    @Test
    public void kickRemovesTheTargetsAndCountsThemOut() {
        storeTeam("n1", "ann", "me", "ann", "bob", "cid", "dan");
        push(3, message("n1", "ann", NotificationType.KickMember, "{\"ids\":[\"bob\",\"cid\"]}", 40));
        assertNull(TeamStore.getMember("n1", "bob"));
        assertNull(TeamStore.getMember("n1", "cid"));
        // 5 stored members minus bob and cid leaves 3, and updateTime is the message time 40.
        assertEquals(3, TeamStore.getTeam("n1").getMemberCount());
        assertEquals(40, TeamStore.getTeam("n1").updateTime);
        MessageBuilder.Received received = (MessageBuilder.Received) notified.get(0);
        assertEquals("ann's nick", received.fromNick);
        assertEquals(1, received.messages.size());
    }

    @Test
    public void beingKickedOrDismissedLeavesTheTeam() {
        storeTeam("n2", "ann", "me", "ann");
        // Kicking "me", the account set in setUp, makes the team no longer mine with state 1.
        // Dismissing the team leaves state 0 instead.
        push(3, message("n2", "ann", NotificationType.KickMember, "{\"ids\":[\"me\"]}", 50));
        assertFalse(TeamStore.getTeam("n2").isMyTeam());
        assertEquals(1, TeamStore.getTeam("n2").state);
        assertSame(TeamStore.getTeam("n2"), notified.get(notified.size() - 1));

        storeTeam("n3", "ann", "me", "ann");
        push(3, message("n3", "ann", NotificationType.DismissTeam, "{}", 60));
        assertEquals(0, TeamStore.getTeam("n3").state);
        assertFalse(TeamStore.getTeam("n3").isMyTeam());
    }

    @Test
    public void batchIsAppliedInTimeOrder() {
        storeTeam("n4", "me", "me", "ann", "bob");
        // The items are listed out of time order (30, 25, 20, 10, 35), and the expected results
        // hold only when applied ascending. At 10 ann becomes owner and "me" drops to Normal; at
        // 20 cid is invited; at 25 bob leaves; at 30 cid accepts and gets joinTime 30; at 35 the
        // rename lands. The last item has field 3 = 99 and no body.
        push(4,
                message("n4", "cid", NotificationType.AcceptInvite, "{}", 30),
                message("n4", "bob", NotificationType.LeaveTeam, "{}", 25),
                message("n4", "me", NotificationType.InviteMember,
                        "{\"ids\":[\"cid\"],\"tinfo\":{\"1\":\"n4\",\"4\":\"ann\",\"8\":1,\"13\":1,\"9\":4}}", 20),
                message("n4", "me", NotificationType.TransferOwner, "{\"ids\":[\"ann\"]}", 10),
                message("n4", "ann", NotificationType.UpdateTeam, "{\"tinfo\":{\"3\":\"renamed\"}}", 35),
                new ProtoField().put(1, "n4").put(3, 99).put(7, 5));
        assertEquals(TeamMemberType.Owner, TeamStore.getMember("n4", "ann").type);
        assertEquals(TeamMemberType.Normal, TeamStore.getMember("n4", "me").type);
        assertNull(TeamStore.getMember("n4", "bob"));
        assertEquals(30, TeamStore.getMember("n4", "cid").joinTime);
        TeamInfo team = TeamStore.getTeam("n4");
        assertEquals("ann", team.owner);
        assertEquals(4, team.getMemberCount());
        assertTrue(team.toString().contains("3=renamed"));
        // Only the five items with field 3 = 5 become messages in the single batch notification.
        assertEquals(5, ((MessageBuilder.Received) notified.get(0)).messages.size());
        notified.clear();
        // A batch holding only a non-message item must notify no observer at all.
        push(4, new ProtoField().put(1, "n4").put(3, 99).put(7, 40)); // a batch with no message in it
        assertTrue(notified.isEmpty());
    }
}
