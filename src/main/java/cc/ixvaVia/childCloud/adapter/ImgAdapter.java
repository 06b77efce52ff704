/*
 * Shows a grid of images from a list of URL strings, one ImageView per cell, loaded asynchronously
 * through the Universal Image Loader singleton. The constructor builds the loader configuration
 * and display options in initImg and then initializes the loader. getView then sizes each cell
 * from Imgwidth and passes the position's URL, suffixed through StringUtils.make, to showImage.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.DemiTools;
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

public class ImgAdapter extends BaseAdapter {
	private List<String> list;
	private int Imgwidth;
	private Context context;
	/**
	 * Built in initImg and used once by the constructor to initialize the shared loader; it is not
	 * read again after that.
	 */
	ImageLoaderConfiguration configuration;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions options_chang;

	/**
	 * initImg must run before imageLoader.init, because imageLoader stays null until initImg
	 * assigns it; calling init first would throw a NullPointerException.
	 */
	public ImgAdapter(List<String> list, Context context, int Imgwidth) {
		super();
		this.list = list;
		this.Imgwidth = Imgwidth;
		this.context = context;
		initImg();
		imageLoader.init(configuration);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder v = null;
		// A null convertView means no row is being recycled, so the layout is inflated once and
		// its ImageView is cached in a viewholder tag; recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dynamic_item_griditem, null);
			v = new viewholder();

			v.iv = (ImageView) convertView
					.findViewById(R.id.dynamic_item_grid_img);
			convertView.setTag(v);
		} else {
			v = (viewholder) convertView.getTag();
		}

		// Layout params are rebuilt on every bind, so recycled cells always get the current size.
		// For example, with Imgwidth 200 and dip2px returning 14 for 7 and 10 for 5, the image is
		// 214 wide and 210 high.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Imgwidth + DemiTools.dip2px(context, 7), Imgwidth
						+ DemiTools.dip2px(context, 5));
		layoutParams.setMargins(0, 0, 0, DemiTools.dip2px(context, 4));
		v.iv.setLayoutParams(layoutParams);

		// The position's string is combined with a fixed suffix before loading; the result is the
		// URL actually requested.
		showImage(StringUtils.make(list.get(position).toString(), "!t150"),
				v.iv);

		return convertView;
	}

	class viewholder {
		ImageView iv;
	}

	public void showImage(String st, ImageView im) {

		// Uses this adapter's options, so stub, empty-URI and failure cases all show image_fail.
		imageLoader.displayImage(st, im, options);

	}

	private void initImg() {
		// 2 * 1024 * 1024 is 2,097,152 bytes (2 MB) for the memory cache; the disc cache allows 50
		// * 1024 * 1024 = 52,428,800 bytes and at most 100 files.
		int memoryCacheSize = 2 * (1024 * 1024);
		// LIFO ordering loads the most recently requested image first, which favors cells
		// currently on screen while scrolling. RGB_565 in the options stores 2 bytes per pixel
		// instead of 4, so a 100x100 bitmap takes 20,000 bytes rather than 40,000.
		configuration = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3).threadPriority(3)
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

		/**正常显示options*/
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_fail).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.image_fail)
				.showImageOnFail(R.drawable.image_fail).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(0))// 圆角角度
				.displayer(new FadeInBitmapDisplayer(0))// 渐显动画时间
				.build();
		
		// getInstance returns one process-wide loader, so this loader and its caches are shared
		// with every other adapter that calls it.
		imageLoader = ImageLoader.getInstance();
	
	}
}
