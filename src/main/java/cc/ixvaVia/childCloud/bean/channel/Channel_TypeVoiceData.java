/*
 * Pairs a voice clip's duration with its URL, both kept as strings, set by the two-argument
 * constructor or by setters.
 */
package cc.ixvaVia.childCloud.bean.channel;

public class Channel_TypeVoiceData {
	
	/**
	 * Kept as text, not a number; no format is checked.
	 */
	private String duration;
	private String voiceurl;
	
	public Channel_TypeVoiceData() {
		super();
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
