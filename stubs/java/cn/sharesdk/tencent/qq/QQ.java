// Stand-in for ShareSDK's QQ platform (QQ): shares through the framework stand-in.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";
}
