/*
 * Wraps a view with a timer that starts on construction, using equal live and tick times of 3000
 * ms. When the timer finishes, the wrapper removes itself from toastWrapers.
 */
package cc.ixvaVia.childCloud.util;

import android.view.View;

import java.util.List;

class ToastWraper{

    public static final int LIVE_TIME = 3 * 1000;

    public static final int TICK_TIME = 3 * 1000;

    private List<ToastWraper> toastWrapers;

    View view;

    private TimeCounter timeCounter;

    public ToastWraper(View view) {
        this.view = view;
        timeD();
    }

    private void timeD() {
        timeCounter = new TimeCounter(LIVE_TIME, TICK_TIME);
        timeCounter.setOnFinishListener(new TimeCounter.OnFinishListener() {
            @Override
            public void onFinish() {
                // With no list set, finishing does nothing.
                if (toastWrapers != null) {
                    toastWrapers.remove(ToastWraper.this);
                }
            }
        });
        timeCounter.start();
    }

}
