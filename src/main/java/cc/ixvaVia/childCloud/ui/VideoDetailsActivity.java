/*
 * Shows an album page in a WebView loaded from the "album_url" extra, with JavaScript, DOM storage
 * and zoom enabled and caching off. A JavaScript bridge named imagelistener exposes openImage,
 * which only logs its arguments. After each page finishes loading, the text of the imageload.js
 * asset is passed to loadUrl. Links containing the marker #@@# are not loaded in place; the part
 * after the marker is opened as a video by another app.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoDetailsActivity extends StepActivity implements
		View.OnClickListener {
	private TextView back;
	private TransProgressBar progressBar;
	private TextView title;
	private WebView mWebView;
	private TextView album_download;
	private int album_type;
	private String album_id;
	@Override
	protected void createContent() {
		setContentView(R.layout.activity_albumdetailspager);
		AppManager.getAppManager().addActivity(this);//添加activity
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		mWebView = (WebView) findViewById(R.id.mwebview1);
		album_download = (TextView) findViewById(R.id.album_download);
		
	}
	
	@Override
	protected void initData() {
		// Created before loading starts because onProgressChanged calls show() on it without a
		// null check.
		progressBar = new TransProgressBar(this);
		album_id = getIntent().getStringExtra("id");
		album_type = getIntent().getIntExtra("type", -1);
		title.setText(R.string.mine_album1);
		String mURL = getIntent().getStringExtra("album_url");
		// A missing or empty URL shows a toast and finishes the activity.
		if (mURL == null || mURL.equals("")) {
			Toast.makeText(this, "发生未知错误\n请联系幼儿云", 0).show();
			this.finish();
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true);
		// 设置缩放
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		/* 设置是否支持多窗口 */
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);

		// LOAD_NO_CACHE makes every load fetch from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不读缓存，只联网加载

		// Pages reach this JavascriptInterface instance under the name imagelistener.
		mWebView.addJavascriptInterface(new JavascriptInterface(),
				"imagelistener");

		// The version name is appended with no separator, so version 2.3 gives
		// ChildCloud-Android2.3.
		mWebView.getSettings().setUserAgentString(
				"ChildCloud-Android"
						+ SystemUtils.getPackageInfo(this,
								"cc.ixvaVia.childCloud").versionName);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				if (url.contains("#@@#")) {
					String tUrl = url;
					String[] split = tUrl.split("#@@#");
					// If nothing follows the marker, split drops the trailing empty part, length
					// is 1, and the URL loads normally.
					if (split.length > 1 && split[1] != null && !split[1].equals("")) {
						Log.e("111111111111111", split[1]);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(split[1]);
						intent.setDataAndType(uri, "video/*");
						startActivity(intent);
							
						return true;
					}
					
				}
				return false;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			// Re-runs the asset script after every finished page, including pages reached through
			// links.
			public void onPageFinished(WebView view, String url) {
				addImageClickListener();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 50% the bar is shown and at 50% or more it is dismissed, so show() may be
				// called many times as progress climbs.
				if (newProgress < 50) {
					progressBar.show();
				} else {
					if (progressBar != null) {
						progressBar.dismiss();
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.loadUrl(mURL);
	}
	
	/**
	 * Methods of this class are what the page can call through imagelistener; openImage only logs
	 * the object string and position.
	 */
	public  class JavascriptInterface{
	       public  void openImage(String object,int position ){
	          Log.e("aaaaaaaaaaaaaaaa",object);
	          Log.e("bbbbbbbbbbbbbbbb",position+"");
	       } 
	    }
	
	  /**
	   * Does nothing when the asset cannot be read, because getFromAssets then returns an empty
	   * string.
	   */
	  public void addImageClickListener(){
		   String imageloadJS = getFromAssets("imageload.js");
	        if (!TextUtils.isEmpty(imageloadJS)) {
	        	mWebView.loadUrl(imageloadJS);
	        }
	    }
	  
	  /**
	   * Reads the whole asset as text and joins lines with no separator, so the script must not
	   * rely on line breaks; a // comment, for example, would swallow everything after it. Any
	   * read error is printed and yields the empty string.
	   */
	  private String getFromAssets(String fileName){ 
		   try {
		     InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName) ); 
		     BufferedReader bufReader = new BufferedReader(inputReader);
		     String line="";
		     String Result="";
		     while((line = bufReader.readLine()) != null)
		      Result += line;
		     return Result;
		   } catch (Exception e) { 
		    e.printStackTrace(); 
		   }
		   return "";
		  }
	  private void getdata() {
		
	}
		
	@Override
	protected void setListener() {
		album_download.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes through closeOpration rather than finish(); other ids, including
		// album_download, do nothing here.
		case R.id.back:
			this.closeOpration();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void free() {

	}

}
