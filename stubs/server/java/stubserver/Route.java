// Stand-in for the app's backend (stubs/server): one API path; returns the reply's `data` (null: none) or throws ApiError.
package stubserver;

public interface Route {
	Object handle(Request req);
}
