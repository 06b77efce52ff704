/*
 * Holds the banner list and the section list as public fields.
 */
package cc.ixvaVia.childCloud.bean;

import java.util.List;

public class DiscoveryBean {

	public List<BannerArrayBean> bannerArray;
	public List<DiscoverArrayBean> discoverArray;
}
