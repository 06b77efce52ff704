package cc.ixvaVia.childCloud.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;

/**
 * 孩子相册网页（album_url）
 */
public class AlbumDetailsActivity extends StepActivity implements View.OnClickListener {
	private TextView back;
	private TextView title;
	private WebView mWebView;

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
	}

	@Override
	protected void initData() {
		show(getString(R.string.mine_album), getIntent().getStringExtra("album_url"));
	}

	/** Shows the web page at url under the given title. */
	protected void show(String text, String url) {
		title.setText(text);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			closeOpration();
		}
	}

	@Override
	public void free() {
	}
}
