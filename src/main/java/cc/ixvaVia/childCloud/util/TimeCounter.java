/*
 * Adapts MyCountDownTimer callbacks to two optional listeners: ticks call OnTickListener, the end
 * calls OnFinishListener, and an unset listener is skipped.
 */
package cc.ixvaVia.childCloud.util;

public class TimeCounter extends MyCountDownTimer
{
	public static final int TICKTIME = 1000;
	
	private OnTickListener tickListener;
	private OnFinishListener listener;

	public void setOnTickListener(OnTickListener tickListener)
	{
		this.tickListener = tickListener;
	}

	public void setOnFinishListener(OnFinishListener listener)
	{
		this.listener = listener;
	}

	public TimeCounter(long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
	}

	/**
	 * Remaining time and percent are dropped, so the listener gets no arguments.
	 */
	@Override
	public void onTick(long millisUntilFinished, int percent)
	{
		if (tickListener != null)
		{
			tickListener.onTick();
		}

	}

	@Override
	public void onFinish()
	{
		if (listener != null)
		{
			listener.onFinish();
		}
	}

	public interface OnTickListener
	{
		public void onTick();
	}

	public interface OnFinishListener
	{
		public void onFinish();
	}

}
