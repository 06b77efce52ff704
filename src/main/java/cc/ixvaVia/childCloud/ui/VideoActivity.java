/*
 * Records a video while the shoot button is held, then hands the file on. A touch listener starts
 * the recorder and a ticker thread, and the thread posts START messages every 100 ms. Those
 * messages advance two round progress bars and, near the 300-tick limit, end the take. Dragging
 * the finger above the button sets iscancl, so a release resets the screen instead of finishing
 * the take. Finishing goes through the private handler to finishActivity, which stops the
 * recorder, keeps the file path and shows the action button. Tapping action opens
 * SendVideoActivity when the "intent_from" extra is "dynamic"; otherwise it scans the file into
 * the media library and returns its Uri as the result.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.AlertDialog2;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.view.MovieRecorderView;
import cc.ixvaVia.childCloud.view.RoundProgress;

import com.easemob.util.EMLog;

public class VideoActivity extends StepActivity implements View.OnClickListener {
	private MovieRecorderView mRecorderView;
	private TextView mShootBtn;
	private TextView back;
	private String videoPathurl;
	private String from;
	public static VideoActivity instance;
	private TextView action;
	private String intenttype;
	/**
	 * Starts true and nothing in this class clears it, so finishActivity always runs its body.
	 */
	private boolean isFinish = true;

	/**
	 * Message code the ticker thread uses for progress updates; onHandleMessage reacts only to
	 * this value.
	 */
	protected static final int START = 0x10000;
	/**
	 * Shared with the ticker thread: true while the button is held, and clearing it ends the
	 * thread's loop.
	 */
	boolean isLongClick = false;
	private RoundProgress mProgress_left;
	private RoundProgress mProgress_right;
	private RelativeLayout record_video_layout;
	private TextView video_hinttext;
	/**
	 * Set once the recorder itself reports a finished file; after that, neither a release nor the
	 * tick limit triggers finishing.
	 */
	private boolean isRe = false;
	Thread th;
	/**
	 * True while the finger is above the button's top edge during a press; a release or the tick
	 * limit then resets the hint instead of finishing.
	 */
	private boolean iscancl = false;
	public static final String FROM = "intent_from";
	public static final String INTENTTYPE = "intenttype";
	public static final String VIDEO_IMGPATN = "videopath";
	public static final String VIDEO_TIME = "video_time";
	private int scrweenwidth;
	private String video_imgpatn;
	private String video_time;
	public static final int VIDEOINT = 0x03E9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.videolayout);

		intenttype = getIntent().getStringExtra(INTENTTYPE);
		AppManager.getAppManager().addActivity(this);// 添加activity
		// Static handle to the live activity, replaced by each new instance.
		instance = this;
	}

	@Override
	protected void findViews() {
		record_video_layout = (RelativeLayout) findViewById(R.id.record_video_layout);
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mShootBtn = (TextView) findViewById(R.id.shoot_button);
		back = (TextView) findViewById(R.id.back);
		action = (TextView) findViewById(R.id.action);
		// When the recorder view calls this listener, a camera permission dialog is shown, and its
		// confirm button closes the activity.
		mRecorderView.setListener(new MovieRecorderView.finishListener() {

			@Override
			public void finishListener() {
				ShowIOSDialog("摄像头权限",
						getResources().getString(R.string.camera_erro), "");
			}
		});
	}

	@Override
	protected void initData() {
		back.setVisibility(View.VISIBLE);
		back.setBackgroundDrawable(null);
		action.setBackgroundDrawable(null);
		action.setVisibility(View.INVISIBLE);
		from = getIntent().getStringExtra(FROM);
		// SetViewHeight and onClick both read from, so a missing or empty extra closes the
		// activity before either can use it.
		if (from == null || from.equals("")) {
			this.finish();
			return;
		}
		SetViewHeight();
		mShootBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A press resets the bars (left empty, right full at 300), starts a new ticker
				// thread and begins recording. The recorder's finish callback stores the path,
				// sets isRe and asks the handler to finish.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					video_hinttext.setVisibility(View.VISIBLE);
					mProgress_left.setProgress(0);
					mProgress_right.setProgress(300);
					isLongClick = true;
					// isLongClick is set before the thread starts, because the thread's loop exits
					// as soon as it reads false.
					th = new Thread(run);

					th.start();

					try {
						mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
							@Override
							public void onRecordFinish(String path) {
								videoPathurl = path;
								isRe = true;
								handler.sendEmptyMessage(1);
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

					// Touch coordinates are relative to the button, so a negative y means the
					// finger is above its top edge: the hint turns red with the cancel text.
					// Moving back restores the normal text and colour.
					if (event.getY() < 0) {
						iscancl = true;
						video_hinttext
								.setText(getResources().getString(
										R.string.video_movetop));
						video_hinttext.setTextColor(0xffffffff);
						video_hinttext.setBackgroundColor(0xFFFF0000);
					} else {
						iscancl = false;
						video_hinttext
								.setText(getResources().getString(
										R.string.video_movebuttom));
						video_hinttext.setTextColor(getResources().getColor(
								R.color.blue_text));
						video_hinttext.setBackgroundColor(0);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& isLongClick) {
					// Cleared first so the ticker thread stops posting progress.
					isLongClick = false;

					// A take counted above 3 by getTimeCount() finishes unless cancelled; a
					// shorter one only resets the hint and shows a too-short toast. Nothing
					// happens in either branch if the recorder already reported its own finish
					// (isRe).
					if (mRecorderView.getTimeCount() > 3) {
						if (!isRe) {
							if (iscancl == false)
								handler.sendEmptyMessage(1);
							else {
								iscancl = false;
								video_hinttext
										.setText(getResources().getString(
												R.string.video_movebuttom));
								video_hinttext
										.setTextColor(getResources().getColor(
												R.color.blue_text));
								video_hinttext.setBackgroundColor(0);
								action.setVisibility(View.INVISIBLE);
								video_hinttext.setVisibility(View.INVISIBLE);
							}
						}
					} else {
						if (!isRe) {
							video_hinttext
									.setText(getResources().getString(
											R.string.video_movebuttom));
							video_hinttext
									.setTextColor(getResources().getColor(
											R.color.blue_text));
							video_hinttext.setBackgroundColor(0);
							action.setVisibility(View.INVISIBLE);
							video_hinttext.setVisibility(View.INVISIBLE);

							Toast.makeText(VideoActivity.this, "视频录制时间太短", 0)
									.show();
						}
					}
					// Runs on every release that follows a press, including cancelled and
					// too-short takes.
					mRecorderView.stop();
				}

				// Consuming every event keeps this press's MOVE and UP events coming to this
				// listener.
				return true;
			}
		});
	}

	@Override
	protected void setListener() {
		action.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * SetViewHeight:自定义录像layout高宽. <br/>
	 */
	private void SetViewHeight() {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		scrweenwidth = metric.widthPixels; // 屏幕宽度（像素）

		RelativeLayout.LayoutParams layoutParams;
		// Sizes the recording area to the screen width: square when the source extra ends with
		// "home", otherwise 4:3. For example, width 1080 gives height 1080*360/480 = 810.
		if (from.endsWith("home")) {
			layoutParams = new RelativeLayout.LayoutParams(scrweenwidth, scrweenwidth);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(scrweenwidth, scrweenwidth * 360 / 480);
		}
		record_video_layout.setLayoutParams(layoutParams);

		// Inflates the hint and progress overlay to fill the recording area; the touch listener
		// relies on video_hinttext and both bars found here.
		View view = LayoutInflater.from(this).inflate(R.layout.video_hinttext,
				null);
		RelativeLayout.LayoutParams layview = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layview);
		video_hinttext = (TextView) view.findViewById(R.id.video_hinttext);
		mProgress_left = (RoundProgress) view
				.findViewById(R.id.recordvideo_progress_left);
		mProgress_right = (RoundProgress) view
				.findViewById(R.id.recordvideo_progress_right);
		// Both bars span 300 ticks to match the ticker thread's limit; the left fills while the
		// right counts down from full.
		mProgress_left.setMax(300);
		mProgress_right.setMax(300);
		mProgress_left.setProgress(0);
		mProgress_right.setProgress(300);
		record_video_layout.addView(view);

	}

	private void finishActivity() {
		if (isFinish) {
			action.setVisibility(View.VISIBLE);
			// The path returned by stop() replaces any path the record callback stored, and it is
			// what sendVideo and IntentSend read.
			videoPathurl = mRecorderView.stop();
		}
	}

	/**
	 * Tick limit for the ticker thread.
	 */
	int bingingred = 300;

	Runnable run = new Runnable() {
		@Override
		public void run() {
			int n = 0;
			// Each pass sleeps 100 ms and posts the tick count n as a START message, so 300 ticks
			// take about 30 seconds. At n = bingingred - 1 = 299 it clears isLongClick, and the
			// loop ends after that last message; Thread.interrupted() only clears the thread's
			// interrupt flag.
			while (isLongClick) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				n++;
				if (n >= bingingred - 1) {
					isLongClick = false;
					Thread.interrupted();
				}

				Message msg = new Message();
				msg.obj = n;
				msg.what = START;
				getDefaultHandler().sendMessage(msg);

			}
		}
	};

	/**
	 * Every message, whatever its code, runs finishActivity; callers here send code 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			finishActivity();
		};
	};

	private void IntentSend() {

		Intent intent = new Intent(this, SendVideoActivity.class);
		intent.putExtra("videopath", videoPathurl);
		// Request code 888; the path travels in the "videopath" extra.
		startActivityForResult(intent, 888);
	};

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case START:

			// The left bar shows the tick and the right shows 300 minus it, so tick 120 gives 120
			// and 180.
			mProgress_left.setProgress((Integer) msg.obj);
			mProgress_right.setProgress(300 - (Integer) msg.obj);

			// At ticks 296 to 299, if the recorder has not finished on its own, the take is
			// finished, or the hint is reset when the finger is in the cancel zone.
			if (((Integer) msg.obj) > (300 - 5) && !isRe) {
				if (iscancl == false)
					handler.sendEmptyMessage(1);
				else {
					iscancl = false;
					video_hinttext.setText(getResources().getString(
							R.string.video_movebuttom));
					video_hinttext.setTextColor(getResources().getColor(
							R.color.blue_text));
					video_hinttext.setBackgroundColor(0);
					action.setVisibility(View.INVISIBLE);
					video_hinttext.setVisibility(View.INVISIBLE);
				}

			}
			break;

		default:
			break;
		}
		super.onHandleMessage(msg);
	}

	@Override
	public void free() {

	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			this.finish();
			break;

		case R.id.action:
			// The "dynamic" source goes on to SendVideoActivity; any other source scans the file
			// and returns the result from here.
			if (from.equals("dynamic")) {
				IntentSend();
			} else {
				sendVideo(null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 视频分享：媒体库更新后返回结果
	 * */

	// 视频扫描相关
	MediaScannerConnection msc = null;

	public void sendVideo(View view) {
		// Nothing is scanned when no path has been stored.
		if (TextUtils.isEmpty(videoPathurl)) {
			EMLog.e("Recorder", "recorder fail please try again!");
			return;
		}
		// msc is a field so the callbacks can reach the connection. Scanning starts only once the
		// service connects. On completion the connection is closed, the content Uri goes into the
		// "uri" extra of the launching intent, and the activity finishes with result -1
		// (RESULT_OK).
		msc = new MediaScannerConnection(this,
				new MediaScannerConnection.MediaScannerConnectionClient() {

					public void onMediaScannerConnected() {
						// 连接扫描服务成功，开始扫描
						msc.scanFile(videoPathurl, "video/*");
					}

					public void onScanCompleted(String path, Uri uri) {
						System.out.println("scanner completed");
						msc.disconnect();
						setResult(-1, getIntent().putExtra("uri", uri));
						finish();
					}
				});
		msc.connect();
	}

	/**
	 * The dialog's single confirm button finishes the activity.
	 */
	private void ShowIOSDialog(String title, String content, String st) {
		new AlertDialog2(this).builder().setTitle(title).setMsg(content)
				.setNegativeButton("确定", new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				}).show();
	}

	/**
	 * Callback contract for a shot's image path and length in seconds, or a failure.
	 */
	public interface OnShootCompletionListener {
		public void OnShootSuccess(String imgPath, int second);

		public void OnShootFailure();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new Intent();
		setResult(888);
		closeOpration();
	};
}
