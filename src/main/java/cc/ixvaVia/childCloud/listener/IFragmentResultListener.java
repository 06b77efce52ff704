package cc.ixvaVia.childCloud.listener;

import android.content.Intent;

/**
 * 用来处理fragment间的联动
 */
public interface IFragmentResultListener {
	/**
	 * 将activity的结果传递给fragment
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onFragmentResult(int requestCode,int resultCode,Intent data);
}
