// Stand-in for the IM SDK's reply registry and handler table (the SDK is not served; the tree names
// neither). A reply packet is its ResponseHeader and then the body. The reader class is found by the
// header's service and command through @AttachmentType; on the same key the first class listed keeps it
// (SortedListAttachment and UnsortedListAttachment both claim 4/101). The body is read on success, or
// always when the reader says it is optional. The team handlers are keyed by the readers they take.
package com.qiyukf.nimlib.protocol;

import com.qiyukf.nimlib.dispatch.team.*;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.AttachmentType;
import com.qiyukf.nimlib.protocol.attach.common.*;
import com.qiyukf.nimlib.protocol.attach.extended.*;
import com.qiyukf.nimlib.protocol.attach.items.*;
import com.qiyukf.nimlib.protocol.attach.lists.*;
import com.qiyukf.nimlib.protocol.attach.numeric.*;
import com.qiyukf.nimlib.protocol.attach.sorted.*;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.protocol.flagop.NullTransformHandler;
import com.qiyukf.nimlib.transport.packet.ResponseHeader;
import com.qiyukf.nimlib.transport.packet.reader.PacketReader;

import java.util.HashMap;
import java.util.Map;

public final class ReplyRouter {
    private static final Map<String, Class<? extends Attachment>> READERS = new HashMap<>();
    private static final Map<String, TeamHandlerBase> HANDLERS = new HashMap<>();

    static {
        Class<?>[] readers = {
                EmptyAttachment.class, ItemListAttachment.class, SingleItemAttachment.class, TextAttachment.class,
                TimedListAttachment.class, TitledAttachment.class, AltItemAttachment.class, ComplexAttachment.class,
                ConditionalItemAttachment.class, GroupItemAttachment.class, ItemSubAttachment.class,
                NamedTimeAttachment.class, OptionalItemAttachment.class, PrimaryDerivedAttachment.class,
                SimpleItemAttachment.class, SortedItemsAttachment.class, TimedItemsAttachment.class,
                TimestampAttachment.class, UserListSubAttachment.class, BasicItemAttachment.class,
                ItemAttachment.class, PrimaryItemAttachment.class, UserListAttachment.class, ListAttachment.class,
                NullAttachment.class, StringAttachment.class, RangeAttachment.class, StringListAttachment.class,
                SortedListAttachment.class, UnsortedListAttachment.class, NullTransformHandler.class};
        for (Class<?> c : readers) {
            AttachmentType type = c.getAnnotation(AttachmentType.class);
            for (String code : type.codes()) {
                READERS.putIfAbsent(type.type() + "/" + code, c.asSubclass(Attachment.class));
            }
        }
        handle(new TeamCreateHandler(), "8/1", "8/101");
        handle(new TeamNotificationHandler(), "8/3", "8/102", "8/4");
        handle(new TeamSettingHandler(), "8/5", "8/6");
        handle(new TeamAliasHandler(), "8/7");
        handle(new TeamInfoHandler(), "8/9");
        handle(new TeamMembersHandler(), "8/11", "8/111");
        handle(new TeamListHandler(), "8/109");
        handle(new TeamFlagHandler(), "8/21");
        handle(new TeamDeleteHandler(), "8/119");
    }

    private ReplyRouter() {
    }

    private static void handle(TeamHandlerBase handler, String... keys) {
        for (String key : keys) {
            HANDLERS.put(key, handler);
        }
    }

    private static String key(ResponseHeader header) {
        return (header.service & 0xff) + "/" + (header.type & 0xff);
    }

    public static Class<? extends Attachment> readerFor(ResponseHeader header) {
        return READERS.get(key(header));
    }

    public static TeamHandlerBase handlerFor(ResponseHeader header) {
        return HANDLERS.get(key(header));
    }

    /** The reply read from the packet, or null when no reader takes its service and command. */
    public static Attachment read(byte[] packet) {
        PacketReader reader = new PacketReader(packet);
        ResponseHeader header = ResponseHeader.read(reader);
        Class<? extends Attachment> type = readerFor(header);
        if (type == null) {
            return null;
        }
        Attachment attachment;
        try {
            attachment = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName(), e);
        }
        attachment.response = header;
        if (attachment.isSuccess() || attachment.isOptional()) {
            attachment.readFrom(reader);
        }
        return attachment;
    }

    /** Reads the packet and hands the reply to its handler, if it has one; returns the reply. */
    public static Attachment dispatch(byte[] packet) {
        Attachment attachment = read(packet);
        TeamHandlerBase handler = attachment == null ? null : handlerFor(attachment.response);
        if (handler != null) {
            handler.handle(attachment);
        }
        return attachment;
    }
}
