// Stand-in for the WeChat SDK's BaseReq: the base of every request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * The WeChat SDK's BaseReq is abstract, with getType and checkArgs; this stub is concrete with
 * only transaction.
 */
public class BaseReq {

	public String transaction;
}
