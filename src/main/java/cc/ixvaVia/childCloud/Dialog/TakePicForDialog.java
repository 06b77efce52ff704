/*
 * Shows a bottom-anchored dialog whose photo, gallery and extra buttons each call a Myclick
 * callback and then close the dialog, so the caller does the actual capture, pick or recording.
 * The constructor runs init, initView and setListener in that order, because the buttons exist
 * only after the content view is set. Showing plays a slide-and-fade entrance, and every dismissal
 * plays the reverse animation and closes the dialog when the slide ends. The private camera and
 * gallery helpers start activities for result on the context with the request codes below, so the
 * context must be an Activity.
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

public class TakePicForDialog {
	/**
	 * Request codes the host Activity's onActivityResult matches against; 302 is shared by
	 * RCODE_FROM_CORP and PHOTO_RESOULT.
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
	 * Assigned only in getPicFromCapture, so it is null until that method has run.
	 */
	public File mCurrentPhotoFile;// 照相机照片的存储路径
	private Context context;
	public static final String TEMP_IMG = "tmp.jpg";
	private File sdcardTempFile;
	public static final int PHOTO_RESOULT = 302;
	public final static int DEFALUT_HEIGHT = 480;
	public final static int DEFALUT_WIDTH = 640;
	private String btnStr;
	private boolean isVis;
	private Myclick click;

	/**
	 * Implemented by the caller; each method is called on its button's tap, just before the dialog
	 * starts to dismiss.
	 */
	public interface Myclick {
		public void makePhoto();

		public void seleckPhoto();

		public void makeVideo();
	}

	private int getPicWidth, getPicHeight;

	public TakePicForDialog(Context context, boolean hasdel, boolean isVis,
			String btnStr, Myclick click) {
		this.context = context;
		this.isVis = isVis;
		this.btnStr = btnStr;
		this.click = click;
		// init sets the content view so that initView can find the buttons, and setListener needs
		// those fields to be non-null.
		init();
		initView();
		setListener();
	}

	private void init() {
		sdcardTempFile = new File(ApplicationData.getTempPhotoPath() + TEMP_IMG);
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Back is consumed and sent to dismissDia so the exit animation runs instead of the
		// default close.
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
		// The window animation must be set before show for it to apply when the window opens.
		startAnim();
		actionDialog.show();
	}

	public void showDialog(int picWidth, int picHeight) {
		startAnim();
		actionDialog.show();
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
		mBtnTakePhoto = (TextView) actionDialog
				.findViewById(R.id.btn_take_photo);
		// A null btnStr keeps the layout's own label on the extra button.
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
				// The stale temp file is cleared before the callback, so whatever the callback
				// launches starts without it.
				deleteCacheFile();
				click.seleckPhoto();
				dismissDia();

			}
		});
		/**
		 * @function:照相按钮
		 */
		mBtnTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteCacheFile();
				// The callback runs first, so an activity it starts opens while the dialog is
				// still sliding out.
				click.makePhoto();
				dismissDia();

			}
		});

		mBtnVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra button also closes the dialog after its callback.
				click.makeVideo();
				dismissDia();

			}
		});
	}

	/**
	 * Nothing happens if the file is missing, and the result of delete is not checked.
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

		// The set shares one interpolator; the fade lasts 500 ms and the slide lasts as long as
		// slide_bottom_in defines.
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
		// Only the slide carries the listener, so dismissal follows the end of the slide, not of
		// the fade.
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

	/**
	 * @function: 使用相机拍照
	 */
	private void getPicFromCapture() {
		// Capture is only attempted when external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 判断是否有sd卡
			sdcardTempFile.mkdir();
			// The name is fixed, so every capture overwrites header.png inside the directory made
			// from sdcardTempFile.
			mCurrentPhotoFile = new File(sdcardTempFile, "header.png");

			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its image to mCurrentPhotoFile, which the caller reads after
			// RCODE_FROM_CAMERA comes back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			((Activity) context).startActivityForResult(intent,
					RCODE_FROM_CAMERA);
		} else {
			Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG);
		}
	}

	/**
	 * @function:从相册获取照片
	 */
	private void getPicFromContent() {
		// An exception while starting the picker, such as a non-Activity context, is shown as a
		// toast instead of being thrown.
		try {
			// The result Intent of this pick carries the chosen image's content Uri as its data.
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity) context).startActivityForResult(intentFromGallery,
					RCODE_FROM_ALBUME);
		} catch (Exception e) {
			Toast.makeText(context, "错误", Toast.LENGTH_LONG).show();
		}
	}
}
