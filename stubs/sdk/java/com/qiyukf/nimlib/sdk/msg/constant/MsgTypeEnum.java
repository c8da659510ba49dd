// Stand-in for the IM SDK's message types (the SDK is not served). TeamNotificationHandler uses
// notification; text is the plain message. The numbers are the message item's tag 3.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(0), notification(5);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** null for a type this stand-in does not know. */
    public static MsgTypeEnum typeOfValue(int value) {
        for (MsgTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
