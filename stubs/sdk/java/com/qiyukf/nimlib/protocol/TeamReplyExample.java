// The host's example for the IM SDK parts (README, "IM SDK parts"): takes a reply packet, reads its
// header, finds the reader by service and command (@AttachmentType), reads the reply, hands it to the
// team handler for that command and prints what the team store holds then. With no argument it sends a
// create-team request as account "me" and answers it with a made-up create reply; with an argument the
// packet is that hex string (header: service byte, command byte, serial int LE, code short LE; body).
package com.qiyukf.nimlib.protocol;

import com.qiyukf.nimlib.AccountUtil;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.teamop.ChatMessageOp;
import com.qiyukf.nimlib.sdk.team.model.Team;
import com.qiyukf.nimlib.team.TeamStore;
import com.qiyukf.nimlib.transport.packet.ResponseHeader;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;

import java.util.Arrays;

public final class TeamReplyExample {
    public static void main(String[] args) {
        AccountUtil.setAccountId("me");
        byte[] packet;
        if (args.length > 0) {
            packet = new byte[args[0].length() / 2];
            for (int i = 0; i < packet.length; i++) {
                packet[i] = (byte) Integer.parseInt(args[0].substring(2 * i, 2 * i + 2), 16);
            }
        } else {
            ChatMessageOp create = new ChatMessageOp();
            create.payload = new ProtoField().put(3, "hikers");
            create.accounts = Arrays.asList("me", "ann", "bob");
            int serial = RequestDispatcher.getInstance().send(create);
            ProtoWriter body = new ProtoWriter();
            body.writeField(new ProtoField().put(1, "t100").put(3, "hikers").put(9, 3).put(12, 1000).put(14, 900));
            packet = new ResponseHeader(8, 1, serial, 200).pack(body);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : packet) {
            hex.append(String.format("%02x", b));
        }
        System.out.println("packet:  " + hex);
        ResponseHeader header = ResponseHeader.read(new PacketReader(packet));
        System.out.println("header:  " + header);
        Class<?> reader = ReplyRouter.readerFor(header);
        System.out.println("reader:  " + (reader == null ? "none" : reader.getSimpleName()));
        Object handler = ReplyRouter.handlerFor(header);
        System.out.println("handler: " + (handler == null ? "none" : handler.getClass().getSimpleName()));
        Attachment reply = ReplyRouter.dispatch(packet);
        System.out.println("reply:   " + (reply == null ? "not read" : "code " + reply.getCode()));
        System.out.println("team store:");
        for (Team team : TeamStore.getTeams()) {
            System.out.println("  " + team);
            System.out.println("    members: " + TeamStore.getMembers(team.getId()));
        }
    }
}
