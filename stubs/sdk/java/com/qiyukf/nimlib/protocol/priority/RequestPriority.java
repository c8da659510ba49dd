// Stand-in for the IM SDK's request priority (the SDK is not served); TeamListHandler uses NORMAL, the
// only level the code names, so the stand-in's single queue has nothing to order by it.
package com.qiyukf.nimlib.protocol.priority;

public enum RequestPriority {
    NORMAL
}
