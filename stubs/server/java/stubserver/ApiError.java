// Stand-in for the app's backend (stubs/server): an error reply, {responseStatus: code, responseMsg: msg}.
package stubserver;

public class ApiError extends RuntimeException {

	public final String code;

	public ApiError(String code, String msg) {
		super(msg);
		this.code = code;
	}
}
