/*
 * Holds the user's profile and counters as read-only strings. Every field has a getter, but none
 * has a setter or constructor argument, so values can only arrive by reflection on the private
 * fields, and any field the source leaves out stays null.
 */
package cn.dordanor.manystores.entity;

/**
 * The signed-in user's profile and counters shown on the "mine" page.
 */
public class Gerenxinxi {
	private String name;
	private String image;
	private String gender;
	private String mobile;
	/**
	 * Flags such as isPush and isVIP are strings too, so compare them with equals rather than
	 * treating them as booleans.
	 */
	private String isPush;
	private String isVIP;
	private String inviter;
	private String qrCode;
	/**
	 * Money, points and every count below are kept as text, not numbers. Code that does arithmetic
	 * with them must parse them first, and Integer.parseInt or Double.parseDouble throw
	 * NumberFormatException on null or empty input.
	 */
	private String balance;
	private String scores;
	private String coupons;
	private String redPackets;
	private String myFansCount;
	private String firstFansCount;
	private String secondFansCount;
	private String thirdFansCount;
	private String waitPayOrderCount;
	private String waitDispatchOrderCount;
	private String waitReceiveOrderCount;
	private String waitCommentOrderCount;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIsPush() {
		return isPush;
	}

	public String getIsVIP() {
		return isVIP;
	}

	public String getInviter() {
		return inviter;
	}

	public String getQrCode() {
		return qrCode;
	}

	public String getBalance() {
		return balance;
	}

	public String getScores() {
		return scores;
	}

	public String getCoupons() {
		return coupons;
	}

	public String getRedPackets() {
		return redPackets;
	}

	public String getMyFansCount() {
		return myFansCount;
	}

	public String getFirstFansCount() {
		return firstFansCount;
	}

	public String getSecondFansCount() {
		return secondFansCount;
	}

	public String getThirdFansCount() {
		return thirdFansCount;
	}

	public String getWaitPayOrderCount() {
		return waitPayOrderCount;
	}

	public String getWaitDispatchOrderCount() {
		return waitDispatchOrderCount;
	}

	public String getWaitReceiveOrderCount() {
		return waitReceiveOrderCount;
	}

	public String getWaitCommentOrderCount() {
		return waitCommentOrderCount;
	}
}
