// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request (errCode 0 = done).
package com.tencent.mm.sdk.modelbase;

/**
 * The SDK's BaseResp is abstract and also has errStr and the ErrCode constants; here only
 * transaction and errCode exist.
 */
public class BaseResp {

	public String transaction;
	public int errCode;
}
