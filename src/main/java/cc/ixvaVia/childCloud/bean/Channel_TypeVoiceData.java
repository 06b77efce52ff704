/*
 * Holds two strings, duration and voiceurl. Neither constructor checks their values.
 */
package cc.ixvaVia.childCloud.bean;

public class Channel_TypeVoiceData {
	private String duration;
	private String voiceurl;

	public Channel_TypeVoiceData() {
	}

	public Channel_TypeVoiceData(String duration, String voiceurl) {
		super();
		this.duration = duration;
		this.voiceurl = voiceurl;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

}
