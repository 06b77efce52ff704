/*
 * Holds the username, nickname and avatar strings. Each getter returns "" or a default value
 * instead of null.
 */
package cc.ixvaVia.childCloud.bean;

import cc.ixvaVia.childCloud.util.StringUtils;

public class EMSObJect {
	private String username;
	private String nickname;
	private String avatar;

	public String getUsername() {
		// Null and "" both come back as "", so callers never get null.
		return username != null && !username.equals("") ? username : "";
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname != null && !nickname.equals("") ? nickname : "";
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		// An avatar containing "_upt=" is returned unchanged. Any other non-empty value goes
		// through makeToUpyunKey_thumb with "!t150". Null or "" gets a fixed default address
		// passed through the same helper.
		return avatar != null && !avatar.equals("") ? (avatar.contains("_upt=") ? avatar : StringUtils.makeToUpyunKey_thumb(avatar, "!t150")) : StringUtils.makeToUpyunKey_thumb("http://avatar-cdn.example/public/avatar/teacher.jpg",
				"!t150");
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String toString() {
		return "EMSObJect [username=" + username + ", nickname=" + nickname + ", avatar=" + avatar + "]";
	}
}
