// Stand-in for the QFPay SDK's QTHolder (billing): what the cashier is asked to collect, amount in fen.
package com.qfpay.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QTHolder implements Serializable {
	private static final long serialVersionUID = 1L;
	public final int type;
	public final int amount;
	public final ArrayList<Good> goods;
	public final ArrayList<ExtraInfo> extraInfo;
	public final String phone;

	public QTHolder(int type, int amount, ArrayList<Good> goods, ArrayList<ExtraInfo> extraInfo, String phone) {
		this.type = type;
		this.amount = amount;
		this.goods = goods;
		this.extraInfo = extraInfo;
		this.phone = phone;
	}
}
