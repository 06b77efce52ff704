// Stand-in for the Easemob SDK's VoiceRecorder: records the microphone through MediaRecorder to an .amr file in
// PathUtil's voice folder, sending the loudness (0 to 13) to the handler as msg.what every 100 ms while recording.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

public class VoiceRecorder {

	/** What stopRecoding returns when nothing was recorded (as without the record permission). */
	public static final int INVALID_FILE = -1011;

	private final Handler handler;
	private volatile MediaRecorder recorder;
	private volatile boolean isRecording;
	private long startTime;
	private File file;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts recording to a new file named after the user and the time; returns its path. */
	public String startRecording(String appKey, String username, Context context) {
		discardRecording();
		file = new File(PathUtil.getInstance().getVoicePath(), username + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			EMLog.e("voice", "recorder failed to start: " + e);
			return null;
		}
		isRecording = true;
		startTime = SystemClock.elapsedRealtime();
		final MediaRecorder r = recorder;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isRecording && r == recorder) {
					handler.sendEmptyMessage(r.getMaxAmplitude() * 13 / 0x7FFF);
					handler.postDelayed(this, 100);
				}
			}
		});
		return file.getAbsolutePath();
	}

	/** Stops recording and deletes the file. */
	public void discardRecording() {
		if (release() && file != null) {
			file.delete();
		}
	}

	/** Stops recording; returns its length in seconds, or INVALID_FILE when no sound was saved. */
	public int stopRecoding() {
		if (!release()) {
			return 0;
		}
		if (file == null || !file.isFile() || file.length() == 0) {
			if (file != null)
				file.delete();
			return INVALID_FILE;
		}
		return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	private boolean release() {
		if (recorder == null) {
			return false;
		}
		isRecording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when no audio was received; the file is then empty
		}
		recorder.release();
		recorder = null;
		return true;
	}
}
