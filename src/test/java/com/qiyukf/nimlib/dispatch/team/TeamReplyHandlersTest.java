/*
 * Sends service-8 reply packets through ReplyRouter.dispatch. A reply that answers a request
 * carries the serial the op got from RequestDispatcher.send, and its result lands on that op. The
 * tests check TeamStore, MessageTimeTracker, op results, and any follow-up requests the handlers
 * queue, read back with DISPATCHER.poll and PacketReader.
 */
package com.qiyukf.nimlib.dispatch.team;

import static org.junit.Assert.*;

import com.qiyukf.nimlib.AccountUtil;
import com.qiyukf.nimlib.notify.NotifyManager;
import com.qiyukf.nimlib.protocol.MessageTimeTracker;
import com.qiyukf.nimlib.protocol.ReplyRouter;
import com.qiyukf.nimlib.protocol.RequestDispatcher;
import com.qiyukf.nimlib.protocol.teamop.ChatMessageOp;
import com.qiyukf.nimlib.protocol.teamop.ListStringOp;
import com.qiyukf.nimlib.protocol.teamop.ObjectOp;
import com.qiyukf.nimlib.protocol.teamop.StringListOp;
import com.qiyukf.nimlib.sdk.team.constant.TeamMemberType;
import com.qiyukf.nimlib.team.TeamInfo;
import com.qiyukf.nimlib.team.TeamMember;
import com.qiyukf.nimlib.team.TeamStorage;
import com.qiyukf.nimlib.team.TeamStore;
import com.qiyukf.nimlib.transport.packet.ResponseHeader;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reply packets of service 8 through their readers and team handlers into the team store. */
public class TeamReplyHandlersTest {
    /**
     * One dispatcher shared by every test, which is why setUp drains it.
     */
    private static final RequestDispatcher DISPATCHER = RequestDispatcher.getInstance();

    @Before
    public void setUp() {
        // "me" is the account the handlers treat as the current user; the drain loop below empties
        // requests queued by earlier tests so each test polls only its own.
        AccountUtil.setAccountId("me");
        while (DISPATCHER.poll() != null) ;
    }

    /**
     * Serial 0 marks a push that matches no sent op.
     */
    private static void reply(int command, int serial, int code, ProtoWriter body) {
        ReplyRouter.dispatch(new ResponseHeader(8, command, serial, code).pack(body));
    }

    private static ProtoWriter item(ProtoField field) {
        ProtoWriter body = new ProtoWriter();
        body.writeField(field);
        return body;
    }

    /**
     * Members get the default type, and no owner field 4 is set.
     */
    private static void storeTeam(String id, String... accounts) {
        TeamStorage.save(TeamInfo.fromProto(new ProtoField().put(1, id).put(8, 1).put(13, 1).put(9, accounts.length)));
        for (String account : accounts) {
            TeamMember member = new TeamMember();
            member.teamId = id;
            member.account = account;
            TeamStorage.save(member);
        }
    }

    private static ChatMessageOp createOp() {
        ChatMessageOp op = new ChatMessageOp();
        op.payload = new ProtoField().put(3, "hikers");
        op.accounts = Arrays.asList("me", "ann", "bob");
        // send assigns op.serial, which the replies below echo so the handler finds this op and
        // its payload and accounts.
        DISPATCHER.send(op);
        return op;
    }

    @Test
    public void createStoresMyTeamAndCompletes() {
        ChatMessageOp op = createOp();
        // Code 200 with team id c1 and field 14 = 900. The tests expect "me" as owner with Owner
        // type, the other accounts as Normal, 900 recorded as c1's message time, and the stored
        // team set as op.result.
        reply(1, op.serial, 200, item(new ProtoField().put(1, "c1").put(14, 900)));
        TeamInfo team = TeamStore.getTeam("c1");
        assertEquals("me", team.owner);
        assertTrue(team.isMyTeam());
        assertEquals(TeamMemberType.Owner, TeamStore.getMember("c1", "me").type);
        assertEquals(TeamMemberType.Normal, TeamStore.getMember("c1", "bob").type);
        assertEquals(900, MessageTimeTracker.getTime("c1"));
        assertEquals(200, op.resultCode);
        assertSame(team, op.result);
    }

    @Test
    public void createCode810CountsAsSuccessButStoresOnlyTheOwner() {
        ChatMessageOp op = createOp();
        // Code 810 ends with resultCode 200 and the stored team as result. Only the owner is
        // stored, so c2 has 1 member although three accounts were requested.
        reply(1, op.serial, 810, item(new ProtoField().put(1, "c2")));
        assertEquals(200, op.resultCode);
        assertSame(TeamStore.getTeam("c2"), op.result);
        assertEquals(1, TeamStore.getMembers("c2").size());
        assertNotNull(TeamStore.getMember("c2", "me"));

        ChatMessageOp failed = createOp();
        // Code 414 with no body leaves resultCode 414 and a null result.
        reply(1, failed.serial, 414, null);
        assertEquals(414, failed.resultCode);
        assertNull(failed.result);
    }

    @Test
    public void createPushWithoutRequestAsksForTheMembers() {
        // Command 101 with serial 0 stores the team and queues a request. The request's first
        // bytes are 8 and 11, the service and command of the member-sync reply used further down.
        // An int follows, skipped here, then the team id and a long 0.
        reply(101, 0, 200, item(new ProtoField().put(1, "c3")));
        assertNotNull(TeamStore.getTeam("c3"));
        PacketReader sent = new PacketReader(DISPATCHER.poll());
        assertEquals(8, sent.readByte());
        assertEquals(11, sent.readByte());
        sent.readInt();
        assertEquals("c3", sent.readString("utf-8"));
        assertEquals(0L, sent.readLong());
    }

    @Test
    public void kickRemovesMembersAndInviteStampsTheTeam() {
        storeTeam("s1", "me", "ann", "bob", "cid");
        StringListOp kick = new StringListOp();
        kick.teamId = "s1";
        kick.accounts = Arrays.asList("ann", "bob");
        DISPATCHER.send(kick);
        ProtoWriter time = new ProtoWriter();
        time.writeLong(5000);
        // The reply body is only a time; the removed accounts come from the kick op's own list,
        // and the time becomes the team's updateTime.
        reply(6, kick.serial, 200, time);
        assertNull(TeamStore.getMember("s1", "ann"));
        assertNull(TeamStore.getMember("s1", "bob"));
        assertNotNull(TeamStore.getMember("s1", "cid"));
        assertEquals(5000, TeamStore.getTeam("s1").updateTime);
        assertEquals(200, kick.resultCode);

        ListStringOp invite = new ListStringOp();
        invite.teamId = "s1";
        DISPATCHER.send(invite);
        time = new ProtoWriter();
        time.writeLong(6000);
        // An invite with no accounts still stamps the team with the reply's time, 6000.
        reply(5, invite.serial, 200, time);
        assertEquals(6000, TeamStore.getTeam("s1").updateTime);
    }

    @Test
    public void aliasTakesTheRequestFields() {
        storeTeam("a1");
        ObjectOp op = new ObjectOp();
        op.payload = new ProtoField().put(3, "new name");
        DISPATCHER.send(op);
        ProtoWriter body = new ProtoWriter();
        body.writeString("a1");
        body.writeLong(10);
        // The reply carries only the team id and a long; the new name, field 3, comes from the
        // op's payload.
        reply(7, op.serial, 200, body);
        assertTrue(TeamStore.getTeam("a1").toString().contains("3=new name"));
        assertEquals(200, op.resultCode);
    }

    @Test
    public void infoFlagAndDeleteReplies() {
        storeTeam("i1");
        // Command 9 with field 13 = 0 leaves the already-stored i1 as mine but stores the unknown
        // i2 as not mine.
        reply(9, 0, 200, item(new ProtoField().put(1, "i1").put(13, 0)));
        reply(9, 0, 200, item(new ProtoField().put(1, "i2").put(13, 0)));
        assertTrue(TeamStore.getTeam("i1").isMyTeam());
        assertFalse(TeamStore.getTeam("i2").isMyTeam());

        // Unlike command 9, command 21 with field 13 = 0 is expected to yield a team that is mine.
        reply(21, 0, 200, item(new ProtoField().put(1, "f1").put(13, 0)));
        assertTrue(TeamStore.getTeam("f1").isMyTeam());

        storeTeam("d1", "me");
        // Command 119 removes both the team and its members.
        reply(119, 0, 200, item(new ProtoField().put(1, "d1")));
        assertNull(TeamStore.getTeam("d1"));
        assertNull(TeamStore.getMember("d1", "me"));
    }

    @Test
    public void memberSyncSavesActiveAndRemovesTheRest() {
        storeTeam("m1", "bob");
        ProtoWriter body = new ProtoWriter();
        body.writeString("m1");
        // Body layout: team id, member count 2, one field set per member (3 account, 4 type, 9
        // flag), then a time. ann with flag 1 is saved as Manager (type 2); bob with flag 0 is
        // removed. 7000 becomes m1's tracked time.
        body.writeSize(2);
        body.writeField(new ProtoField().put(3, "ann").put(4, 2).put(9, 1));
        body.writeField(new ProtoField().put(3, "bob").put(9, 0));
        body.writeLong(7000);
        reply(11, 0, 200, body);
        assertEquals(TeamMemberType.Manager, TeamStore.getMember("m1", "ann").type);
        assertNull(TeamStore.getMember("m1", "bob"));
        assertEquals(7000, MessageTimeTracker.getTime("m1"));
    }

    @Test
    public void listSyncMarksGoneTeamsAndAsksForStaleMembers() {
        storeTeam("L2");
        storeTeam("L3");
        // L1 is tracked at 300 while the reply gives it 500 in field 12, so its members count as
        // stale.
        MessageTimeTracker.setTime("L1", 300);
        List<String> events = new ArrayList<>();
        NotifyManager.Observer observer = (event, data) -> events.add(event + " " + data);
        NotifyManager.register(observer);
        ProtoWriter body = new ProtoWriter();
        body.writeLong(8000);
        body.writeSize(3);
        // L1 is active and joined, L2 has field 8 = 0, and L3 has field 13 = 0. The tests expect
        // L2 to end with state 0 and L3 with state 1, neither of them mine, and 8000 stored under
        // the list-time key.
        body.writeField(new ProtoField().put(1, "L1").put(8, 1).put(13, 1).put(12, 500));
        body.writeField(new ProtoField().put(1, "L2").put(8, 0).put(13, 1));
        body.writeField(new ProtoField().put(1, "L3").put(8, 1).put(13, 0));
        reply(109, 0, 200, body);
        NotifyManager.unregister(observer);

        assertEquals(0, TeamStore.getTeam("L2").state);
        assertFalse(TeamStore.getTeam("L2").isMyTeam());
        assertEquals(1, TeamStore.getTeam("L3").state);
        assertFalse(TeamStore.getTeam("L3").isMyTeam());
        assertTrue(TeamStore.getTeam("L1").isMyTeam());
        assertEquals(8000, MessageTimeTracker.getTime("k_tinfo_tt"));
        assertEquals(3, events.size());

        // The follow-up request, command 111, holds a count and then team id and tracked time
        // pairs. L1 is sent with 300 and L2 is left out.
        PacketReader sent = new PacketReader(DISPATCHER.poll());
        assertEquals(8, sent.readByte());
        assertEquals(111, sent.readByte());
        sent.readInt();
        Map<String, Long> stale = new HashMap<>();
        for (int n = sent.readSize(); n > 0; n--) {
            stale.put(sent.readString("utf-8"), sent.readLong());
        }
        assertEquals(Long.valueOf(300), stale.get("L1"));
        assertFalse(stale.containsKey("L2"));
    }
}
