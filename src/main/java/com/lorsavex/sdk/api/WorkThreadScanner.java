package com.lorsavex.sdk.api;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one worker thread every native call of the SDK runs on, in the order the tasks are given.
 */
class WorkThreadScanner {
    private static WorkThreadScanner mWorkThreadScanner;
    private HandlerThread mThread;
    private Handler mHandler;

    private WorkThreadScanner() {
    }

    public static synchronized WorkThreadScanner getInstance() {
        if (mWorkThreadScanner == null) {
            mWorkThreadScanner = new WorkThreadScanner();
        }
        return mWorkThreadScanner;
    }

    public synchronized void start() {
        if (mThread == null) {
            mThread = new HandlerThread("WorkThreadScanner");
            mThread.start();
            // The handler is bound to the worker's looper, so posted tasks run there one at a
            // time, in posting order.
            mHandler = new Handler(mThread.getLooper());
        }
    }

    /**
     * Ends the thread after the task it is running; the next getInstance() makes a new worker.
     */
    public void stop() {
        // Locks the class, as getInstance does, so clearing the instance cannot interleave with a
        // getInstance call.
        synchronized (WorkThreadScanner.class) {
            if (mThread != null) {
                // quitSafely still runs the tasks already queued and due, then ends the looper.
                mThread.quitSafely();
            }
            mWorkThreadScanner = null;
        }
    }

    public synchronized void excuteTask(Runnable task) {
        // The thread is started lazily by the first task.
        start();
        mHandler.post(task);
    }

    public synchronized void removeTask(Runnable task) {
        if (mHandler != null) {
            // Removes only queued runs of this same Runnable object; a task already running is not
            // stopped.
            mHandler.removeCallbacks(task);
        }
    }
}
