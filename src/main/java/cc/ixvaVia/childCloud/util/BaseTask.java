/*
 * AsyncTask base whose start runs tasks on the shared thread pool from API 11 on, so several tasks
 * can run in parallel. Older versions fall back to plain execute.
 */
package cc.ixvaVia.childCloud.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    @SuppressLint("NewApi")
    public void start(Params... params) {
        if (sdkVersion >= 11) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            this.execute(params);
        }
    }

}
