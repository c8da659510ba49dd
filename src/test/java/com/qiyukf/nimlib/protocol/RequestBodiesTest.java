/*
 * Checks the bytes each request op writes by reading its serialized body back field by field, and
 * checks the command ids that the ops' flags select. The last test sends two ops through the
 * RequestDispatcher singleton and reads the queued frames. Each frame is a service byte, a command
 * byte and the serial, followed by the body.
 */
package com.qiyukf.nimlib.protocol;

import static org.junit.Assert.*;

import com.qiyukf.nimlib.protocol.flagop.BoolStringOp;
import com.qiyukf.nimlib.protocol.pingop.PingOp;
import com.qiyukf.nimlib.protocol.request.ProtocolOp;
import com.qiyukf.nimlib.protocol.teamop.ChatMessageOp;
import com.qiyukf.nimlib.protocol.teamop.ListStringOp;
import com.qiyukf.nimlib.protocol.teamop.MembersWithFlagOp;
import com.qiyukf.nimlib.protocol.teamop.ObjectFlagOp;
import com.qiyukf.nimlib.protocol.teamop.StringBoolOp;
import com.qiyukf.nimlib.protocol.teamop.StringTripleOp;
import com.qiyukf.nimlib.protocol.teamop.TimedStringOp;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;
import com.qiyukf.nimlib.transport.packet.reader.ProtoFieldParser;

import org.junit.Test;

import java.util.Arrays;

/** Request bodies as the ops write them, read back in wire order. */
public class RequestBodiesTest {
    /**
     * Serializes the op with toProtocol and wraps the bytes in a PacketReader, so each assertion
     * consumes the next field in wire order.
     */
    private static PacketReader body(ProtocolOp op) {
        return new PacketReader(op.toProtocol().toByteArray());
    }

    @Test
    public void createAndInviteBodies() {
        ChatMessageOp create = new ChatMessageOp();
        create.payload = new ProtoField().put(3, "hikers").put(5, 1);
        create.accounts = Arrays.asList("ann", "bob");
        create.text = "join us";
        // The body is the payload field first, then the account count and each account, then the
        // text.
        PacketReader in = body(create);
        assertEquals("hikers", ProtoFieldParser.parse(in).getString(3));
        assertEquals(2, in.readSize());
        assertEquals("ann", in.readString("utf-8"));
        assertEquals("bob", in.readString("utf-8"));
        assertEquals("join us", in.readText());

        ListStringOp invite = new ListStringOp();
        invite.teamId = "t1";
        invite.accounts = Arrays.asList("cid");
        in = body(invite);
        assertEquals("t1", in.readText());
        assertEquals(1, in.readSize());
        assertEquals("cid", in.readText());
        // No text is set on the invite, yet its body still ends with an empty text field.
        assertEquals("", in.readText());
        assertEquals(5, invite.getCommandId());
    }

    @Test
    public void flagsPickCommandAndBody() {
        // With the flag true, only the team id and nick are written and command 14 is used. With
        // false, the third string follows and the command is 15.
        StringTripleOp on = new StringTripleOp("t1", "nick", "extra", true);
        PacketReader in = body(on);
        assertEquals("t1", in.readText());
        assertEquals("nick", in.readText());
        assertEquals(0, in.remaining());
        assertEquals(14, on.getCommandId());
        StringTripleOp off = new StringTripleOp("t1", "nick", "extra", false);
        in = body(off);
        in.readText();
        in.readText();
        assertEquals("extra", in.readText());
        assertEquals(15, off.getCommandId());

        assertEquals(16, new MembersWithFlagOp("t1", null, true).getCommandId());
        assertEquals(20, new ObjectFlagOp(false).getCommandId());

        in = body(new StringBoolOp("t1", "nick", true));
        in.readText();
        in.readText();
        assertEquals(1, in.readByte());

        // The string comes before the flag byte in the body, though the constructor takes the flag
        // first.
        BoolStringOp flag = new BoolStringOp(false, "text");
        in = body(flag);
        assertEquals("text", in.readText());
        assertEquals(0, in.readByte());
        assertEquals(3, flag.getServiceId());
    }

    @Test
    public void dispatcherFramesTheBody() {
        while (RequestDispatcher.getInstance().poll() != null) ;
        TimedStringOp sync = new TimedStringOp();
        sync.teamId = "t1";
        sync.timestamp = 1234567890123L;
        int serial = RequestDispatcher.getInstance().send(sync);
        PingOp ping = new PingOp();
        RequestDispatcher.getInstance().send(ping);

        // The timed op goes out under service 8, command 11, with the serial that send returned,
        // followed by the team id and the timestamp. The dispatcher keeps the op under that
        // serial.
        PacketReader in = new PacketReader(RequestDispatcher.getInstance().poll());
        assertEquals(8, in.readByte());
        assertEquals(11, in.readByte());
        assertEquals(serial, in.readInt());
        assertEquals("t1", in.readText());
        assertEquals(1234567890123L, in.readLong());
        assertSame(sync, RequestDispatcher.getInstance().getRequest(serial));

        in = new PacketReader(RequestDispatcher.getInstance().poll());
        // The ping frame is service 101, command 1 and a serial with nothing after it. That serial
        // matches the one now on the op.
        assertEquals(101, in.readByte());
        assertEquals(1, in.readByte());
        assertEquals(ping.serial, in.readInt());
        assertEquals(0, in.remaining());
    }
}
