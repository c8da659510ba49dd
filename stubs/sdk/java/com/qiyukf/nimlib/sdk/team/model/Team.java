// Stand-in for the IM SDK's public team model (the SDK is not served); TeamListHandler reads its id.
package com.qiyukf.nimlib.sdk.team.model;

public interface Team {
    String getId();
}
