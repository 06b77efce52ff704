/*
 * Shows and edits one child's profile in two modes, chosen by the "setactivity" intent extra. In
 * mode 1 the name, birthday, sex, relation and avatar are gathered on this screen and sent
 * together by add_baby once the save button's checks pass. In any other mode the views are filled
 * from intent extras, and each change of sex, birthday or avatar is sent at once through setSEX
 * with the child id. Name and relation are edited in UpdateNickActivity, which returns
 * "edit_content". An avatar goes from album or camera to a crop activity, is written to a file
 * named by upname and uploaded by MyAsyncTask; the camera file path survives recreation through
 * the saved instance state.
 */
package cc.ixvaVia.childCloud.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.TakePicForDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.CYApplication;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.CommonUtils;
import cc.ixvaVia.childCloud.util.ImageHelper;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.utils.DateTimePickDialogUtil;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.CircleImageView;

import com.easemob.util.PathUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孩子资料界面
 */
public class ChildDataActivity extends StepActivity implements View.OnClickListener {
	private TextView action;
	private TextView sex,birthday;
	private CircleImageView headerview;// 头像控件
	private TextView name1,name2;
	private LinearLayout name_layout,birthday_layout,sex_layout,betweenlayout;
	/**
	 * Set only outside mode 1, to the current time in the "yyyy年MM月dd日 HH:mm" pattern, and handed
	 * to the date picker as its starting value; in mode 1 it stays null.
	 */
	private String initEndDateTime;
	private TextView between;
	// 标题及返回键
	private TextView title, back;
	//判断是孩子资料还是设置孩子资料
	private int intExtra;
    /**
     * Filled from intent extras only outside mode 1; c_id is sent as baby_id by every setSEX
     * request.
     */
    private String c_id,c_birthday,c_sex,c_icon,c_name;
    
    /**
     * Used only in mode 1: the save check requires both to be non-empty, and child_image receives
     * the uploaded path with any leading "/" removed.
     */
    private String child_sex,child_image;

	@Override
	protected void createContent() {
		//最外层布局
		setContentView(R.layout.activity_childdata);
		//添加activity,此处必须为添加你的acitvity，否则无法退出
		AppManager.getAppManager().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/**
	 * 获取数据控件
	 */
	protected void findViews() {
		//右上角保存按钮
		action=(TextView) findViewById(R.id.action);
		// The save button is shown here, but initData makes it INVISIBLE again outside mode 1,
		// because there each change is sent on its own.
		action.setText("保存");
		action.setVisibility(View.VISIBLE);
		//右上角保存按钮end
		// 头像框
		headerview = (CircleImageView) findViewById(R.id.child_headerimage1);
		//添加名字背景修改姓名
		name1=(TextView) findViewById(R.id.child_name1);
		name_layout=(LinearLayout) findViewById(R.id.child_name_layout);
		//填写名字TextView
		name2=(TextView) findViewById(R.id.child_name_11);
		birthday_layout=(LinearLayout) findViewById(R.id.child_bir_layout);
		birthday=(TextView) findViewById(R.id.child_bir);
		//性别修改
		sex_layout=(LinearLayout) findViewById(R.id.child_sex_layout);
		sex=(TextView) findViewById(R.id.child_sex);
		//和孩子的关系
		betweenlayout=(LinearLayout) findViewById(R.id.invitation_between_layout);
		between=(TextView) findViewById(R.id.invitation_between);
		// 标题及返回键
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		//初始化隐藏这个和孩子的关系
		betweenlayout.setVisibility(View.GONE);
		// With TYPE_NULL the birthday cannot be typed; its text comes only from the date picker or
		// a setSEX reply.
		birthday.setInputType(InputType.TYPE_NULL);
	}

	protected void initData() {
		// A missing extra gives 0, which selects the edit mode that reads the child's existing
		// data.
		intExtra = getIntent().getIntExtra("setactivity", 0);
		if(intExtra==1){
			betweenlayout.setVisibility(View.VISIBLE);
			name1.setText("设置头像");
		}else{
			action.setVisibility(View.INVISIBLE);
			c_name = getIntent().getStringExtra("name");
			c_id = getIntent().getStringExtra("child_id");
			c_icon = getIntent().getStringExtra("child_icon");
			c_birthday = getIntent().getStringExtra("birthday");
			c_sex = getIntent().getStringExtra("child_sex");
			LogUtils.e("initData", c_name+"---"+c_id+"---"+c_icon+"---"+c_birthday+"---"+c_sex);
			name1.setText(c_name);
			name2.setText(c_name);
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	        initEndDateTime = formatter.format(curDate);
	        // A non-empty icon key is turned into a thumbnail URL with the "!t150" suffix;
	        // otherwise a default picture is chosen, babyicon2 for "女" and babyicon1 for anything
	        // else.
	        if(c_icon!=null&&!c_icon.equals("")){
	        	String url = StringUtils.makeToUpyunKey_thumb(c_icon, "!t150");
	        	ImageLoader.getInstance().displayImage(url, headerview);
	        }else{
	        	if(c_sex.equals("女")){
	        		headerview.setImageDrawable(getResources().getDrawable(R.drawable.babyicon2));
	        	}else{
	        		headerview.setImageDrawable(getResources().getDrawable(R.drawable.babyicon1));
	        	}
	        }
	        sex.setText(c_sex);
			birthday.setText(c_birthday);
		}
		title.setText(getString(R.string.personal_data_text6));
		
		  // The dialog is built in both modes; its album and camera callbacks both end in
		  // onActivityResult, which passes the picture to the crop step.
		  mChosePhotoDialog = new TakePicForDialog(this, true, false, "", new TakePicForDialog.Myclick() {
				
				@Override
				public void seleckPhoto() {
					try {
						// ACTION_PICK over external images returns the chosen image's Uri as the
						// result data under RCODE_FROM_ALBUME.
						Intent intent1 = new Intent(Intent.ACTION_PICK, null);
						intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent1, RCODE_FROM_ALBUME);
					} catch (Exception e) {
						Toast.makeText(ChildDataActivity.this, "错误", Toast.LENGTH_LONG).show();
					}				}
				
				@Override
				public void makeVideo() {
				}
				
				@Override
				public void makePhoto() {
					//获取存储介质是否存在
					if (!CommonUtils.isExitsSdcard()) {
						Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照",Toast.LENGTH_SHORT).show();
						return;
					}
					//存放位置
					path = PathUtil.getInstance().getImagePath()+ "/"+ CYApplication.getInstance().getUserName()+ System.currentTimeMillis() + ".jpg";
					cameraFile = new File(path);
					//如果不存在新建
					cameraFile.getParentFile().mkdirs();
					// EXTRA_OUTPUT makes the camera write the picture to cameraFile; the
					// REQUEST_CODE_CAMERA branch then checks that this file exists.
					startActivityForResult(
							new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cameraFile)),REQUEST_CODE_CAMERA);

				}
			});
	}

	protected void setListener() {
		//返回键
		back.setOnClickListener(this);
		//头像按钮点击
		headerview.setOnClickListener(this);
		//姓名点击
		name_layout.setOnClickListener(this);
		//生日点击
		birthday_layout.setOnClickListener(this);
		//性别
		sex_layout.setOnClickListener(this);
		//与孩子的关系点击
		betweenlayout.setOnClickListener(this);
		//保存按钮
		action.setOnClickListener(this);
		
	}

	public void free() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.child_headerimage1://设置头像图片
				mChosePhotoDialog.showDialog();
				break;
			case R.id.child_name_layout://修改姓名
				Intent intent = new Intent(this, UpdateNickActivity.class);
				// Mode 1 opens the editor with type 102 and no child id; edit mode passes child_id
				// with type 10. Both results come back under UPDATANAME.
				if(intExtra==1){
					intent.putExtra("type", 102);
				}else{
					intent.putExtra("child_id", c_id);
					intent.putExtra("type", 10);
				}
				startActivityForResult(intent, UPDATANAME);
				break;
			case R.id.child_bir_layout://生日

				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						ChildDataActivity.this, initEndDateTime, new DateTimePickDialogUtil.MySelect() {
					@Override
					public void myselect(String st) {
						// In mode 1 the picked date only fills the view; otherwise setSEX sends it
						// as type 3, and the view is updated from that request's callbacks.
						switch (intExtra) {
						case 1:
							birthday.setText(st);
							break;
						default:
							setSEX("birthday", st, 3);
							break;
						}
					}
				});
				dateTimePicKDialog.dateTimePicKDialog();
				break;
			case R.id.child_sex_layout://性别
				showSexDialog();
				break;
			case R.id.invitation_between_layout:
				Intent intent1=new Intent(this, UpdateNickActivity.class);
				// Type 101 opens the relation editor, whose text returns under Between.
				intent1.putExtra("type", 101);
				startActivityForResult(intent1, Between);
				break;
			case R.id.back://返回
				switch (intExtra) {
				case 1:
					closeOpration();
					break;
				default:
					closeOpration();
					break;
				}
				
				break;
			case R.id.action:
				// Checks run in order: name, birthday, child_sex, relation, then child_image; the
				// first empty one shows a toast and stops, and add_baby runs only when all five
				// are filled. Sex is judged by child_sex, not by the sex view's text.
				if(intExtra==1){
					//先确认姓名不能为空
					if (name2.getText().toString().equals("")) {
						Toast.makeText(this, "孩子姓名不能为空", Toast.LENGTH_SHORT).show();
					} else if (birthday.getText().toString().equals("")) {//生日不能为空
						Toast.makeText(this, "孩子生日不能为空", Toast.LENGTH_SHORT).show();
					} else if (child_sex==null||child_sex.equals("")) {
						Toast.makeText(this, "孩子性别不能为空", Toast.LENGTH_SHORT).show();
					} else if (between.getText().toString().equals("")) {
						Toast.makeText(this, "孩子关系不能为空", Toast.LENGTH_SHORT).show();
					} else {
						if(child_image==null||child_image.equals("")){
							Toast.makeText(this, "孩子头像不能为空", Toast.LENGTH_SHORT).show();
						}else{
							add_baby();
						}
					}
				}
			default:
				break;
		}

	}
	/**
	 * 完善孩子信息
	 */
	private void add_baby() {
		// The request starts from the shared base parameters and adds name, relation, img, birth
		// and sex, all read from the views except img, which is child_image.
		TreeMap<String, String> paras=NetworkRequestParameters.getInstance(this).getRequestParameters();
		paras.put("name", name2.getText().toString());
		paras.put("relation", between.getText().toString());
		paras.put("img", child_image);
		paras.put("birth", birthday.getText().toString());
		paras.put("sex", sex.getText().toString());
		HttpUtil http=new HttpUtil("parentV4/add_baby", paras, this, new HttpInterface() {
			
			@Override
			public void showtoast(String st) {
				LogUtils.e("showtoast", st);
				MobclickAgent.onEvent(ChildDataActivity.this, "P5_Add_Baby");
				try {
					String optString = new JSONObject(st).optString("responseMsg");
					Toast.makeText(ChildDataActivity.this, optString, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void ShowResult(String st) {
				LogUtils.e("ShowResult", st);
				// A successful add closes the screen.
				ChildDataActivity.this.finish();
			}
		});
		http.execute();
	}
	// 性别修改框
	private void showSexDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced with the alertdialog layout.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,alertdialog.xml文件中定义view内容
		window.setContentView(R.layout.alertdialog);
		//显示标题栏
		LinearLayout ll_title=(LinearLayout) window.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv = (TextView) window.findViewById(R.id.tv_title);
		tv.setText("性别");
		TextView tv_paizhao=(TextView) window.findViewById(R.id.tv_content1);
		final ImageView nv=(ImageView) window.findViewById(R.id.select_image_nv);
		final ImageView nan=(ImageView) window.findViewById(R.id.select_image_nan);
		// Text ending in "男" marks the male choice; any other text, including empty, marks the
		// female one.
		if(sex.getText().toString().endsWith("男")){
			nan.setVisibility(View.VISIBLE);
			nv.setVisibility(View.GONE);
		}else{
			nv.setVisibility(View.VISIBLE);
			nan.setVisibility(View.GONE);
		}
		tv_paizhao.setText("男");
		tv_paizhao.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) { // 选择男
				nan.setVisibility(View.VISIBLE);
				nv.setVisibility(View.GONE);
				// In mode 1 the choice is only stored in child_sex; otherwise it is sent as setSEX
				// type 1. In both cases the view shows the new sex at once, without waiting for
				// the server.
				if (!sex.equals("1")) {
					if (intExtra==1) {
						child_sex = "男";
					}else{
						setSEX("sex", "男", 1);
					}
					sex.setText("男");
				}
				dlg.cancel();
			}
		});
		TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
		tv_xiangce.setText("女");
		tv_xiangce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 选择女
				nv.setVisibility(View.VISIBLE);
				nan.setVisibility(View.GONE);
				if (!sex.equals("2")) {
					if (intExtra==1) {
						child_sex = "女";
					}else{
						setSEX("sex", "女", 1);
					}
					sex.setText("女");
				}
				dlg.cancel();
			}
		});
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Results are dispatched by request code alone; each branch guards on data or on the
			// camera file existing.
			switch (requestCode) {
			case UPDATANAME:
				if (data != null) {
					name1.setText(data.getStringExtra("edit_content"));
					name2.setText(data.getStringExtra("edit_content"));
				}
				break;
			case Between://从Between跳转回到的Activity
				if (data != null) {
					between.setText(data.getStringExtra("edit_content"));
				}
				break;
			case RCODE_FROM_ALBUME:
				if(data!=null){
					// An album pick goes straight to the crop step with the chosen Uri.
					getPhotoPickIntent(data.getData());
				}
				break;
			case REQUEST_CODE_CAMERA:
				// Uses the path field, restored in onRestoreInstanceState if the activity was
				// recreated; if the file is missing, for example after the capture was cancelled,
				// nothing follows.
				File sdcardTempFile = new File(path);
				//调用自动裁剪方法
				if(sdcardTempFile.exists()){
					getPhotoPickIntent(Uri.fromFile(sdcardTempFile));
				}
				break;
			case PHOTO_RESOULT://取得裁剪后的图片
				if (data != null) {
					// The crop intent asks for return-data, so the cropped bitmap arrives in the
					// "data" extra.
					Bundle extras = data.getExtras();
					Bitmap photo = (Bitmap) extras.getParcelable("data");

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					//图片设定
					headerview.setImageBitmap(photo);
					// MyAsyncTask uploads the file at external storage plus "/childcloud/pics/"
					// plus upname, so the name saved here must be the same upname.
					ImageHelper.savaBitmap(photo,upname);
					MyAsyncTask myAsyncTask = new MyAsyncTask(photo);
					myAsyncTask.execute();
				}
				break;
			default:
				break;
			}
	}
	    /**
	     * Request codes for startActivityForResult; each value must differ so onActivityResult can
	     * tell the results apart.
	     */
	    public static final int UPDATANAME = 3001;
		public static final int Between=3009;
		public static final int REQUEST_CODE_CAMERA = 4007;
		public static final int RCODE_FROM_ALBUME = 4006;
        public static final int PHOTO_RESOULT = 4008;
        public TakePicForDialog mChosePhotoDialog;
    	 String path;
    	 private File cameraFile;

    	 @Override
    	 protected void onSaveInstanceState(Bundle outState) {
    		 super.onSaveInstanceState(outState);
    		 // Keeps the camera path so the REQUEST_CODE_CAMERA branch can still find the file if
    		 // the activity is recreated while the camera is open.
    		 outState.putString("path", path);
    	 }

    	 @Override
    	 protected void onRestoreInstanceState(Bundle savedInstanceState) {
    		 super.onRestoreInstanceState(savedInstanceState);
    		 path = savedInstanceState.getString("path");
    	 }
          
    	 /**
    	  * Uploads the saved avatar file off the main thread and records or sends the returned
    	  * path in onPostExecute.
    	  */
    	 class MyAsyncTask extends AsyncTask<String, Integer, String[]> {//上传头像
    			Bitmap bit;
    			public MyAsyncTask(Bitmap bit) {
    				super();
    				this.bit = bit;
    			}
    			@Override
    			protected String[] doInBackground(String... params) {
    				LogUtils.e("上传头像", "MyAsyncTask");
    				// The returned array holds a status code at index 0 and the server path at
    				// index 1, as onPostExecute reads them.
    				return NetUtils.uploadImage(ChildDataActivity.this, "avatar", 1, Environment.getExternalStorageDirectory()+"/childcloud/pics/"+upname, true, true);
    			}
    			@Override
    			protected void onPostExecute(String[] result) {
					if (intExtra==1) {
						// result[1] is used only when result[0] is "IM_000". A leading "/"
						// is stripped in both branches before the path is stored or sent.
						if("IM_000".equals(result[0])){
							child_image=result[1];
							if (child_image.startsWith("/")) {
								child_image = child_image.substring(1, child_image.length());
							}
						}
					}else{
						// In edit mode the stripped path is sent at once as setSEX type 2; e.g.
						// "/a/b.jpg" is sent as "a/b.jpg".
						if("IM_000".equals(result[0])){//上传成功
	    					String imagePath = result[1];
	    					if (imagePath.startsWith("/")) {
	    						imagePath = imagePath.substring(1, imagePath.length());
	    					}
	    					setSEX("img", imagePath, 2);
	    				}
					}
    			}
    		}
    	 /**
    	  * Set by getPhotoPickIntent before each crop and read later when the cropped bitmap is
    	  * saved and uploaded.
    	  */
    	 String upname;
    		public String getTimeforString(){
    			String name;
    			DateFormat temp = new DateFormat();
    			// The file name is the current time in the "yyyyMMdd_hhmmss" pattern followed by
    			// ".jpg".
    			CharSequence s = temp.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
    			name = s.toString()+".jpg";
    			return name;
    		}
      	  //相册裁剪跳入方法
  		public void getPhotoPickIntent(Uri uri) {
  			// A fresh upname is taken for every crop, whether the picture came from the album or
  			// the camera.
  			upname = getTimeforString();
  			// Asks for a square crop, 1:1 at 80 by 80 pixels, with the bitmap returned in the
  			// result extras under PHOTO_RESOULT.
  			Intent intent = new Intent("com.android.camera.action.CROP");
  			intent.setDataAndType(uri, "image/*");
  			intent.putExtra("crop", "true");
  			intent.putExtra("aspectX", 1);
  			intent.putExtra("aspectY", 1);
  			intent.putExtra("outputX", 80);
  			intent.putExtra("outputY", 80);
  			intent.putExtra("return-data", true);
  			startActivityForResult(intent, PHOTO_RESOULT);
  		}

		/**
		 * 修改性别、头像、出生日期
		 * @param key
		 * @param con
		 * @param type
		 */
		public void setSEX(String key,final String con,final int type){
			// Sends one field plus baby_id to parentV4/baby_info_edit; type only picks the toast
			// text: 1 for sex, 2 for avatar, 3 for birthday.
			TreeMap<String, String> paras=NetworkRequestParameters.getInstance(this).getRequestParameters();
			paras.put(key, con);
			paras.put("baby_id", c_id);
			HttpUtil http=new HttpUtil("parentV4/baby_info_edit", paras, this, new HttpInterface() {
				@Override
				public void showtoast(String st) {
					switch (type) {
					case 1:
						Toast.makeText(ChildDataActivity.this, "修改性别失败", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(ChildDataActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(ChildDataActivity.this, "修改生日失败", Toast.LENGTH_SHORT).show();
						// For type 3 the chosen date is written into the view even after a
						// failure, the same as on success.
						birthday.setText(con);
						break;
						
					default:
						break;
					}
				}
				@Override
				public void ShowResult(String st) {
					LogUtils.e("setSEX", st);
					switch (type) {
					case 1:
						Toast.makeText(ChildDataActivity.this, "修改性别成功", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(ChildDataActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(ChildDataActivity.this, "修改生日成功", Toast.LENGTH_SHORT).show();
						birthday.setText(con);
						break;
						
					default:
						break;
					}
				}
			});
			http.execute();
		}
}
