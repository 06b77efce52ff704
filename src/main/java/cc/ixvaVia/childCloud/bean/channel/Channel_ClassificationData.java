/*
 * Holds one channel category with its id, title, type, English title and image. There are getters
 * only.
 */
package cc.ixvaVia.childCloud.bean.channel;

/**
 * A channel category (parentV4/getChannelClassify).
 */
public class Channel_ClassificationData {

	private String id;
	private String title;
	private String type;
	private String en_title;
	private String thumb;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getEn_title() {
		return en_title;
	}

	public String getThumb() {
		return thumb;
	}
}
