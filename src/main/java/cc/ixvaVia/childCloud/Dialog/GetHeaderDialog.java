/*
 * Shows a bottom-anchored dialog for getting an image: take a camera photo, pick one from the
 * gallery, cancel, or tap an optional extra button handled by a Myclick callback. The constructor
 * must run init, initView and setListener in that order, because the buttons only exist once the
 * content view is set. The camera and gallery choices start an activity for result on the context,
 * so the context must be an Activity, and the result comes back to that Activity under the request
 * codes below. The caller can then pass the returned Uri to a getPhotoPickIntent overload to start
 * a crop. Every dismissal plays a slide-and-fade exit first and closes the dialog when the slide
 * ends.
 */
package cc.ixvaVia.childCloud.Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.ApplicationData;

import java.io.File;

public class GetHeaderDialog {
	/**
	 * Request codes passed to startActivityForResult; the host Activity's onActivityResult tells
	 * the camera, gallery and crop results apart by these values.
	 */
	public static final int RCODE_FROM_CAMERA = 300;
	public static final int RCODE_FROM_ALBUME = 301;
	public static final int RCODE_FROM_CORP = 302;
	public BaseDialog actionDialog;
	public TextView mBtnVoice;
	public TextView mBtnTakePhoto;
	public TextView mBtnImport;
	public TextView mBtnCancel;
	/**
	 * Assigned only in getPicFromCapture, so it is null until the camera option has been chosen.
	 */
	public File mCurrentPhotoFile;// 照相机照片的存储路径
	private Context context;
	public static final String TEMP_IMG = "tmp.jpg";
	/**
	 * Built from the temp-photo path plus TEMP_IMG; it is deleted before each pick and becomes the
	 * parent directory of the camera output.
	 */
	private File sdcardTempFile;
	/**
	 * Has the same value as RCODE_FROM_CORP, so both crop launchers report under request code 302.
	 */
	public static final int PHOTO_RESOULT = 302;
	public final static int DEFALUT_HEIGHT = 480;
	public final static int DEFALUT_WIDTH = 640;
	/**
	 * Base name of the camera output file, set through setFilePath; if it is still null at capture
	 * time, string concatenation names the file "null.png".
	 */
	private String FilePath;
	private String btnStr;
	private boolean isVis;
	private Myclick click;

	public interface Myclick {
		public void fristclick();

	}

	private int getPicWidth, getPicHeight;

	public GetHeaderDialog(Context context, boolean hasdel, boolean isVis,
			String btnStr, Myclick click) {
		this.context = context;
		this.isVis = isVis;
		this.btnStr = btnStr;
		this.click = click;
		// init creates the dialog and sets its content view, so findViewById in initView can find
		// the buttons, and setListener needs those button fields to be non-null.
		init();
		initView();
		setListener();
	}

	private void init() {
		sdcardTempFile = new File(ApplicationData.getTempPhotoPath() + TEMP_IMG);
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Back is routed to dismissDia so the exit animation plays, and returning true stops the
		// dialog's default back handling.
		actionDialog.setOnKeyDownListener(new BaseDialog.onKeyDownListner() {

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean isConsume = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissDia();
					isConsume = true;
				}
				return isConsume;
			}
		});
		actionDialog.setContentView(R.layout.dialogue_select_photo);
	}

	public void showDialog() {
		// The window animation is set before show so it applies when the window first appears.
		startAnim();
		actionDialog.show();
	}

	public void showDialog(int picWidth, int picHeight) {
		startAnim();
		actionDialog.show();
		// The crop size is stored after the dialog is shown; this overload otherwise behaves like
		// showDialog().
		this.getPicWidth = picWidth;
		this.getPicHeight = picHeight;
	}

	/**
	 * @function:初始化自定义dialog中的控件
	 */
	private void initView() {
		mBtnCancel = (TextView) actionDialog.findViewById(R.id.btn_cancel);
		mBtnImport = (TextView) actionDialog.findViewById(R.id.btn_import);
		mBtnVoice = (TextView) actionDialog.findViewById(R.id.btn_take_voice);
		mBtnTakePhoto = (TextView) actionDialog.findViewById(R.id.btn_take_photo);
		// A null btnStr keeps the text defined in the layout.
		if (btnStr != null) {
			mBtnVoice.setText(btnStr);
		}
		if (isVis) {
			mBtnVoice.setVisibility(View.VISIBLE);
		} else {
			mBtnVoice.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		actionDialog.findViewById(R.id.others).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDia();
					}
				});
		/**
		 * @function:取消按钮
		 */
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissDia();
			}
		});
		/**
		 * @function:从图库选择照片
		 */
		mBtnImport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The old temp file is cleared and the gallery activity is started before the
				// dialog begins sliding out.
				deleteCacheFile();
				getPicFromContent();
				dismissDia();

			}
		});
		/**
		 * @function:照相按钮
		 */
		mBtnTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getPicFromCapture deletes the file again itself, so this call only matters if
				// that method changes.
				deleteCacheFile();
				getPicFromCapture();
				dismissDia();

			}
		});

		mBtnVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button does not dismiss the dialog; whether to close it is left to the
				// callback.
				click.fristclick();

			}
		});
	}

	/**
	 * A missing file is skipped, and the boolean result of delete is ignored.
	 */
	private void deleteCacheFile() {
		if (sdcardTempFile.exists()) {
			sdcardTempFile.delete();
		}
	}

	/**
	 * @function:显示dialog时的入场动画效果
	 */
	private void startAnim() {

		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		// AnimationSet(true) makes both parts share the set's interpolator; the fade always lasts
		// 500 ms, and the slide lasts as long as the resource sets.
		Animation translateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_in);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alpha);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
	}

	/**
	 * @function:销毁dialog
	 */
	public void dismissDia() {

		Animation translateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_out);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alpha);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
		// The listener is attached to the slide part only, so the dialog closes when the slide
		// ends even if the fade is still running.
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionDialog.dismiss();

			}
		});
	}

	public File getmCurrentPhotoFile() {
		return mCurrentPhotoFile;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	/**
	 * @function: 使用相机拍照
	 */
	private void getPicFromCapture() {
		deleteCacheFile();
		// The camera needs external storage for its output file; without it only a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 判断是否有sd卡
			// mkdir creates sdcardTempFile as a directory, so with FilePath "avatar" the photo
			// goes to <temp path>tmp.jpg/avatar.png.
			sdcardTempFile.mkdir();
			mCurrentPhotoFile = new File(sdcardTempFile, FilePath + ".png");

			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the image to this file, so after
			// RCODE_FROM_CAMERA the caller reads it through getmCurrentPhotoFile.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			((Activity) context).startActivityForResult(intent,
					RCODE_FROM_CAMERA);
		} else {
			Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @function:从相册获取照片
	 */
	private void getPicFromContent() {
		// Any exception is caught and shown as a toast, for example when no app handles the pick
		// or when the context is not an Activity.
		try {
			// ACTION_PICK on the external images URI returns the chosen image's content Uri in the
			// result Intent's data.
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity) context).startActivityForResult(intentFromGallery,
					RCODE_FROM_ALBUME);
		} catch (Exception e) {
			Toast.makeText(context, "错误", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Crops to a fixed 1:1, 80 by 80 image; "return-data" asks the crop activity to put the bitmap
	 * in the result Intent rather than write a file.
	 */
	public void getPhotoPickIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, PHOTO_RESOULT);
	}

	/**
	 * The aspect is locked at 1:1 but the output size comes from the arguments, so 200 by 100
	 * gives a 1:1 selection scaled to 200 by 100.
	 */
	public void getPhotoPickIntent(Uri uri, int picWidth, int picHeight) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", picWidth);
		intent.putExtra("outputY", picHeight);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, RCODE_FROM_CORP);
	}

	/**
	 * The aspect ratio equals the output size, so 640 by 480 crops at 640:480, which is 4:3.
	 */
	public void getPhotoPickIntent(Uri uri, int picWidth, int picHeight,
			boolean isSquare) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", picWidth);
		intent.putExtra("aspectY", picHeight);
		intent.putExtra("outputX", picWidth);
		intent.putExtra("outputY", picHeight);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, RCODE_FROM_CORP);
	}

}
