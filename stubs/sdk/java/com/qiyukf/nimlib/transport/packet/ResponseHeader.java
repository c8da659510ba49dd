// Stand-in for the IM SDK's reply header (the SDK is not served), written from Attachment and the team
// handlers: the service, the command (type; TeamSettingHandler compares it with 5 and 6), the serial of
// the request it answers (0 for a push) and the result code (200 = success). On the wire it comes first
// in a reply packet: service byte, command byte, serial int, code short, then the reply body.
package com.qiyukf.nimlib.transport.packet;

import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;

public class ResponseHeader {
    public byte service;
    public byte type;
    public int serial;
    public short code;

    public ResponseHeader() {
    }

    public ResponseHeader(int service, int type, int serial, int code) {
        this.service = (byte) service;
        this.type = (byte) type;
        this.serial = serial;
        this.code = (short) code;
    }

    public static ResponseHeader read(PacketReader reader) {
        ResponseHeader header = new ResponseHeader();
        header.service = reader.readByte();
        header.type = reader.readByte();
        header.serial = reader.readInt();
        header.code = reader.readShort();
        return header;
    }

    /** This header followed by the body: a whole reply packet. */
    public byte[] pack(ProtoWriter body) {
        ProtoWriter packet = new ProtoWriter();
        packet.writeByte(service);
        packet.writeByte(type);
        packet.writeInt(serial);
        packet.writeShort(code);
        if (body != null) {
            packet.writeBytes(body.toByteArray());
        }
        return packet.toByteArray();
    }

    @Override
    public String toString() {
        return "service " + (service & 0xff) + ", command " + (type & 0xff) + ", serial " + serial + ", code " + code;
    }
}
