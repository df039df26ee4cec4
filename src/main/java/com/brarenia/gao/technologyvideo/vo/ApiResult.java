/*
 * Generic reply wrapper that Gson fills by field name, so the field names must match the JSON
 * keys.
 */
package com.brarenia.gao.technologyvideo.vo;

/**
 * Server envelope {"resCode":0,"msg":"...","obj":{...}}; resCode 0 means success.
 */
public class ApiResult<T> {
	private int resCode;
	private String msg;
	private T obj;

	public int getResCode() {
		return resCode;
	}

	public String getMsg() {
		return msg;
	}

	public T getObj() {
		return obj;
	}
}
