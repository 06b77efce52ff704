/*
 * Shows an action sheet anchored to the bottom of the screen with cancel, import and voice
 * buttons, and forwards taps to two callbacks given at construction. The constructor builds the
 * dialog and its layout, then looks up the buttons and binds listeners, and the later steps depend
 * on that order. Import calls Clickprice.frstpriceclick and voice calls Myclick.fristclick.
 * Cancel, the back key or a tap on the outer area run dismissDia, which slides and fades the panel
 * out before closing the window. Neither callback is null-checked, so both must be supplied.
 */
package cc.ixvaVia.childCloud.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;

import java.io.File;

public class DynamicDialog {
	public TextView mBtnCancel;
	public TextView mBtnImport;
	public TextView mBtnVoice;
	private Context context;
	public  BaseDialog actionDialog;
	public  File mCurrentPhotoFile;
	private Myclick click;
	private Clickprice clickprice;

	public DynamicDialog(Context context, boolean frist,
			Myclick click, Clickprice clickprice) {
		this.context = context;
		this.click = click;
		this.clickprice = clickprice;
		
			// init must run first, because initView and setListener look up views in the dialog it
			// creates.
			init();
	
	
		initView();
		setListener();
	}

	private void init() {
		 actionDialog = new BaseDialog(context, R.style.half_transbac);
		 actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		 actionDialog.setOnKeyDownListener(new BaseDialog.onKeyDownListner() {
			 
			 @Override
			 public boolean onKeyDown(int keyCode, KeyEvent event) {
			 // 4 is the back-key code; back presses close the sheet through the exit animation and
			 // are consumed.
			 if (keyCode == 4) {
			 dismissDia();
			 return true;
			 }
			 return false;
			 }
			 });
		 actionDialog.setContentView(R.layout.dynamicdialog);
			 
	}
	public void showDialog() {
		 
		startAnim();
		actionDialog.show();
	}
	public void showDialog(int width, int height) {
		startAnim();
		actionDialog.show();
	}

	private void initView() {
		mBtnCancel = (TextView) actionDialog.findViewById(R.id.btn_cancel);
		mBtnImport = (TextView) actionDialog.findViewById(R.id.btn_import);
		mBtnVoice = (TextView) actionDialog.findViewById(R.id.btn_take_voice);
	}

	private void setListener() {
		actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});
		
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});
		mBtnImport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet stays open after a button callback, so the caller decides whether to
				// call dismissDia.
				clickprice.frstpriceclick();
			}
		});
		mBtnVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.fristclick();
			}
		});

	}

	// 弹出动画
		private void startAnim() {
			actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
			// The slide-in from the bottom is combined with a 500 ms fade-in in one set that
			// shares an interpolator.
			Animation animation =AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
			AlphaAnimation aa = new AlphaAnimation(0, 1.0f);
			aa.setDuration(500);
			final AnimationSet as = new AnimationSet(true);
			as.addAnimation(animation);
			as.addAnimation(aa);
			actionDialog.findViewById(R.id.summery_layout).startAnimation(as);
		}
		//收起动画
			public  void dismissDia() {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
			aa.setDuration(500);
			final AnimationSet as = new AnimationSet(true);
			as.addAnimation(animation);
			as.addAnimation(aa);
			actionDialog.findViewById(R.id.summery_layout).startAnimation(as);
			// Dismissal waits for the slide-out animation to end, so the panel is seen leaving
			// before the window closes.
			animation.setAnimationListener(new Animation.AnimationListener() {
				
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

	

		/**
		 * This returns whatever file a caller stored in the public mCurrentPhotoFile field, which
		 * is null until one is stored.
		 */
		public File getmCurrentPhotoFile() {
			return mCurrentPhotoFile;
		}

		
		public interface Myclick {
			public void fristclick();
		}
		public interface Clickprice {
			public void frstpriceclick();
		}
}
