/*
 * Abstract list adapter that holds a generic data list and a shared Universal Image Loader setup
 * for its subclasses. The constructor keeps the StepActivity and builds the loader configuration
 * and display options. Subclasses implement getView, read rows through getDaList, and load
 * pictures through showImage, which initializes the loader before each display. append,
 * reLoadReplace and refAdapter change the data or refresh the list view.
 */
package cc.ixvaVia.childCloud.adapter;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;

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

public abstract class KDBaseAdapter<Da> extends BaseAdapter {
	public static final int IMG_LOAD_DELAY = 300;
	private StepActivity mActivity;
	ImageLoaderConfiguration configuration;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	private DisplayImageOptions options_chang;

	/**
	 * The activity is stored before init runs, because init passes it as the Context to the
	 * configuration builder and the downloader.
	 */
	public KDBaseAdapter(StepActivity mActivity) {
		super();
		this.mActivity = mActivity;
		init();
	}

	private void init() {
		// UIL配置
		int memoryCacheSize = 2 * (1024 * 1024);
		// This configuration is stored here but only handed to the loader inside showImage. It
		// uses five download threads, a 2 MB (2,097,152-byte) memory cache, a 50 MB disc cache
		// capped at 100 files, a 5,000 ms connect timeout and a 30,000 ms read timeout.
		configuration = new ImageLoaderConfiguration.Builder(mActivity)
				.threadPoolSize(5).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(memoryCacheSize)
				.discCacheSize(50 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(mActivity, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs()
				.build();

		/** 正常显示options */
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_fail).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.image_fail)
				.showImageOnFail(R.drawable.image_fail).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0))// 圆角角度
				.displayer(new FadeInBitmapDisplayer(0))// 渐显动画时间
				.build();

		imageLoader = ImageLoader.getInstance();
	}

	private List<Da> daList;

	/**
	 * Adds items to the existing list in place. It needs a non-null, modifiable daList, and it
	 * does not notify the view, so callers follow it with refAdapter.
	 */
	public void append(List<Da> appedList) {
		for (Da typeBean : appedList) {
			daList.add(typeBean);
		}
	}

	/**
	 * Swaps in the caller's list reference and redraws at once.
	 */
	public void reLoadReplace(List<Da> appedList) {
		setDaList(appedList);
		notifyDataSetChanged();
	}

	public void refAdapter() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows before setDaList is called.
		return daList == null ? 0 : daList.size();
	}

	/**
	 * Does nothing here; subclasses can override it.
	 */
	public void onPositionFocus(int position) {

	}
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * Replacing the options affects only images that showImage loads after the change.
	 */
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}
	
	
	// 显示图片
	public void showImage(ImageView shower, String url) {
		// Initializing the loader here ensures it has a configuration before the first display,
		// even if no other code has initialized it.
		imageLoader.init(configuration);
		imageLoader.displayImage(url, shower, options);

	}

	public StepActivity getmActivity() {
		return mActivity;
	}

	public void setmActivity(StepActivity mActivity) {
		this.mActivity = mActivity;
	}

	public List<Da> getDaList() {
		return daList;
	}

	/**
	 * Stores the reference without copying it, so append and the caller's own changes act on the
	 * same list.
	 */
	public void setDaList(List<Da> daList) {
		this.daList = daList;
	}

}
