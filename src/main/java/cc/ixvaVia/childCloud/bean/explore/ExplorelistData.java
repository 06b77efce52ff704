package cc.ixvaVia.childCloud.bean.explore;

/**
 * A recommended channel of parentV4/channelProbe; uitype 0 or 1 is a small row, 2 a big picture.
 */
public class ExplorelistData {

	private String title;
	private int content_number;
	private String icon;
	private String headimg;
	private String official;
	private String type;
	private String channelid;
	private int uitype;

	public String getTitle() {
		return title;
	}

	public int getContent_number() {
		return content_number;
	}

	public String getIcon() {
		return icon;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getOfficial() {
		return official;
	}

	public String getType() {
		return type;
	}

	public String getChannelid() {
		return channelid;
	}

	public int getUitype() {
		return uitype;
	}
}
