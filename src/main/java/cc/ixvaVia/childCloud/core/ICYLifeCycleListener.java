/*
 * Declares a single callback through which an object is told it is being destroyed.
 */
package cc.ixvaVia.childCloud.core;

public interface ICYLifeCycleListener {
    void onDestroy();
}
