// Stand-in for the QFPay SDK's QTCallBack (billing): the answer to getSettingConfiguration.
package com.qfpay.sdk.common;

import java.util.Map;

public interface QTCallBack {
	void onSuccess(Map<String, Object> map);

	void onError(Map<String, Object> map);
}
