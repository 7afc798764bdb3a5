package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK (not available here): a web page link as message content.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
