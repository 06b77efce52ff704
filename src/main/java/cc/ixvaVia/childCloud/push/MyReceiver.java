/*
 * Handles JPush broadcasts by action. Registration IDs, custom messages, rich-push callbacks and
 * connection changes are only logged. A received notification is passed on as an in-app broadcast
 * while the tab host screen is in the foreground. An opened notification starts a screen chosen
 * from the JSON in the notification's extra field. printBundle pulls out that JSON string, and
 * both paths parse it with Gson into JpushBean and branch on its type. Opening a notification with
 * an empty saved access token always leads to the login screen.
 */
package cc.ixvaVia.childCloud.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cc.ixvaVia.childCloud.ui.IndexTabHostActivity;
import cc.ixvaVia.childCloud.ui.LoginIndexActivity;
import cc.ixvaVia.childCloud.ui.WebActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// All branches except the connection-change one read their data from this extras bundle.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
//			接收到推送下来的自定义消息
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// 接收到推送下来的通知
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// Only received notifications are forwarded to processCustomMessage; custom messages
			// are just logged.
			processCustomMessage(context, bundle);
//			用户点击打开了通知
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String accesstoken = JPrefreUtil.getInstance(context).getAccesstoken();
			Intent i=null;
			// An empty token means no signed-in user, so the tap opens the login screen and the
			// payload is not parsed.
			if(accesstoken.equals("")){
				i = new Intent(context, LoginIndexActivity.class);
			}else{
				String printBundle = printBundle(bundle);
				Gson g = new Gson();
				Type listType = new TypeToken<JpushBean>() {
				}.getType();
				JpushBean jp=g.fromJson(""
						+ printBundle, listType);
				Log.e("aaaaaaaaaaa", "11111111111");
				// A missing payload, a null or empty type, or a type other than the three below
				// leaves i null, so no screen opens.
				if(jp==null||jp.getType()==null){

				}else{
					if(jp.getType().equals("")){

					}else{

						// finishAllActivity closes the current activities before the tab host
						// starts again, on tab index 3 for "Dynamic" and 4 for "Message".
						if(jp.getType().equals("Dynamic")){
							AppManager.getAppManager().finishAllActivity();
							i = new Intent(context,IndexTabHostActivity.class);
							i.putExtra("CurrentTab", 3);
						}else if(jp.getType().equals("Message")){
							AppManager.getAppManager().finishAllActivity();
							i = new Intent(context,IndexTabHostActivity.class);
							i.putExtra("CurrentTab", 4);
						}else if(jp.getType().equals("Web")){
							// "Web" opens WebActivity with param as the URL and title as the
							// title. The share extras are added only when both shareid and
							// sharetype are non-null and non-empty, and the share URL reuses
							// param.
							i = new Intent(context,WebActivity.class);
							i.putExtra("weburl", jp.getParam());
							i.putExtra("webtitle", jp.getTitle());
							if(jp.getShareid()!=null&&!jp.getShareid().equals("")&& jp.getSharetype()!=null&&!jp.getSharetype().equals("")){
								i.putExtra("shareURL", jp.getParam());
								i.putExtra("share_id", jp.getShareid());
								i.putExtra("sharetype", jp.getSharetype());
							}
						}
					}
				}
			}
			//打开自定义的Activity
			if(i!=null){
				// NEW_TASK is needed because the receiver's context is not an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 取出 EXTRA_EXTRA 中的 json 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if(key.equals(JPushInterface.EXTRA_EXTRA)){
				sb.append(bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 发送广播
	private void processCustomMessage(Context context, Bundle bundle) {
		// When the tab host is not in the foreground, nothing is broadcast and only a log line is
		// written.
		if(!IndexTabHostActivity.isForeground){
			Log.e("222222222222222", "2222222222222222222");
		}else {
			Log.e("111111111111111111", "111111111111111111");
			Intent msgIntent = new Intent("cc.ixvaVia.childCloud.MESSAGE_ACTION");
			String printBundle = printBundle(bundle);
			// An empty extra field returns here, before any broadcast is sent.
			if (printBundle.equals("")){
				return;
			}
			Gson g = new Gson();
			Type listType = new TypeToken<JpushBean>() {
			}.getType();
			JpushBean jp=g.fromJson(""
					+ printBundle, listType);
			String type = jp.getType();
			if(type==null){
			}else{
				if(type.equals("")){
				}else{
					// "Dynamic" sets message 2 and "Message" sets 3. A missing or other type still
					// sends the broadcast, but without the "message" extra.
					if(type.equals("Dynamic")){
						msgIntent.putExtra("message", 2);
					}else if(type.equals("Message")){
						msgIntent.putExtra("message", 3);
					}
				}
			}
			context.sendBroadcast(msgIntent);
		}

	}
	/**
	 * 判断程序是否在前台运行
	 */
	private boolean isRunningForeground(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())){
			//前台
			Log.e("aaaaaaaaaaaa", "在前台运行");
			return true;
		}
		//后台
		Log.e("aaaaaaaaaaaa", "在后台运行");
		return false;
	}

}
