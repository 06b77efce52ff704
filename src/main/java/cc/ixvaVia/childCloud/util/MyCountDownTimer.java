package cc.ixvaVia.childCloud.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Like android.os.CountDownTimer, on the main looper: onTick every countDownInterval with the
 * percent of the time gone, then onFinish. directFinish stops it at once and calls onFinish.
 */
public abstract class MyCountDownTimer {
	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTime;
	private boolean cancelled;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			long left = stopTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				cancelled = true;
				onFinish();
				return;
			}
			onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
			if (!cancelled) {
				handler.postDelayed(this, Math.min(countDownInterval, left));
			}
		}
	};

	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();

	public void start() {
		cancelled = false;
		stopTime = SystemClock.elapsedRealtime() + millisInFuture;
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	public void directFinish() {
		cancelled = true;
		handler.removeCallbacks(tick);
		onFinish();
	}
}
