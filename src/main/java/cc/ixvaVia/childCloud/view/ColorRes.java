/*
 * Empty marker annotation with no members; without a retention setting it cannot be read by
 * reflection at run time.
 */
package cc.ixvaVia.childCloud.view;

public @interface ColorRes {
}
