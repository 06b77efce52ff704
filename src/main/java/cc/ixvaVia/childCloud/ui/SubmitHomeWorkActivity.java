/*
 * Shows one student's submission for a homework item and lets the parent add or remove text,
 * image, voice and video attachments to it. initData reads the intent extras, fills the header,
 * builds the attachment adapters, and calls getdata, whose server response fills the lists and the
 * three counters. A new attachment goes from onActivityResult into an upload AsyncTask, then into
 * sendhomework, whose response appends the item and raises the matching counter; deletehomeword
 * removes it again on the server and locally. The lists, their adapters and the image, video and
 * voice counters are shared state that must stay in step, because the counters drive the
 * attachment cap. A background thread feeds applicant entries to the Handler one per second for
 * display.
 */
package cc.ixvaVia.childCloud.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.TakePicForDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.MyImageAdapter;
import cc.ixvaVia.childCloud.adapter.SubmitVideoAdapter;
import cc.ixvaVia.childCloud.adapter.submit.SubmitImageAdapter;
import cc.ixvaVia.childCloud.adapter.submit.SubmitVoiceAdapter;
import cc.ixvaVia.childCloud.application.CYApplication;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.bean.Applicant;
import cc.ixvaVia.childCloud.bean.submit.SubmitDetialBean;
import cc.ixvaVia.childCloud.bean.submit.SubmitDetialData;
import cc.ixvaVia.childCloud.bean.submit.SubmitImage;
import cc.ixvaVia.childCloud.bean.submit.SubmitVideo;
import cc.ixvaVia.childCloud.bean.submit.SubmitVoice;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.CommonUtils;
import cc.ixvaVia.childCloud.util.CompressionTask;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.ImageUtil;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.SmileUtils;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.util.ToastUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MovieRecorderView;
import cc.ixvaVia.childCloud.view.MyGridView;
import cc.ixvaVia.childCloud.view.MyListView;
import cc.ixvaVia.childCloud.view.RatingBarView;
import cc.ixvaVia.childCloud.view.RoundImageView;

import com.easemob.util.PathUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the StepActivity hooks createContent, findViews, initData and setListener; initData and
 * the callbacks it sets up use the views that findViews looks up, so those fields must be set
 * first.
 */
public class SubmitHomeWorkActivity extends StepActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Backing lists are handed to their adapters by reference, so each add or remove must be
	 * followed by notifyDataSetChanged on the matching adapter.
	 */
	private List<SubmitVideo> videos;
	private List<SubmitImage> images;
	/**
	 * Holds the voice attachments; its adapter stays null until the first voice item arrives from
	 * getdata or sendhomework.
	 */
	private List<SubmitVoice> list;
	private EditText edittext;
	private TextView title, back, tv, name, tv_time1, tv_time, sunmit_tv, home_title, home_content, applay_name, applay_count, tv_evaluation, tv_public;
	private LinearLayout tv_layout, image_layout, video_layout, voice_layout, pingyuLinear, lay, flat;
	private MyListView imgeas, listview;
	private MyGridView image_gridview, video_gridview;
	private RoundImageView headview, applay_head;
	private SubmitImageAdapter image_adapter;
	private SubmitVoiceAdapter adapter;
	private SubmitVideoAdapter video_adapter;
	private InputMethodManager manager;
	private SubmitDetialBean bean;
	private RatingBarView mRatingBarView;
	/**
	 * False while the submission text is shown read-only, true while the EditText is open; onClick
	 * flips it on every tap of the submit/edit button.
	 */
	private boolean isEdit;
	private MediaPlayer mp;
	private TransProgressBar progressBar;
	/**
	 * Identity values taken from the intent; homework_id and student_id go into every request this
	 * screen sends, and school_id is added by sendhomework.
	 */
	String homework_id, student_id, school_id, home_time, homecontent, hometitle, homewordtime;
	private TextView pingyutext;
	/**
	 * iscanr becomes 1 after a successful "yes" request in gongkaizuoye and 0 after "no"; onClick
	 * sends "yes" when it is 0, so each tap asks for the opposite of the current state.
	 */
	int score, iscanr;
	String teachername, teacherheader;
	TreeMap<String, String> paras;
	/**
	 * sub_string1 is the text before editing and sub_string2 the text after; publicStr is first
	 * the "ispublic" extra and later the "id" returned by sendhomework, and it is sent as
	 * homework_id when the public state is toggled.
	 */
	private String sub_string1, sub_string2, str_umeng, publicStr;
	public TakePicForDialog mChosePhotoDialog;
	/**
	 * Request codes match the startActivityForResult calls to the branches of onActivityResult.
	 */
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_CAMERA = 18;
	/**
	 * Counters used with home_count for the attachment cap; getdata sets them from the server
	 * lists, sendhomework raises them and deletehomeword lowers them.
	 */
	private int image_count = 0;
	private int video_count = 0;
	private int voice_count = 0;
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	private String evaluation;
	CompressionTask mask;
	private File cameraFile;
	/**
	 * True only when the "type" extra is 1; it decides whether the add and edit controls are shown
	 * and is passed to the image and video adapters.
	 */
	boolean isshow;
	/**
	 * Type codes shared by sendhomework and deletehomeword; the upload tasks pass the same numbers
	 * as literals (voice 2, image 3, video 4).
	 */
	public static final int TXT = 1;
	public static final int SOUND = 2;
	public static final int IMAGE = 3;
	public static final int VIDEO = 4;
	/**
	 * The cap checks use a strict greater-than, so adding is refused once the total of all three
	 * counters reaches 9.
	 */
	public static final int home_count = 8;
	private String homework_images;
	private TextView add_voice;
	/**
	 * Screen mode from the "type" extra; -1 means the extra was missing, and 1 enables editing and
	 * the applicant display.
	 */
	int intExtra;

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_submit);
		// Registers this screen with AppManager's activity list.
		AppManager.getAppManager().addActivity(SubmitHomeWorkActivity.this);
		// Shown and dismissed by the three upload AsyncTasks around their background work.
		this.progressBar = new TransProgressBar(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		image_gridview = (MyGridView) findViewById(R.id.sb_pic_gridview);
		video_gridview = (MyGridView) findViewById(R.id.sb_video_gridview);
		listview = (MyListView) findViewById(R.id.sb_voice_listview);
		listview.setDividerHeight(0);
		tv_time = (TextView) findViewById(R.id.sb_time);
		tv_time1 = (TextView) findViewById(R.id.sb_time1);
		imgeas = (MyListView) findViewById(R.id.homework_image_listview);
		home_title = (TextView) findViewById(R.id.sb_title);
		home_content = (TextView) findViewById(R.id.sb_content);
		headview = (RoundImageView) findViewById(R.id.sb_headerview);
		name = (TextView) findViewById(R.id.sb_teachname);
		edittext = (EditText) findViewById(R.id.sb_tv_edit);
		tv = (TextView) findViewById(R.id.sb_tv_tv);
		sunmit_tv = (TextView) findViewById(R.id.sb_tv_sub);
		tv_layout = (LinearLayout) findViewById(R.id.sb_tv_layout);
		image_layout = (LinearLayout) findViewById(R.id.sb_pic_layout);
		video_layout = (LinearLayout) findViewById(R.id.sb_video_layout);
		voice_layout = (LinearLayout) findViewById(R.id.sb_voice_layout);
		mRatingBarView = (RatingBarView) findViewById(R.id.sb_myRatingBarView);
		pingyuLinear = (LinearLayout) findViewById(R.id.homework_pingyulinear);
		pingyutext = (TextView) findViewById(R.id.homework_pingyutext);
		add_voice=(TextView) findViewById(R.id.add_voice);
		lay = (LinearLayout) findViewById(R.id.teacher_score);

		flat = (LinearLayout) findViewById(R.id.whowangt);
		tv_public = (TextView) findViewById(R.id.sb_tv_sub1);
		applay_name = (TextView) findViewById(R.id.parents_name);
		applay_head = (RoundImageView) findViewById(R.id.sb_headerview1);
		applay_count = (TextView) findViewById(R.id.howmatch);

		// Released in free().
		mp = new MediaPlayer();
	}

	@Override
	protected void initData() {
		title.setText("查看作业详情");
		back.setOnClickListener(this);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		 // When the type extra is missing closeOpration is called, but the method does not return,
		 // so the rest of the setup still runs.
		 intExtra = getIntent().getIntExtra("type", -1);
		if (intExtra == -1) {
			closeOpration();
		}
		
		str_umeng = getIntent().getStringExtra("umeng");
		
		homework_images = getIntent().getStringExtra("homework_images");
		teachername = getIntent().getStringExtra("teachername");
		teacherheader = getIntent().getStringExtra("teacherheader");
		 homewordtime = getIntent().getStringExtra("homewordtime");
		 hometitle = getIntent().getStringExtra("hometitle");
		homecontent = getIntent().getStringExtra("homecontent");
		homework_id = getIntent().getStringExtra("homework_id");
		school_id = getIntent().getStringExtra("school_id");
		student_id = getIntent().getStringExtra("student_id");
		home_time = getIntent().getStringExtra("input_time");
		publicStr = getIntent().getStringExtra("ispublic");
		// -1 stands for "no input time supplied"; any other value replaces the time text further
		// down.
		final long intime = getIntent().getLongExtra("sbinputtime", -1);
		iscanr = getIntent().getIntExtra("iscanpublic", 0);
		
		if (hometitle != null && !hometitle.equals("")) {

			home_title.setText(hometitle);
		}
		if (homecontent != null && !homecontent.equals("")) {

			home_content.setText(homecontent);
		}
		// The score row gets a 160dp right margin when the public toggle and applicant area are
		// shown and 10dp otherwise, leaving room beside it for those views.
		boolean isshowpublic = getIntent().getBooleanExtra("isshowpublic", false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (isshowpublic) {
			layoutParams.setMargins(0, 0, DemiTools.dip2px(this, 160), 0);
			flat.setVisibility(View.VISIBLE);
			tv_public.setVisibility(View.VISIBLE);
		} else {
			layoutParams.setMargins(0, 0, DemiTools.dip2px(this, 10), 0);
			flat.setVisibility(View.GONE);
			tv_public.setVisibility(View.GONE);

		}
		lay.setLayoutParams(layoutParams);

		Log.e("teacherheader", String.valueOf(teacherheader));
		// A non-empty header key is turned into a thumbnail address by StringUtils with the
		// "!t150" suffix; otherwise the bundled default drawable is shown.
		if (teacherheader != null && !teacherheader.equals("")) {
			String teache = StringUtils.makeToUpyunKey_thumb(teacherheader, "!t150");
			LogUtils.e("headerview", teache);
			ImageLoader.getInstance().displayImage(teache, headview);
		} else {
			headview.setImageDrawable(getResources().getDrawable(R.drawable.morentu));
		}
		// Mode 1 turns on editing; an empty publicStr shows the current time as the submission
		// time, so this case expects the "ispublic" extra to be present.
		switch (intExtra) {
		case 1:
			isshow=true;
			flat.setVisibility(View.VISIBLE);
			if (publicStr.equals("")) {
				
				Date curDate = new Date(System.currentTimeMillis());
				SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日   HH:mm");
				String format2 = formatter1.format(curDate);
				tv_time1.setText(format2);
			}
			break;
		default:
			isshow=false;
			flat.setVisibility(View.VISIBLE);
		
			break;
		}

		// A supplied input time overwrites whatever the switch above put into tv_time1.
		if (intime != -1) {
			tv_time1.setText(TimeUtils.getFormantTime(intime, this));
		}

		tv_time.setText(home_time);

		if (teachername != null && !teachername.equals("")) {

			name.setText(teachername);
		}
		// The request is asynchronous; its response handler uses images, list, videos and their
		// adapters, which are created further down in this method.
		getdata();
		if (iscanr == 1) {
			tv_public.setText(getString(R.string.private_homework));
		} else {
			tv_public.setText(getString(R.string.public_homework));
		}
		
		
		// homework_images is a JSON array of image strings; it is parsed with JSONArray and its
		// string form is read back by Gson as a List<String>. A malformed array is only logged,
		// leaving the list view visible with no adapter.
		if (homework_images != null && !homework_images.equals("")) {

			imgeas.setVisibility(View.VISIBLE);
			JSONArray j;
			try {
				j = new JSONArray(homework_images);

				Gson g = new Gson();
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				List<String> imgs = g.fromJson(j + "", listType);
				MyImageAdapter myImageAdapter = new MyImageAdapter(this, imgs);

				imgeas.setAdapter(myImageAdapter);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			imgeas.setVisibility(View.GONE);
		}
		images = new ArrayList<SubmitImage>();
		// Picker dialog callbacks: gallery goes to selectPicFromLocal, camera to
		// selectPicFromCamera, and the video option does nothing here.
		mChosePhotoDialog = new TakePicForDialog(this, false, false, "", new TakePicForDialog.Myclick() {

			@Override
			public void seleckPhoto() {
				selectPicFromLocal();
			}

			@Override
			public void makeVideo() {
			}

			@Override
			public void makePhoto() {
				selectPicFromCamera();
			}
		});
		// The first callback handles the "add" cell and enforces the cap; the second deletes the
		// tapped image by its position.
		image_adapter = new SubmitImageAdapter(this, images, new SubmitImageAdapter.Myclick() {

			@Override
			public void click() {

				// Example: 5 images, 2 videos and 2 voices give 9, which is above 8, so the toast
				// is shown instead of the picker.
				if ((image_count + video_count + voice_count) > home_count) {

					Toast.makeText(SubmitHomeWorkActivity.this, "您已经交了9份作业了，请删除后重试", 0).show();
				} else {

					mChosePhotoDialog.showDialog();
				}

			}
		}, isshow, new SubmitImageAdapter.Myclick1() {

			@Override
			public void click(int position) {
				deletehomeword(IMAGE, position);
			}
		});
		image_gridview.setAdapter(image_adapter);
		
		videos = new ArrayList<SubmitVideo>();
		// The add callback for videos applies the same cap; the delete callback removes the video
		// at the tapped position.
		video_adapter = new SubmitVideoAdapter(SubmitHomeWorkActivity.this, videos, new SubmitVideoAdapter.Myclick() {

			@Override
			public void click() {
				if ((image_count + video_count + voice_count) > home_count) {
					Toast.makeText(SubmitHomeWorkActivity.this, "您已经交了9份作业了，请删除后重试", 0).show();
				} else {

					// Order here: start the recorder view in the layout and an AMR microphone
					// recording, open VideoActivity for a result, then stop the recorder view and
					// stop and release the MediaRecorder.
					MovieRecorderView mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderViewtest);
					// 完成录制后回调的接口
					try {
						mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {

							@Override
							public void onRecordFinish(String path) {
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					MediaRecorder mediaRecorder = null;
					File file_record = new File("/sdcard/childcloud/record/");
					if (!file_record.exists()) {
						// 创建文件夹
						file_record.mkdirs();
					}
					// The file name carries the current time in milliseconds, so each call writes
					// a new file in the record folder.
					String voiceName = "/sdcard/childcloud/record/childvoice" + System.currentTimeMillis() + ".amr";
					File file = new File(voiceName);
					// 实例化录音器
					mediaRecorder = new MediaRecorder();
					// 设置录音器音源
					mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					// 指定录音器采用输出格式
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

					// 指定音频编码采用格式
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mediaRecorder.setOutputFile(file.getAbsolutePath());

					// 创建文件
					try {
						// Failures while creating the file or starting the recorder are only
						// logged; the stop block below still runs because mediaRecorder is not
						// null by then.
						file.createNewFile();
						// 准备录音器
						mediaRecorder.prepare();
						// 开始录制
						mediaRecorder.start();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}

					// The "home" value of intent_from is passed to VideoActivity, and the chosen
					// video comes back under REQUEST_CODE_SELECT_VIDEO.
					Intent intent = new Intent(SubmitHomeWorkActivity.this, VideoActivity.class);
					intent.putExtra("intent_from", "home");
					startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
					mChosePhotoDialog.dismissDia();
					mRecorderView.stop();
					// A failed stop is logged, and release still runs in the finally block.
					if (mediaRecorder != null) {
						try {
							// 停止
							mediaRecorder.stop();
						} catch (RuntimeException e) {
							e.printStackTrace();
						} finally {
							// 释放连接
							mediaRecorder.release();
						}
					}

				}
			}
		}, isshow, new SubmitVideoAdapter.Myclick1() {
			
			@Override
			public void click(int position) {
				deletehomeword(VIDEO, position);
			}
		});
		video_gridview.setAdapter(video_adapter);
		// The list was just created empty, so this branch is skipped here; the voice adapter is
		// built once voice items arrive.
		list = new ArrayList<SubmitVoice>();
		if (!list.isEmpty()) {
			adapter = new SubmitVoiceAdapter(SubmitHomeWorkActivity.this, list, new SubmitVoiceAdapter.MyClick() {
				
				@Override
				public void click(int position) {
					
					deletehomeword(SOUND, position);
				}
			});
			listview.setAdapter(adapter);
		} 
	
		// Voice adding and text editing are offered only in mode 1.
		if(isshow){
			
			add_voice.setVisibility(View.VISIBLE);
			sunmit_tv.setVisibility(View.VISIBLE);
		}else{
			sunmit_tv.setVisibility(View.GONE);
			add_voice.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the attachment id found at position in the list for type to homework_parent_del; on
	 * success it removes the same position from that list, refreshes its adapter and lowers its
	 * counter. Any other type leaves the id null.
	 */
	protected void deletehomeword(final int type, final int position) {
		TreeMap<String, String> requestParameters = NetworkRequestParameters.getInstance(this).getRequestParameters();
		String id = null;
		switch (type) {
		case IMAGE:
			id = images.get(position).getId();
			break;
		case VIDEO:
			id = videos.get(position).getId();
			break;
		case SOUND:
			id = list.get(position).getId();
			break;
		default:
			break;
		}
		requestParameters.put("homework_attach_ids", id);
		requestParameters.put("homework_id", homework_id);
		requestParameters.put("student_id", student_id);
		HttpUtil http = new HttpUtil("parentV4/homework_parent_del", requestParameters, SubmitHomeWorkActivity.this, new HttpInterface() {

			@Override
			public void showtoast(String st) {

			}

			@Override
			public void ShowResult(String st) {
				switch (type) {
				case IMAGE:
					images.remove(position);
					image_adapter.notifyDataSetChanged();
					image_count--;
					break;
				case VIDEO:
					videos.remove(position);
					video_adapter.notifyDataSetChanged();
					video_count--;
					break;
				case SOUND:
					list.remove(position);
					adapter.notifyDataSetChanged();
					voice_count--;
					break;
				default:
					break;
				}
			}
		});
		http.execute();
	}

	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a generic image content picker is used; from 19 on, a pick from the
		// external image media store. Both return under REQUEST_CODE_LOCAL.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			Log.e("eeeeeeeeee", "Build.VERSION.SDK_INT > 19");
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		}

		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 拍照获取图片
	 */
	public void selectPicFromCamera() {
		// Without external storage the camera is not started, and only a toast is shown.
		if (!CommonUtils.isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", 0).show();
			return;
		}

		// The target file is named from the user name plus the current milliseconds and kept in a
		// field, so onActivityResult can find the photo after the camera writes it through
		// EXTRA_OUTPUT; mkdirs makes sure the parent folder exists.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), CYApplication.getInstance().getUserName() + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);

	}

	/**
	 * Fetches the stored submission from baby_homework_look and, in the response, fills the text,
	 * appends server images, voices and videos to the shared lists, and sets each counter from the
	 * size of the list the server returned.
	 */
	private String getdata() {

		TreeMap<String, String> params = NetworkRequestParameters.getInstance(this).getRequestParameters();
		params.put("homework_id", homework_id);
		params.put("student_id", student_id);
		
		HttpUtil http = new HttpUtil("parentV4/baby_homework_look", params, SubmitHomeWorkActivity.this, new HttpInterface() {

			@Override
			public void showtoast(String st) {
				LogUtils.e("查看作业", st);
			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("查看作业", st);
				Gson g = new Gson();
				Type listType = new TypeToken<SubmitDetialBean>() {
				}.getType();
				// The response body is parsed by Gson into SubmitDetialBean; the data object is
				// read without a null check, so the response must contain it.
				bean = g.fromJson(st, listType);
				SubmitDetialData data = bean.getData();
				String content = data.getContent();
				if (content == null || content.equals("")) {

				} else {
					tv.setText(content);
				}
				List<SubmitImage> img = data.getImg();
				if (img == null || img.size() == 0) {

				} else {
					for (int i = 0; i < img.size(); i++) {
						images.add(img.get(i));
					}
					image_adapter.notifyDataSetChanged();
					image_count = img.size();
				}
				// 设置音频列表

				List<SubmitVoice> sound = data.getSound();
				if (sound == null || sound.size() == 0) {

				} else {
					for (int i = 0; i < sound.size(); i++) {
						list.add(sound.get(i));
					}
					// The voice adapter is built here rather than refreshed, because it does not
					// exist until the list holds at least one item.
					if (!list.isEmpty()) {
						adapter = new SubmitVoiceAdapter(SubmitHomeWorkActivity.this, list, new SubmitVoiceAdapter.MyClick() {
							
							@Override
							public void click(int position) {
								
								deletehomeword(SOUND, position);
							}
						});
						listview.setAdapter(adapter);
					} 
					voice_count = list.size();
				}
				// 设置视频列表

				List<SubmitVideo> video = data.getVideo();
				if (video == null || video.size() == 0) {

				} else {
					for (int i = 0; i < video.size(); i++) {
						videos.add(video.get(i));
					}
					video_adapter.notifyDataSetChanged();
					video_count = video.size();
				}
				String teachername = data.getTeachername();
				name.setText(teachername);
				String title = data.getTitle();

				home_title.setText(title);

				String description = data.getDescription();
				home_content.setText(description);
				score = data.getScore();
				// A non-zero score is drawn as stars; a zero score only makes the score row
				// visible.
				if (score != 0) {

					mRatingBarView.setStar(score, true);
				} else {

					lay.setVisibility(View.VISIBLE);
				}

				// A present remark is converted by SmileUtils into a spannable and shown; with no
				// remark the comment row is hidden.
				if (bean.getData().getRemark() != null) {
					pingyuLinear.setVisibility(View.VISIBLE);
					Spannable span = SmileUtils.getSmiledText(SubmitHomeWorkActivity.this, bean.getData().getRemark() + "");

					// 设置内容
					pingyutext.setText(span, TextView.BufferType.SPANNABLE);

				} else {
					pingyuLinear.setVisibility(View.GONE);
				}
				final List<Applicant> apply_user = bean.getData().getApply_user();

				// Applicants are shown only in mode 1. The thread sleeps one second before each
				// entry and posts it to the handler with what code 1314. For example, with 3
				// applicants the name changes after about 1, 2 and 3 seconds, and the third one
				// stays.
				if (apply_user != null && apply_user.size() > 0 && intExtra == 1) {

					applay_count.setText(apply_user.size() + getString(R.string.baby_home_7));

					new Thread(new Runnable() {

						@Override
						public void run() {
							for (int a = 0; a < apply_user.size(); a++) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								final int count = a;
								Message obtain = Message.obtain(handler);
								obtain.what = 1314;
								obtain.obj = apply_user.get(count);
								handler.sendMessage(obtain);
							}

						}
					}).start();

				} else {
					// With no applicants, or outside mode 1, the applicant area is hidden.
					flat.setVisibility(View.GONE);
				}

			}
		});
		http.execute();
		return "";
	}

	@Override
	protected void setListener() {
		sunmit_tv.setOnClickListener(this);
		add_voice.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		tv_public.setOnClickListener(this);

	}

	@Override
	public void free() {
		// Frees the MediaPlayer created in findViews.
		if (mp != null) {
			mp.release();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The first tap opens the editor and the next tap closes it; text is sent only when it
		// changed while editing.
		case R.id.sb_tv_sub:
			// 修改

			if (isEdit) {

				sunmit_tv.setText(getString(R.string.baby_home_12));
				tv.setVisibility(View.VISIBLE);
				edittext.setVisibility(View.INVISIBLE);
				hideKeyboard();
				sub_string2 = edittext.getText().toString();
				// Example: editing "abc" and leaving it as "abc" sends nothing, while changing it
				// to "abcd" sends content "abcd" with type "content" as TXT.
				if (!sub_string2.equals(sub_string1)) {
					paras = NetworkRequestParameters.getInstance(this).getRequestParameters();
					paras.put("content", sub_string2);
					paras.put("type", "content");
					sendhomework(paras, 1);
				}
			} else {
				sunmit_tv.setText(getString(R.string.baby_home_13));
				// The text before editing is kept in sub_string1 so the closing tap can compare it
				// with the edited text.
				sub_string1 = tv.getText().toString();
				tv.setVisibility(View.INVISIBLE);
				edittext.setVisibility(View.VISIBLE);
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
				edittext.requestFocus();
				edittext.findFocus();
				showKeyboard();
				String calss_content = tv.getText().toString();
				if (calss_content != null && !calss_content.equals("")) {

					edittext.setText(calss_content);
					// The cursor is put at the end of the copied text; for example "hello" gives
					// selection 5.
					int position = calss_content.length();
					edittext.setSelection(position);
				}
			}
			isEdit = !isEdit;
			break;
		
		
		// Uses the same cap as the image and video add cells, then opens the recorder screen with
		// request code 10002.
		case R.id.add_voice:
			if ((image_count + video_count + voice_count) > home_count) {

				Toast.makeText(this, getString(R.string.baby_home_14), 0).show();
			} else {
				Intent intent = new Intent(SubmitHomeWorkActivity.this, HomeWorkRecorderActivity.class);
				startActivityForResult(intent, 10002);
			}
			break;
		
		case R.id.whowangt:

			flat.setVisibility(View.GONE);
			break;

		case R.id.sb_tv_sub1:
			String st;
			// Refuses to change the public state of an empty submission, meaning no text and zero
			// attachments across all three counters.
			if ((tv.getText().toString() == null || tv.getText().toString().equals("")) && (image_count + video_count + voice_count) == 0) {

				Toast.makeText(this, getString(R.string.activity_end1), 0).show();
				return;
			}

			if (iscanr == 0) {
				st = "yes";
			} else {
				st = "no";
			}
			gongkaizuoye(st);
			break;

		case R.id.back:
			 LogUtils.e("dianji", "fanui");
			 
			closeOpration();
			break;
		default:
			break;
		}

	}

	/**
	 * Sends publicStr, the submission id, as homework_id together with "yes" or "no" to
	 * homework_public; on success iscanr and the button label are switched and a matching
	 * analytics event is logged.
	 */
	private void gongkaizuoye(final String type) {
		TreeMap<String, String> requestParameters = NetworkRequestParameters.getInstance(this).getRequestParameters();
		requestParameters.put("homework_id", publicStr);
		requestParameters.put("type", type);
		HttpUtil http = new HttpUtil("parentV4/homework_public", requestParameters, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {

			}

			@Override
			public void ShowResult(String st) {

				LogUtils.e("ShowResult", st);

				if (type.equals("yes")) {
					tv_public.setText(getString(R.string.private_homework));
					iscanr = 1;
					MobclickAgent.onEvent(SubmitHomeWorkActivity.this, "P4_Open_Homework");
				} else {
					tv_public.setText(getString(R.string.public_homework));
					iscanr = 0;
					MobclickAgent.onEvent(SubmitHomeWorkActivity.this, "P4_Close_Homework");
				}

			}
		});
		http.execute();
	}

	private void hideKeyboard() {

		// Hides the keyboard only when the window's soft-input mode is not STATE_HIDDEN and some
		// view has focus, because the window token is taken from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	private void showKeyboard() {
		// The keyboard is requested from a Timer task 998 ms later, after the EditText has been
		// made visible and focused in onClick.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				manager.showSoftInput(edittext, 0);
			}
		}, 998);

	}

	@SuppressWarnings("rawtypes")
	class MyAsyncTask_Image extends AsyncTask<String, Integer, String[]> {
		String path;

		public MyAsyncTask_Image(String path) {
			this.path = path;

		}

		@Override
		protected String[] doInBackground(String... params) {

			LogUtils.e("上传图片", "MyAsyncTask");

			return NetUtils.uploadImage(SubmitHomeWorkActivity.this, "homework", 1, path, true, true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.show();
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (progressBar != null) {
				progressBar.dismiss();
			}
			// Only a first element equal to "IM_000" counts as success; in any other case the task
			// just dismisses the progress bar.
			if ("IM_000".equals(result[0])) {
				LogUtils.e("成功", result[1]);
				String img_url = result[1];
				// A leading slash is dropped from the returned path, for example "/a/b.jpg"
				// becomes "a/b.jpg".
				if (img_url.startsWith("/")) {
					img_url = img_url.substring(1, img_url.length());
				}

				paras = NetworkRequestParameters.getInstance(SubmitHomeWorkActivity.this).getRequestParameters();
				paras.put("img_url", img_url);
				paras.put("type", "img");

				// 3 is IMAGE, so the response handler appends to the image list.
				sendhomework(paras, 3);

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 finishes the screen, but the request-code branches below are still
		// checked.
		if (resultCode == 100) {

			finish();

		}

		if (requestCode == REQUEST_CODE_SELECT_VIDEO) { // 发送本地视频
			if (data != null) {
				
					// The video picker returns a content URI in the "uri" extra; the file path is
					// read from its DATA column.
					Uri uri = data.getParcelableExtra("uri");

					String[] projects = { MediaStore.Images.Media.DATA, MediaStore.Video.Media.DURATION };

					Cursor cursor = getActivity().getContentResolver().query(uri, projects, null, null, null);
					String videoPath = null;
					if (cursor.moveToFirst()) {

						int duration_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
						videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
						int duration_long = cursor.getInt(duration_index);

					}
					if (cursor != null) {
						cursor.close();
					}
					// The frame from getVideoThumbnail is saved as video_image.png, and the task
					// uploads the file at fileName as the thumbnail and videoPath as the video.
					String fileName = Environment.getExternalStorageDirectory() + "/childcloud" + "/pics/" + "video_image.png";
					ImageUtil.saveMyBitmap("video_image.png", getVideoThumbnail(videoPath));
					MyAsyncTask_Vedio myAsyncTask_Vedio = new MyAsyncTask_Vedio(fileName, videoPath);
					myAsyncTask_Vedio.execute("");

				
			}
		} else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
			Log.e("aaaaaaa", "00000000000");
			if (data != null) {

				Uri selectedImage=null;
				selectedImage = data.getData();

				if (selectedImage != null) {
					Log.e("wwwwwwwwwwww", selectedImage.getPath());
					
					// A cursor gives the file path from the DATA column; a string "null" path is
					// treated as not found.
					Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						String picturePath = cursor.getString(columnIndex);
						cursor.close();
						if (picturePath != null && !picturePath.equals("null")) {
							LogUtils.e("aaaaaaaaaaaa", picturePath);
							 MyAsyncTask_Image myAsyncTask_Image = new MyAsyncTask_Image(picturePath);
							myAsyncTask_Image.execute("");

						} else {
							Toast toast = Toast.makeText(this, "找不到图片", 0);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}else{
						
						Log.e("aaaaaaa", "3333333333333");
						 MyAsyncTask_Image myAsyncTask_Image = new MyAsyncTask_Image(selectedImage.getPath());
						myAsyncTask_Image.execute("");
					}
				}
			}

		} else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
			// The photo is uploaded only if the camera actually produced the file set up in
			// selectPicFromCamera.
			if (cameraFile != null && cameraFile.exists()){
				 MyAsyncTask_Image myAsyncTask_Image = new MyAsyncTask_Image(cameraFile.getAbsolutePath());
				myAsyncTask_Image.execute("");
			}
		}

		else if (requestCode == 10002) {
			// The recorder returns the file path in "voice" and the length in "time"; a missing
			// length becomes "-1", and a length of 12 is sent as "12".
			if (data != null) {
				LogUtils.e("音频路径", data.getStringExtra("voice"));
				LogUtils.e("音频时长", data.getIntExtra("time", -1) + "");
				File f = new File(data.getStringExtra("voice"));
				if (f.exists()) {
					MyAsyncTask_Voice myAsyncTask_Voice = new MyAsyncTask_Voice(data.getStringExtra("voice"), data.getIntExtra("time", -1) + "");
					myAsyncTask_Voice.execute("");
				} else {

					LogUtils.e("asfasdfsadf", "文件不存在");
				}
			}
		}
	}

	/**
	 * Resolves a picture URI to a path or an existing file and shows a centered "not found" toast
	 * when neither is available; on success it returns after the check.
	 */
	private void sendPicByUri(Uri selectedImage) {
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, "找不到图片", 0);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "找不到图片", 0);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * 发送作业
	 */
	@SuppressWarnings("rawtypes")
	private void sendhomework(TreeMap<String, String> paras, final int type) {

		// Adds the school, homework, student and parent ids to the caller's map before posting it
		// to baby_send_homework.
		paras.put("school_id", school_id);
		paras.put("homework_id", homework_id);
		paras.put("student_id", student_id);
		paras.put("parent_id", JPrefreUtil.getInstance(this).getUserID());
		HttpUtil http = new HttpUtil("parentV4/baby_send_homework", paras, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {

			}

			@Override
			public void ShowResult(String st) {

				LogUtils.e("交作业", st);
				try {
					MobclickAgent.onEvent(SubmitHomeWorkActivity.this, "P4_Submit_Homework");
					JSONObject j = new JSONObject(st);
					JSONObject d = j.optJSONObject("data");
					
					// The returned "id" replaces publicStr, so later public toggles use the id of
					// this submission.
					publicStr = d.optString("id");
					
					// type picks how the response is shown: 1 text, 2 voice, 3 image, 4 video,
					// matching the constants at the top.
					switch (type) {
					case TXT:
						String mcontent = d.optString("content");
						if (mcontent == null || mcontent.equals("")) {
							tv.setText("");
						} else {
							tv.setText(mcontent);
						}
						break;
					case IMAGE:
						ToastUtils.showShortToast(getString(R.string.seccuss_msg));
						image_count++;
						String img_url = d.optString("img");
						SubmitImage image = new SubmitImage();
						image.setId(d.getString("homework_attach_ids"));
						image.setUrl(img_url);
						images.add(image);
						image_adapter.notifyDataSetChanged();
						break;
					case SOUND:
						ToastUtils.showShortToast(getString(R.string.seccuss_msg));
						voice_count++;
						String audio_url = d.optString("sound_url");
						SubmitVoice s = new SubmitVoice();
						s.setLength(d.getInt("sound_length"));
						s.setUrl(audio_url);
						s.setId(d.getString("homework_attach_ids"));
			
							// The first voice item creates and attaches the adapter; later items
							// only refresh it.
							if(list.isEmpty()){
								list.add(s);
								adapter = new SubmitVoiceAdapter(SubmitHomeWorkActivity.this, list, new SubmitVoiceAdapter.MyClick() {
									
									@Override
									public void click(int position) {
										
										deletehomeword(SOUND, position);
									}
								});
								listview.setAdapter(adapter);
							}else{
								list.add(s);
								adapter.notifyDataSetChanged();
								
							}

						break;
					case VIDEO:
						ToastUtils.showShortToast(getString(R.string.seccuss_msg));
						video_count++;
						String video_url = d.optString("video_url");
						String thumb_url = d.optString("video_img");
						SubmitVideo video = new SubmitVideo();
						video.setId(d.getString("homework_attach_ids"));
						video.setUrl(video_url);
						video.setThumb(thumb_url);
						videos.add(video);
						video_adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		http.execute();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@SuppressWarnings("rawtypes")
	class MyAsyncTask_Voice extends AsyncTask<String, Integer, String[]> {
		String path;
		String voice_long;

		public MyAsyncTask_Voice(String path, String voice_long) {
			this.path = path;
			this.voice_long = voice_long;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.show();
		}

		@Override
		protected String[] doInBackground(String... params) {

			LogUtils.e("上传图片", "MyAsyncTask");

			return NetUtils.uploadVoice(SubmitHomeWorkActivity.this, "homework", path);
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (progressBar != null) {
				progressBar.dismiss();
			}
			// Same success test and slash removal as the image task; the URL is sent as sound_url
			// with the length.
			if ("IM_000".equals(result[0])) {
				LogUtils.e("成功", result[1]);
				String img_url = result[1];
				if (img_url.startsWith("/")) {
					img_url = img_url.substring(1, img_url.length());
				}

				paras = NetworkRequestParameters.getInstance(SubmitHomeWorkActivity.this).getRequestParameters();
				paras.put("sound_url", img_url);
				paras.put("type", "sound");
				paras.put("sound_length", voice_long);
				sendhomework(paras, 2);

			}

		}
	}

	@SuppressWarnings("rawtypes")
	class MyAsyncTask_Vedio extends AsyncTask<String, Integer, List<String[]>> {

		String path;
		String voice_long;

		/**
		 * The second argument holds the video file path that doInBackground passes to uploadVideo.
		 */
		public MyAsyncTask_Vedio(String fileName, String voice_long) {
			this.path = fileName;
			this.voice_long = voice_long;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.show();
		}

		@Override
		protected List<String[]> doInBackground(String... params) {

			LogUtils.e("上传图片", "MyAsyncTask");

			// The two uploads run one after the other, and their results are kept in that order:
			// thumbnail first, video second.
			String[] img_result = NetUtils.uploadVideoImage(SubmitHomeWorkActivity.this, "homework", 1, path, true, true);
			String[] video_result = NetUtils.uploadVideo(SubmitHomeWorkActivity.this, "homework", voice_long, true);
			List<String[]> result = new ArrayList<String[]>();
			result.add(img_result);
			result.add(video_result);
			return result;
		}

		@Override
		protected void onPostExecute(List<String[]> result) {
			if (progressBar != null) {
				progressBar.dismiss();
			}
			LogUtils.e("成功", result.toString());
			String img_url = null;
			String video_url = null;
			List<String> urls = new ArrayList<String>();
			for (int i = 0; i < result.size(); i++) {
				if ("IM_000".equals(result.get(i)[0])) {
					urls.add(result.get(i)[1]);
				}
			}
			// Fewer than two successes sends nothing; for example a failed thumbnail with a
			// successful video gives one URL and returns here, so urls[0] is the thumbnail only
			// when both succeed.
			if (urls.size() < 2) {
				return;
			}
			LogUtils.e("上传返回", urls.get(0));
			img_url = urls.get(0);
			if (img_url.startsWith("/")) {
				img_url = img_url.substring(1, img_url.length());
			}
			video_url = urls.get(1);
			if (video_url.startsWith("/")) {
				video_url = video_url.substring(1, video_url.length());
			}
			LogUtils.e("截取字符串", img_url);
			paras = NetworkRequestParameters.getInstance(SubmitHomeWorkActivity.this).getRequestParameters();
			paras.put("video_url", video_url);
			paras.put("type", "video");
			paras.put("video_img", img_url);
			sendhomework(paras, 4);

		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses the "umeng" extra as the page name; onPageStart here and onPageEnd in
		// onPause must stay paired.
		MobclickAgent.onPageStart(str_umeng);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(str_umeng);
		MobclickAgent.onPause(this);
	
	}
	/**
	 * Created as a field of the activity, so its messages are handled on the main thread and may
	 * update views posted from the applicant thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			// Shows the applicant's name and a thumbnail of the head image, made with the same
			// "!t150" suffix as the teacher avatar.
			case 1314:
				Applicant a = (Applicant) msg.obj;
				applay_name.setText(a.getName());
				String header = a.getHead_img();
				String headerview = StringUtils.makeToUpyunKey_thumb(header, "!t150");
				LogUtils.e("headerview", headerview);
				ImageLoader.getInstance().displayImage(headerview, applay_head);
				break;
			default:
				break;
			}
		}
	};
}
