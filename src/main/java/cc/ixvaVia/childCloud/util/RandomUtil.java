/*
 * Builds random strings of decimal digits.
 */
package cc.ixvaVia.childCloud.util;

import java.util.Random;

public class RandomUtil {

	private static final Random random = new Random();

	/** n random decimal digits. */
	public static String rand(int n) {
		StringBuilder builder = new StringBuilder();
		// Leading zeros are kept, so n = 4 can give "0472"; an n of zero or less gives an empty
		// string.
		for (int i = 0; i < n; i++) {
			builder.append(random.nextInt(10));
		}
		return builder.toString();
	}
}
