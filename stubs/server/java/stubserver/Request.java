// Stand-in for the app's backend (stubs/server): a decoded API call, its parameters and the signed-in user (null on an open path).
package stubserver;

import java.util.Map;

public class Request {

	public final Map<String, String> params;
	public final User user;

	Request(Map<String, String> params, User user) {
		this.params = params;
		this.user = user;
	}

	/** The parameter's value, "" when it was not sent. */
	public String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}
}
