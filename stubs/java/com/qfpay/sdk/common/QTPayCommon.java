// Stand-in for the QFPay SDK's QTPayCommon (billing): holds the app, user and order keys; no pay server, so the
// cashier's settings are ready once all of them are set, and the cashier (CashierActivity) answers unpaid.
package com.qfpay.sdk.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QTPayCommon {
	private static QTPayCommon instance;
	private final Context app;
	private QTEnviroment enviroment;
	private String userToken = "", appCode = "", appKey = "", orderToken = "";

	private QTPayCommon(Context app) {
		this.app = app;
	}

	/** One per application. */
	public static synchronized QTPayCommon getInstance(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new QTPayCommon(context.getApplicationContext());
		}
		return instance;
	}

	public void setEnviroment(QTEnviroment enviroment) {
		this.enviroment = enviroment;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setAppInfo(String appCode, String appKey, String wxAppId) {
		this.appCode = appCode;
		this.appKey = appKey;
	}

	public void setOutOrderToken(String orderToken) {
		this.orderToken = orderToken;
	}

	/** onSuccess when the environment, app info, user token and this order token are all set, else onError. */
	public void getSettingConfiguration(String orderToken, QTCallBack callBack) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (enviroment == null || empty(appCode) || empty(appKey) || empty(userToken) || empty(orderToken)
				|| !orderToken.equals(this.orderToken)) {
			map.put("error", "missing app info, user token or order token");
			callBack.onError(map);
		} else {
			map.put("order_token", orderToken);
			callBack.onSuccess(map);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.equals("");
	}
}
