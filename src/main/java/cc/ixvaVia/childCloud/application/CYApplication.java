package cc.ixvaVia.childCloud.application;

import android.app.Application;

import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.core.impl.CYParametersProxy;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

/**
 * The app's Application: sets up the shared parameters proxy (context, image loader), push and
 * share before any screen starts.
 */
public class CYApplication extends Application {

	/** UpYun URL-token secret; while it is empty util.StringUtils signs with its fallback key. */
	public static String nx;

	private static CYApplication instance;

	/**
	 * This is null until onCreate has run. The platform runs onCreate before any activity, service
	 * or receiver of the app is created.
	 */
	public static CYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The class is registered first because getProxy is called right after. The context is set
		// before the image manager starts with it.
		CYParametersProxyFactory.registerProxyClass(CYParametersProxy.class);
		CYParametersProxyFactory.getProxy().setContext(this);
		CYParametersProxyFactory.getProxy().getImageManager().startup(this);
		JPushInterface.setDebugMode(LogUtils.DEBUG);
		JPushInterface.init(this);
		ShareSDK.initSDK(this);
	}

	/** The chat (Easemob) user name of the signed-in parent. */
	public String getUserName() {
		// The name is read from preferences on each call, not cached here.
		return JPrefreUtil.getInstance(this).getMOB_USERNAME();
	}
}
