// Stand-in for the IM SDK's tagged field (the SDK is not served), written from its callers: a map from
// tag to value, read back as int, long or String. Values are kept as text; a missing tag reads as
// 0 or null.
package com.qiyukf.nimlib.transport.packet.field;

import java.util.Set;
import java.util.TreeMap;

public class ProtoField {
    private final TreeMap<Integer, String> values = new TreeMap<>();

    public ProtoField put(int tag, Object value) {
        if (value == null) {
            values.remove(tag);
        } else {
            values.put(tag, String.valueOf(value));
        }
        return this;
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public Set<Integer> tags() {
        return values.keySet();
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInt(int tag) {
        String value = values.get(tag);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public long getLong(int tag) {
        String value = values.get(tag);
        return value == null ? 0L : Long.parseLong(value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
