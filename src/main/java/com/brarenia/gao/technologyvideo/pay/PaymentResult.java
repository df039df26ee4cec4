/*
 * Holds the fields of a payment outcome; splitRetAndMessage fills ret and message from one
 * combined string.
 */
package com.brarenia.gao.technologyvideo.pay;

import java.io.Serializable;

public class PaymentResult implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final String OK = "OK";
	public static final int YES = 1;
	public static final int NO = 0;
	
	public String tn;
	
	public String txtsign;
	public String ret;
	public String sign;
	public String message;
	
	
	// 以"::"拆分出ret和message
	public void splitRetAndMessage(String retString){
		// The input must contain "::", or tmp[1] throws ArrayIndexOutOfBoundsException. For
		// example, "9000::done" gives ret "9000" and message "done", while for "a::b::c" message
		// is "b" and "c" is dropped.
		String[] tmp = retString.split("::");
		ret = tmp[0];
		message = tmp[1];
	}
}
