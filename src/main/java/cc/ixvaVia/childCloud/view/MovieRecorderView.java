/*
 * Records a short clip from the camera into a new MP4 file while previewing it on the view's own
 * SurfaceView. record() opens and unlocks the camera, configures a MediaRecorder, starts it, and
 * then schedules a one-second tick on the main looper. The tick counts seconds. At the limit it
 * calls stop() and then the finish callback with the file path. stop() cancels the tick, stops the
 * recorder and frees the camera. If setup fails, record() frees what it opened, calls the failure
 * listener and rethrows.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * 录制小视频的控件：摄像头预览，录制到 <外部存储>/childcloud/video/，每秒计时一次，满 30 秒自动停止并回调。
 * 打不开摄像头或录像时通知 finishListener。
 */
public class MovieRecorderView extends LinearLayout {
	/**
	 * Counted in one-second ticks, so recording ends on the 30th tick, about 30 seconds after
	 * start.
	 */
	private static final int RECORD_MAX_TIME = 30;
	private SurfaceView mSurfaceView;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private File mRecordFile;
	private int mTimeCount;
	private OnRecordFinishListener mOnRecordFinishListener;
	private finishListener listener;
	/**
	 * Bound to the main looper, so the tick and the finish callback it triggers run on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			mTimeCount++;
			if (mTimeCount >= RECORD_MAX_TIME) {
				// Stopping first finalises the file before the callback receives its path.
				stop();
				if (mOnRecordFinishListener != null) {
					mOnRecordFinishListener.onRecordFinish(mRecordFile.getAbsolutePath());
				}
			} else {
				// Re-posts itself only while under the limit, so no tick follows an automatic
				// stop.
				handler.postDelayed(this, 1000);
			}
		}
	};

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSurfaceView = new SurfaceView(context);
		addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public interface OnRecordFinishListener {
		void onRecordFinish(String path);
	}

	public interface finishListener {
		void finishListener();
	}

	public void setListener(finishListener listener) {
		this.listener = listener;
	}

	/** 开始录制 */
	public void record(OnRecordFinishListener onRecordFinishListener) throws Exception {
		mOnRecordFinishListener = onRecordFinishListener;
		mTimeCount = 0;
		File dir = new File(Environment.getExternalStorageDirectory() + "/childcloud/video/");
		dir.mkdirs();
		// The millisecond timestamp gives each recording its own file name.
		mRecordFile = new File(dir, "video" + System.currentTimeMillis() + ".mp4");
		try {
			mRecordFile.createNewFile();
			mCamera = Camera.open();
			mCamera.setDisplayOrientation(90);
			// The camera must be unlocked before MediaRecorder can use it; release() locks it
			// again before freeing it.
			mCamera.unlock();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setCamera(mCamera);
			SurfaceHolder holder = mSurfaceView.getHolder();
			mMediaRecorder.setPreviewDisplay(holder.getSurface());
			// MediaRecorder needs this order: sources, then output format, then size, bit rate and
			// encoders, then output file, prepare and start.
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setVideoSize(640, 480);
			mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
			mMediaRecorder.setOrientationHint(90);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			// The first tick comes one second after recording starts.
			handler.postDelayed(tick, 1000);
		} catch (Exception e) {
			release();
			if (listener != null) {
				listener.finishListener();
			}
			throw e;
		}
	}

	/** 停止录制，返回视频文件的路径（没有录过时为 null）；可以重复调用 */
	public String stop() {
		// Removing the tick first means no tick can fire on a recorder that has been released.
		handler.removeCallbacks(tick);
		if (mMediaRecorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when nothing valid was recorded,
				// for example on an immediate stop. It is caught so release() still runs.
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		release();
		// mRecordFile is kept after stop, so a repeated call returns the same path.
		return mRecordFile == null ? null : mRecordFile.getAbsolutePath();
	}

	/** 已录制的秒数 */
	public int getTimeCount() {
		return mTimeCount;
	}

	private void release() {
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		if (mCamera != null) {
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
	}
}
