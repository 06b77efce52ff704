/*
 * Records microphone audio into a timestamped AMR file for at most 60 seconds, while showing a
 * blinking recording view, an animated point and a countdown in seconds. takeVoice starts it all.
 * The inner timer ends it when time runs out, and releaseVoice ends it early by calling the
 * timer's onFinish by hand. onFinish turns the last countdown value into the length read by
 * getVoiceTime and may finish the activity. Setup failures and recorder errors tear the UI down
 * and delete the file.
 */
package cc.ixvaVia.childCloud.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;

import java.io.File;

/**
 * @类描述 录音
 */
public class RecorderUtils {
	private final static String TAG = "<RecorderUtils>";
	private TextView tv_count;
	private View view_recording;
	private Animation animationRecording;// 录音进行动画

	private AnimationDrawable animDrawablePoint;
	private VoiceTimerCount timerCount;
	private Activity activity;
	// 录音文件保存位置
	private String strVoicePath;
	private int voiceTime;// 录音时间
	// 录音器
	private MediaRecorder recorder;
	private View view_point;

	/**
	 * Stays true unless releaseVoice passes false, so a recording that runs its full 60 seconds
	 * closes the activity.
	 */
	private boolean needFinish = true;// 释放的时候，是否需要finish掉这个页面
	private boolean released;// 是否释放过，避免多次释放

	public RecorderUtils(Activity activity, View view_recording,
			TextView tv_count, View view_point) {
		this.activity = activity;
		this.view_recording = view_recording;
		this.tv_count = tv_count;
		this.view_point = view_point;
	}

	public String getVoicePath() {
		return strVoicePath;
	}

	public int getVoiceTime() {
		return voiceTime;
	}

	/**
	 * MediaRecorder needs this order: source, format, encoder, output file, prepare, then start.
	 */
	public void takeVoice() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			strVoicePath = new StringBuilder(SDcardUtils.getCachePath(activity,
					SDcardUtils.audioCache)).append(File.separator)
					.append(System.currentTimeMillis()).append(".amr")
					.toString();
			LogUtils.d(TAG, "录音保存路径----->" + strVoicePath);
			recorder.setOutputFile(strVoicePath);

			recorder.prepare();
			// 开始录音效果
			view_recording.setVisibility(View.VISIBLE);
			animationRecording = AnimationUtils.loadAnimation(activity,
					R.anim.anim_alpha_repeat);
			view_recording.startAnimation(animationRecording);
			// A background that is not an AnimationDrawable makes this cast throw, and the catch
			// below handles it.
			animDrawablePoint = (AnimationDrawable) view_point.getBackground();
			if (animDrawablePoint != null) {
				animDrawablePoint.start();
			}

			// 开始计时
			timerCount = new VoiceTimerCount(60 * 1000, 1000);
			timerCount.start();
			recorder.start();
			recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					ToastUtils.showShortToast(activity, R.string.c_msg_40);
					recorder.reset();
					recorder.release();
					recorder = null;
					view_recording.setVisibility(View.GONE);
					deleteVoiceFile();
				}
			});
		} catch (Exception e) {
			// Undoes whatever setup finished before the failure, which is why each resource gets
			// its own null check.
			e.printStackTrace();
			ToastUtils.showShortToast(activity, R.string.c_msg_40);
			if (timerCount != null) {
				timerCount.cancel();
				timerCount = null;
			}
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			if (animationRecording != null) {
				animationRecording.cancel();
				animationRecording = null;
			}
			if (animDrawablePoint != null) {
				animDrawablePoint.stop();
			}
			view_recording.setVisibility(View.GONE);
			deleteVoiceFile();
		}
	}

	/** Deletes the file being recorded, if any, and forgets its path. */
	private void deleteVoiceFile() {
		if (!StringUtils.isEmpty(strVoicePath)) {
			File file = new File(strVoicePath);
			if (file.exists()) {
				file.delete();
			}
		}
		// Cleared even when no file existed, so getVoicePath returns null after any failed
		// recording.
		strVoicePath = null;
	}

	/**
	 * 释放录音资源
	 * 
	 * @param needFinish
	 *            释放后是否关闭页面
	 */
	public void releaseVoice(boolean needFinish) {
		if (!released) {
			released = true;
			LogUtils.d(TAG, "释放音频资源----->");
			this.needFinish = needFinish;

			// The recorder is released first, so the onFinish call below skips its recorder block.
			// It only stores the length, shows 0'' and, if needFinish is set, closes the activity.
			// cancel then stops the real timer from running onFinish again.
			if (recorder != null) {
				recorder.reset();
				recorder.release();
				recorder = null;
			}
			// 录音停止
			if (timerCount != null) {
				timerCount.onFinish();
				timerCount.cancel();
				timerCount = null;
			}

			if (animationRecording != null) {
				animationRecording.cancel();
				animationRecording = null;
			}
			if (animDrawablePoint != null) {
				animDrawablePoint.stop();
			}
			view_recording.setVisibility(View.GONE);
		}
	}

	class VoiceTimerCount extends CountDownTimer {
		private int currentTime;
		private int totalTime;

		public VoiceTimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			totalTime = (int) (millisInFuture / 1000);
		}

		@Override
		public void onFinish() {
			// Elapsed seconds are the total minus the seconds left at the last tick: stopping
			// while 45'' shows gives 60 - 45 = 15. currentTime starts at 0, so before any tick the
			// result is 60.
			voiceTime = totalTime - currentTime;
			LogUtils.d(TAG, "倒计时完毕------>" + voiceTime);
			tv_count.setText("0''");
			// 释放录音资源
			if (recorder != null) {
				recorder.reset();
				recorder.release();
				recorder = null;
				// 录音停止
				if (animationRecording != null) {
					animationRecording.cancel();
				}
				if (animDrawablePoint != null) {
					animDrawablePoint.stop();
				}
				view_recording.setVisibility(View.GONE);
			}
			if (needFinish) {
				activity.finish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 44800 ms left shows 44''.
			currentTime = (int) (millisUntilFinished / 1000);
			tv_count.setText(String.valueOf(currentTime) + "''");
		}
	}
}
