/*
 * Wraps one loading dialog tied to an activity, which back presses and outside touches can't
 * cancel. Show and close can be called directly on the UI thread, or posted to it from any thread
 * through the OnUI variants. Closing restores the default text, so each show starts with it unless
 * setLoadText is called first.
 */
package cc.ixvaVia.childCloud.help;

import android.app.Activity;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.view.LoadingDialog;

public class LoadDialogManager {
    private LoadingDialog mLoadingDialog;
    private Activity activity;

    public LoadDialogManager(Activity activity) {
        this.activity =  activity;
        // The dialog is created once here and reused for every show; it stays up until
        // closeLoadDialog dismisses it.
        this.mLoadingDialog = new LoadingDialog(activity);
        mLoadingDialog.setLoadText(activity.getString(R.string.c_msg_26));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public void setLoadText(String text) {
        mLoadingDialog.setLoadText(text);
    }
    public void setLoadText(int resid) {
        mLoadingDialog.setLoadText(resid);
    }

    public void closeLoadDialog() {
        try {
            if (mLoadingDialog!=null&&mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
            // The text is reset even when the dialog wasn't showing.
            mLoadingDialog.setLoadText(activity.getString(R.string.c_msg_26));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadDialog() {
        try {
            // A finishing activity is skipped, since its window is going away.
            if (activity.isFinishing()||mLoadingDialog==null)return;
            if (!mLoadingDialog.isShowing())
                mLoadingDialog.show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void closeLoadDialogOnUI() {
        try {
            if (mLoadingDialog!=null) {
                // Dialog calls must run on the UI thread, so the close is posted there.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        closeLoadDialog();
                    }
                });
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadDialogOnUI() {
        try {
            if (activity.isFinishing()||mLoadingDialog==null)return;
            // The finishing check runs on the calling thread, and again when the posted show
            // runs, since the activity can start finishing in between.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showLoadDialog();
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
