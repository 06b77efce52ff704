/*
 * Callback that the floating dialogs invoke when their button is tapped.
 */
package cc.ixvaVia.childCloud.Dialog.floating;

/**
 * Dialog接口
 *
 */
public interface Dialoginterface {

    public abstract void dialogclick();
}
