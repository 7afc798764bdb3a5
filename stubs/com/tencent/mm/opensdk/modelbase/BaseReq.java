package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (not available here): the common part of a request sent to
 * WeChat.
 */
public abstract class BaseReq {

    /** Lets the answer be matched to its request. */
    public String transaction;
}
