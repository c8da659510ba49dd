// Stand-in for the IM SDK's reply handler base (the SDK is not served), written from the nine team
// handlers: handle() takes a read reply; getOp finds the request it answers (null for a push or an
// unknown serial); complete hands the code and result to that request.
package com.qiyukf.nimlib.protocol.dispatch;

import com.qiyukf.nimlib.protocol.RequestDispatcher;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.request.ProtocolOp;

public abstract class TeamHandlerBase {
    public abstract void handle(Attachment attachment);

    protected ProtocolOp getOp(Attachment attachment) {
        return attachment.response == null ? null : RequestDispatcher.getInstance().getRequest(attachment.response.serial);
    }

    protected void complete(Attachment attachment, Object result) {
        if (attachment.response != null) {
            RequestDispatcher.getInstance().complete(attachment.response.serial, attachment.getCode(), result);
        }
    }
}
