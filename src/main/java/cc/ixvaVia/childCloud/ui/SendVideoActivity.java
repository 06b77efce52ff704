/*
 * Plays a recorded video passed in by intent, lets the user add a caption with emoji from a
 * four-page picker, pick one of their children from a list fetched from the server, and publish
 * the post. Pressing send runs sendVideo on a worker thread, which uploads a thumbnail and the
 * video file and posts both results to handler on the main thread; handler then calls the publish
 * endpoint. student_id and school_id are shared state: getBabyinfo sets defaults from the first
 * child, list clicks overwrite them, and handler reads them when publishing. mediaPlayer is
 * recreated by StartVideo each time the preview restarts and is bound to the surface in
 * myCallback.
 */
package cc.ixvaVia.childCloud.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.DynamicSendHorAdapter;
import cc.ixvaVia.childCloud.adapter.ExpressionAdapter;
import cc.ixvaVia.childCloud.adapter.ExpressionPagerAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.bean.babyinfo.BabyinfoBean;
import cc.ixvaVia.childCloud.bean.babyinfo.BabyinfoData;
import cc.ixvaVia.childCloud.bean.babyinfo.BabyinfoschoolData;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.ImageUtil;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.SmileUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.ExpandGridView;
import cc.ixvaVia.childCloud.view.HorizontialListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class SendVideoActivity extends StepActivity implements
		OnClickListener {
	/**
	 * Intent extra key under which the caller passes the local path of the video to preview and
	 * upload; read once in initData.
	 */
	public static final String VIDEOPATH = "videopath";

	private boolean isplay = false;

	private TextView title, back, action;
	MediaPlayer mediaPlayer;
	private InputMethodManager inputMethodManager;

	private String videopath;
	private EditText editText;

	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	private TransProgressBar progressBar;
	private ImageView EmojiBtn, EmojiBtn_enable;
	private LinearLayout emojiIconContainer;
	private ViewPager expressionViewpager;
	private List<String> reslist;
	private TextView DynamicSend_text;
	private DynamicSendHorAdapter horAdapter;
	private HorizontialListView horizontialListView;
	private BabyinfoBean babyinfoBean;

	/**
	 * Child and school ids sent with the post; they stay empty strings until getBabyinfo succeeds
	 * or a child is tapped, and are then sent empty.
	 */
	private String student_id = "";
	private String school_id = "";

	@Override
	protected void createContent() {
		// The progress bar is built here so the send button and both publish callbacks can show
		// and dismiss the same instance.
		setContentView(R.layout.sendvideo_layout);
		AppManager.getAppManager().addActivity(this);
		progressBar = new TransProgressBar(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		action = (TextView) findViewById(R.id.action);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		surfaceView = (SurfaceView) findViewById(R.id.sendvideo_surface);
		editText = (EditText) findViewById(R.id.sendvideo_edittext);
		// 初始化编辑文本的焦点与光标
		editText.setFocusable(true); // 设置该EditText可以获得焦点
		editText.setFocusableInTouchMode(true); // 响应触屏事件
		editText.requestFocus();// 在布局显示之前执行requestFocus()方法

		EmojiBtn_enable = (ImageView) findViewById(R.id.EmojiBtn_enable);
		EmojiBtn = (ImageView) findViewById(R.id.EmojiBtn);
		emojiIconContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		expressionViewpager = (ViewPager) findViewById(R.id.vPage1r);
		// Names ee_1 to ee_107, sliced below into pages of 27 (0-27, 27-54, 54-81) plus a last
		// page of the remaining 26; it must be filled before getGridChildView runs, since each
		// page reads it.
		reslist = getExpressionRes(107);
		Log.e("reslist", reslist.toString());
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		View gv4 = getGridChildView(4);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		views.add(gv4);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		DynamicSend_text = (TextView) findViewById(R.id.DynamicSend_text);
		horizontialListView = (HorizontialListView) findViewById(R.id.DynamicSend_horlistview);
		// Tapping the caption forces the soft keyboard; when it opens, the emoji panel is hidden
		// and the emoji button restored. Returning false lets the EditText still handle the touch,
		// e.g. to place the cursor.
		editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏表情
				boolean inputManager = inputMethodManager.showSoftInput(v,
						InputMethodManager.SHOW_FORCED);
				if (inputManager) {
					EmojiBtn.setVisibility(View.VISIBLE);
					emojiIconContainer.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// Switches from keyboard to emoji panel: hides the keyboard, swaps this button for
		// EmojiBtn_enable and shows the picker.
		EmojiBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				inputMethodManager.hideSoftInputFromWindow(
						editText.getWindowToken(), 0);
				EmojiBtn.setVisibility(View.GONE);
				EmojiBtn_enable.setVisibility(View.VISIBLE);
				emojiIconContainer.setVisibility(View.VISIBLE);
			}
		});
		// Reverse of the button above: closes the emoji panel and shows EmojiBtn again; the
		// keyboard opens only on the next touch of the caption.
		EmojiBtn_enable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获得焦点
				editText.setFocusable(true);
				EmojiBtn.setVisibility(View.VISIBLE);
				EmojiBtn_enable.setVisibility(View.GONE);
				emojiIconContainer.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Builds names "ee_1" through "ee_" + getSum, e.g. getSum 3 gives [ee_1, ee_2, ee_3]; zero or
	 * a negative count gives an empty list. Each name is later looked up as a static field of
	 * SmileUtils.
	 */
	private List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	@Override
	protected void initData() {
		// Without the extra this is null, and StartVideo fails inside its catch block, leaving no
		// preview.
		videopath = getIntent().getStringExtra(VIDEOPATH);
		initTitle();
		getBabyinfo();
		// StartVideo creates mediaPlayer, so it has to run before the completion listener is
		// attached on the next line.
		StartVideo();
		// Loops the preview: when playback completes it is started again and rewound to position
		// 0.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mediaPlayer != null) {
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.start();
					}
					mediaPlayer.seekTo(0);
				}

			}
		});
		// Marks only the tapped child with ischick "1" and all others "0", stores that child's id
		// and the _id of its first school, then redraws the list so the selection shows.
		horizontialListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				for (int i = 0; i < babyinfoBean.getData().size(); i++) {
					if (i == arg2) {
						babyinfoBean.getData().get(i).ischick = "1";
						student_id = babyinfoBean.getData().get(i).child_id;
						if (babyinfoBean.getData().get(i).getSchool() != null
								&& babyinfoBean.getData().get(i).getSchool()
										.toString().length() >= 5) {
							school_id = babyinfoBean.getData().get(i)
									.getSchool().get(0)._id;
						} else {
							school_id = "";
						}
					} else {
						babyinfoBean.getData().get(i).ischick = "0";
					}
				}
				horAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Builds one picker page: i from 1 to 4 selects a slice of reslist; any other value gives a
	 * page holding only the delete key.
	 */
	private View getGridChildView(int i) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		Log.e("reslist", reslist.toString());

		if (i == 1) {
			List<String> list1 = reslist.subList(0, 27);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(27, 54));
		} else if (i == 3) {
			list.addAll(reslist.subList(54, 81));
		} else if (i == 4) {
			list.addAll(reslist.subList(81, reslist.size()));
		}

		// Every page ends with a "delete_expression" cell that the click handler treats as a
		// backspace.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					// Any other name is resolved by reflection to the SmileUtils public static
					// field of the same name; its String value is turned into smiley text and
					// appended at the end of the caption, not at the cursor. A missing field
					// raises an exception that the empty catch swallows, so the tap does nothing.
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class<?> clz = Class
								.forName("cc.ixvaVia.childCloud.util.SmileUtils");
						Field field = clz.getField(filename);
						editText.append(SmileUtils.getSmiledText(
								SendVideoActivity.this,
								(String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(editText.getText())) {

							// Backspace looks back from the cursor to the last "["; if the text
							// from there to the cursor is a known emoji key the whole key is
							// removed, otherwise one character. Example: "ab[x]" with cursor 5
							// removes 2..5 leaving "ab" if "[x]" is a key, else only "]".
							int selectionStart = editText.getSelectionStart();// 获取光标的位置
							// With the cursor at position 0 there is nothing before it, so nothing
							// is deleted.
							if (selectionStart > 0) {
								String body = editText.getText().toString();
								String tempStr = body.substring(0,
										selectionStart);
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i,
											selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										editText.getEditableText().delete(i,
												selectionStart);
									else
										editText.getEditableText().delete(
												selectionStart - 1,
												selectionStart);
								} else {
									editText.getEditableText().delete(
											selectionStart - 1, selectionStart);
								}
							}
						}
					}
				} catch (Exception e) {
				}

			}
		});
		return view;
	}

	/**
	 * Each call creates a new MediaPlayer, routes audio to the voice-call stream and prepares
	 * synchronously before starting. Video frames appear only once surfaceChanged attaches the
	 * display; errors are only printed.
	 */
	private void StartVideo() {
		isplay = true;
		try {
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(new myCallback());
			mediaPlayer = new MediaPlayer();
			String filenames = videopath;
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			mediaPlayer.setDataSource(filenames);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class myCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
				int arg3) {
			// Binds the player to the surface at a fixed 176x144 buffer whenever the surface
			// changes; until this runs, playback has no picture.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.setFixedSize(176, 144);
			mediaPlayer.setDisplay(surfaceHolder);
		}

		@Override
		public void surfaceCreated(SurfaceHolder arg0) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {

		}

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Cancel closes this screen and also finishes VideoActivity.instance, so both screens
			// close together.
			closeOpration();
			VideoActivity.instance.finish();
			break;
		case R.id.action:
			// The progress bar and toast are shown on the main thread before uploading starts;
			// sendVideo runs on a new thread because its uploads block, and its result returns
			// through handler.
			progressBar.show();
			Toast.makeText(this, "正在发送", Toast.LENGTH_SHORT).show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					sendVideo();
				}
			}).start();
			break;
		case R.id.sendvideo_surface:
			// Tapping the preview stops and releases the player if it is playing, then hands the
			// file to an external viewer as video/mp4; onActivityResult restarts the preview with
			// a fresh player.
			if (mediaPlayer.isPlaying()) {
				isplay = true;
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(videopath)),
					"video/mp4");
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public void free() {

	}

	/**
	 * 上传视频缩略图和视频
	 */

	private void sendVideo() {
		// Runs on the worker thread: hides the keyboard, extracts a frame, saves it as
		// video_image.png and uploads the file at the external-storage path
		// /childcloud/pics/video_image.png, then uploads the video. Both results are string arrays
		// whose [0] is a status and [1] a path; they are handed to handler as message 1 in a map.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		Bitmap videobtm = getVideoThumbnail(videopath);
		ImageUtil.saveMyBitmap("video_image.png", videobtm);

		String[] isimage = null;
		String[] uploadImage = NetUtils.uploadVideoImage(this, "dynamic", 1,
				Environment.getExternalStorageDirectory()
						+ "/childcloud/pics/video_image.png", true, true);
		String[] uploadvideo = NetUtils
				.uploadVideo(this, "dynamic", videopath, true);
		// Reading index 1 here needs the image upload to return at least two entries.
		LogUtils.e("uploadImage", uploadImage[1] + "");
		Message m = new Message();
		m.what = 1;
		Map map = new HashMap();
		map.put("image", uploadImage);
		map.put("video", uploadvideo);
		map.put("isimg", isimage);
		m.obj = map;
		handler.sendMessage(m);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs after the external viewer returns, whatever the result, rebuilding the player that
		// the surface tap released.
		StartVideo();
	}

	@Override
	protected void onPause() {
		LogUtils.e("onPause------------", "onPause");
		// Analytics page tracking is ended before super.onPause and started again in onResume.
		MobclickAgent.onPageEnd("发视频动态");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("发视频动态");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void initTitle() {
		title.setText("宝贝动态");
		back.setVisibility(View.VISIBLE);
		back.setText("取消");
		back.setBackgroundDrawable(null);
		action.setBackgroundDrawable(null);
		action.setText("发送");
		action.setVisibility(View.VISIBLE);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views; only message 1 from sendVideo is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String[]> map = (Map<String, String[]>) msg.obj;
				String imagestr = "", voicestr = "";
				String[] image = map.get("image");
				String[] video = map.get("video");
				String[] ss = map.get("isimg");
				// The thumbnail path is used only when its status is "IM_000"; a leading slash is
				// stripped, e.g. "/a/b.png" becomes "a/b.png".
				if (image != null && "IM_000".equals(image[0])) {
					imagestr = image[1];
					if (imagestr.startsWith("/")) {
						imagestr = imagestr.substring(
								1, imagestr.length());
					}

				}
				// Only a successful video result with more than one entry is used; otherwise the
				// post is sent with an empty video path.
				if (video.length > 1 && "IM_000".equals(video[0])) {
					voicestr = video[1];
					if (voicestr.startsWith("/")) {
						voicestr = voicestr.substring(
								1, voicestr.length());
					}
				}
				LogUtils.e("eeeeeeeeeeeee", imagestr);

				// Starts from the shared base parameters and adds the selected ids, the video and
				// thumbnail paths, and the caption; img stays empty because this post carries only
				// a video.
				TreeMap<String, String> map1 = NetworkRequestParameters
						.getInstance(SendVideoActivity.this)
						.getRequestParameters();
				map1.put("student_id", student_id + "");
				map1.put("school_id", school_id + "");
				map1.put("img", "");
				map1.put("video", voicestr);
				map1.put("video_img", imagestr);
				map1.put("content", editText.getText().toString());
				HttpUtil http = new HttpUtil("parentV4/dynamicParentPublish",
						map1, SendVideoActivity.this, new HttpInterface() {

							@Override
							public void ShowResult(String st) {
								if (progressBar != null) {
									progressBar.dismiss();
								}

								LogUtils.e("上传返回数据======", st);
								MobclickAgent.onEvent(SendVideoActivity.this,
										"P3_Send_Dynamic_Video");
								Intent intent = new Intent();
								setResult(888);
								closeOpration();
								VideoActivity.instance.finish();
							}

							@Override
							public void showtoast(String st) {
								if (progressBar != null) {
									progressBar.dismiss();
								}
							}
						});
				http.execute();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as Cancel and returns false after closing both screens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeOpration();
			VideoActivity.instance.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			// stop throws IllegalStateException when the player was never prepared or was already
			// released by the surface tap; it is caught so release and super.onDestroy still run.
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	private void getBabyinfo() {
		// Asks the server for the user's children by stored phone number and parses the reply into
		// babyinfoBean.
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(
				SendVideoActivity.this).getRequestParameters();
		map.put("phone",
				JPrefreUtil.getInstance(SendVideoActivity.this).getUserPhone());
		HttpUtil http = new HttpUtil("parentV4/get_baby_info", map,
				SendVideoActivity.this, new HttpInterface() {
					@Override
					public void ShowResult(String st) {
						LogUtils.e("获取宝贝信息==========", st);
						try {
							JSONObject jsonObject = new JSONObject(st);
							Gson g = new Gson();
							Type listType = new TypeToken<BabyinfoBean>() {
							}.getType();
							babyinfoBean = g.fromJson("" + jsonObject, listType);
							// The first child is marked selected before the status check, so the
							// list shows it as chosen on first display.
							babyinfoBean.getData().get(0).ischick = "1";
							// Only status "IM_000" shows the child selector; any other status
							// hides it and stores "no_have" in preferences.
							if (jsonObject.optString("responseStatus").equals(
									"IM_000")) {
								DynamicSend_text.setVisibility(View.VISIBLE);
								horizontialListView
										.setVisibility(View.VISIBLE);
								horAdapter = new DynamicSendHorAdapter(
										SendVideoActivity.this,
										babyinfoBean.getData());
								horizontialListView.setAdapter(horAdapter);
							} else {
								JPrefreUtil
										.getInstance(SendVideoActivity.this)
										.setISBINDSCHOOL("no_have");
								DynamicSend_text.setVisibility(View.GONE);
								horizontialListView.setVisibility(View.GONE);
							}
							// Default ids come from the first child; the school flag stored in
							// preferences is "have" when it has a school and "no_have" otherwise.
							// A parse error or empty child list lands in the catch, leaving the
							// ids empty.
							student_id = babyinfoBean.getData().get(0).child_id;
							if (babyinfoBean.getData().get(0).getSchool() != null
									&& babyinfoBean.getData().get(0)
											.getSchool().toString().length() != 0) {
								school_id = babyinfoBean.getData().get(0)
										.getSchool().get(0)._id;
								JPrefreUtil
										.getInstance(SendVideoActivity.this)
										.setISBINDSCHOOL("have");
							} else {
								school_id = "";
								JPrefreUtil
										.getInstance(SendVideoActivity.this)
										.setISBINDSCHOOL("no_have");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void showtoast(String st) {

					}
				});
		http.execute();
	}
}
