// Stand-in for the IM SDK's session types (the SDK is not served): a one-to-one chat or a team.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team
}
