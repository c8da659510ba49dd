// Stand-in for the IM SDK's reply-reader annotation (the SDK is not served), written from its 31 uses:
// the service (type) and the commands (codes) whose reply body the annotated Attachment reads.
package com.qiyukf.nimlib.protocol.attach;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AttachmentType {
    int type();

    String[] codes();
}
