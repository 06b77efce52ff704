/*
 * Shows one crowdfunding course, received as a serialized RaiseCourse extra, in a WebView, and
 * lets the user support it, like it or share it. initData reads the course and the caller's
 * position extras, sets up the WebView and loads the course URL. The WebView client sends
 * "/product=" links to WelfareinfoActivity and injects an assets script after each page. Sharing
 * first downloads the cover image and saves it, and only then opens the dialog whose four buttons
 * share through ShareSDK and report success with ShareBackUtils. A successful like sets
 * likeResult, which closeactivity turns into a RUTRUN result so the caller can update that list
 * item.
 */
package cc.ixvaVia.childCloud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.BaseDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourse;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.ImageUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.ToastUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.utils.ShareBackUtils;
import cc.ixvaVia.childCloud.utils.SystemUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

public class RaiseWebActivity extends StepActivity implements OnClickListener {
	private TextView back, action, title;
	private ImageView zhichi, fenxiang, xihuan;
	private WebView mWebView;
	private TransProgressBar progressBar;
	private RaiseCourse raiseCourse;
	private LinearLayout ShareWechat, ShareWechatF, ShareSinal, ShareQQ;
	private RelativeLayout ShareView;
	private String shareTitle;
	private String shareImg;
	/**
	 * Cover image URL, used both to fetch the share image and to derive the file name it is saved
	 * under.
	 */
	String imageurl;
	protected ImageLoader imageLoader;
	private BaseDialog baseDialog;
	Platform.ShareParams shareParams;
	/**
	 * Like flag from the course: 0 means not liked yet and is the only value that lets the like
	 * button send a request; set to 1 after a successful like.
	 */
	private int is_like;
	private String sharetype;
	/**
	 * Extra key read in initData and written back unchanged in closeactivity, so the caller gets
	 * its own position value returned.
	 */
	public static final String POSTION = "postion_is";
	/**
	 * Key under which the serialized RaiseCourse arrives and is also forwarded to
	 * RaiseProductActivity.
	 */
	public static final String SHAREIMAGEURL = "shareimageurl";
	/**
	 * Course state; onClick blocks support for states 0, 3 and 4.
	 */
	private int intExtra;
	int post;
	/**
	 * The "isloop" extra, -1 when absent, echoed back in the result intent.
	 */
	int intExtra2;
	int all;
	int existing;
	/**
	 * Drawable ids for the like button: is_like 0 shows islike and 1 shows nolike.
	 */
	private int islike = R.drawable.xihuan;
	private int nolike = R.drawable.xihuaned;
	/**
	 * Result code that closeactivity sets only after a successful like.
	 */
	public final static int RUTRUN = 1003;
	/**
	 * Holds "B" only once a like request succeeded during this screen; while null, closing sets no
	 * result.
	 */
	private String likeResult;
	String st="";
	@Override
	protected void createContent() {
		setContentView(R.layout.activity_raiseweb);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		action = (TextView) findViewById(R.id.action);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		zhichi = (ImageView) findViewById(R.id.zhichi);
		fenxiang = (ImageView) findViewById(R.id.fenxiang);
		xihuan = (ImageView) findViewById(R.id.xihuan);
		mWebView = (WebView) findViewById(R.id.mwebview1);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void initData() {
		sharetype = "FocusMoney";
		final Intent intent = getIntent();
		// The caller must supply this extra, because the following lines call its getters without
		// a null check.
		raiseCourse = (RaiseCourse) getIntent().getSerializableExtra(SHAREIMAGEURL);
		intExtra2 = intent.getIntExtra("isloop", -1);
		post = intent.getIntExtra(POSTION, -1);
		intExtra = raiseCourse.getState();// 状态
		imageurl = raiseCourse.getCoverImg();
		is_like = raiseCourse.getIs_like();
		// Any value other than 0 or 1 leaves the layout's own image on the button.
		switch (is_like) {
		case 0:
			xihuan.setImageResource(islike);
			break;
		case 1:
			xihuan.setImageResource(nolike);
			break;

		default:
			break;
		}
		shareTitle = "趣味课程，欢度寒假，让宝宝赢在起跑线！";
		title.setText(raiseCourse.getTitle());
		action.setText("分享");
		action.setVisibility(View.VISIBLE);
		// Created before loadUrl, so onPageStarted has a progress bar to show on the first page.
		progressBar = new TransProgressBar(this);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
		mWebView.getSettings().setSupportZoom(true);
		// 这个WebView开启缩放功能的代码
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The version name is appended with no separator, so version 2.1 gives the agent string
		// "ChildCloud-Android2.1".
		mWebView.getSettings().setUserAgentString("ChildCloud-Android"
				+ SystemUtils.getPackageInfo(this, "cc.ixvaVia.childCloud").versionName);
		// Page scripts reach openImage through a window object named "imagelistener".
		mWebView.addJavascriptInterface(new JavascriptInterface(), "imagelistener");
		// 设置监听
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads go to an outside app through ACTION_VIEW after dropping
				// "&preview=true", so ".../f.pdf?id=1&preview=true" opens as ".../f.pdf?id=1".
				Uri uri = Uri.parse(url.replace("&preview=true", ""));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			// 使触发事件时在当前webView中跳转，不跳转到系统浏览器
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String tUrl = url;
				Log.e("aaaaaaaaaaaaa++++++==============>", url);
				if (tUrl.contains("/product=")) {
					String[] split = tUrl.split("/product=");
					if (split.length > 1 && split[1] != null && !split[1].equals("")) {
						Intent intent1 = new Intent(RaiseWebActivity.this, WelfareinfoActivity.class);
						intent1.putExtra("productid", split[1]);

						startActivity(intent1);
						finish();
					}
				}
				// https links are loaded in this same WebView; other schemes fall through to the
				// default WebViewClient handling.
				if (tUrl.startsWith("https://")) {
					view.loadUrl(tUrl);
					return false;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Runs after every page load, so each page the user opens gets the script as well as
			// the first one.
			public void onPageFinished(WebView view, String url) {
				// html加载完成之后，添加监听图片的点击js函数
				addImageClickListener();

				if (progressBar != null) {
					progressBar.dismiss();
				}
			}

			// Shown on each page start and dismissed in onPageFinished.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 开始加载网页时要做的事
				progressBar.show();
			}

			// Any certificate error cancels the load, so that page is not shown.
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		Log.e("webview", raiseCourse.getUrl());
		mWebView.loadUrl(raiseCourse.getUrl());

		// Built once and reused; its content is set here so showShareDialog can find the share
		// buttons by id.
		baseDialog = new BaseDialog(this, R.style.half_transbac);
		baseDialog.getWindow().setGravity(Gravity.BOTTOM);
		baseDialog.setContentView(R.layout.share_dialog);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void setListener() {
		action.setOnClickListener(this);
		back.setOnClickListener(this);
		zhichi.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
		xihuan.setOnClickListener(this);// 喜欢
	}

	// 注入js函数监听
	public void addImageClickListener() {
		// An empty result, from a missing asset or a read error, skips injection; otherwise the
		// asset text is passed to loadUrl as it is.
		String js = getFromAssets("imageload.js");
		if (!TextUtils.isEmpty(js)) {
			Log.e("aaaaaaaaaa", js);
			mWebView.loadUrl(js);
		}
	}

	// 读取assets目录下的js脚本文件
	private String getFromAssets(String fileName) {
		try {
			// Lines are joined without newlines, so the script must not depend on line breaks,
			// since a line ending in a // comment would swallow the next line. Any exception
			// yields "".
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private void downloadIMG() {

		// Only a successful load saves the image and opens the dialog, so a failed download shows
		// a toast and no dialog appears.
		imageLoader.loadImage(StringUtils.make(imageurl, "!dt"), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Log.e("网络错误", failReason.getCause() != null
						? String.valueOf(failReason.getCause().getMessage()) : "");
				Toast.makeText(RaiseWebActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ImageUtil.saveMyBitmap(ImageUtil.getUrlSuffixStr(imageurl), loadedImage);
				// Built from the same URL suffix that was passed to saveMyBitmap, so the platforms
				// share that saved file.
				shareImg = "/sdcard/childcloud/pics/" + "/" + ImageUtil.getUrlSuffixStr(imageurl);
				showShareDialog();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	// 显示分享弹框
	private void showShareDialog() {
		// Each showing creates a new ShareParams and rebinds all listeners. Within one showing,
		// the four buttons share that object, so a value one button sets and another does not
		// overwrite, such as the share type, carries over.
		baseDialog.show();
		ShareView = (RelativeLayout) baseDialog.findViewById(R.id.shareLinear);
		ShareWechat = (LinearLayout) baseDialog.findViewById(R.id.share_wechatBtn);
		ShareWechatF = (LinearLayout) baseDialog.findViewById(R.id.share_wechatfBtn);
		ShareSinal = (LinearLayout) baseDialog.findViewById(R.id.share_sinalBtn);
		ShareQQ = (LinearLayout) baseDialog.findViewById(R.id.share_qqBtn);
		shareParams = new Platform.ShareParams();
		ShareWechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("微信分享", "shareTitle=" + shareTitle + "  shareContent=" + raiseCourse.getTitle() + "  shareURL="
						+ raiseCourse.getUrl() + "  shareImg=" + shareImg);
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareTitle);
				shareParams.setText(raiseCourse.getTitle());
				shareParams.setUrl(raiseCourse.getUrl());
				shareParams.setImagePath(shareImg);
				Platform Pltwechat = ShareSDK.getPlatform(Wechat.NAME);
				Pltwechat.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						LogUtils.e("PltwechatonError", "");
					}

					@Override
					public void onCancel(Platform platform, int i) {

					}

					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
						baseDialog.dismiss();
						// A completed share closes the dialog and reports the course id with the
						// share type "FocusMoney". An error or a cancel leaves the dialog open.
						ShareBackUtils.ShareBack(sharetype, raiseCourse.getId() + "", RaiseWebActivity.this);
					}
				});
				Pltwechat.share(shareParams);
			}
		});
		ShareWechatF.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareTitle);
				shareParams.setText(raiseCourse.getTitle());
				shareParams.setUrl(raiseCourse.getUrl());
				shareParams.setImagePath(shareImg);
				Platform Pltwechatm = ShareSDK.getPlatform(WechatMoments.NAME);
				Pltwechatm.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
					}

					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
						baseDialog.dismiss();
						ShareBackUtils.ShareBack(sharetype, raiseCourse.getId() + "", RaiseWebActivity.this);
					}

					@Override
					public void onCancel(Platform platform, int i) {

					}
				});
				Pltwechatm.share(shareParams);
			}
		});
		ShareSinal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareParams.setTitle(shareTitle);
				// The Weibo text joins the title between # marks, a mention, the course URL and
				// the current local time as yyyy-MM-dd HH:mm:ss.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
				String strdata = df.format(new Date());
				shareParams.setText("#" + raiseCourse.getTitle() + "#" + " @ExampleAccount " + raiseCourse.getUrl() + " " + strdata);
				shareParams.setUrl(raiseCourse.getUrl());
				shareParams.setImagePath(shareImg);
				Platform Pltweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				Pltweibo.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
					}

					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
						baseDialog.dismiss();
						ShareBackUtils.ShareBack(sharetype, raiseCourse.getId() + "", RaiseWebActivity.this);
					}

					@Override
					public void onCancel(Platform platform, int i) {

					}
				});
				Pltweibo.share(shareParams);
			}
		});
		ShareQQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareParams.setTitle(shareTitle);
				shareParams.setText(raiseCourse.getTitle());
				// QQ receives the course id as its title URL, while the other platforms receive
				// the course URL.
				shareParams.setTitleUrl(raiseCourse.getId());
				shareParams.setImagePath(shareImg);
				Platform Pltqq = ShareSDK.getPlatform(QQ.NAME);
				Pltqq.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
					}

					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
						baseDialog.dismiss();
						ShareBackUtils.ShareBack(sharetype, raiseCourse.getId() + "", RaiseWebActivity.this);
					}

					@Override
					public void onCancel(Platform platform, int i) {

					}
				});
				Pltqq.share(shareParams);
			}
		});
		// Tapping the dialog's outer layout closes it without sharing.
		ShareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				baseDialog.dismiss();
			}
		});
	}

	@Override
	public void free() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's child views and native resources after the activity itself is
		// destroyed.
		mWebView.removeAllViews();
		mWebView.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.zhichi:
			// State 0 reports not started and states 3 and 4 report ended. Every other state opens
			// RaiseProductActivity with the same course.
			switch (intExtra) {
			case 0:
				ToastUtils.showShortToast("众筹未开始");
				break;
			case 3:
				ToastUtils.showShortToast("众筹已结束");
				break;
			case 4:
				ToastUtils.showShortToast("众筹已结束");
				break;
			default:
				Intent intent = new Intent(this, RaiseProductActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(SHAREIMAGEURL, raiseCourse);
				intent.putExtras(mBundle);
				startActivity(intent);
				break;
			}
			break;
		case R.id.xihuan:
			// A course that is already liked ignores the tap, so a like request is sent at most
			// once per unliked state.
			switch (is_like) {
			case 0:
				like();
				break;
			default:
				break;
			}
			break;
		case R.id.fenxiang:
		// The share icon and the title-bar action both start the download-then-share flow.
		case R.id.action:
			downloadIMG();
			break;
		case R.id.back:
			closeactivity();
			break;
		}
	}

	// 喜欢
	private void like() {
		// Sends the shared request parameters plus the course id. Success is judged only by the
		// response containing "IM_000"; any other response leaves the button, the model and
		// likeResult unchanged.
		TreeMap<String, String> params = NetworkRequestParameters.getInstance(this).getRequestParameters();
		params.put("id", raiseCourse.getId());// 众筹ID
		HttpUtil http = new HttpUtil("parentV4/likePrepare", params, this, new HttpInterface() {
			public void showtoast(String st) {

			}

			public void ShowResult(String st) {
				if (st.contains("IM_000")) {
					xihuan.setImageResource(nolike);
					// Updates both the field and the course object, so a later open of
					// RaiseProductActivity carries the liked state.
					raiseCourse.setIs_like(is_like = 1);
					likeResult = "B";
				}
			}
		});
		http.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back runs closeactivity, which sets the result and finishes, and the event still goes on
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			closeactivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void closeactivity() {
		// The result is set only when a like succeeded, so callers that receive no RUTRUN result
		// can keep their list as it is.
		if (likeResult != null && likeResult.equals("B")) {
			Intent intent = new Intent();
			intent.putExtra("isloop", intExtra2);
			intent.putExtra(POSTION, post);
			this.setResult(RUTRUN, intent);

		}
		finish();
	}

	/**
	 * js通信接口
	 */
	public class JavascriptInterface {

		@android.webkit.JavascriptInterface
		public void openImage(String img, int postion) {
			Intent intent = new Intent();
			intent.setClass(RaiseWebActivity.this, BabyPicturesActivity.class);
			ArrayList<String> urls = new ArrayList<String>();
			String[] split = img.split(",");
			// "" still splits into one empty entry, so the viewer opens with an empty list. Only
			// input made entirely of commas, such as ",,,", splits into zero entries and opens
			// nothing.
			if (split.length > 0) {
				for (int i = 0; i < split.length; i++) {
					String str = split[i];
					if (str != null && !str.equals("")) {
						if (str.startsWith("http")) {
							urls.add(str);
						} else {
							urls.add("http://images.example" + str);
						}
					}
				}
				intent.putExtra("urls", urls);
				intent.putExtra("index", postion);
				startActivity(intent);
			}
		}
	}

}
