/*
 * Shows a web page whose URL comes from the launching intent, with a title bar whose action button
 * shares the page to WeChat, WeChat Moments, Sina Weibo or QQ through ShareSDK. The StepActivity
 * hooks set up the layout, views, WebView settings and listeners, and initData relies on the views
 * that findViews has already found. While browsing, product links open a product screen, and after
 * every page load a script is injected so that tapping an image calls back into
 * JavascriptInterface, which opens a picture viewer. Sharing first puts a local image path in
 * shareImg, either from a bundled drawable chosen by share type or from the downloaded share
 * image. It then shows a bottom dialog whose buttons fill one shared ShareParams; on success the
 * dialog closes, a share-back call is made and the Umeng event in string_umeng is logged.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.BaseDialog;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.ImageUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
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
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WebActivity extends StepActivity implements OnClickListener {

	/**
	 * Intent extra keys read in initData. ISSHOWPIC carries a boolean and every other key carries
	 * a string.
	 */
	public static final String WEBTITLE = "webtitle";
    public static final String WEBURL = "weburl";
    public static final String SHARETITLE="sharetitle";
    public static final String SHARECONTENT="sharecontent";
    public static final String SHARETYPE="sharetype";
    public static final String SHAREURL="shareURL";
    public static final String SHAREIMAGEURL="shareimageurl";
    public static final String SHAREID="share_id";
    public static final String ISQINGYUAN = "isqingyuan";
    public static final String ISSHOWPIC = "isshowpic";
    private TextView title, back, action;
    private String webtitle, shareTitle,shareContent, shareURL;
    private String weburl, sharetype="", shareimageurl;
    private String isqingyuan="";
    private String shareImg;
    public String share_id;
    protected ImageLoader imageLoader;
    private WebView mWebView;
    /**
     * Umeng event id sent after a successful share. initData sets it for channel and discover, and
     * BitmaploadIMG overwrites it for the types it knows. For any other type shared from a
     * downloaded image it stays null.
     */
    String string_umeng;
    private TransProgressBar progressBar;
    boolean isshow;
	@Override
	protected void createContent() {
		setContentView(R.layout.weblayout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		action = (TextView) findViewById(R.id.action);
		mWebView = (WebView) findViewById(R.id.mwebview1);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initData() {

		weburl = getIntent().getStringExtra(WEBURL);
		webtitle = getIntent().getStringExtra(WEBTITLE);
		shareTitle = getIntent().getStringExtra(SHARETITLE);
		shareContent = getIntent().getStringExtra(SHARECONTENT);
		sharetype = getIntent().getStringExtra(SHARETYPE);
		shareURL = getIntent().getStringExtra(SHAREURL);
		shareimageurl=getIntent().getStringExtra(SHAREIMAGEURL);
		share_id=getIntent().getStringExtra(SHAREID);
		isqingyuan = getIntent().getStringExtra(ISQINGYUAN);
		isshow = getIntent().getBooleanExtra(ISSHOWPIC, false);
		// Without a title extra, the default string resource is shown instead.
		if (webtitle != null) {
			title.setText(webtitle);
		} else {
			title.setText(R.string.web_title);
		}
		// The share button appears only for a non-empty share URL. INVISIBLE keeps the button's
		// space in the layout, unlike GONE.
		if(shareURL!=null&&!shareURL.equals("")){
			action.setVisibility(View.VISIBLE);
	        action.setText(getResources().getString(R.string.c_general_ui_29));

		}else{
			action.setVisibility(View.INVISIBLE);
		}
		if(sharetype!=null&&sharetype.equals("channel")){
			string_umeng="P1_Share_Channel";
		}else if(sharetype!=null&&sharetype.equals("discover")){
			string_umeng="P2_Share_Activity";
		}
		
		// Shown in onPageStarted and dismissed in onPageFinished, so it brackets each page load.
		progressBar = new TransProgressBar(this);
		// JavaScript must be enabled both for the script injected by addImageClickListener and for
		// calls into the "imagelistener" object.
		mWebView.getSettings().setJavaScriptEnabled(true);
 		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
 		mWebView.getSettings().setAllowFileAccess(true);
 		mWebView.getSettings().setSupportZoom(true);
 		mWebView.getSettings().setBuiltInZoomControls(true);
 		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
 		mWebView.getSettings().setDomStorageEnabled(true);
 		mWebView.getSettings().setDatabaseEnabled(true);
 		// LOAD_NO_CACHE makes each load fetch from the network rather than the WebView cache.
 		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
 		// The version name is appended with no separator, so version "2.1" gives
 		// "ChildCloud-Android2.1".
 		mWebView.getSettings().setUserAgentString("ChildCloud-Android" + SystemUtils.getPackageInfo(this, "cc.ixvaVia.childCloud").versionName);
		// The name "imagelistener" must match the window.imagelistener call in the script built by
		// addImageClickListener.
		mWebView.addJavascriptInterface(new JavascriptInterface(), "imagelistener");

 		mWebView.setDownloadListener(new DownloadListener() {

 			@Override
 			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

 				// Removes the exact text "&preview=true" and hands the URL to an external viewer.
 				// For example ".../f.pdf?id=3&preview=true" becomes ".../f.pdf?id=3", while a
 				// leading "?preview=true" is left as it is.
 				Uri uri = Uri.parse(url.replace("&preview=true", ""));
 				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
 				startActivity(intent);
 			}
 		});
 		mWebView.setWebViewClient(new WebViewClient() {

 			@Override
 			public boolean shouldOverrideUrlLoading(WebView view, String url) {
 				//商品链接
 				Log.e("aaaaaaaaaaaaa++++++==============>", url);
 				// For ".../product=42" the text after the first marker, "42", becomes productid.
 				// With a second marker, only the text between the two markers is used. After
 				// finish() the method carries on to the scheme check below.
 				if(url.contains("/product=")){
 					String[] arr = url.split("/product=");
 					if(arr.length > 1 && arr[1] != null && !arr[1].equals("")){
 						Intent it = new Intent(WebActivity.this, WelfareinfoActivity.class);
 						it.putExtra("productid", arr[1]);
 						startActivity(it);
 						finish();
 					}
 				}
 				// https URLs are loaded into this WebView directly and return false. Any other
 				// scheme gets the default handling.
 				if (url.startsWith("https://")) {
 					view.loadUrl(url);
 					return false;
 				} else {
 					return super.shouldOverrideUrlLoading(view, url);
 				}

 			}

 			@Override
 			public void onPageFinished(WebView view, String url) {

 				// Page scripts replace the image onclick handlers on every load, so they are
 				// attached again after each page finishes. They call
 				// window.imagelistener.openImage, the object added under that name above.
 				addImageClickListener();
 				// The null check guards against a callback arriving before initData has created
 				// the bar.
 				if (progressBar != null) {
 					progressBar.dismiss();
 				}

 			}

 			@Override
 			public void onPageStarted(WebView view, String url, Bitmap favicon) {

 				progressBar.show();
 			}

 			@Override
 			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

 				// Every certificate error cancels the load, so such pages never display.
 				handler.cancel();
 			}

 		});
 		mWebView.setWebChromeClient(new WebChromeClient() {

 			@Override
 			public void onProgressChanged(WebView view, int newProgress) {

 				super.onProgressChanged(view, newProgress);
 			}
 		});
 		Log.e("webview", weburl);
 		// The clients are installed before this first load, so the first page already fires
 		// onPageStarted and onPageFinished.
 		mWebView.loadUrl(weburl);
 		// Created once here and reused by each showShareDialog call, anchored to the bottom of the
 		// screen.
 		baseDialog = new BaseDialog(this, R.style.half_transbac);
        baseDialog.getWindow().setGravity(Gravity.BOTTOM);
        baseDialog.setContentView(R.layout.share_dialog);
        imageLoader=ImageLoader.getInstance();
	}

	private void getdata() {
	}
	/**
	 * Sets onclick only on the img elements present when the script runs. Images added to the page
	 * later get no handler until the next onPageFinished.
	 */
	public void addImageClickListener() {
 		mWebView.loadUrl("javascript:(function(){"
 		+ "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{"
 		+ "    objs[i].onclick=function()  " + "    {  " + "        window.imagelistener.openImage(this.src);  "
 		+ "    }  " + "}" + "})()");
	}

	/**
	 * Joins the asset's lines with no separators, so "a\nb" yields "ab". Any failure to open or
	 * read the asset is printed and returns "".
	 */
	private String getFromAssets(String fileName) {

		try {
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

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	@Override
	public void free() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:
			// With no share image URL, a bundled image is written out at once. Otherwise the image
			// is downloaded first, and the dialog opens only when the download succeeds.
			if(shareimageurl==null||shareimageurl.equals("")){
				BitmaploadIMG();
			}else{
				downloadIMG();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Maps sharetype to a bundled drawable, writes it as a PNG under the pics directory and stores
	 * that path in shareImg. Each listed type also switches the Umeng event to the dynamic-share
	 * id. For "AD" without isqingyuan, and for unknown types, logo.png is only referenced and not
	 * written here, so that file must already exist.
	 */
	private void BitmaploadIMG() {
		try {

			if(sharetype.equals("course")){
				string_umeng="P3_Share_Dynamic";

				Bitmap bitmapdraw=ImageUtil.drawableToBitmap(this.getResources().getDrawable(R.drawable.kebiao));
				ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//kebiao.png", bitmapdraw);
				shareImg= "/sdcard/childcloud/pics//kebiao.png";
			}else if(sharetype.equals("sign")){
				string_umeng="P3_Share_Dynamic";

				Bitmap bitmapdraw=ImageUtil.drawableToBitmap(this.getResources().getDrawable(R.drawable.qiandao));
				ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//qiandao.png", bitmapdraw);
				shareImg= "/sdcard/childcloud/pics//qiandao.png";
			}else if(sharetype.equals("review")){
				string_umeng="P3_Share_Dynamic";

				Bitmap bitmapdraw=ImageUtil.drawableToBitmap(this.getResources().getDrawable(R.drawable.riping));
				ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//riping.png", bitmapdraw);
				shareImg= "/sdcard/childcloud/pics//riping.png";
			}else if(sharetype.equals("recipe")){
				string_umeng="P3_Share_Dynamic";

				Bitmap bitmapdraw=ImageUtil.drawableToBitmap(this.getResources().getDrawable(R.drawable.shipu));
				ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//shipu.png", bitmapdraw);
				shareImg= "/sdcard/childcloud/pics//shipu.png";
			}else if(sharetype.equals("message")){
				string_umeng="P3_Share_Dynamic";

				Bitmap bitmapdraw=ImageUtil.drawableToBitmap(this.getResources().getDrawable(R.drawable.message_icon));
				ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//message_icon.png", bitmapdraw);
				shareImg= "/sdcard/childcloud/pics//message_icon.png";
			}else if(sharetype.equals("sport")){
				string_umeng="P3_Share_Dynamic";

				Bitmap bitmapdraw=ImageUtil.drawableToBitmap(this.getResources().getDrawable(R.drawable.sport_icon));
				ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//sport_icon.png", bitmapdraw);
				shareImg= "/sdcard/childcloud/pics//sport_icon.png";
			}else if(sharetype.equals("news")){
				string_umeng="P3_Share_Dynamic";

				Bitmap bitmapdraw=ImageUtil.drawableToBitmap(this.getResources().getDrawable(R.drawable.news_icon));
				ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//news_icon.png", bitmapdraw);
				shareImg= "/sdcard/childcloud/pics//news_icon.png";
			}else if(sharetype.equals("AD")){
				string_umeng="P3_Share_Dynamic";
				if(isqingyuan != null && !isqingyuan.equals("")){
					Bitmap bitmapdraw=ImageUtil.drawableToBitmap(this.getResources().getDrawable(R.drawable.qingyuan));
					ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//qingyuan.png", bitmapdraw);
					shareImg = "/sdcard/childcloud/pics//qingyuan.png";
				}else{
					shareImg = "/sdcard/childcloud/pics//logo.png";
				}
			}else{
				shareImg = "/sdcard/childcloud/pics//logo.png";
			}

		} catch (IOException e) {
			// If saving throws, the shareImg assignment after it is skipped, so shareImg keeps its
			// earlier value (null on first use) and the dialog still opens.
			e.printStackTrace();
		}

		showShareDialog();

	}
	private void downloadIMG() {

		// The load is asynchronous. A failure shows a toast, and a cancel does nothing, so the
		// dialog stays closed in both cases.
		imageLoader.loadImage(shareimageurl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Toast.makeText(WebActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ImageUtil.saveMyBitmap(ImageUtil.getUrlSuffixStr(shareimageurl), loadedImage);
				// This path assumes saveMyBitmap writes the file, under the name from
				// getUrlSuffixStr, into the same pics directory.
				shareImg="/sdcard/childcloud/pics//"+ImageUtil.getUrlSuffixStr(shareimageurl);
				showShareDialog();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}
	
	   /**
	    * The dialog's button views are looked up again on each showShareDialog call.
	    */
	   private BaseDialog baseDialog;
	   
	    private LinearLayout ShareWechat;
	    private LinearLayout ShareWechatF;
	    private LinearLayout ShareSinal;
	    private LinearLayout ShareQQ;
	    private RelativeLayout ShareView;
	    /**
	     * One object is shared by all four buttons and recreated each time the dialog opens.
	     * Values set by one button persist for the next tap in the same dialog; for example, the
	     * SHARE_WEBPAGE type set by WeChat is still set if QQ is tapped next.
	     */
	    Platform.ShareParams shareParams;
	private void showShareDialog() {

		baseDialog.show();
		ShareView=(RelativeLayout) baseDialog.findViewById(R.id.shareLinear);
		ShareWechat=(LinearLayout) baseDialog.findViewById(R.id.share_wechatBtn);
		ShareWechatF=(LinearLayout) baseDialog.findViewById(R.id.share_wechatfBtn);
		ShareSinal=(LinearLayout) baseDialog.findViewById(R.id.share_sinalBtn);
		ShareQQ=(LinearLayout) baseDialog.findViewById(R.id.share_qqBtn);
		shareParams = new Platform.ShareParams();

		// Each tap installs a new action listener on the platform before calling share.
		ShareWechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("微信分享", "shareTitle=" + shareTitle + "  shareContent=" + shareContent + "  shareURL=" + shareURL + "  shareImg=" + shareImg);
				    shareParams.setShareType(Platform.SHARE_WEBPAGE);
					shareParams.setTitle(shareTitle);  //信息标题
					shareParams.setText(shareContent);   //信息内容
					shareParams.setUrl(shareURL);//网友点进链接后，可以看到分享的详情
					shareParams.setImagePath(shareImg);  //信息图片    
					Platform Pltwechat = ShareSDK.getPlatform (Wechat.NAME);
					Pltwechat.setPlatformActionListener(new PlatformActionListener(){
						@Override
						public void onCancel(final Platform platform, int i) {
						}

						@Override
						public void onComplete(final Platform platform, int action,
								HashMap<String, Object> result) {
							// share_id+"" turns a null id into the string "null" before it reaches
							// ShareBack.
							baseDialog.dismiss();
				        	ShareBackUtils.ShareBack(sharetype,share_id+"" , WebActivity.this);
				        	MobclickAgent.onEvent(WebActivity.this, string_umeng);

				        }

						@Override
						public void onError(final Platform platform, int i, final Throwable throwable) {
							// Errors are only logged, so the dialog stays open for another
							// attempt.
							LogUtils.e("PltwechatonError","");
						}
					});
					Pltwechat.share(shareParams);

			}
		});
		ShareWechatF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					shareParams.setShareType(Platform.SHARE_WEBPAGE);
					shareParams.setTitle(shareTitle);  //信息标题
					shareParams.setText(shareContent);   //信息内容
					shareParams.setUrl(shareURL);//网友点进链接后，可以看到分享的详情
					shareParams.setImagePath(shareImg);  //信息图片    
					// Uses the same parameter values as the WeChat button but posts to Moments.
					Platform Pltwechatm = ShareSDK.getPlatform(WechatMoments.NAME);
					Pltwechatm.setPlatformActionListener(new PlatformActionListener(){
						@Override
						public void onCancel(final Platform platform, int i) {
						}

						@Override
						public void onComplete(final Platform platform, int action,
								HashMap<String, Object> result) {
							baseDialog.dismiss();
				        	ShareBackUtils.ShareBack(sharetype,share_id+"" , WebActivity.this);
				        	MobclickAgent.onEvent(WebActivity.this, string_umeng);
				        }

						@Override
						public void onError(final Platform platform, int i, final Throwable throwable) {
						}
					});
					Pltwechatm.share(shareParams);
			}
		});
		ShareSinal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			shareParams.setTitle(shareTitle);
						// The text wraps the content in # marks, then adds a fixed mention, the
						// URL and the current time as yyyy-MM-dd HH:mm:ss. No share type is set
						// here.
						SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
						String strdata=df.format(new Date());// new Date()为获取当前系统时间
					shareParams.setText("#"+shareContent+"# @DemoAccount "+shareURL+" "+strdata);   //信息内容
					shareParams.setUrl(shareURL);//网友点进链接后，可以看到分享的详情
					shareParams.setImagePath(shareImg);  //信息图片    
					Platform Pltweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					Pltweibo.setPlatformActionListener(new PlatformActionListener(){
						@Override
						public void onCancel(final Platform platform, int i) {
						}

						@Override
						public void onComplete(final Platform platform, int action,
								HashMap<String, Object> result) {
							baseDialog.dismiss();
				        	ShareBackUtils.ShareBack(sharetype,share_id+"" , WebActivity.this);
				        	MobclickAgent.onEvent(WebActivity.this, string_umeng);

				        }

						@Override
						public void onError(final Platform platform, int i, final Throwable throwable) {
						}
					});
					Pltweibo.share(shareParams);

			}
		});
		ShareQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				//文本
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				// QQ links the title through setTitleUrl rather than setUrl.
				shareParams.setTitleUrl(shareURL); // 标题的超链接
				shareParams.setImagePath(shareImg);  //信息图片    
				Platform Pltqq = ShareSDK.getPlatform(QQ.NAME);
				Pltqq.setPlatformActionListener(new PlatformActionListener(){
					@Override
					public void onCancel(final Platform platform, int i) {
					}
					@Override
					public void onComplete(final Platform platform, int action,
							HashMap<String, Object> result) {
						baseDialog.dismiss();
			        	ShareBackUtils.ShareBack(sharetype,share_id+"" , WebActivity.this);
			        	MobclickAgent.onEvent(WebActivity.this, string_umeng);
			        }

					@Override
					public void onError(final Platform platform, int i, final Throwable throwable) {
					}
				});
				    Pltqq.share(shareParams);
				}
		});

		// Tapping the outer layout closes the dialog without sharing.
		ShareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseDialog.dismiss();
			}
		});
	}

	public class JavascriptInterface {

		@android.webkit.JavascriptInterface
		public void openImage(String object) {
			Intent intent = new Intent(WebActivity.this, BabyPicturesActivity.class);
			ArrayList<String> urls = new ArrayList<String>();
			Log.e("aaaaaaaaaaaaaa", object);
			// A null or empty src is ignored and no viewer opens.
			if (object != null && !object.equals("")) {
				// relative image paths are resolved against the image host
				if (object.startsWith("http")){
					urls.add(object);
				} else {
					urls.add("http://images.example" + object);
				}
				// The viewer always receives a one-element list starting at index 0.
				intent.putExtra("urls", urls);
				intent.putExtra("index", 0);
				startActivity(intent);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng page name is webtitle, which is null when no title extra was passed.
		MobclickAgent.onPageStart(webtitle);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(webtitle);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy(). The WebView must not be used after this call.
		mWebView.removeAllViews();
		mWebView.destroy();
	}
}
