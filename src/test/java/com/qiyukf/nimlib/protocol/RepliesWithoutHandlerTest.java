/*
 * Checks that ReplyRouter picks a reader by service and command id, and that each reader decodes
 * its packet body into the expected attachment type. Each test builds a body with ProtoWriter,
 * wraps it in a response header through read, and casts the returned attachment to check its
 * fields. The items helper gives the list readers a common shape: a count, then fields keyed 7.
 * The sorted readers also order their items by that key.
 */
package com.qiyukf.nimlib.protocol;

import static org.junit.Assert.*;

import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.common.TimedListAttachment;
import com.qiyukf.nimlib.protocol.attach.common.TitledAttachment;
import com.qiyukf.nimlib.protocol.attach.extended.OptionalItemAttachment;
import com.qiyukf.nimlib.protocol.attach.extended.PrimaryDerivedAttachment;
import com.qiyukf.nimlib.protocol.attach.extended.UserListSubAttachment;
import com.qiyukf.nimlib.protocol.attach.items.BasicItemAttachment;
import com.qiyukf.nimlib.protocol.attach.lists.ListAttachment;
import com.qiyukf.nimlib.protocol.attach.lists.NullAttachment;
import com.qiyukf.nimlib.protocol.attach.lists.StringAttachment;
import com.qiyukf.nimlib.protocol.attach.numeric.RangeAttachment;
import com.qiyukf.nimlib.protocol.attach.numeric.StringListAttachment;
import com.qiyukf.nimlib.protocol.attach.sorted.SortedListAttachment;
import com.qiyukf.nimlib.protocol.attach.sorted.UnsortedListAttachment;
import com.qiyukf.nimlib.protocol.flagop.NullTransformHandler;
import com.qiyukf.nimlib.transport.packet.ResponseHeader;
import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.transport.packet.pack.ProtoWriter;

import org.junit.Test;

/** The reply readers that no handler takes, found by service and command and read from a packet. */
public class RepliesWithoutHandlerTest {
    /**
     * Packs the body behind a header of service, command, a zero and the result code, so the
     * router gets the same bytes a server reply would carry. A null body is passed for readers
     * that take nothing.
     */
    private static Attachment read(int service, int command, int code, ProtoWriter body) {
        return ReplyRouter.read(new ResponseHeader(service, command, 0, code).pack(body));
    }

    /**
     * Writes the count first, then one field per time under key 7. For example, items(30, 10, 20)
     * gives a size of 3 and three fields holding 30, 10 and 20.
     */
    private static ProtoWriter items(long... times) {
        ProtoWriter body = new ProtoWriter();
        body.writeSize(times.length);
        for (long time : times) {
            body.writeField(new ProtoField().put(7, time));
        }
        return body;
    }

    @Test
    public void itemReaders() {
        ProtoWriter one = new ProtoWriter();
        one.writeField(new ProtoField().put(1, "x"));
        assertEquals("x", ((PrimaryDerivedAttachment) read(8, 2, 200, one)).item.getString(1));
        assertEquals("x", ((BasicItemAttachment) read(7, 3, 200, one)).item.getString(1));
        // Service 8, command 13 still reads the item under code 808. With code 404 and no body,
        // item is left null.
        assertEquals("x", ((OptionalItemAttachment) read(8, 13, 808, one)).item.getString(1));
        assertNull(((OptionalItemAttachment) read(8, 13, 404, null)).item);
        assertEquals(2, ((UserListSubAttachment) read(8, 23, 200, items(1, 2))).items.size());
        assertEquals(3, ((ListAttachment) read(6, 1, 200, items(1, 2, 3))).items.size());
    }

    @Test
    public void sortedAndTimedLists() {
        // The sorted reader orders items by key 7, so 30, 10, 20 come out as 10, 20, 30. Command 6
        // keeps the wire order, so 30 stays first there.
        SortedListAttachment sorted = (SortedListAttachment) read(4, 4, 200, items(30, 10, 20));
        assertEquals(10, sorted.items.get(0).getLong(7));
        assertEquals(30, sorted.items.get(2).getLong(7));
        assertTrue(read(4, 101, 200, items(2, 1)) instanceof SortedListAttachment);
        UnsortedListAttachment unsorted = (UnsortedListAttachment) read(4, 6, 200, items(30, 10));
        assertEquals(30, unsorted.items.get(0).getLong(7));

        // The timed reader takes the item list and then one long after it, here 99, as the list's
        // time.
        ProtoWriter timed = items(5);
        timed.writeLong(99);
        TimedListAttachment list = (TimedListAttachment) read(12, 5, 200, timed);
        assertEquals(1, list.items.size());
        assertEquals(99, list.time);
    }

    @Test
    public void plainValueReaders() {
        ProtoWriter range = new ProtoWriter();
        range.writeInt(3);
        range.writeInt(-7);
        RangeAttachment r = (RangeAttachment) read(2, 5, 200, range);
        assertEquals(3, r.start);
        assertEquals(-7, r.end);

        ProtoWriter names = new ProtoWriter();
        names.writeSize(2);
        names.writeString("ann");
        names.writeString("李雷");
        assertEquals("李雷", ((StringListAttachment) read(2, 8, 200, names)).names.get(1));

        // The body ends with a note string after the flag byte; only the title and the flag 4 are
        // checked.
        ProtoWriter titled = new ProtoWriter();
        titled.writeString("title");
        titled.writeByte(4);
        titled.writeString("note");
        TitledAttachment t = (TitledAttachment) read(12, 101, 200, titled);
        assertEquals("title", t.title);
        assertEquals(4, t.flag);

        ProtoWriter text = new ProtoWriter();
        text.writeString("hi");
        assertEquals("hi", ((StringAttachment) read(6, 5, 200, text)).text);
        // Command 3 of service 6 and command 5 of service 3 each give their attachment with no
        // body. Service 9, command 1 gives null.
        assertTrue(read(6, 3, 200, null) instanceof NullAttachment);
        assertTrue(read(3, 5, 200, null) instanceof NullTransformHandler);
        assertNull(read(9, 1, 200, null));
    }
}
