// Stand-in for the WeChat SDK's WXMediaMessage: the shared message (title, description, thumbnail, object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/**
	 * Typed as WXWebpageObject here; in the SDK mediaObject is an IMediaObject.
	 */
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject object) {
		this.mediaObject = object;
	}
}
