/*
 * Carries the discovery page's carousel items and titled list sections as public lists that start
 * out null.
 */
package cc.ixvaVia.childCloud.bean.discovery;

import java.util.List;

/**
 * 发现页面
 * 
 */
public class DiscoveryBean {
	public List<BannerArrayBean> bannerArray; // 轮播数据集合
	public List<DiscoverArrayBean> discoverArray; // 精彩瞬间等列表的显示数据
	public DiscoveryBean() {
		super();
	}

}
