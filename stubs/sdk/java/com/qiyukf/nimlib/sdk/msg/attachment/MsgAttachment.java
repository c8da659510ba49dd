// Stand-in for the IM SDK's message attachment type (the SDK is not served): what ChatMessage carries.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
