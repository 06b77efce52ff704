// Stand-in for the QFPay SDK's Good (billing): one line of the cashier's bill, price in fen.
package com.qfpay.sdk.entity;

import java.io.Serializable;

public class Good implements Serializable {
	private static final long serialVersionUID = 1L;
	public final String name;
	public final int count;
	public final int price;
	public final String desc;

	public Good(String name, int count, int price, String desc) {
		this.name = name;
		this.count = count;
		this.price = price;
		this.desc = desc;
	}
}
