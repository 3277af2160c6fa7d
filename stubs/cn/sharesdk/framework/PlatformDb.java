/** Stand-in for ShareSDK's PlatformDb (not served by any registry): the signed-in user's data, empty as nobody signs in. */
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return "";
	}

	public String getPlatformNname() {
		return "";
	}

	public String getUserGender() {
		return "";
	}

	public String getUserIcon() {
		return "";
	}

	public String getUserName() {
		return "";
	}
}
