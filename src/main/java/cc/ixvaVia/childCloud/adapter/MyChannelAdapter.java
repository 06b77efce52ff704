/*
 * Lists the user's channels, each row showing a title, an icon, a head image and a formatted
 * content count. The constructor reads the count format string, keeps the list and context, and
 * sets up and initializes the shared Universal Image Loader. getView inflates a fresh row on every
 * call, since itemViewType is always 1, and binds the bean at that position. Tapping a row opens
 * one of two channel list activities, depending on the bean's official flag, and passes the same
 * four extras to either one.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.base.MyBaseListAdapter;
import cc.ixvaVia.childCloud.bean.channel.MyChannelBean;
import cc.ixvaVia.childCloud.ui.ChannelListPGCActivity;
import cc.ixvaVia.childCloud.ui.ChannelListTypeActivity;
import cc.ixvaVia.childCloud.util.StringUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.List;

public class MyChannelAdapter extends MyBaseListAdapter<MyChannelBean> {
	private Context context;
	private Holder holder;
	private int itemViewType;
	private String pindao_content;

	ImageLoaderConfiguration configuration;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MyChannelAdapter(Context context, List<MyChannelBean> list) {
		super();
		// The format string is read once here and later filled with each bean's content number in
		// getView.
		pindao_content = context.getResources().getString(R.string.new_ui_msg1);
		this.list = list;
		this.context = context;
		initIMG();
	}

	@Override
	public int getCount() {
		// Both a null list and an empty list give 0 rows; otherwise the list's size is returned.
		return ((list != null) && (list.size() != 0)) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The view type is set to 1 on every call, so only the normal-row branches of both
		// switches run.
		itemViewType = 1;
		// A new Holder is created and a new row inflated for every position; convertView is never
		// reused, so each call runs findViewById again.
		holder = new Holder();
		switch (itemViewType) {
		case 1:// 普通
			convertView = View.inflate(context, R.layout.fragment_mychannel_item_normal,
					null);
			holder.mychannelitmeBtn = (LinearLayout) convertView
					.findViewById(R.id.mychannelitmeBtn);
			holder.tv_pindao_title = (TextView) convertView
					.findViewById(R.id.tv_pindao_title);
			holder.ci_pindao_left = (ImageView) convertView
					.findViewById(R.id.ci_pindao_left);
			holder.iv_pindao_right = (ImageView) convertView
					.findViewById(R.id.iv_pindao_right);
			holder.tv_pindao_content = (TextView) convertView
					.findViewById(R.id.tv_pindao_content);
			break;
		}
		// Declared final so the click listener below can read this row's bean.
		final MyChannelBean data = list.get(position);
		switch (itemViewType) {
		case 1:// 普通
			holder.tv_pindao_title.setText(data.getTitle());
			// The icon uses this adapter's options, so a missing or failed icon shows image_fail.
			imageLoader.displayImage(StringUtils.make(data.getIcon(), ""),
					holder.ci_pindao_left, options);
			// No options are passed here, so the head image uses the configuration's default,
			// DisplayImageOptions.createSimple().
			imageLoader.displayImage(StringUtils.make(data.getHeadimg(), ""),
					holder.iv_pindao_right);
			// The content number fills the placeholder in the format string read in the
			// constructor.
			holder.tv_pindao_content.setText(String.format(pindao_content, data.getContent_number()));

			holder.mychannelitmeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only an official value of exactly "1" opens ChannelListPGCActivity; a null
					// value or any other value falls through to ChannelListTypeActivity.
					if (data.getOfficial() != null && data.getOfficial().equals("1")) {
						Intent cc = new Intent(context,
								ChannelListPGCActivity.class);
						cc.putExtra("channeltype", data.getType());
						cc.putExtra("channelid", data.getChannelid());
						cc.putExtra("channeltitle", data.getTitle());
						cc.putExtra("channel_get_type", "channel");
						// The adapter holds a plain Context, and starting an activity from a
						// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
						cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(cc);
					} else {
						Intent cc = new Intent(context,
								ChannelListTypeActivity.class);
						cc.putExtra("channeltype", data.getType());
						cc.putExtra("channelid", data.getChannelid());
						cc.putExtra("channeltitle", data.getTitle());
						cc.putExtra("channel_get_type", "channel");
						cc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(cc);
					}
				}
			});
			break;
		}
		return convertView;
	}
	
	
	

	private void initIMG() {
		int memoryCacheSize = 2 * (1024 * 1024);
		// Uses the same cache sizes and timeouts as the other adapters: a 2,097,152-byte memory
		// cache, a 52,428,800-byte disc cache limited to 100 files, a 5,000 ms connect timeout and
		// a 30,000 ms read timeout, with five download threads.
		configuration = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(5).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(memoryCacheSize)
				.discCacheSize(50 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs()
				.build();

		/** 正常显示options */
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_fail).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.image_fail)
				.showImageOnFail(R.drawable.image_fail).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(0))// 圆角角度
				.displayer(new FadeInBitmapDisplayer(0))// 渐显动画时间
				.build();
		imageLoader = ImageLoader.getInstance();
		// This call runs after getInstance, because imageLoader is null until the previous line
		// assigns it.
		imageLoader.init(configuration);
	}

	static class Holder {
		LinearLayout mychannelitmeBtn;
		TextView tv_pindao_title;
		TextView tv_pindao_content;
		ImageView iv_pindao_right;
		ImageView ci_pindao_left;
	}
}
