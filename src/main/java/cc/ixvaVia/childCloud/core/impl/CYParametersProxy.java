/*
 * Holds the application context and hands out one image manager and one database manager, each
 * created on its first request. setContext must be called before the first getDatabaseManager
 * call, because the database manager keeps the context it is given when created.
 */
package cc.ixvaVia.childCloud.core.impl;

import android.content.Context;

import cc.ixvaVia.childCloud.core.ICYDatabaseManager;
import cc.ixvaVia.childCloud.core.ICYImageManager;
import cc.ixvaVia.childCloud.core.ICYParametersProxy;

public class CYParametersProxy implements ICYParametersProxy {

    private Context mContext;

    private ICYImageManager mImageManager;
    private ICYDatabaseManager mDatabaseManager;

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public ICYImageManager getImageManager() {
        if (mImageManager == null) {
            mImageManager = new CYImageManager();
        }
        return mImageManager;
    }

    @Override
    public ICYDatabaseManager getDatabaseManager() {
        if (mDatabaseManager == null) {
            // Captures the current mContext; a later setContext does not change the existing
            // manager.
            mDatabaseManager = new CYDatabaseManager(mContext);
        }
        return mDatabaseManager;
    }

}
