package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg), which is not served:
 * the request ShareToFriendsUtil fills in.
 */
public class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        /** Chat session. */
        public static final int WXSceneSession = 0;
        /** Moments timeline. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
