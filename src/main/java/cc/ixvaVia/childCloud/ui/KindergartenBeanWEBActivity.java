/*
 * Opens a web page titled by the string_title extra, at an address made of the api7.host system
 * property (or its default) followed by the kind_id extra.
 */
package cc.ixvaVia.childCloud.ui;

/**
 * 幼儿园、老师介绍网页（kind_id，标题string_title）
 */
public class KindergartenBeanWEBActivity extends AlbumDetailsActivity {

	@Override
	protected void initData() {
		show(getIntent().getStringExtra("string_title"), System.getProperty("api7.host", "http://api7.app-host.example/")
				+ "Detailsshare/getKindergarten/" + getIntent().getStringExtra("kind_id"));
	}
}
