/*
 * Sets up the Universal Image Loader singleton and hands out display settings shared across the
 * app. startup must run before the loader is used; it sets a disk cache in the app's own cache
 * directory and uses getImageOptions as the default for loads that pass no options. The other
 * getters each build their options or scroll listener on first call and return the same instance
 * afterwards.
 */
package cc.ixvaVia.childCloud.core.impl;

import android.content.Context;
import android.graphics.Bitmap;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.core.ICYImageManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CYImageManager implements ICYImageManager {

    /**
     * Subdirectory name passed to StorageUtils for the unlimited disk cache that startup
     * configures.
     */
    public final static String cache_default = "ChildCloudParent/Cache_img";

    private DisplayImageOptions mAvatarOptionsForTeacher;
    private DisplayImageOptions mAvatarOptionsForBaby;

    private DisplayImageOptions mImageOptions;
    private DisplayImageOptions mNoCacheOnDiskOptions;

    private DisplayImageOptions mTransparentOptions;

    /**
     * Built once and shared by every list that attaches it.
     */
    private PauseOnScrollListener mPauseOnScrollListener;

    @Override
    public void startup(Context context) {
        // Storing only one size of each image in memory, and naming disk files from a hash code of
        // the image URI, keeps repeated loads of the same URL from piling up copies.
        ImageLoaderConfiguration cofig_default = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory().memoryCacheSizePercentage(15)// 占最大内存的百分比
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, cache_default)))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).defaultDisplayImageOptions(getImageOptions())
                .build();
        // Initializes the global loader, so any display call made before startup cannot use this
        // configuration.
        ImageLoader.getInstance().init(cofig_default);
    }

    @Override
    public DisplayImageOptions getTransparentOptions() {
        if (mTransparentOptions == null) {
            // Uses a transparent color resource for empty URLs and failed loads, so a failure
            // leaves the view blank rather than showing the image_fail drawable.
            mTransparentOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)// 图片编码格式
                    .cacheInMemory(true) // 内存缓存:支持
                    .cacheOnDisk(true) // 文件缓存:支持
                    .resetViewBeforeLoading(true) // 每次加载图片前重置
                    .showImageForEmptyUri(R.color.transparent) // 图片Url为空执行逻辑
                    .showImageOnFail(R.color.transparent) // 图片加载失败后执行逻辑
                    .imageScaleType(ImageScaleType.EXACTLY)// 缩放比例
                    .build();
        }
        return mTransparentOptions;
    }

    @Override
    public DisplayImageOptions getImageOptions() {
        if (mImageOptions == null) {
            // Created here on first use, and also from startup as the loader's default options.
            mImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)// 图片编码格式
                    .cacheInMemory(true) // 内存缓存:支持
                    .cacheOnDisk(true) // 文件缓存:支持
                    .resetViewBeforeLoading(true) // 每次加载图片前重置
                    .showImageForEmptyUri(R.drawable.image_fail)
                    .showImageOnFail(R.drawable.image_fail) // 图片加载失败后执行逻辑
                    .imageScaleType(ImageScaleType.EXACTLY)// 缩放比例
                    .build();
        }
        return mImageOptions;
    }

    @Override
    public DisplayImageOptions getNoCacheOnDiskOptions() {
        if (mNoCacheOnDiskOptions == null) {
            // Images with these options are kept only in memory and are fetched again after
            // eviction; EXIF orientation is applied when decoding.
            mNoCacheOnDiskOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)// 图片编码格式
                    .cacheInMemory(true) // 内存缓存:支持
                    .cacheOnDisk(false) // 文件缓存:不支持
                    .resetViewBeforeLoading(true) // 每次加载图片前重置
                    .showImageForEmptyUri(R.drawable.image_fail)
                    .showImageOnFail(R.drawable.image_fail) // 图片加载失败后执行逻辑
                    .imageScaleType(ImageScaleType.EXACTLY)// 缩放比例
                    .considerExifParams(true)// 使用照片的Exif参数来显示图片
                    .build();
        }
        return mNoCacheOnDiskOptions;
    }

    @Override
    public PauseOnScrollListener getPauseOnScrollListener() {
        if (mPauseOnScrollListener == null) {
            // The arguments mean that loading continues during a normal scroll and pauses during a
            // fling.
            mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        }
        return mPauseOnScrollListener;
    }

}
