/**
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry; no sharing here): keeps what is
 * to be shared; show() shows nothing and only keeps the share as the last one shown, for tests.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	private static OnekeyShare lastShown;
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String imageUrl;
	private String site;
	private String siteUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * Shows no share menu, unlike ShareSDK, which opens one.
	 */
	public void show(Context context) {
		lastShown = this;
	}

	/** The share last shown, or null. */
	public static OnekeyShare lastShown() {
		return lastShown;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
