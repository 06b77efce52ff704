// Stand-in for ShareSDK's SinaWeibo platform (新浪微博): shares through the framework stand-in.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";
}
