// Stand-in for the QFPay SDK's QTEnviroment (billing): the server environment the cashier works against.
package com.qfpay.sdk.common;

public enum QTEnviroment {
	WORK
}
