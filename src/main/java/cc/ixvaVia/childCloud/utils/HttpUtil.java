/*
 * Sends form-encoded POST requests to a base address kept in JPrefreUtil plus a relative path, and
 * hands each reply to the caller's HttpInterface. The constructor captures the path, parameters,
 * context and callback. Each execute variant picks a timeout and a body encoding, shows the shared
 * TransProgressBar when the request starts, and dismisses it when the request ends. getStrinf
 * reads the reply's responseStatus code and turns it into a ShowResult call, a message, or a
 * forced logout through logout(). execute(int) can first find a base address by probing Urls.HOSTS
 * through geturl, which stores the winning host and calls execute(int) again.
 */
package cc.ixvaVia.childCloud.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.MyActivityManager;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.constant.Urls;
import cc.ixvaVia.childCloud.ui.LoginIndexActivity;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

	/**
	 * Base address prefix read from JPrefreUtil at construction. Every request goes to url2+url,
	 * so url is a relative path such as "parentV4/shareBack". execute(int) re-reads the preference
	 * when this is empty, and geturl fills it in.
	 */
	String url2;
	/**
	 * Set to 0 here and again after each reply parsed by execute() or execute(int).
	 */
	int count;
	Context context;
	String url;
	TreeMap<String, String> params;
	/**
	 * Kept in a field so the button listener inside getStrinf can dismiss the same dialog it
	 * belongs to.
	 */
	Dialog alertDialog;
	HttpInterface httpinterface;
	public HttpUtil(String url, TreeMap<String, String> params , Context context ,HttpInterface httpinterface) {
		url2=JPrefreUtil.getInstance(context).getURL();
		this.url = url;
		this.params = params;
		this.context=context;
		this.httpinterface=httpinterface;
		progressBar= new TransProgressBar(context);
		count=0;
		
	}

	/**
	 * Shared by all execute variants: shown in onStart and dismissed on success or failure, with
	 * an isShowing guard so that dismissing twice is harmless.
	 */
	private TransProgressBar progressBar;
	/**
	 * Passes 1000*60, which is 60000, to HttpUtils_2. The body comes from the two-argument
	 * getparams, so it depends on the stored password and access token. Success is routed through
	 * getStrinf. Failure only reaches showtoast, never ShowResult.
	 */
	public void execute() {
		HttpUtils_2 utils = new HttpUtils_2(1000*60);
         RequestParams requestParams=getparams(params,"PLACEHOLDER-PWD-KEY-24B.");
         Log.e("接口", url2+url);
         utils.send(HttpRequest.HttpMethod.POST, url2+url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception,
					String msg) {
				if (progressBar!=null&&progressBar.isShowing()) {
					progressBar.dismiss();
				}
				Log.e("aaaaaaaaaaaaaa", msg+"==========>"+exception);
				
				httpinterface.showtoast("服务器错误");
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("接口返回", responseInfo.result);
				count=0;
				if (progressBar!=null&&progressBar.isShowing()) {
					progressBar.dismiss();
				}
				
				try {
					// A reply that is not a JSON object is only printed, and neither callback
					// runs. optString gives "" when responseStatus is absent, and getStrinf's else
					// branch then shows the raw reply.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String st = jsonObject.optString("responseStatus");
					getStrinf(st, responseInfo.result);//处理异常
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				progressBar.show();
			}
			 

		});
	}
	/**
	 * Same encoding as execute(), but it passes 1000*30 to HttpUtils_2 and hands every reply,
	 * including ones with error statuses, straight to ShowResult without reading responseStatus.
	 */
	public void execute(String st) {
		HttpUtils_2 utils = new HttpUtils_2(1000*30);
        RequestParams requestParams=getparams(params,"PLACEHOLDER-PWD-KEY-24B.");
        Log.e("接口", url2+url);
        utils.send(HttpRequest.HttpMethod.POST, url2+url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception,
					String msg) {
				Log.e("aaaaaaaaaaaaaa", msg+"==========>"+exception);
				if (progressBar!=null&&progressBar.isShowing()) {
					progressBar.dismiss();
				}
				httpinterface.showtoast("服务器错误");
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (progressBar!=null&&progressBar.isShowing()) {
					progressBar.dismiss();
				}
				Log.e("接口返回", responseInfo.result);
				httpinterface.ShowResult(responseInfo.result);
			}

			@Override
			public void onStart() {
				super.onStart();
				progressBar.show();
			}
		});
	}
	/**
	 * Maps the status code to an action. IM_000 passes the full reply to ShowResult. IM_001 only
	 * calls showtoast. Most IE codes call showtoast and also raise their own Toast with the same
	 * text, so a callback that toasts as well shows the message twice. IE_043 forces a logout. Any
	 * other code, including "", shows the entire raw reply. Example: {"responseStatus":"IE_002"}
	 * gives the wrong-password message. st must not be null.
	 */
	protected void getStrinf(String st, String result) {
		 if (st.equals("IM_000")) {
			 httpinterface.ShowResult(result);
		} else if(st.equals("IM_001")) {
			LogUtils.e("数据未能成功加载，请重试", result);
			httpinterface.showtoast("数据未能成功加载，请重试");
		}else if(st.equals("IE_000")) {
			httpinterface.showtoast("账号不存在");
			Toast.makeText(context, "账号不存在",Toast.LENGTH_SHORT).show();
		}else if(st.equals("IE_001")) {
			httpinterface.showtoast("其他账户不存在");
			Toast.makeText(context, "其他账户不存在",Toast.LENGTH_SHORT).show();
		}else if(st.equals("IE_002")) {
			httpinterface.showtoast("账号或密码错误，请重新输入");
			Toast.makeText(context, "账号或密码错误，请重新输入",Toast.LENGTH_SHORT).show();
		}else if(st.equals("IE_003")) {
			httpinterface.showtoast("账户已过期");
			Toast.makeText(context, "账户已过期",Toast.LENGTH_SHORT).show();
		}
		else if(st.equals("IE_004")) {
			httpinterface.showtoast("登录超时");
			Toast.makeText(context, "登录超时",Toast.LENGTH_SHORT).show();
		}
		else if(st.equals("IE_005")) {
			httpinterface.showtoast("您都账号在其它设备中登录");
			Toast.makeText(context, "您都账号在其它设备中登录",Toast.LENGTH_SHORT).show(); 
		}
		else if(st.equals("IE_006")) {
			httpinterface.showtoast("验证码错误");
			Toast.makeText(context, "验证码错误",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_008")) {
				httpinterface.showtoast("该账号已被注册");
			Toast.makeText(context, "该账号已被注册",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_011")) {
				httpinterface.showtoast("您邀请的家长未注册账号");
			Toast.makeText(context, "您邀请的家长未注册账号",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_012")) {
				httpinterface.showtoast("您邀请的家长数已达上限");
			Toast.makeText(context, "您邀请的家长数已达上限",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_013")) {
				httpinterface.showtoast("已经是宝贝的家长");
			Toast.makeText(context, "已经是宝贝的家长",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_014")) {
				httpinterface.showtoast("未开通视频服务\t");
			Toast.makeText(context, "未开通视频服务\t",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_015")) {
				httpinterface.showtoast("宝贝年龄不小于一天");
			Toast.makeText(context, "宝贝年龄不小于一天",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_021")) {
				httpinterface.showtoast("您不能解除家长关系");
			Toast.makeText(context, "您不能解除家长关系",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_022")) {
				httpinterface.showtoast("恭喜！您的宝贝已顺利毕业啦！");
			Toast.makeText(context, "恭喜！您的宝贝已顺利毕业啦！",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_025")) {
			 httpinterface.showtoast("您是一位老师，请下载幼儿云园丁版！");
				Toast.makeText(context, "您是一位老师，请下载幼儿云园丁版！",Toast.LENGTH_SHORT).show();
			}else if(st.equals("IE_026")) {
				httpinterface.showtoast("新密码和旧密码不能相同");
			Toast.makeText(context, "新密码和旧密码不能相同",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_027")) {
				httpinterface.showtoast("您提交的作业已经够多啦！");
			Toast.makeText(context, "您提交的作业已经够多啦！",Toast.LENGTH_SHORT).show();
		}
		 else if(st.equals("IE_028")) {
				httpinterface.showtoast("老师已经打分，您不能删除该作业");
			Toast.makeText(context, "老师已经打分，您不能删除该作业",Toast.LENGTH_SHORT).show();
		}else if(st.equals("IE_030")) {
			httpinterface.showtoast("您已经签到啦！");
			Toast.makeText(context, "您已经签到啦！",Toast.LENGTH_SHORT).show();
		}
		else if(st.equals("IE_031")) {
			httpinterface.showtoast("很遗憾！报名人数已满");
			Toast.makeText(context, "很遗憾！报名人数已满",Toast.LENGTH_SHORT).show();
		}else if(st.equals("IE_032")) {
			httpinterface.showtoast("点名的时间还不到");
			Toast.makeText(context, "点名的时间还不到",Toast.LENGTH_SHORT).show();
		}else if(st.equals("IE_033")) {
			httpinterface.showtoast("预约课表现在不可以操作");
			Toast.makeText(context, "预约课表现在不可以操作",Toast.LENGTH_SHORT).show();
		}else if(st.equals("IE_043")) {
			// Builds a single-button dialog. Pressing the button stops JPush and then runs
			// logout(). The context must be able to host a dialog window, for example an Activity.
			alertDialog = new AlertDialog.Builder(context)
			.setTitle("")
			.setMessage("您的帐号在其他设备登录")
			.setIcon(R.drawable.ic_launcher)
			.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					JPushInterface.stopPush(context.getApplicationContext());
					logout();
				}
			}).create();
			alertDialog.show();
		} 
		else {
			httpinterface.showtoast(result);
			LogUtils.e("错误", result);
		}
		 
	}
	/**
	 * Blanks the stored user fields in JPrefreUtil, starts an asynchronous chat logout, closes the
	 * activities tracked by MyActivityManager, then opens LoginIndexActivity.
	 * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, because Android refuses to
	 * start an activity from such a context without it.
	 */
	private void logout(){
		JPrefreUtil prefreUtil = JPrefreUtil.getInstance(context);
		prefreUtil.setAccesstoken("");
		prefreUtil.setChildName("");
		prefreUtil.setConsignee_city("");
		prefreUtil.setConsignee_cityinfo("");
		prefreUtil.setConsignee_code("");
		prefreUtil.setConsignee_name("");
		prefreUtil.setConsignee_phone("");
		prefreUtil.setMOB_PWD("");
		prefreUtil.setMOB_USERNAME("");
		prefreUtil.setSchoolid("");
		prefreUtil.setUserPhone("");
		prefreUtil.setUserPassword("");
		prefreUtil.setUserName("");
		prefreUtil.setUserID("");
		prefreUtil.setUserHeadImage("");
		prefreUtil.setStudentid("");
		// Does not wait for the result: exit() and the login screen go ahead at once, and the
		// callbacks only log.
		EMChatManager.getInstance().logout( new EMCallBack() {
			@Override
			public void onSuccess() {
				LogUtils.e("onSuccess", "onSuccess");
			}
			@Override
			public void onProgress(int progress, String status) {
				LogUtils.e("onProgress", "progress="+progress);
				LogUtils.e("onProgress", "status");
			}
			@Override
			public void onError(int code, String message) {
				LogUtils.e("onError", "code="+code);
				LogUtils.e("onError", "message");
			}
		});
		MyActivityManager.getInstance().exit();
		Intent intent = new Intent(context, LoginIndexActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	
	}
	/**
	 * Joins the entries as key=value pairs separated by '&', in the TreeMap's sorted key order,
	 * and strips the final '&'. Example: {b=2, a=1} gives "a=1&b=2". Values are added with no
	 * escaping. An empty map gives an empty builder, so substring(0, -1) throws
	 * StringIndexOutOfBoundsException, which both encoding getparams overloads catch.
	 */
	public String  StringBuildContent(TreeMap<String, String> params2) throws UnsupportedEncodingException {
		StringBuilder builder=new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator=params2.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry=iterator.next();
			builder.append(entry.getKey()+"="+entry.getValue()+"&");
		}
		LogUtils.e("参数", builder.toString());
		return builder.toString().substring(0, builder.toString().length()-1);
		
	}
	/**
	 * Plain form body with one field per map entry, in key order, and no encoding.
	 */
	public RequestParams getparams(
			TreeMap<String, String> params2) {
		RequestParams requestParams=new RequestParams();
		Iterator<Map.Entry<String, String>> iterator=params2.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry=iterator.next();
			requestParams.addBodyParameter(entry.getKey(), entry.getValue());
			LogUtils.e("请求参数", entry.getKey()+" = "+entry.getValue());
		}
		return requestParams;
	}
	/**
	 * Keys the DES3 helper directly with file and sends the encoded joined string as the single
	 * field "c". The body does not depend on a stored password or token. If joining or encoding
	 * throws, send stays null and "c" is added with a null value.
	 */
	public RequestParams getparams(
			TreeMap<String, String> params2, int code, String file) {
		String send = null;

		try {

			String content = StringBuildContent(params2);

			DES3 des3 = new DES3();

			des3.setSecretKey(file);

			try {

				send = des3.encode(content);

			} catch (Exception e) {

				e.printStackTrace();

			}

		} catch (Exception e) {

			e.printStackTrace();

		}
		
		 RequestParams requestParams=new RequestParams();
requestParams.addBodyParameter("c", send);
		return requestParams;
	}
	
	/**
	 * Uses a two-step key. DES3 keyed with file decodes the stored user password, and the result
	 * becomes the key for encoding the content. The stored password must therefore be in the form
	 * that this decode accepts. Field "c" is the access token, then '&', then the ciphertext. If
	 * encoding fails, Java string concatenation makes it "token&null".
	 */
	public RequestParams getparams(
			TreeMap<String, String> params2,String file) {
		String send = null;

		try {

			String content = StringBuildContent(params2);

			DES3 des3 = new DES3();

			des3.setSecretKey(file);
			String MD5Key=des3.decode(JPrefreUtil.getInstance(context).getUserPassword());
			des3.setSecretKey(MD5Key);
			try {

				send = des3.encode(content);

			} catch (Exception e) {

				e.printStackTrace();

			}

		} catch (Exception e) {

			e.printStackTrace();

		}
		
		 RequestParams requestParams=new RequestParams();
requestParams.addBodyParameter("c",JPrefreUtil.getInstance(context).getAccesstoken()+"&"+ send);
		return requestParams;
	}
	/**
	 * When url2 is empty it re-reads the preference. If that is still empty, it starts geturl and
	 * returns, and the request is sent later from geturl's callback. Uses HttpUtils_2's default
	 * constructor and the three-argument getparams. Failure only dismisses the progress bar, and
	 * the caller gets no callback.
	 */
	public void execute(int version) {
		if (url2==null||url2.equals("")) {
			url2=JPrefreUtil.getInstance(context).getURL();
			if (url2==null||url2.equals("")) {
				geturl(version);
				return;
			}
		}
		HttpUtils_2 utils = new HttpUtils_2();
        RequestParams requestParams=getparams(params,version,"PLACEHOLDER-REQ-KEY-24B.");
        Log.e("aaaaaaaaaaaa", url2+url);
        utils.send(HttpRequest.HttpMethod.POST, url2+url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception,
					String msg) {
				Log.e("aaaaaaaaaaaaaa",msg);
				if (progressBar!=null&&progressBar.isShowing()) {
					progressBar.dismiss();
				}
				
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				count = 0;
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String st = jsonObject.optString("responseStatus");
					getStrinf(st, responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onStart() {
				super.onStart();
				progressBar.show();
			}
			 

		});
	}
	/** Asks each host in Urls.HOSTS; the first to answer is stored and the request goes out to it. */
	private void geturl(final int version) {
		HttpUtils_2 httpUtils=new HttpUtils_2();
		// The GETs are started back to back without waiting for one another. A success that finds
		// url2 already set does nothing, so only the first answer re-enters execute(version) with
		// the same version. If every host fails, only the failures are logged and the request is
		// never sent.
		String[] urls=Urls.HOSTS;
			for (int i = 0; i < urls.length; i++) {
				final String url=urls[i];
				httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						
						Log.e("访问地址=====>", url);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (url2==null||url2.equals("")) {
							JPrefreUtil.getInstance(context).setURL(url);
							Log.e("访问地址", url);
							url2=url;
							execute(version);
						}
					}
				});
			}
	}
	
}
