package cn.dordanor.manystores.entity;

/**
 * An EventBus message whose string tells the receivers what happened.
 */
public class MainSendEvent {
	private String stringMsgData;

	/**
	 * Leaves stringMsgData null, so receivers comparing it should put the constant string first.
	 */
	public MainSendEvent() {
	}

	public MainSendEvent(String stringMsgData) {
		this.stringMsgData = stringMsgData;
	}

	public String getStringMsgData() {
		return stringMsgData;
	}
}
