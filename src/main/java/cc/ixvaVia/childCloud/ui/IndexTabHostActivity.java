package cc.ixvaVia.childCloud.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.push.GetPersonInfo;
import cc.ixvaVia.childCloud.util.AppManager;

/**
 * The main screen once logged in: the channel, discover, dynamic, message and mine tabs. The int
 * extra CurrentTab picks a tab, 1 to 5; the MESSAGE_ACTION broadcast shows the unread dot of the
 * tab it names, 0 to 4.
 */
public class IndexTabHostActivity extends TabActivity {
	public static final String MESSAGE_ACTION = "cc.ixvaVia.childCloud.MESSAGE_ACTION";
	public static TabHost mTabHost;
	public static boolean isForeground = false;
	public static ImageView wuseimg, shopimg, dontaiimg, incomeimg, lvimg;
	public static TextView mywuse, myshop, mydongtai, myincome, mylv;
	private static View[] tabs = new View[5];
	private static View[] noread = new View[5];
	private static final int[] TEXTS = { R.string.tab_channel, R.string.tab_discover, R.string.tab_dynamic,
			R.string.tab_message, R.string.tab_mine };
	private static final int[] IMAGES = { R.drawable.childyun_pindao, R.drawable.childyun_faxian,
			R.drawable.childyun_dongtai, R.drawable.childyun_xiaoxi, R.drawable.childyun_wode };
	private static final int[] IMAGES_PRESSED = { R.drawable.childyun_pindao_pressed,
			R.drawable.childyun_faxian_pressed, R.drawable.childyun_dongtai_pressed,
			R.drawable.childyun_xiaoxi_pressed, R.drawable.childyun_wode_pressed };

	private static final Class<?>[] SCREENS = { MyChannelActivity.class, DiscoverActivity.class,
			DynamicNewActivity.class, NotReadListActivity.class, SetActivity.class };

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int tab = intent.getIntExtra("message", -1);
			if (tab >= 0 && tab < noread.length) {
				noread[tab].setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_tabhost_layout);
		AppManager.getAppManager().addActivity(this);
		GetPersonInfo.getpersondata(this);
		mTabHost = getTabHost();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = getLayoutInflater().inflate(R.layout.tab_item, null);
			((TextView) tabs[i].findViewById(R.id.tab_text)).setText(TEXTS[i]);
			noread[i] = tabs[i].findViewById(R.id.tab_noread);
			TabHost.TabSpec spec = mTabHost.newTabSpec(String.valueOf(i)).setIndicator(tabs[i]);
			mTabHost.addTab(spec.setContent(new Intent(this, SCREENS[i])));
		}
		wuseimg = tabImage(0);
		shopimg = tabImage(1);
		dontaiimg = tabImage(2);
		incomeimg = tabImage(3);
		lvimg = tabImage(4);
		mywuse = tabText(0);
		myshop = tabText(1);
		mydongtai = tabText(2);
		myincome = tabText(3);
		mylv = tabText(4);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				showTab(mTabHost.getCurrentTab());
			}
		});
		mTabHost.setCurrentTab(getIntent().getIntExtra("CurrentTab", 1) - 1);
		showTab(mTabHost.getCurrentTab());
		IntentFilter filter = new IntentFilter(MESSAGE_ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, filter);
		}
	}

	private ImageView tabImage(int i) {
		return (ImageView) tabs[i].findViewById(R.id.tab_img);
	}

	private TextView tabText(int i) {
		return (TextView) tabs[i].findViewById(R.id.tab_text);
	}

	private void showTab(int current) {
		for (int i = 0; i < tabs.length; i++) {
			tabImage(i).setImageResource(i == current ? IMAGES_PRESSED[i] : IMAGES[i]);
			tabText(i).setTextColor(getResources().getColor(i == current ? R.color.blue_text : R.color.tabhost_textcolor));
		}
		noread[current].setVisibility(View.INVISIBLE);
	}

	public static View getdynamic_noread() {
		return noread[2];
	}

	public static View getdongtaiBtn() {
		return tabs[2];
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
