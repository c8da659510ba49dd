/*
 * Orders ProtoField items by the long in field 7, ascending. The result is reduced to -1, 0 or 1.
 */
package com.qiyukf.nimlib.protocol.attach.sorted;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;

import java.util.Comparator;

/**
 * 按字段7的值进行比较
 */
final class ItemComparator implements Comparator {
    final SortedListAttachment owner;

    ItemComparator(SortedListAttachment attachment) {
        owner = attachment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ProtoField field1 = (ProtoField) obj;
        ProtoField field2 = (ProtoField) obj2;
        // For example, 5 against 9 gives a diff of -4, so compare returns -1 and the first item
        // sorts ahead.
        long diff = (field1.getLong(7) - field2.getLong(7));
        if (diff == 0) {
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }
}
