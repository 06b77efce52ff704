/*
 * Static Android UI helpers: wiring a clear button to an EditText, showing and hiding the soft
 * keyboard, loading and caching head images through ImageLoader, and copying text to the
 * clipboard. Head images are cut by ImageHelper and saved under ApplicationData's personal picture
 * directory, named after the last URL path segment. loadHeadImg can then show the local file
 * instead of downloading it again. activeEditTextClearView copies its varargs into a list and
 * delegates to the list version.
 */
package cc.ixvaVia.childCloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.ApplicationData;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppUtils {
    private static final String TAG = "AppUtils";


    /**
     * Inclusive at both ends: inRange(5, 1, 5) is true and inRange(0, 1, 5) is false. If botLine
     * is greater than topLine, no target is in range.
     */
    public static boolean inRange(int target, int botLine, int topLine) {
        if (target >= botLine && target <= topLine) return true;
        return false;
    }

    /**
     * Installs three listeners. Clicking clearView empties the text. Text changes show clearView
     * only while text is present. Focus changes hide it on blur and show it on focus when text
     * exists. The click and focus listeners replace any set earlier on these views, while the text
     * watcher is added alongside existing ones.
     */
    public static void activeEditTextClearViewuList(final EditText mEditText, final View clearView, final List<View> otherClears) {
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting empty text fires onTextChanged, which then hides clearView.
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AppUtils.isTextEmpty(s)) {
                    clearView.setVisibility(View.INVISIBLE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearView.setVisibility(View.INVISIBLE);
                } else if (mEditText.getText().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                }
                // This runs on every focus change, gained or lost, so clear buttons of sibling
                // fields never stay visible next to this one.
                if (otherClears != null && otherClears.size() > 0) {
                    for (int i = 0; i < otherClears.size(); i++) {
                        otherClears.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Same wiring as the three-argument version, plus focus.onFocus() each time the field gains
     * focus. The callback runs before the clear-button visibility is updated.
     */
    public static void activeEditTextClearViewuList(final EditText mEditText, final View clearView, final List<View> otherClears, final OnClearEditViewFoucus focus) {
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AppUtils.isTextEmpty(s)) {
                    clearView.setVisibility(View.INVISIBLE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focus != null && hasFocus) {
                    focus.onFocus();
                }
                if (!hasFocus) {
                    clearView.setVisibility(View.INVISIBLE);
                } else if (mEditText.getText().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                }
                if (otherClears != null && otherClears.size() > 0) {
                    for (int i = 0; i < otherClears.size(); i++) {
                        otherClears.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public static String getUrlSuffixStr(String url) {
        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }

    public static void hiddenInputMethod(Context context, View mView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0 the keyboard is hidden however it was shown. The view must be attached to a
        // window for its token to be usable.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    public static void showInputMethod(Context context, View mView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline. showInputMethodForce uses
        // SHOW_FORCED, which keeps the keyboard open until it is explicitly hidden.
        imm.showSoftInput(mView, InputMethodManager.SHOW_IMPLICIT, null);
    }

    public static void showInputMethodForce(Context context, View mView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mView, InputMethodManager.SHOW_FORCED);
    }

    public static void activeEditTextClearView(EditText mEditText, View clearView, final View... otherClears) {
        final List<View> oViews = new ArrayList<View>();
        // With no extra views the list is empty, and focus changes hide nothing else.
        for (int j = 0; j < otherClears.length; j++) {
            oViews.add(otherClears[j]);
        }
        activeEditTextClearViewuList(mEditText, clearView, oViews);
    }

    /**
     * Whitespace-only text counts as non-empty, so the clear button stays visible for it.
     */
    public static boolean isTextEmpty(CharSequence s) {
        if (s == null) return true;
        if (s.length() <= 0) return true;
        return false;
    }

    @Deprecated
    public static void setHeadImge(final String uri, final String shopid, final ImageView imageView) {
        // Stub, empty-URI and failure states all show image_fail. Images are cached in memory
        // only, not on disc, and drawn with corner radius 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_fail).showImageForEmptyUri(
                        R.drawable.image_fail).showImageOnFail(R.drawable.image_fail)
                .cacheInMemory(true).cacheOnDisc(false)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        // Only the first four characters choose the branch, so "https" URLs take the download
        // path. A uri shorter than four characters throws StringIndexOutOfBoundsException, and any
        // other scheme displays nothing.
        if (uri.substring(0, 4).equals("http")) {
            ImageLoader.getInstance().displayImage(uri, imageView, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                    // The downloaded image is cut with 98, saved as head_<shopid>.jpg and then set
                    // on the view, replacing the loader's rounded display.
                    Bitmap bitmap = ImageHelper.cutButMap(loadedImage, 98);
                    ImageHelper.savaBitmap(bitmap, ApplicationData.getPersnalPicPathDir() + "head_" + shopid + ".jpg");
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });
        } else if (uri.substring(0, 4).equals("file")) {
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        }

    }

    public static void loadHeadImg(String url, ImageView mImageView) {
        // The cache name is only the last URL segment, so two URLs ending in the same name share
        // one file.
        final String filename = ApplicationData.getPersnalPicPathDir() + getUrlSuffixStr(url);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_fail).showImageForEmptyUri(
                        R.drawable.image_fail).showImageOnFail(R.drawable.image_fail)
                .cacheInMemory(true).cacheOnDisc(false)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        File f = new File(filename);
        // The anonymous listener needs a final reference to the parameter.
        final ImageView mImageView1 = mImageView;
        // A cached file is shown through a file URI without touching the network. Otherwise the
        // image is downloaded, cut with 200, saved under filename and shown.
        if (f.exists()) {
            ImageLoader.getInstance().displayImage(Uri.fromFile(f).toString(), mImageView, options);
        } else {
            ImageLoader.getInstance().displayImage(url, mImageView, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                    Bitmap bitmap = ImageHelper.cutButMap(loadedImage, 200);
                    ImageHelper.savaBitmap(bitmap, filename);
                    mImageView1.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });
        }
    }

    /**
     * Saving under the URL-derived name lets a later loadHeadImg for the same url find the file.
     * The saved bitmap is unrounded, and only the displayed copy gets radius 10.
     */
    public static void saveHeadFromUri(ImageView imageView, Bitmap bitmap, String url) {
        Bitmap bitmap1 = ImageHelper.cutButMap(bitmap, 98);
        String filename = ApplicationData.getPersnalPicPathDir() + getUrlSuffixStr(url);
        ImageHelper.savaBitmap(bitmap1, filename);
        imageView.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap1, 10));
    }

    @Deprecated
    public static void saveHeadImg(ImageView imageView, Bitmap bitmap, String shopid) {
        Bitmap bitmap1 = ImageHelper.cutButMap(bitmap, 98);
        ImageHelper.savaBitmap(bitmap1, ApplicationData.getPersnalPicPathDir() + "head_" + shopid + ".jpg");
        imageView.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap1, 10));
    }

    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before it goes to the clipboard.
        cmb.setText(content.trim());
    }


    /**
     * Callback for the four-argument activeEditTextClearViewuList, invoked each time the field
     * gains focus.
     */
    public interface OnClearEditViewFoucus {
        public void onFocus();
    }

}
