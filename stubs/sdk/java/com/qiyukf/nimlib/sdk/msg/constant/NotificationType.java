// Stand-in for the IM SDK's team notification types (the SDK is not served), written from
// TeamNotificationHandler. The number is the notification JSON's "id"; the numbering is this stand-in's.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum NotificationType {
    InviteMember(0), KickMember(1), LeaveTeam(2), UpdateTeam(3), DismissTeam(4), PassTeamApply(5),
    TransferOwner(6), AddTeamManager(7), RemoveTeamManager(8), AcceptInvite(9);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** null for an unknown number. */
    public static NotificationType typeOfValue(int value) {
        for (NotificationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
