/*
 * Wraps the list of followed channels in the reply.
 */
package cc.ixvaVia.childCloud.bean.ChannelListing;

import java.util.List;

/**
 * The whole reply of parentV4/channelAttentionUser.
 */
public class ChannelListingBean {

	private List<ChannelListingData> data;

	public List<ChannelListingData> getData() {
		return data;
	}
}
