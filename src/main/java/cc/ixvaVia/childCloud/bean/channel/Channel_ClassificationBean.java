/*
 * Wraps the list of channel categories in the reply.
 */
package cc.ixvaVia.childCloud.bean.channel;

import java.util.List;

/**
 * The whole reply of parentV4/getChannelClassify.
 */
public class Channel_ClassificationBean {

	private List<Channel_ClassificationData> data;

	public List<Channel_ClassificationData> getData() {
		return data;
	}
}
