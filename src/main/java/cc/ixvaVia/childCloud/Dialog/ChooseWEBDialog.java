/*
 * A bottom sheet that lists server entries by name and saves the URL of the tapped one. The
 * constructor first inflates the layout and finds the cancel button, then attaches the adapter,
 * then wires the clicks; setListener relies on mBtnCancel being set by init. Each row's MyClick
 * stores list.get(i).getUrl() through JPrefreUtil and then closes the sheet. Back, cancel and
 * outside taps close it with the same slide-and-fade exit.
 */
package cc.ixvaVia.childCloud.Dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.PHPserver;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.view.MyListView;

import java.io.File;
import java.util.List;

public class ChooseWEBDialog {

	public BaseDialog actionDialog;
	public TextView mBtnCancel;
	public File mCurrentPhotoFile;
	private Context context;
	private MyListView listview;
	private List<PHPserver> list;
	/**
	 * The list reference is kept as given, and the adapter reads it on every call.
	 */
	public ChooseWEBDialog(Context context,List<PHPserver> list) {
		this.list=list;
		this.context = context;
		init();
		initView();
		setListener();
	}
	
	private void init() {
		actionDialog = new BaseDialog(context,R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setOnKeyDownListener(new BaseDialog.onKeyDownListner() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean toReturn = false;
				// Back is consumed so the animated dismissDia is used instead of the default
				// cancel.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissDia();
					toReturn = true;
				}
				return toReturn;
			}
		});
		actionDialog.setContentView(R.layout.dialogue_select_photo1);
		mBtnCancel=(TextView) actionDialog.findViewById(R.id.btn_cancel);
		
	}

	/**
	 * Slide-in is set up before show so it plays as the window appears.
	 */
	public void showDialog() {
		startAnim();
		actionDialog.show();
	}
	
	public void showDialog(int width,int height) {
		startAnim();
		actionDialog.show();
	}

	private void initView() {
		listview=(MyListView) actionDialog.findViewById(R.id.php_listview);
		listview.setAdapter(new MyAdapter());
	}

	private void setListener() {
	 
		//点击外层距布局  关闭弹出框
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
	}

	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		Animation tranAnim = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_in);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(500);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(tranAnim);
		as.addAnimation(alphaAnim);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(as);
	}
	/**
	 * The slide-out and a 500 ms fade run together, and the dialog is dismissed only when the
	 * slide ends.
	 */
	public void dismissDia() {
		Log.e("111111111111", "22222222222");
		Animation tranAnim = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_out);
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(500);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(tranAnim);
		as.addAnimation(alphaAnim);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(as);
		tranAnim.setAnimationListener(new Animation.AnimationListener() {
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

	
	// 自定义listView的适配器
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HolderView vh = null;
			// A row view is inflated only when none is recycled; its TextView is kept in the tag
			// so findViewById runs once per row view.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.php_web_textview, null);
				vh = new HolderView();
				vh.tv = (TextView) convertView.findViewById(R.id.btn_take_php);
				convertView.setTag(vh);

			} else {
				vh = (HolderView) convertView.getTag();
			}
			vh.tv.setText(list.get(position).getName());
			// A fresh MyClick is bound on every call so a recycled row acts on its current
			// position, not the one it was first built for.
			vh.tv.setOnClickListener(new MyClick(position));
			return convertView;
		}

		class HolderView {
			TextView tv;

		}

	}
	
	/**
	 * Holds the list position captured when the row was bound.
	 */
	public class MyClick implements View.OnClickListener {
		private int i;
		public MyClick(int position) {
			this.i=position;
		}
		@Override
		public void onClick(View v) {
			Log.e("!!!!!!!!", list.get(i).getName()+"=======>"+ list.get(i).getUrl());
			// The URL is saved before the exit animation starts, so the choice stands even if the
			// sheet is closed mid-animation.
			JPrefreUtil.getInstance(context).setURL(list.get(i).getUrl());
			dismissDia();
		}
	}
}
