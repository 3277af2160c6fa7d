package cn.dordanor.manystores.entity;

/**
 * A return reason to pick from.
 */
public class TuiHuoReason {
	/**
	 * Both ids and text are kept as strings, exactly as the server sends them.
	 */
	private String reasonId;
	private String reasonContent;

	public String getReasonId() {
		return reasonId;
	}

	public String getReasonContent() {
		return reasonContent;
	}
}
