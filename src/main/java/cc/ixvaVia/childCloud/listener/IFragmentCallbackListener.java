package cc.ixvaVia.childCloud.listener;

import android.view.KeyEvent;

/**
 * 1:fragment与activity联系的监听器
 * 2:fragment与fragment联系的监听器
 */
public interface IFragmentCallbackListener {
	/**
	 * fragment回调activity的接口,处理传递参数
	 * @param msgType
	 */
	public void onFragmentCallBack(Object...msgType);
	
	/**
	 * 只用来传递fragment
	 * @param msgType
	 */
	public void onFragmentInitialized(Object...msgType);
	
	/**
	 * 用来处理fragment的按键监听
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event);
}
