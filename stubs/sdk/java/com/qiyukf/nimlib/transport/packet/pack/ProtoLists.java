// Stand-in for the IM SDK's list writer (the SDK is not served), written from the request bodies' calls:
// the count, then each string. A null list is written as an empty one.
package com.qiyukf.nimlib.transport.packet.pack;

import java.util.List;

public final class ProtoLists {
    private ProtoLists() {
    }

    public static void write(ProtoWriter writer, List<String> list) {
        writer.writeSize(list == null ? 0 : list.size());
        if (list != null) {
            for (String s : list) {
                writer.writeString(s);
            }
        }
    }
}
