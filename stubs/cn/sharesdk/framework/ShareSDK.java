/**
 * Stand-in for ShareSDK's ShareSDK (not served by any registry; no sharing or third-party sign-in
 * here): hands out the platform objects, which never hold an authorisation.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	/**
	 * Does nothing here; real ShareSDK initialises itself.
	 */
	public static void initSDK(Context context) {
	}

	/** The platform of that name, or null for an unknown name. */
	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		}
		if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		}
		return null;
	}
}
