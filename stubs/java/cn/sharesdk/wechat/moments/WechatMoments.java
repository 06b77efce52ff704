// Stand-in for ShareSDK's WechatMoments platform (微信朋友圈): shares through the framework stand-in.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";
}
