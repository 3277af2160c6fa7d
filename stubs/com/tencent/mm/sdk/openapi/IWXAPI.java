/** Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served by any registry; no WeChat here). */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands a request to WeChat; false when it is not sent. */
	boolean sendReq(PayReq req);
}
