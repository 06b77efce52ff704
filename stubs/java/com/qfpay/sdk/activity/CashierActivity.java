// Stand-in for the QFPay SDK's cashier screen (billing): shows the bill of the "qt" QTHolder extra and a pay button.
// There is no pay service, so the button answers RESULT_OK with pay_result 2 (unpaid); only a test's own call to
// setPaidForTest makes it answer 1 (paid). Back answers RESULT_CANCELED.
package com.qfpay.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qfpay.sdk.entity.ExtraInfo;
import com.qfpay.sdk.entity.Good;
import com.qfpay.sdk.entity.QTHolder;

public class CashierActivity extends Activity {
	private static boolean paid;

	/** For tests only: what the pay button answers from now on. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QTHolder holder = (QTHolder) getIntent().getSerializableExtra("qt");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (Good g : holder.goods) {
			text(layout, g.name + " x" + g.count + "  ￥" + String.format("%.2f", g.price / 100.0));
		}
		for (ExtraInfo e : holder.extraInfo) {
			text(layout, e.key + ": " + e.value);
		}
		text(layout, "合计 ￥" + String.format("%.2f", holder.amount / 100.0));
		Button pay = new Button(this);
		pay.setId(android.R.id.button1);
		pay.setText("确认支付");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? 1 : 2));
				finish();
			}
		});
		layout.addView(pay);
		setContentView(layout);
	}

	private void text(LinearLayout layout, String s) {
		TextView t = new TextView(this);
		t.setText(s);
		layout.addView(t);
	}
}
