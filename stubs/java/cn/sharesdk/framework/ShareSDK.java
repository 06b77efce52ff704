// Stand-in for the ShareSDK framework's ShareSDK: no share servers, so starting it holds nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
