/*
 * Carries a single message string, set in the constructor and returned by getStringMsgData.
 */
package com.dordanor.fenxiao.utils;

/**
 * 事件发送对象类
 * 
 */
public class SendEvent {

	protected String mstrMsg;

	public SendEvent(String msg){

		this.mstrMsg = msg;
	}

	public String getStringMsgData(){

		return mstrMsg;
	}

}
