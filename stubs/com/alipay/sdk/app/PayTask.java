/**
 * Stand-in for the Alipay SDK's PayTask (not served by any registry; no Alipay here): pay() answers
 * at once as a cancelled, unpaid payment, resultStatus 6001. Only a test, through setPaidForTest,
 * can make it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	private static final String PAID = "resultStatus={9000};memo={处理成功};result={}";
	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** Answers in Alipay's format: resultStatus={code};memo={text};result={...}. */
	public String pay(String payInfo, boolean isShowPayLoading) {
		// Ignores payInfo; real Alipay runs that payment.
		return paidForTest ? PAID : UNPAID;
	}

	/** Test hook only: whether later pay() calls answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
