/*
 * Holds an Android Context and hands out the database manager and the image manager.
 */
package cc.ixvaVia.childCloud.core;

import android.content.Context;

public interface ICYParametersProxy {

    void setContext(Context context);

    Context getContext();

    ICYDatabaseManager getDatabaseManager();

    ICYImageManager getImageManager();
}
