package cn.dordanor.manystores.utils.netutils;

/**
 * The "result" and "message" of a reply whose "info" is a list.
 */
public class NetListEntity {
	private String result;
	private String message;

	/**
	 * Package-private, so only netutils code creates these. The fields are "" when the reply lacks
	 * them.
	 */
	NetListEntity(String result, String message) {
		this.result = result;
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
