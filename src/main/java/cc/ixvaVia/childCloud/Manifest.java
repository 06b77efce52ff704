/*
 * Custom permission names under the app's package, kept as constants so other code can name them
 * without repeating the strings.
 */
package cc.ixvaVia.childCloud;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="cc.ixvaVia.childCloud.permission.C2D_MESSAGE";
		public static final String JPUSH_MESSAGE="cc.ixvaVia.childCloud.permission.JPUSH_MESSAGE";
    }
}
