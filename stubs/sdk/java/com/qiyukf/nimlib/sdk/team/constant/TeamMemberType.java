// Stand-in for the IM SDK's team member role (the SDK is not served), written from the team handlers.
// On the wire a member's role is its number here (TeamMember tag 4).
package com.qiyukf.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal(0), Owner(1), Manager(2);

    private final int value;

    TeamMemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Normal for an unknown number. */
    public static TeamMemberType typeOfValue(int value) {
        for (TeamMemberType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Normal;
    }
}
