/*
 * Records a voice note by press-and-hold over an optional photo, lets the user play it back, and
 * publishes the photo and voice to a channel. Holding the record button starts VoiceRecorder and a
 * ticker thread that posts a START message every 100 ms while isLongClick is true. onHandleMessage
 * turns each tick into ring progress, and after release it sizes the play button to the tick count
 * and shows the seconds. Sending uploads on a worker thread, then passes the results to handler on
 * the main thread, which calls the publish endpoint and closes with RUTRUN.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.AlertDialog2;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.ImageUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.RoundProgress;

import com.easemob.util.VoiceRecorder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 说明录制界面
 */
public class RecordUIActivity extends StepActivity implements View.OnClickListener {
	/**
	 * Intent extra keys read in initData: the channel to publish to, and a local image path that
	 * is shown behind the recorder and uploaded with the voice.
	 */
	public static final String CHANNELID = "channelid";
	public static final String PHOTOPATH = "PhotoPath";
	private TextView title;
	private TextView back;
	private TextView SendBtn, timeText;
	private RoundProgress mProgress;
	private ImageView record_Btn, Back_image;
	private RelativeLayout PlayBtn;
	private float iCount = (float) 0;
	private String channelid;
	private int scrweenwidth;
	 // 异步发送说说 进度弹窗
	TransProgressBar progressBar;
	private String PhotoPath;
	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;
	/**
	 * Shared by the touch listener and the ticker thread: true from press until release or cancel,
	 * or until the ticker reaches its cap; it also gates the play button layout in
	 * onHandleMessage.
	 */
	boolean isLongClick = false;
	Thread th;
	private VoiceRecorder voiceRecorder; // 录音工具类
	protected static final int START = 0x10000;

	/**
	 * Given to VoiceRecorder; it overrides nothing, so any messages the recorder posts to it are
	 * not acted on here.
	 */
	Handler handler1 = new Handler() {
		
	};
	/**
	 * Result of stopRecoding from the last release: the duration, or -1011 when recording
	 * permission is missing. onHandleMessage reads it to decide whether to show the play button.
	 */
	protected int length;// 录音文件长度
	int bingingred = 3000;
	/**
	 * Each pass sleeps 100 ms, then counts one tick and posts it, so 10 ticks make one second. The
	 * flag is tested only after posting, so one more tick is posted after release; that tick lays
	 * out the play button.
	 */
	Runnable run = new Runnable() {// 线程用来每100毫秒发送一条消息给handler

				@Override
				public void run() {
					int i = 0;
					while (isLongClick) {
						try {
							Thread.sleep(100);	// 每次休眠100毫秒
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						i += 1;	// 增量
						// At 2999 ticks the flag is cleared, so this tick is still posted and the
						// loop then exits; the recorder itself keeps running until release.
						if(i >= 2999){
							isLongClick = false;
							Thread.interrupted();
						}
						Message msg = new Message();
						msg.obj = i;
						msg.what = START;
						getDefaultHandler().sendMessage(msg);
					}
				}
			};
	/**
	 * Path of the last recording long enough to keep; while it is null, sendVoice skips the voice
	 * upload.
	 */
	String voiceName = null;// 录音文件名字
	@Override
	protected void createContent() {
		setContentView(R.layout.recordlayout);
		AppManager.getAppManager().addActivity(this);
		progressBar = new TransProgressBar(this);
		mediaPlayer = new MediaPlayer();
		voiceRecorder = new VoiceRecorder(handler1);
	}

	/**
	 * Main-thread handler for the what=1 message from sendVoice: publishes the post using
	 * whichever upload references came back, and sends empty strings for failed or skipped
	 * uploads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 语音部分上传完成

				// Handles the result posted by sendVoice; each entry is either null or a result
				// array whose second element is used as the uploaded file reference when the
				// first is "IM_000".
				Map<String, String[]> mapAll = (Map) msg.obj;
				String[] image = mapAll.get("image");
				String[] voice = mapAll.get("voice");
				String[] isimage = mapAll.get("isimg");
				String imagestr = "";
				String voicestr = "";
				if (image != null && "IM_000".equals(image[0])) {
					imagestr = image[1];
				}
				if (voice != null && "IM_000".equals(voice[0])) {
					voicestr = voice[1];
				}

				TreeMap<String, String> map = NetworkRequestParameters
						.getInstance(RecordUIActivity.this)
						.getRequestParameters();
				map.put("channelid", "" + channelid);
				map.put("type", "3");
				map.put("content", "");
				map.put("img", imagestr + "");
				map.put("voice", voicestr + "");
				// timeText shows the seconds followed by " \""; the list parses the number alone
				map.put("voice_length", timeText.getText().toString().split(" ")[0]);
				HttpUtil http = new HttpUtil("parentV4/channelPublish", map, RecordUIActivity.this,
								new HttpInterface() {
									public void showtoast(String result) {

										if (progressBar != null) {
											progressBar.dismiss();
										}
									}

									@Override
									public void ShowResult(String result) {
										if (progressBar != null) {
											progressBar.dismiss();
										}
										// 从提交返回，说明上传成功
										MobclickAgent.onEvent(RecordUIActivity.this, "P1_Send_Channel");
										LogUtils.e("上传音频返回数据======", result);
										Toast.makeText(RecordUIActivity.this,
												"发送成功", 0).show();
										Intent intent = new Intent();
										intent.putExtra("postion_is", 1);
										// Result code RUTRUN with postion_is=1 goes back to a
										// caller that started this screen for a result.
										setResult(RUTRUN, intent);
										closeOpration();
									}
								});
				http.execute();
			}

		}
	};
	public static final int RUTRUN = 1102;

	@Override
	protected void findViews() {
		
		title = (TextView) this.findViewById(R.id.title);
		back = (TextView) this.findViewById(R.id.back);
		SendBtn = (TextView) this.findViewById(R.id.record_submitBtn);
		record_Btn = (ImageView) this.findViewById(R.id.record_Btn);
		PlayBtn = (RelativeLayout) this.findViewById(R.id.receorui_meplayBtn);
		Back_image = (ImageView) this.findViewById(R.id.record_background_image);
		timeText = (TextView) this.findViewById(R.id.receorui_timeText);
		mProgress = (RoundProgress) findViewById(R.id.record_progress);
		// The max matches the ticker's 2999 cap, so a full hold nearly fills the ring.
		mProgress.setMax(3000);
	}

	@Override
	protected void initData() {
		title.setText(R.string.recordstr);
		channelid = getIntent().getStringExtra(CHANNELID);
		PhotoPath = getIntent().getStringExtra(PHOTOPATH);
		if(PhotoPath != null){
			Back_image.setImageBitmap(ImageUtil.convertToBitmap(PhotoPath));
		}else{
			Back_image.setImageDrawable(getResources().getDrawable(R.drawable.voice_dealf));
		}
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen width drives the play button width in onHandleMessage.
		scrweenwidth = metric.widthPixels; // 屏幕宽度（像素）
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		PlayBtn.setOnClickListener(this);
		SendBtn.setOnClickListener(this);

		record_Btn.setOnTouchListener(new View.OnTouchListener() {

			

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					// Set before the ticker starts so that its first loop check passes; each press
					// creates a new thread.
					isLongClick = true;
					th = new Thread(run);// 创建计时线程
					th.start();// 开启线程
					// Hides the previous recording's play button during a new recording;
					// onHandleMessage shows it again after release.
					PlayBtn.setVisibility(View.INVISIBLE);
					File file_record = new File("/sdcard/childcloud/record/");
					if (!file_record.exists()) {
						file_record.mkdirs();
					}
					// If starting fails, the partial recording is discarded, but the ticker keeps
					// counting until release.
					try {
						voiceRecorder.startRecording(null, "", getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
						if (voiceRecorder != null)
							voiceRecorder.discardRecording();
					}

					
					break;
				case MotionEvent.ACTION_UP:// 弹起
					isLongClick = false;// 点击事件消失
					// A release above the button's top edge (negative y relative to the button)
					// cancels: the file is discarded, and voiceName keeps any earlier recording.
					if (event.getY() < 0) {// 如果按钮y位置小于0
						voiceRecorder.discardRecording();// 取消录音，并删除
					} else {
						try {
								length = voiceRecorder.stopRecoding();

							// Only recordings longer than 3 replace voiceName; a shorter one
							// leaves the previous path in place.
							if (length > 3) {// 如果录音时长大于3秒，记录录音文件地址
								voiceName = voiceRecorder.getVoiceFilePath();// 文件地址
							} else if (length == -1011) {// 没有录音权限
								ShowIOSDialog(
										"录音权限",
										RecordUIActivity.this
												.getResources()
												.getString(R.string.record_erro), "");
							} else {// 否则，提示录音时长太短
								Toast.makeText(getApplicationContext(), "录音时间太短",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							
						}

					}

					break;
				// A cancelled gesture discards the recording, as a slide-off release does.
				case MotionEvent.ACTION_CANCEL:
					isLongClick = false;
					voiceRecorder.discardRecording();
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.record_submitBtn:// 提交数据
			
			// Shown on the main thread before uploads begin; only the publish request's callbacks
			// dismiss it.
			progressBar.show();
			
			// Uploads run off the main thread because the NetUtils calls return their result
			// arrays directly.
			new Thread(new Runnable() {
				public void run() {
					sendVoice();
				}
			}).start();

			
			break;
		case R.id.back:// 返回
	
			closeOpration();
			break;
		case R.id.receorui_meplayBtn:
			// A tap toggles playback: it stops if playing, otherwise it resets and plays voiceName
			// from the start. Errors such as an unset path end in the catch.
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();// 停止播放
				} else {
					mediaPlayer.reset();// 重置
					mediaPlayer.setDataSource(voiceName);
					mediaPlayer.prepare();// 准备播放
					mediaPlayer.start();// 开始播放
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer arg0) {// 完成监听事件
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Runs on a worker thread: uploads the photo and the voice if present, then posts what=1 to
	 * handler with a map of result arrays, null where an upload was skipped. isimg is always null.
	 */
	private void sendVoice() {
		String[] uploadImage = null;
		String[] isimage = null;
		String[] uploadvoice = null;
		if (PhotoPath != null) {
			uploadImage = NetUtils.uploadImage(RecordUIActivity.this, "channel", 1,
					PhotoPath, true, true);
		}
		if (voiceName != null) {
			uploadvoice = NetUtils.uploadVoice(RecordUIActivity.this, "channel",
					voiceName);
		}
		Message m = new Message();
		m.what = 1;
		Map map = new HashMap();
		map.put("image", uploadImage);
		map.put("voice", uploadvoice);
		map.put("isimg", isimage);

		m.obj = (Object) map;
		handler.sendMessage(m);
	}
	@Override
	public void free() {
		if (voiceRecorder != null) {
			voiceRecorder.discardRecording();
		}
	}
	/**
	 * The ring always follows the tick count, while the play button is laid out only once the
	 * press has ended with length of at least 3.
	 */
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case START:
			mProgress.setProgress((Integer) msg.obj);
			if (!isLongClick && length >= 3) {
				int dip2px = DemiTools.dip2px(this, 100);	//播放按钮的最小宽度
				int maxWidth = scrweenwidth - DemiTools.dip2px(this, 130);	//最大宽度
				// Width grows linearly from the 100 dp minimum. For example, at tick 1500 (150 s)
				// it is the minimum plus half of (screen width minus 130 dp), and at 3000 it would
				// reach screen width minus 30 dp.
				int recordwidth = dip2px + ((Integer) msg.obj) * maxWidth / 3000;

				maxWidth = scrweenwidth - DemiTools.dip2px(this, 30);
				// growth is only logged.
				int growth = ((Integer) msg.obj) * maxWidth / 3000;
				Log.e("wwwwwwwwwwwwwwwwwwwwww", "sss=" + growth);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						recordwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(DemiTools.dip2px(this, 15), 0,
						DemiTools.dip2px(this, 15),
						DemiTools.dip2px(this, 10));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				PlayBtn.setLayoutParams(layoutParams);
				PlayBtn.setVisibility(View.VISIBLE);
				// Ticks are tenths of a second, so tick 45 shows "4 \"" and later sends
				// voice_length 4.
				timeText.setText(((Integer) msg.obj) / 10 + " \"");
			}
			break;

		default:
			break;
		}
		super.onHandleMessage(msg);
	}
	
	private void ShowIOSDialog(String title, String content, String hint) {
		new AlertDialog2(this).builder().setTitle(title).setMsg(content).setNegativeButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
			}
		}).show();
	}
	
}
