package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg), which is not served:
 * a shared web page.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
