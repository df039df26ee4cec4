/*
 * A plain value holder whose three fields are set once by the constructor and never changed here.
 */
package com.brarenia.gao.technologyvideo.vo;

/**
 * One user action as EventTracker records it and UserActionUploadTask sends it (as JSON).
 */
public class UserActionVo {
	private String action;
	private String fromId;
	private String targetId;

	public UserActionVo(String action, String fromId, String targetId) {
		this.action = action;
		this.fromId = fromId;
		this.targetId = targetId;
	}
}
