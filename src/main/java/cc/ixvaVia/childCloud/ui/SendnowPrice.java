/*
 * Collects text, local image paths and a chosen child, then uploads and publishes them. Camera and
 * album results append file paths to pics, which feed the thumbnail grid. Send checks the input,
 * disables itself and shows progress. A background thread then uploads the images in order, and
 * the main thread posts the comma-joined URLs with the chosen student and school ids. The child
 * list loads on start, and the first child is chosen by default.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.TakePicForDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.DynamicSendHorAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.bean.babyinfo.BabyinfoBean;
import cc.ixvaVia.childCloud.bean.babyinfo.BabyinfoData;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.HorizontialListView;
import cc.ixvaVia.childCloud.view.MyGridView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 发图文动态：文字、最多 9 张图片（TakePicForDialog 拍照或从相册选）、选宝贝；图片逐张上传后 parentV4/dynamicParentPublish，
 * 成功后以 888 返回宝贝动态。
 */
public class SendnowPrice extends StepActivity implements View.OnClickListener {
	private TextView title, back, action, DynamicSend_text;
	private EditText editText;
	private MyGridView gridView;
	private HorizontialListView horizontialListView;
	private TakePicForDialog mChosePhotoDialog;
	private TransProgressBar progressBar;
	/**
	 * Absolute file paths of the chosen images, in display and upload order. The add button stops
	 * accepting new images once there are 9.
	 */
	private List<String> pics = new ArrayList<String>();
	private BaseAdapter picAdapter;
	private BabyinfoBean babyinfoBean;
	private DynamicSendHorAdapter horAdapter;
	/**
	 * Empty until the child list loads. If the user has no children, both ids are sent empty.
	 */
	private String student_id = "";
	private String school_id = "";
	/**
	 * Target file of the current camera capture. It is saved in onSaveInstanceState because the
	 * activity may be recreated while the camera app is open.
	 */
	private File cameraFile;

	@Override
	protected void createContent() {
		setContentView(R.layout.sendnowprice_layout);
		AppManager.getAppManager().addActivity(this);
		progressBar = new TransProgressBar(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		action = (TextView) findViewById(R.id.action);
		editText = (EditText) findViewById(R.id.sendnowprice_edittext);
		gridView = (MyGridView) findViewById(R.id.sendnowprice_gridview);
		DynamicSend_text = (TextView) findViewById(R.id.DynamicSend_text);
		horizontialListView = (HorizontialListView) findViewById(R.id.DynamicSend_horlistview);
	}

	@Override
	protected void initData() {
		title.setText("宝贝动态");
		back.setText("取消");
		action.setText("发送");
		action.setVisibility(View.VISIBLE);
		picAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public Object getItem(int position) {
				return pics.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(SendnowPrice.this, R.layout.dynamic_item_griditem, null);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.dynamic_item_grid_img);
				// Every thumbnail is forced to a 72×72 dp square whatever the item layout says.
				iv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(dip2px(72), dip2px(72)));
				ImageLoader.getInstance().displayImage("file://" + pics.get(position), iv);
				return convertView;
			}
		};
		gridView.setAdapter(picAdapter);
		mChosePhotoDialog = new TakePicForDialog(this, false, false, "", new TakePicForDialog.Myclick() {

			@Override
			public void makePhoto() {
				// A timestamped name keeps each capture in its own file. The parent folders are
				// created first so the camera can write there.
				cameraFile = new File(Environment.getExternalStorageDirectory() + "/childcloud/pics/",
						"dynamic" + System.currentTimeMillis() + ".jpg");
				cameraFile.getParentFile().mkdirs();
				// With EXTRA_OUTPUT the camera writes the full image to cameraFile. For that
				// reason onActivityResult reads the path from cameraFile and not from the returned
				// intent.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraFile)), TakePicForDialog.RCODE_FROM_CAMERA);
			}

			@Override
			public void seleckPhoto() {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, TakePicForDialog.RCODE_FROM_ALBUME);
			}

			@Override
			public void makeVideo() {
			}
		});
		getBabyinfo();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
		findViewById(R.id.sendnowprice_add).setOnClickListener(this);
		horizontialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseChild(position);
				horAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sendnowprice_add:
			// With 9 images already chosen, the tap does nothing and no message is shown.
			if (pics.size() < 9) {
				mChosePhotoDialog.showDialog();
			}
			break;
		case R.id.action:
			// Text of only spaces counts as empty. A post needs non-blank text or at least one
			// image.
			if (editText.getText().toString().trim().length() == 0 && pics.isEmpty()) {
				Toast.makeText(this, R.string.send_dynamic_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			// The button stays disabled until a failed upload or failed publish enables it again.
			// This blocks a second send while the first is running.
			action.setEnabled(false);
			progressBar.show();
			// Uploads run off the main thread. Every UI change after them goes back through
			// runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendPics();
				}
			}).start();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == TakePicForDialog.RCODE_FROM_CAMERA) {
			path = cameraFile.getAbsolutePath();
		} else if (requestCode == TakePicForDialog.RCODE_FROM_ALBUME && data != null && data.getData() != null) {
			path = getPath(data.getData());
		}
		// Paths that are null or point to no file are dropped. This covers an album entry without
		// a DATA path.
		if (path != null && new File(path).exists()) {
			pics.add(path);
			picAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the capture path so a camera result that arrives after recreation still finds
		// its file.
		String saved = savedInstanceState.getString("cameraFile");
		if (saved != null) {
			cameraFile = new File(saved);
		}
	}

	/** 相册返回的图片地址：file:// 直接取路径，content:// 查媒体库 */
	private String getPath(Uri uri) {
		// A "file" URI already holds the path. Other URIs are looked up in the media store's DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Returns null when the query has no rows. The finally block closes the cursor on
			// every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** 在后台逐张上传图片，然后回到主线程发布 */
	private void sendPics() {
		final StringBuilder img = new StringBuilder();
		for (int i = 0; i < pics.size(); i++) {
			// Each image is uploaded with its 1-based position as the third argument.
			String[] result = NetUtils.uploadImage(this, "dynamic", i + 1, pics.get(i), true, true);
			// Any result code other than "IM_000" stops the loop. The progress is cleared, the
			// button is enabled again, and nothing is published.
			if (!"IM_000".equals(result[0])) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.dismiss();
						action.setEnabled(true);
						Toast.makeText(SendnowPrice.this, R.string.send_dynamic_fail, Toast.LENGTH_SHORT).show();
					}
				});
				return;
			}
			// A leading slash is removed and the URLs are joined with commas. For example,
			// "/d/a.jpg" and "/d/b.jpg" give "d/a.jpg,d/b.jpg". With no images the string stays
			// empty.
			String url = result[1].startsWith("/") ? result[1].substring(1) : result[1];
			img.append(img.length() == 0 ? "" : ",").append(url);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publish(img.toString());
			}
		});
	}

	private void publish(String img) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("student_id", student_id);
		map.put("school_id", school_id);
		map.put("img", img);
		// The video fields are sent empty because this screen posts images only.
		map.put("video", "");
		map.put("video_img", "");
		map.put("content", editText.getText().toString());
		HttpUtil http = new HttpUtil("parentV4/dynamicParentPublish", map, this, new HttpInterface() {
			@Override
			public void ShowResult(String st) {
				LogUtils.e("发布图文动态======", st);
				progressBar.dismiss();
				MobclickAgent.onEvent(SendnowPrice.this, "P3_Send_Dynamic_Image");
				// Result code 888 tells the calling screen that a post was published.
				setResult(888);
				finish();
			}

			@Override
			public void showtoast(String st) {
				// On failure the progress is cleared and sending is allowed again. No message is
				// shown here.
				progressBar.dismiss();
				action.setEnabled(true);
			}
		});
		http.execute();
	}

	/** 宝贝列表，默认选第一个 */
	private void getBabyinfo() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("phone", JPrefreUtil.getInstance(this).getUserPhone());
		HttpUtil http = new HttpUtil("parentV4/get_baby_info", map, this, new HttpInterface() {
			@Override
			public void ShowResult(String st) {
				babyinfoBean = new Gson().fromJson(st, BabyinfoBean.class);
				// With no children, the picker and its label stay hidden, and student_id and
				// school_id keep their empty defaults.
				if (babyinfoBean.getData() != null && !babyinfoBean.getData().isEmpty()) {
					DynamicSend_text.setVisibility(View.VISIBLE);
					horizontialListView.setVisibility(View.VISIBLE);
					horAdapter = new DynamicSendHorAdapter(SendnowPrice.this, babyinfoBean.getData());
					horizontialListView.setAdapter(horAdapter);
					chooseChild(0);
				}
			}

			@Override
			public void showtoast(String st) {
			}
		});
		http.execute();
	}

	private void chooseChild(int position) {
		for (int i = 0; i < babyinfoBean.getData().size(); i++) {
			BabyinfoData child = babyinfoBean.getData().get(i);
			// Exactly one child gets ischick "1" and all others get "0", so the adapter can mark
			// the chosen child. The caller refreshes the adapter after a tap.
			child.ischick = i == position ? "1" : "0";
			if (i == position) {
				student_id = child.child_id;
				// The first school's _id is used. A child with no school gives an empty school_id.
				school_id = child.getSchool() != null && !child.getSchool().isEmpty() ? child.getSchool().get(0)._id : "";
			}
		}
	}

	@Override
	public void free() {
	}
}
