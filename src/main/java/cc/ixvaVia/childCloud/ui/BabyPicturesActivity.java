/*
 * Shows a list of pictures full screen in a swipeable pager and lets the user rotate and save
 * them. It has two modes, picked by the launching intent: remote URLs, with a save-to-gallery
 * button, or local file paths, with delete and a save that writes the rotation back into the file.
 * The pager adapter keeps each page's view in a position-keyed map, and `loadImage` binds a
 * `PhotoView` through Universal Image Loader, scaled so the picture fills the screen width. Saving
 * looks up the decoded bitmap in the loader's memory cache and hands the file work to a background
 * task. In local mode, `finish` returns the edited path list when anything was rotated or deleted.
 */
package cc.ixvaVia.childCloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.help.DeviceHelper;
import cc.ixvaVia.childCloud.help.ImageProcessor;
import cc.ixvaVia.childCloud.help.SystemDAO;
import cc.ixvaVia.childCloud.util.BaseTask;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.SDcardUtils;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.ToastUtils;
import cc.ixvaVia.childCloud.view.shower.PhotoView;
import cc.ixvaVia.childCloud.view.shower.PhotoViewAttacher;
import cc.ixvaVia.childCloud.view.shower.ProgressWheel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 宝贝相册
 */
public class BabyPicturesActivity extends StepActivity implements View.OnClickListener {

    /**
     * Log tag used only when `LogUtils.DEBUG` is on.
     */
    private final static String TAG = "<BabyPicturesActivity>";

    private ViewPager vp;

    /**
     * Shows the 1-based position over the total, e.g. "2/5" for position 1 of five.
     */
    private TextView tv_counts; // 计数 1/3

    /**
     * Remote image URLs, or in local mode bare file paths without a scheme; deletions shrink it in
     * place, and it is what `finish` returns.
     */
    private ArrayList<String> list; // 大图

    private BabyPicturesPagerAdapter babyPicturesPagerAdapter;

    /**
     * Start position from the intent; the adapter constructor also uses it as the map key for the
     * page view it builds ahead of time.
     */
    private int index;// 位置

    /**
     * Set by the adapter constructor and cleared by the first `instantiateItem` call, so the
     * prebuilt page view is reused at most once.
     */
    private boolean firstload;// 是否第一次加载

    /**
     * Screen width by screen height minus status bar. It sizes every page's image view and is part
     * of the memory-cache key that saving builds, so the lookup only hits entries cached under
     * this same size.
     */
    private ImageSize targetSize;

    /**
     * Page now on screen; save, rotate and delete all act on this index.
     */
    private int currentPosition;

    /**
     * Path to saved rotation in degrees, filled only by the background save and only with non-zero
     * angles.
     */
    private Map<String, Float> localRotationMap = new HashMap<String, Float>();

    /**
     * 保存，旋转，删除
     */
    private View view_bottom;

    private View view_save;

    /**
     * True when the intent has no "urls" extra, which switches the screen to local-file mode.
     */
    private boolean fromLocal;

    /**
     * Button that saves a pending rotation; only ever made visible in local mode, after a rotate
     * tap.
     */
    private View view_rotation_save;

    /**
     * Once set, `finish` sends the trimmed list back even if nothing was rotated.
     */
    private boolean hasDelete;// 是否进行了删除操作

    /**
     * Kept as float so the scale division in `loadImage` is not an integer division.
     */
    private float screenWidth;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_baby_pictures);

        Log.e("动态进来","动态进来1");

        {
            // Example: a 1080x1920 screen with a 72 px status bar gives targetSize 1080x1848 and
            // screenWidth 1080.0.
            DisplayMetrics displayMetrics = DeviceHelper.getScreenResolution(this);
            // 计算图片缩放至屏幕宽后的缩放比例
            screenWidth = displayMetrics.widthPixels * 1.0f;

            int statusBarHeight = DeviceHelper.getStatusHeight(this);
            // A negative status-bar height is clamped to 0 so the target height never exceeds the
            // screen height.
            if (statusBarHeight < 0) {
                statusBarHeight = 0;
            }
            targetSize = new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels - statusBarHeight);
        }

        vp = (ViewPager) findViewById(R.id.baby_pictures_vp);
        tv_counts = (TextView) findViewById(R.id.baby_pictures_tv_counts);
        view_rotation_save = findViewById(R.id.baby_pictures_rotation_save);

        // Remote-mode extras; if "urls" is missing, the local-mode keys below replace both the
        // list and the start index.
        list = getIntent().getStringArrayListExtra("urls");
        index = getIntent().getIntExtra("index", 0);

        view_bottom = findViewById(R.id.baby_pictures_bottom);

        if (list == null) {
            fromLocal = true;
            view_save = findViewById(R.id.baby_pictures_save); // 本地查看的时候隐藏保存
            view_save.setVisibility(View.GONE);

            View view_del = findViewById(R.id.baby_pictures_del); // 本地查看显示删除
            view_del.setVisibility(View.VISIBLE);
            view_del.setOnClickListener(this);

            list = getIntent().getStringArrayListExtra("INTENT_EXTRA_KEY_IMAGE");
            index = getIntent().getIntExtra("INTENT_EXTRA_KEY_POSITION", 0);

        }

        // The bottom action bar is shown unless the caller passes `false` for "KEY_SHOW".
        if (getIntent().getBooleanExtra("KEY_SHOW", true)) {
            view_bottom.setVisibility(View.VISIBLE);
        } else {
            view_bottom.setVisibility(View.GONE);
        }

        currentPosition = index;

        // With a null or empty list no adapter is created, so the pager stays blank and the
        // adapter null checks in `onClick` skip save and rotate.
        if (list != null && list.size() > 0) {
            tv_counts.setText((index + 1) + "/" + list.size());
            babyPicturesPagerAdapter = new BabyPicturesPagerAdapter();
            vp.setAdapter(babyPicturesPagerAdapter);
            // `loadImage` can run right away because the adapter constructor already put a page
            // view in `viewMap` under `index`.
            vp.setCurrentItem(index, true);

            babyPicturesPagerAdapter.loadImage(index);

            // Local mode posts a second load of the same position 50 ms later on the pager's
            // message queue.
            if (fromLocal) {
                vp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        babyPicturesPagerAdapter.loadImage(index);
                    }
                }, 50);
            }

        }

    }

    @Override
    protected void findViews() {
        // Uses `vp` and `view_rotation_save`, which `createContent` assigns; if this ran first
        // they would be null.
        findViewById(R.id.baby_pictures_ll_voice).setOnClickListener(this);
        findViewById(R.id.baby_pictures_save).setOnClickListener(this);

        findViewById(R.id.baby_pictures_rotation).setOnClickListener(this);
        view_rotation_save.setOnClickListener(this);

        // Each page change updates `currentPosition` and the counter, then binds the newly
        // selected page's image.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                tv_counts.setText((position + 1) + "/" + list.size());

                babyPicturesPagerAdapter.loadImage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Only local mode reports back, and only after a non-zero rotation was saved or a picture was
     * removed; otherwise no result is set before closing.
     */
    @Override
    public void finish() {
        // 有旋转图片才回复，并且只有本地图片才能回复
        // 有删除动作要回复
        if (fromLocal) {
            boolean hasRotationImage = false;
            for (String url : localRotationMap.keySet()) {
                // Entries are only added for non-zero angles, so in practice any entry at all
                // marks a rotation.
                if (localRotationMap.get(url) != 0f) {
                    hasRotationImage = true;
                    break;
                }
            }
            if (hasRotationImage || hasDelete) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_EXTRA_KEY_HAS_ROTATION_IMAGE", hasRotationImage);
                // Sends the current list, so deletions made on this screen are visible to the
                // caller.
                intent.putStringArrayListExtra("INTENT_EXTRA_KEY_IMAGE_SELECTED", list);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The voice entry has a click listener but no action.
            case R.id.baby_pictures_ll_voice:

                break;
            case R.id.baby_pictures_save: // 保存
                // `saveImageAsync` returns as soon as the background task is started, so the
                // button is enabled again at once.
                v.setEnabled(false);
                if (babyPicturesPagerAdapter != null) {
                    babyPicturesPagerAdapter.saveImageAsync();
                }
                v.setEnabled(true);
                break;
            case R.id.baby_pictures_del:

                // Removes the path only from the list; the file on disk is not touched here, and
                // the caller learns of it through `finish`.
                hasDelete = true;
                list.remove(currentPosition);
                // Deleting the last remaining picture closes the screen, which returns the
                // now-empty list.
                if (list.size() == 0) {
                    finish();
                } else {
                    // 必须更新数据源
                    babyPicturesPagerAdapter.notifyDataSetChanged();
                    // `getItemPosition` returns POSITION_NONE, so `notifyDataSetChanged` makes the
                    // pager rebuild every page before this jump.
                    vp.setCurrentItem(currentPosition, true);
                    // For a position above 0 the image is bound 50 ms later, after the rebuilt
                    // pages exist. At position 0 the index does not change, so no page-selected
                    // callback refreshes the counter, and it is set here directly.
                    if (currentPosition > 0) {
                        vp.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                babyPicturesPagerAdapter.loadImage(currentPosition);
                            }
                        }, 50);
                    } else if (currentPosition == 0) {
                        tv_counts.setText((currentPosition + 1) + "/" + list.size());
                        babyPicturesPagerAdapter.loadImage(currentPosition);
                    }
                }

                break;
            // Each tap turns the current page a further 90 degrees. In local mode the first tap
            // fades in the rotation-save button over 300 ms.
            case R.id.baby_pictures_rotation: // 旋转
                if (babyPicturesPagerAdapter != null) {
                    babyPicturesPagerAdapter.rotationImage();
                }
                if (fromLocal && view_rotation_save.getVisibility() == View.GONE) {
                    view_rotation_save.setVisibility(View.VISIBLE);
                    AlphaAnimation animationShow = new AlphaAnimation(0, 1);
                    animationShow.setDuration(300);
                    view_rotation_save.startAnimation(animationShow);
                }
                break;
            // Fades the rotation-save button out over 300 ms and hides it when the fade ends, then
            // saves the rotated picture.
            case R.id.baby_pictures_rotation_save:

                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view_rotation_save.setVisibility(View.GONE);
                    }

                });
                animation.setDuration(300);
                view_rotation_save.startAnimation(animation);

                v.setEnabled(false);
                if (babyPicturesPagerAdapter != null) {
                    babyPicturesPagerAdapter.saveImageAsync();
                }
                v.setEnabled(true);


                break;

        }

    }

    /**
     * Pages are plain views built from the page-item layout; child 0 is the `PhotoView` and child
     * 1, when present, is the download progress wheel.
     */
    public class BabyPicturesPagerAdapter extends PagerAdapter {

        /**
         * Position to page view; each instantiation overwrites the entry, and `destroyItem` does
         * not remove it.
         */
        private SparseArray<ViewGroup> viewMap = new SparseArray<ViewGroup>();

        /**
         * Builds the page for the start index ahead of time, with its image view sized to
         * targetSize, so the first `loadImage` finds a view before the pager asks for pages.
         */
        public BabyPicturesPagerAdapter() {
            // 页面缓存
            ViewGroup view = (ViewGroup) View.inflate(BabyPicturesActivity.this, R.layout.activity_baby_pictures_pageritem, null);

            View pv_img = view.findViewById(R.id.baby_pictures_pageritem_iv_img);
            ViewGroup.LayoutParams params = pv_img.getLayoutParams();
            if (params != null) {
                params.width = targetSize.getWidth();
                params.height = targetSize.getHeight();
            }

            viewMap.put(index, view);
            firstload = true;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so after a delete no stale view stays at a shifted
            // position.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Removes the cached view for a position from the pager itself.
         */
        public void destroyItem(int position) {
            destroyItem(vp, position, viewMap.get(position));
        }

        /**
         * Only the first call may reuse the prebuilt view, and only if its position matches the
         * start index; every other call inflates a fresh view sized to targetSize and records it
         * in `viewMap`.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup view = null;
            if (firstload) {
                firstload = false;
                view = viewMap.get(position);
                if (view == null) {
                    view = (ViewGroup) View.inflate(BabyPicturesActivity.this, R.layout.activity_baby_pictures_pageritem, null);
                    View pv_img = view.findViewById(R.id.baby_pictures_pageritem_iv_img);
                    ViewGroup.LayoutParams params = pv_img.getLayoutParams();
                    if (params != null) {
                        params.width = targetSize.getWidth();
                        params.height = targetSize.getHeight();
                    }
                    viewMap.put(position, view);
                }
            } else {
                view = (ViewGroup) View.inflate(BabyPicturesActivity.this, R.layout.activity_baby_pictures_pageritem, null);
                View pv_img = view.findViewById(R.id.baby_pictures_pageritem_iv_img);
                ViewGroup.LayoutParams params = pv_img.getLayoutParams();
                if (params != null) {
                    params.width = targetSize.getWidth();
                    params.height = targetSize.getHeight();
                }
                viewMap.put(position, view);
            }
            // The pager container owns the view from here until `destroyItem` removes it.
            container.addView(view);

            return view;
        }

        /**
         * Saves the picture on the current page. It returns without any message if that page has
         * no view yet or its bitmap is not in the memory cache.
         */
        public void saveImageAsync() {
            ViewGroup view = viewMap.get(currentPosition);
            if (view != null) {
                String systemPhotoPath = SDcardUtils.getSystemPhotoPath(getApplicationContext());
                // Without a system photo directory nothing can be written, so a toast is shown and
                // the save stops.
                if (StringUtils.isEmpty(systemPhotoPath)) {
                    ToastUtils.showShortToast(BabyPicturesActivity.this, R.string.c_msg_17);
                    return;
                }
                PhotoView photoView = (PhotoView) view.getChildAt(0);
                if (photoView != null && list != null && currentPosition >= 0 && currentPosition < list.size()) {
                    String imageUrlWithScame = null;
                    if (fromLocal) {
                        imageUrlWithScame = String.format("file://%s", list.get(currentPosition));
                    } else {
                        imageUrlWithScame = list.get(currentPosition);
                    }
                    String generateKey = MemoryCacheUtils.generateKey(imageUrlWithScame, targetSize);
                    Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(generateKey);
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }

                    // The bare path or URL is needed for the file system and for deriving the
                    // output file name.
                    String imageUrl = list.get(currentPosition);// 不能带Scheme和ImageSize

                    if (StringUtils.isEmpty(imageUrl)) {
                        return;
                    } else {
                        // The angle is read now and passed in with the other values, so later page
                        // changes or rotate taps do not affect the running task.
                        float rotationDegree = photoView.getRotationDegree();
                        if (LogUtils.DEBUG) {
                            LogUtils.d(TAG, "rotationDegree=====>" + rotationDegree);
                        }

                        new ProcessImage(imageUrl, systemPhotoPath, generateKey, imageUrlWithScame, rotationDegree).start();
                    }

                }
            }
        }

        /**
         * Does the slow bitmap and file work off the UI thread, with a load dialog shown while it
         * runs.
         */
        private class ProcessImage extends BaseTask<Void, Void, Boolean> {
            private String imageUrl;
            private String systemPhotoPath;
            private String generateKey;
            private String imageUrlWithScame;
            private float rotationDegree;

            public ProcessImage(String imageUrl, String systemPhotoPath, String generateKey, String imageUrlWithScame, float rotationDegree) {
                this.imageUrl = imageUrl;
                this.systemPhotoPath = systemPhotoPath;
                this.generateKey = generateKey;
                this.imageUrlWithScame = imageUrlWithScame;
                this.rotationDegree = rotationDegree;
            }

            @Override
            protected void onPreExecute() {
                if (mLoadDialogManager != null) {
                    mLoadDialogManager.setLoadText(R.string.c_general_ui_115);
                    mLoadDialogManager.showLoadDialog();
                }
            }

            /**
             * Closes the dialog whatever the result; failures are not reported to the user.
             */
            @Override
            protected void onPostExecute(Boolean result) {
                if (mLoadDialogManager != null) {
                    mLoadDialogManager.closeLoadDialog();
                }
            }

            /**
             * Local mode writes the rotated bitmap back over the source file; remote mode writes
             * the bitmap, rotated if needed, into the system photo directory.
             */
            @Override
            protected Boolean doInBackground(Void... params) {
                if (fromLocal) {
                    File mSourceFile = new File(imageUrl);
                    // An unrotated local picture is left as it is and the task still returns true.
                    if (rotationDegree != 0f) {
                        // Recorded before the bitmap check, so `finish` reports a rotation even if
                        // the cache lookup below fails.
                        localRotationMap.put(imageUrl, rotationDegree);
                        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(generateKey);
                        if (bitmap == null || bitmap.isRecycled()) {
                            return false;
                        }

                        ImageProcessor mImageProcessor = new ImageProcessor(LogUtils.DEBUG);
                        // Writes the rotated bitmap to the source path itself.
                        mImageProcessor.rotationImage(bitmap, rotationDegree, mSourceFile);

                        // Evicts every cached entry whose key starts with this file URI, at any
                        // size, so the next load decodes the rewritten file instead of showing the
                        // old bitmap.
                        Collection<String> keys = ImageLoader.getInstance().getMemoryCache().keys();
                        if (keys != null && keys.size() > 0) {
                            ArrayList<String> removeKey = new ArrayList<String>();
                            for (String key : keys) {
                                if (key.startsWith(imageUrlWithScame)) {
                                    removeKey.add(key);
                                }
                            }
                            if (removeKey.size() > 0) {
                                for (String str : removeKey) {
                                    ImageLoader.getInstance().getMemoryCache().remove(str);
                                }
                                removeKey.clear();
                            }
                            // 删除发送时旋转镜像过的图片
                            File generateSendImageFile = mImageProcessor.generateSendImageFile(getApplicationContext(), imageUrl);
                            if (generateSendImageFile != null && generateSendImageFile.exists()) {
                                generateSendImageFile.delete();
                            }
                            CYParametersProxyFactory.getProxy().getDatabaseManager()
                                    .deleteMultimediaData(mImageProcessor.generateSendImageDBPath(imageUrl));
                        }

                        ToastUtils.showLongToastOnUI(BabyPicturesActivity.this, R.string.c_msg_18);
                    }

                } else {
                    // The output name is the text after the last slash, cut right after its first
                    // known extension. Example: ".../p/a.jpg?x=1" becomes "a.jpg?x=1", then
                    // "a.jpg"; a name with none of the extensions is kept whole.
                    int lastIndexOf = imageUrl.lastIndexOf("/");
                    if (lastIndexOf != -1) {
                        String imageName = imageUrl.substring(lastIndexOf + 1);
                        Log.e("图片原始名称=======", "[" + imageName + "]");
                        if (imageName.contains(".jpg")) {
                            imageName = imageName.substring(0, imageName.indexOf(".jpg") + 4);
                            Log.e(".jpg的图片", "[" + imageName + "]");
                        } else if (imageName.contains(".png")) {
                            imageName = imageName.substring(0, imageName.indexOf(".png") + 4);
                            Log.e(".png的图片", "[" + imageName + "]");
                        } else if (imageName.contains(".jpeg")) {
                            imageName = imageName.substring(0, imageName.indexOf(".jpeg") + 5);
                            Log.e(".jpeg的图片", "[" + imageName + "]");
                        }

                        // Creates the photo directory on first use.
                        File file = new File(systemPhotoPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File mDestFile = new File(systemPhotoPath, imageName);

                        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(generateKey);
                        if (bitmap == null || bitmap.isRecycled()) {
                            return false;
                        }
                        ImageProcessor mImageProcessor = new ImageProcessor(LogUtils.DEBUG);
                        // Unrotated pictures are saved at quality 100; otherwise the rotated
                        // bitmap is written to the same destination.
                        if (rotationDegree == 0f) {
                            mImageProcessor.saveBitmap(bitmap, mDestFile, 100, false);
                        } else {
                            mImageProcessor.rotationImage(bitmap, rotationDegree, mDestFile);
                        }
                        // 异步线程插入到数据库中
                        if (mDestFile.exists()) {
                            SystemDAO.insertSystemPhotos(getApplicationContext(), mDestFile);
                            ToastUtils.showLongToastOnUI(BabyPicturesActivity.this, String.format(getString(R.string.c_msg_19), new File(systemPhotoPath)
                                    .getAbsolutePath()));
                        }

                    } else {
                        // A URL with no slash gives no file name, so the save fails.
                        return false;
                    }

                }
                return true;
            }

        }

        /**
         * Adds 90 degrees to the current page's view rotation; the angle builds up and is later
         * read by `saveImageAsync`.
         */
        public void rotationImage() {
            ViewGroup view = viewMap.get(currentPosition);
            if (view != null) {
                PhotoView photoView = (PhotoView) view.getChildAt(0);
                photoView.setRotationBy(90);
            }
        }

        /**
         * Binds the picture at a position to its page. It hides the rotation-save button on every
         * call and makes a tap on the image close the screen.
         */
        public void loadImage(int position) {
            ViewGroup view = viewMap.get(position);
            if (view != null) {
                view_rotation_save.setVisibility(View.GONE);
                PhotoView photoView = (PhotoView) (view.getChildAt(0));
                photoView.setOnViewTapListener(viewTapListener);

                if (fromLocal) {
                    Log.e("wwwwwwwwwwwwwww", "file://" + list.get(position));
                    // Local files are loaded with the options that skip the disk cache.
                    ImageLoader.getInstance().displayImage("file://" + list.get(position), photoView,
                            CYParametersProxyFactory.getProxy().getImageManager().getNoCacheOnDiskOptions(), new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View loadingView) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
                                    if (loadingView != null && loadedImage != null) {
                                        // Example: on a 1080 px wide screen a 540 px wide bitmap
                                        // gives scale 2.0, so minimum 2.0, medium 3.0, maximum
                                        // 4.0, and it opens at width-fit 2.0.
                                        float scale = screenWidth / loadedImage.getWidth();
                                        if (LogUtils.DEBUG) {
                                            LogUtils.d(TAG, "图片缩放比=====>" + scale + "===" + screenWidth + "===" + loadedImage.getWidth());
                                        }

                                        ((PhotoView) loadingView).setMaximumScale(2 * scale);
                                        ((PhotoView) loadingView).setMediumScale(1.5f * scale);
                                        ((PhotoView) loadingView).setMinimumScale(scale);

                                        ((PhotoView) loadingView).setScale(scale, false);

                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View loadingView) {

                                }
                            });
                } else {
                    ImageLoader.getInstance().displayImage(list.get(position), photoView,
                            CYParametersProxyFactory.getProxy().getImageManager().getImageOptions(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View loadingView) {

                                    // Resets the progress wheel and shows it only if the image is
                                    // not already in the disk cache.
                                    if (loadingView != null) {
                                        ViewGroup parent = (ViewGroup) loadingView.getParent();
                                        View child = parent.getChildAt(1);
                                        if (child != null) {
                                            ((ProgressWheel) child).resetCount();
                                            File src = ImageLoader.getInstance().getDiskCache().get(imageUri);
                                            if (src != null && src.exists()) {
                                                child.setVisibility(View.GONE);
                                            } else {
                                                child.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                }

                                // On failure or cancel the wheel is hidden; the `PhotoView` is
                                // left as it is.
                                @Override
                                public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {

                                    if (loadingView != null) {
                                        ViewGroup parent = (ViewGroup) loadingView.getParent();
                                        View child = parent.getChildAt(1);
                                        if (child != null) {
                                            child.setVisibility(View.GONE);
                                        }
                                    }

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {

                                    if (loadingView != null) {
                                        if (loadedImage != null) {
                                            float scale = screenWidth / loadedImage.getWidth();
                                            if (LogUtils.DEBUG) {
                                                LogUtils.d(TAG, "图片缩放比=====>" + scale);
                                            }
                                            ((PhotoView) loadingView).setMaximumScale(2 * scale);
                                            ((PhotoView) loadingView).setMediumScale(1.5f * scale);
                                            ((PhotoView) loadingView).setMinimumScale(scale);

                                            ((PhotoView) loadingView).setScale(scale, false);
                                        }

                                        // After a successful load the wheel is filled and then
                                        // hidden.
                                        ViewGroup parent = (ViewGroup) loadingView.getParent();
                                        View child = parent.getChildAt(1);
                                        if (child != null) {
                                            ((ProgressWheel) child).setProgress(100);
                                            child.setVisibility(View.GONE);
                                        }
                                    }

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View loadingView) {

                                    if (loadingView != null) {
                                        ViewGroup parent = (ViewGroup) loadingView.getParent();
                                        View child = parent.getChildAt(1);
                                        if (child != null) {
                                            child.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }, new ImageLoadingProgressListener() {

                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    if (total > 0 && view != null) {
                                        ViewGroup parent = (ViewGroup) view.getParent();
                                        View child = parent.getChildAt(1);
                                        if (child != null) {
                                            // Progress maps bytes onto degrees of the wheel.
                                            // Example: 512 of 1024 gives 180; a full 360 is passed
                                            // as 359.
                                            float f = 1.0f * current / total * 360f;
                                            int progress = (int) f;
                                            ((ProgressWheel) child).setProgress(progress == 360 ? 359 : progress);
                                        }

                                    }
                                }
                            });

                }
            }
        }
    }

    /**
     * A tap on any image goes through `finish`, so the rotation and delete result is still
     * returned.
     */
    private PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
            finish();
        }

    };

    /**
     * Nothing to release; the hook is left empty.
     */
    @Override
    public void free() {

    }

}
