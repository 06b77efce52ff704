package cc.ixvaVia.childCloud.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer, run on the main looper, whose ticks also carry the
 * share of the time gone (0 to 100), and which can be ended at once with directFinish.
 */
public abstract class MyCountDownTimer {
	private static final int MSG = 1;

	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTimeInFuture;
	private boolean cancelled;

	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();

	public synchronized final MyCountDownTimer start() {
		cancelled = false;
		// A duration of zero or less calls onFinish at once, on the calling thread, with no tick.
		if (millisInFuture <= 0) {
			onFinish();
			return this;
		}
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		handler.sendMessage(handler.obtainMessage(MSG));
		return this;
	}

	public synchronized final void cancel() {
		cancelled = true;
		handler.removeMessages(MSG);
	}

	/** Stops the countdown now and calls onFinish. */
	public synchronized final void directFinish() {
		cancel();
		onFinish();
	}

	/**
	 * Bound to the main looper, so ticks and the timed finish always run on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (MyCountDownTimer.this) {
				if (cancelled) {
					return;
				}
				long left = stopTimeInFuture - SystemClock.elapsedRealtime();
				if (left <= 0) {
					onFinish();
				} else {
					// Percent of time gone: of 10000 ms, with 2500 left, this gives 75.
					onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
					// onTick may call cancel, and this check stops the next tick from being queued
					// after it.
					if (!cancelled) {
						// The wait is capped at the time left, so onFinish comes on time and not
						// up to a whole interval late.
						sendMessageDelayed(obtainMessage(MSG), Math.min(left, countDownInterval));
					}
				}
			}
		}
	};
}
