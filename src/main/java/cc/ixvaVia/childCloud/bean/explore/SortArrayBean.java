package cc.ixvaVia.childCloud.bean.explore;

/**
 * A channel category of parentV4/channelProbe; title and thumb are read directly as well.
 */
public class SortArrayBean {
	public String title;
	public String thumb;
	private String id;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
