// Stand-in for the QFPay SDK's ExtraInfo (billing): a key and value the cashier shows under the bill.
package com.qfpay.sdk.entity;

import java.io.Serializable;

public class ExtraInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public final String key;
	public final String value;

	public ExtraInfo(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
