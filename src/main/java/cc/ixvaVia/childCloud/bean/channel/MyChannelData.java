package cc.ixvaVia.childCloud.bean.channel;

import java.util.List;

/**
 * The whole reply of parentV4/channelList.
 */
public class MyChannelData {

	private List<MyChannelBean> data;

	public List<MyChannelBean> getData() {
		return data;
	}
}
