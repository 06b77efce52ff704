/*
 * Base activity that runs each subclass through fixed creation and teardown hooks, keeps the chat
 * connection alive on every screen, and applies the app's slide transitions. onCreate registers
 * the instance with MyActivityManager and adds a connection listener, then calls createContent,
 * findViews, initData and setListener in that order. onDestroy calls free and undoes both
 * registrations. On a disconnect, the listener either forces a full logout, retries loginHX, or
 * warns about the network. showLockTransProgress puts up a touch-swallowing TransProgressBar and
 * schedules WHAT_UNLOCK_TRANS, which onHandleMessage uses to dismiss the newest bar.
 */
package cc.ixvaVia.childCloud.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.MyActivityManager;
import cc.ixvaVia.childCloud.help.LoadDialogManager;
import cc.ixvaVia.childCloud.ui.LoginIndexActivity;
import cc.ixvaVia.childCloud.util.AlertManager;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.ToastUtils;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.NetUtils;

public abstract class StepActivity extends BaseActivity {
	
	/**
	 * Message code sent by both showLockTransProgress methods and matched in onHandleMessage; a
	 * message with any other code leaves the bar alone.
	 */
	public static final int WHAT_UNLOCK_TRANS = 0x1234;
	
	/**
	 * Default delay in milliseconds passed to sendEmptyMessageDelayed, so the no-argument
	 * showLockTransProgress blocks input for one second.
	 */
	private static final int LOCKSCREEN_TIME=1000; 
	
	/**
	 * Set to this in onCreate before the hooks run, so getActivity returns a non-null value inside
	 * createContent and every later call.
	 */
	private StepActivity mActivity;
	/**
	 * Holds only the most recently shown bar; onHandleMessage reads it to dismiss that bar.
	 */
	private TransProgressBar transProgressBar;
	private OnScreenTouchedListener onScreenTouchedListener;
	
	private View definedTouchView;
	private boolean isDisableSilde = false;
	
	private View activity_layout;
	private Bundle envBundle;
	/**
	 * Built last in onCreate, after the four setup hooks, so those hooks must not use it;
	 * onDestroy null-checks it for the same reason.
	 */
	protected LoadDialogManager mLoadDialogManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android accepts window features only before content is added, so this call comes before
		// super.onCreate and createContent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Gives every instance an empty Bundle, so getEnvBundle returns non-null unless a caller
		// later sets it to null.
		setEnvBundle(new Bundle());
		mActivity = this;
		createContent();
		MyActivityManager.getInstance().addActivity(this);
		// Kept in a field so that onDestroy removes the very instance that is added on the next
		// line.
		connectionListener = new MyConnectionListener(); 
		EMChatManager.getInstance().addConnectionListener(connectionListener);//主要解决两个其他设备登陆情况
		findViews();
		initData();
		setListener();
		mLoadDialogManager = new LoadDialogManager(this);
	}
	Dialog alertDialog;
	MyConnectionListener connectionListener;

	/**
	 * Chat connection callback. onConnected does nothing. onDisconnected posts its work to the UI
	 * thread, because that work shows toasts and may start the login screen.
	 */
	class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {
				public void run() {
					// -1023: user removed, -1014: account logged in on another device
					if(error != -1023){
						// Example: error -1014 shows a toast, stops push delivery and calls
						// logout. Any other code except -1023 retries loginHX when a network is
						// available, and only shows a toast when offline.
						if(error == -1014){
							ToastUtils.showLongToast("您的帐号在其他设备登录");
							JPushInterface.stopPush(mActivity.getApplicationContext());
							logout();
						}else if(NetUtils.hasNetwork(mActivity)){
							loginHX();
						}else{
							ToastUtils.showShortToast( " 当前网络不可用，请检查网络设置");
						}
					}
				}
			});
		}
	}

	/**
	 * Writes "" into each stored session and profile preference. It then asks the chat server to
	 * log out, calls MyActivityManager.exit, and opens LoginIndexActivity.
	 */
	private void logout() {
		JPrefreUtil instance = JPrefreUtil.getInstance(mActivity);
		instance.setAccesstoken("");
		instance.setChildName("");
		instance.setConsignee_city("");
		instance.setConsignee_cityinfo("");
		instance.setConsignee_code("");
		instance.setConsignee_name("");
		instance.setConsignee_phone("");
		instance.setMOB_PWD("");
		instance.setMOB_USERNAME("");
		instance.setSchoolid("");
		instance.setUserPhone("");
		instance.setUserPassword("");
		instance.setUserName("");
		instance.setUserID("");
		instance.setUserHeadImage("");
		instance.setStudentid("");
		
		// The callback only logs, and the code moves on without waiting for it, so exit and the
		// login screen follow whatever the chat logout result is.
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				LogUtils.e("onSuccess", "onSuccess");
			}

			@Override
			public void onProgress(int code, String message) {
				LogUtils.e("onProgress", "progress=" + code);
				LogUtils.e("onProgress", "status");
			}

			@Override
			public void onError(int code, String message) {
				LogUtils.e("onError", "code=" + code);
				LogUtils.e("onError", "message");
			}
		});
		MyActivityManager.getInstance().exit();
		// mActivity.startActivity is this class's override, so the login screen also gets the
		// right-slide animation.
		Intent intent = new Intent(mActivity, LoginIndexActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}

	/**
	 * Tries a chat login only when the saved username and password are both non-null and
	 * non-empty; otherwise it just sets the login flag false. On success it loads groups and
	 * conversations on the UI thread and sets the flag true. On error it sets the flag false.
	 */
	protected void loginHX() {
		String mob_PWD = JPrefreUtil.getInstance(this).getMOB_PWD();
		String mob_USERNAME = JPrefreUtil.getInstance(this).getMOB_USERNAME();
		if (mob_USERNAME != null && !mob_USERNAME.equals("") && mob_PWD != null && !mob_PWD.equals("")) {
			EMChatManager.getInstance().login(mob_USERNAME, mob_PWD, new EMCallBack() {
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							overridePendingTransition(R.anim.translate_bottom_out,
									R.anim.fade_out);
							JPrefreUtil.getInstance(mActivity).setLoginHX(true);
							LogUtils.e("main", "登陆聊天服务器成功！");
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
					Log.e("环信登录", "  progress= " + progress);
					Log.e("环信登录", "status =  " + status);
				}

				@Override
				public void onError(int code, final String message) {
					// A failed login adds no listener; the one registered in onCreate stays until
					// onDestroy.
					JPrefreUtil.getInstance(mActivity).setLoginHX(false);
				}
			});
		}else{
			//未登录
			JPrefreUtil.getInstance(mActivity).setLoginHX(false);
		}
	}
	
	@Override
	public void showDialogSafe(int id) {
		super.showDialogSafe(id);
	}
  
	/**
	 * Shows a full-screen bar that swallows all touches, and schedules its dismissal after
	 * LOCKSCREEN_TIME.
	 */
	public void showLockTransProgress() {
		// Each call dismisses and replaces the stored bar, so only the newest one stays for the
		// unlock message.
		if(transProgressBar != null)
			transProgressBar.dismiss();
		transProgressBar = new TransProgressBar(getActivity());
		transProgressBar.show();
		
		getDefaultHandler().sendEmptyMessageDelayed(WHAT_UNLOCK_TRANS, LOCKSCREEN_TIME);
	}
	
	/**
	 * Same as the no-argument form, but the delay is given in milliseconds. For example, 2500
	 * keeps the bar up for 2.5 seconds unless the back key cancels it first.
	 */
	public void showLockTransProgress(int timemillion) {
		if(transProgressBar != null)
			transProgressBar.dismiss();
		transProgressBar = new TransProgressBar(getActivity());
		transProgressBar.show();
		getDefaultHandler().sendEmptyMessageDelayed(WHAT_UNLOCK_TRANS, timemillion);
	}
	
	
	/**
	 * Calls onUserActionUpEvent only on ACTION_UP, which is the lift of the last finger. The event
	 * still goes through normal dispatch, so views receive it as before.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_UP){
			onUserActionUpEvent();
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Empty hook for subclasses; it runs before the ACTION_UP event reaches any view.
	 */
	protected void onUserActionUpEvent() {
	}

	public void disableSilide() {
		isDisableSilde = true;
	}
	
	public void setSilidTouchView(View view) {
		definedTouchView = view;
	}

	/**
	 * super.onDestroy runs first and free runs after it; the later steps release the dialog, the
	 * listener and the manager entries.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		free();

		if (mLoadDialogManager != null)
			mLoadDialogManager.closeLoadDialog();
		// Removes the same instance that was added in onCreate, so a destroyed activity no longer
		// reacts to disconnects.
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		MyActivityManager.getInstance().removeActivity(this);
		AppManager.getAppManager().removeActivity(this);
	}
	
	/**
	 * For WHAT_UNLOCK_TRANS it dismisses the current bar if one exists. Other codes fall through
	 * with nothing done.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_UNLOCK_TRANS:
			if(transProgressBar != null)
				transProgressBar.dismiss();
			return;
		default:
			break;
		}
	}

	/**
	 * First hook called in onCreate, ahead of findViews, initData and setListener.
	 */
	protected abstract void createContent();
	
	protected abstract void findViews();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * Called from onDestroy and also from closeOpration, so it can run twice for one activity and
	 * has to tolerate that.
	 */
	public abstract void free();

	public StepActivity getActivity() {
		return mActivity;
	}

	public void showHint(AlertManager.HintType type, int resId) {
		AlertManager.getInstance().showHint(getActivity(), type, getActivity().getString(resId));
	}

	public void showHintString(AlertManager.HintType type, String info) {
		AlertManager.getInstance().showHint(getActivity(), type, info);
	}

	/**
	 * Frees, finishes, and plays only a slide out to the right; the 0 means no entering animation
	 * for the screen underneath.
	 */
	public void closeOpration() {
		free();
		getActivity().finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * Every start through this method, including the login screen opened by logout, slides in from
	 * the right while the current screen stays in place.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	/**
	 * Calls super.startActivity to bypass this class's right-slide override, then applies the
	 * bottom slide instead.
	 */
	public void startActivityfromBottom(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_remain);
	}

	/**
	 * Unlike closeOpration, it does not call free here; free still runs later in onDestroy.
	 */
	public void closeOprationfromBottom() {
		getActivity().finish();
		overridePendingTransition(0, R.anim.base_slide_bottom_out);
	}

	public View getActivity_layout() {
		return activity_layout;
	}

	public void setActivity_layout(View activity_layout) {
		this.activity_layout = activity_layout;
	}
	
	public void setOnScreenTouchedListener(OnScreenTouchedListener onScreenTouchedListener) {
		this.onScreenTouchedListener = onScreenTouchedListener;
	}

	/**
	 * Android calls this for every key, touch or trackball event sent to the activity, so the
	 * listener fires on more than ACTION_UP.
	 */
	@Override
	public void onUserInteraction() {
		if(onScreenTouchedListener != null)
			onScreenTouchedListener.onTouch();
	 }

	public Bundle getEnvBundle() {
		return envBundle;
	}

	public void setEnvBundle(Bundle envBundle) {
		this.envBundle = envBundle;
	}
		
	/**
	 * Callback set with setOnScreenTouchedListener and fired from onUserInteraction.
	 */
	public interface OnScreenTouchedListener {
		public void onTouch();
	}
}
