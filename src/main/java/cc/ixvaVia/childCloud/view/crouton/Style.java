package cc.ixvaVia.childCloud.view.crouton;

/**
 * How a Crouton looks and how long it stays.
 */
public class Style {

	/**
	 * Opaque colour, shown for 3000 ms (three seconds).
	 */
	public static final Style INFO = new Style(0xff33b5e5, 3000);

	final int backgroundColor;
	final int durationMs;

	private Style(int backgroundColor, int durationMs) {
		this.backgroundColor = backgroundColor;
		this.durationMs = durationMs;
	}
}
