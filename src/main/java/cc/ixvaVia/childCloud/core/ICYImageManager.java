/*
 * Declares the image-loading service built on Universal Image Loader. It is started with a Context
 * and hands out three preset DisplayImageOptions and a scroll listener that pauses loading.
 */
package cc.ixvaVia.childCloud.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public interface ICYImageManager {

    public void startup(Context context);

    DisplayImageOptions getImageOptions();

    DisplayImageOptions getTransparentOptions();

    DisplayImageOptions getNoCacheOnDiskOptions();

    public PauseOnScrollListener getPauseOnScrollListener();
}
