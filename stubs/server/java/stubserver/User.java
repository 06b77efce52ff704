// Stand-in for the app's backend (stubs/server): a parent's account as the server stores it.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class User {

	public final String id;
	public final String phone;
	public String pwd;
	public String name;
	public String headerImage = "";
	public final String mobPwd;
	public final List<Child> children = new ArrayList<>();
	/** Set through person_info_edit: nickname, address and the delivery address (region, minuteAddress, consignee, tel, postcode). */
	public final Map<String, String> profile = new LinkedHashMap<>();
	/** What the parent sent through user_feedback. */
	public final List<String> feedback = new ArrayList<>();

	User(String id, String phone, String pwd, String mobPwd) {
		this.id = id;
		this.phone = phone;
		this.pwd = pwd;
		this.name = phone;
		this.mobPwd = mobPwd;
	}

	/** A child as the login reply lists it; the field names are those of bean.Personal.Children. */
	public static class Child {
		public String child_id = "";
		public String child_name = "";
		public String birthday = "";
		public String child_sex = "";
		public String relationship_between = "";
		public String kinder_id = "";
		public String kindergarten = "";
		public String child_icon = "";
	}
}
