/*
 * Shrinks local image files or in-memory bitmaps to fit a target box and writes them out as JPEG,
 * applying EXIF rotation and mirroring along the way. For a file path, decode first reads only the
 * bounds and EXIF tags. It then rewinds or reopens the file and decodes a subsampled RGB_565
 * bitmap. One Matrix pass does the exact scale, mirror and rotation, and saveBitmap compresses the
 * result and recycles it. The Bitmap-based entry points skip decoding and go straight to the
 * matrix and saveBitmap, while the helpers at the end derive cache file names for outgoing
 * thumbnails from the source path.
 */
package cc.ixvaVia.childCloud.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.MD5Utils;
import cc.ixvaVia.childCloud.util.SDcardUtils;
import cc.ixvaVia.childCloud.util.ToastUtils;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * <ImageProcessor>{图片处理，先缩放再旋转}
 */
public class ImageProcessor {

    private static final String TAG = "<ImageProcessor>";
    private static final int BUFFER_SIZE = 32 * 1024; // 32 Kb
    /**
     * When true, each stage logs dimensions and output sizes through LogUtils.
     */
    private final boolean loggingEnabled;

    public ImageProcessor(boolean loggingEnabled) {
        this.loggingEnabled=loggingEnabled;
    }

    private ImageSize getDefaultImageSize(){
        // Default box for the two-argument scaleImageFile; decode compares the shorter image side
        // only with the 960 width.
        return new ImageSize(960,1280);
    }

    /**
     * An IOException from opening or reading the file is printed and swallowed, so callers can't
     * tell whether tarFile was written.
     */
    public void scaleImageFile(String imageUri, File tarFile, ImageSize targetSize) {
        try {
            decode(imageUri, tarFile, targetSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void scaleImageFile(String imageUri, File tarFile) {
        try {
            decode(imageUri, tarFile, getDefaultImageSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * No rotation is applied here, since srcSize gets rotation 0. needRecycle only governs the
     * unscaled path: when a scaled copy is made, that copy is recycled after saving and the
     * caller's bitmap is left alone.
     */
    public void scaleImageFile(Bitmap subsampledBitmap, File tarFile,ImageSize targetSize,boolean needRecycle){
        if (subsampledBitmap == null || subsampledBitmap.isRecycled())return;
        if (loggingEnabled)
            LogUtils.d(TAG,
                    String.format("%s[subsampledBitmap=>w=%s&h=%s&size=%s]",
                            tarFile,
                            subsampledBitmap.getWidth(),
                            subsampledBitmap.getHeight(),
                            Double.toString(new BigDecimal(subsampledBitmap.getRowBytes() / 1024f / 1024f).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue()))
                        );
        Matrix  m = new Matrix();
        ImageSize srcSize=new ImageSize(subsampledBitmap.getWidth(),subsampledBitmap.getHeight(),0);
        // FIT_INSIDE with stretching off only shrinks: for 1000x1500 into 960x1280 the height
        // ratio 1.17 is the larger, so scale is 1280/1500, about 0.85. An image already inside the
        // box gets 1 and is saved as is.
        float scale=ImageSizeUtils.computeImageScale(srcSize, targetSize,ViewScaleType.FIT_INSIDE,false);
        if (Float.compare(scale, 1f) != 0) {
            m.setScale(scale, scale);
            Bitmap finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0,
                    subsampledBitmap.getWidth(),
                    subsampledBitmap.getHeight(), m, true);
            // createBitmap can return the same instance when the matrix changes nothing, and
            // recycling it then would destroy the caller's bitmap.
            boolean recycleFinal=finalBitmap != subsampledBitmap;
            if (loggingEnabled)
                LogUtils.d(TAG,
                        String.format("%s[finalBitmap=>w=%s&h=%s&size=%s][scale=%s]",
                                tarFile,
                                finalBitmap.getWidth(),
                                finalBitmap.getHeight(),
                                new BigDecimal(finalBitmap.getRowBytes() / 1024f / 1024f).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue(),
                                scale)
                        );
            saveBitmap(finalBitmap,tarFile,100,recycleFinal);
        }else {
            saveBitmap(subsampledBitmap, tarFile, 100,needRecycle);//不需要缩放
        }
    }

    private void decode(String imageUri, File tarFile,ImageSize targetSize) throws IOException {
        // Null arguments return silently without touching tarFile.
        if (imageUri == null || tarFile == null || targetSize == null)return;
        Bitmap decodedBitmap = null;
        InputStream imageStream=getImageStream(imageUri);
        ImageFileInfo imageInfo=null;
        try {
            // This first pass decodes only the bounds and reads EXIF, so the full pixels are never
            // loaded just to measure the image.
            imageInfo=defineImageSizeAndRotation(imageStream, imageUri);
            // The bounds pass consumed the stream. The returned stream replaces the old one so
            // that the finally block closes whichever stream is actually open.
            imageStream=resetStream(imageStream,imageUri);
            if (loggingEnabled)
                LogUtils.d(TAG,
                            String.format("%s[imageSize=>w=%s&h=%s][exif=>rotation=%s&flipHorizontal=%s]",
                                    imageUri,
                                    imageInfo.imageSize.getWidth(),
                                    imageInfo.imageSize.getHeight(),
                                    imageInfo.exif.rotation,
                                    imageInfo.exif.flipHorizontal)
                        );
            // Only the shorter side is checked, and only against the target width. With the
            // 960x1280 default, a 1080x1920 photo is decoded, while an upright 800x1200 one is
            // not, leaving decodedBitmap null so nothing is written to tarFile.
            if (Math.min(imageInfo.imageSize.getWidth(),imageInfo.imageSize.getHeight())>targetSize.getWidth()||imageInfo.exif.rotation != 0 || imageInfo.exif.flipHorizontal){ //需要缩放或翻转或旋转
                // Subsampling shrinks by a whole-number factor during decode to limit memory; the
                // exact fractional scale is applied afterwards by the matrix.
                Options decodingOptions=prepareDecodingOptions(imageInfo.imageSize, targetSize);
                decodedBitmap = BitmapFactory.decodeStream(imageStream, null, decodingOptions);
            }
        } finally {
            IoUtils.closeSilently(imageStream);
        }
        // Covers both the skipped branch above and a decode that returned null for unreadable
        // data.
        if (decodedBitmap == null || decodedBitmap.isRecycled())return;
        // If a new bitmap was made, the subsampled one has already been recycled inside, so only
        // the returned one may be used.
        decodedBitmap=considerExactScaleAndOrientatiton(decodedBitmap, targetSize, imageInfo.exif.rotation, imageInfo.exif.flipHorizontal);
        if (loggingEnabled)
            LogUtils.d(TAG,
                            String.format("%s[decodedBitmap=>w=%s&h=%s&size=%s]",
                                    imageUri,
                                    decodedBitmap.getWidth(),
                                    decodedBitmap.getHeight(),
                                    Double.toString(new BigDecimal(decodedBitmap.getRowBytes() / 1024f / 1024f).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue()))
                );
        // The decoded bitmap is owned here, so it is freed once written.
        saveBitmap(decodedBitmap, tarFile,95,true);
    }

    /**
     * Builds one matrix: the fit-inside scale first, then the horizontal mirror, then the EXIF
     * rotation, so a TRANSVERSE image is mirrored before it is turned 90 degrees. The input is
     * recycled whenever a new bitmap is produced.
     */
    private Bitmap considerExactScaleAndOrientatiton(Bitmap subsampledBitmap, ImageSize targetSize, int rotation, boolean flipHorizontal) {
        Matrix  m = new Matrix();
        ImageSize srcSize=new ImageSize(subsampledBitmap.getWidth(),subsampledBitmap.getHeight(),rotation);
        float scale=ImageSizeUtils.computeImageScale(srcSize, targetSize,ViewScaleType.FIT_INSIDE,false);
        if (Float.compare(scale, 1f) != 0) {
            m.setScale(scale, scale);
        }
        if (flipHorizontal) {
            m.postScale(-1, 1);
        }
        if (rotation != 0) {
            m.postRotate(rotation);
        }
        Bitmap finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0, subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m, true);
        if (finalBitmap != subsampledBitmap) {
            subsampledBitmap.recycle();
        }
        return finalBitmap;
    }

    private Options prepareDecodingOptions(ImageSize imageSize, ImageSize targetSize) {
        // With powerOf2 off, a 3000x4000 image into 960x1280 gets 3 (4000/1280 and 3000/960 both
        // truncate to 3), which decodes about 1000x1333 pixels before the matrix trims to the
        // exact size.
        int scale=ImageSizeUtils.computeImageSampleSize(imageSize, targetSize,ViewScaleType.FIT_INSIDE,false);
        Options decodingOptions=getDefaultOption();
        decodingOptions.inSampleSize=scale;
        return  decodingOptions;
    }

    private Options getDefaultOption() {
        Options decodingOptions = new Options();
        decodingOptions.inPurgeable = true;
        decodingOptions.inInputShareable = true;
        // RGB_565 uses two bytes per pixel and has no alpha, which the JPEG output doesn't keep
        // anyway.
        decodingOptions.inPreferredConfig=Bitmap.Config.RGB_565;
        return  decodingOptions;
    }

    private InputStream resetStream(InputStream imageStream,String imageUri) throws IOException {
        try {
            // If the stream can't rewind to its start, the catch closes it and opens a fresh
            // stream on the same file.
            imageStream.reset();
        } catch (IOException e) {
            IoUtils.closeSilently(imageStream);
            imageStream=getImageStream(imageUri);
        }
        return imageStream;
    }

    private InputStream getImageStream(String imageUri) throws IOException {
        // imageUri is opened as a plain filesystem path, and the file length is cast to int for
        // ContentLengthInputStream.
        return new ContentLengthInputStream(new BufferedInputStream(new FileInputStream(imageUri), BUFFER_SIZE),
                                            (int)new File(imageUri).length());
    }

    private ImageFileInfo defineImageSizeAndRotation(InputStream imageStream,String imageUri)  throws IOException {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        ExifInfo exif=null;
        // EXIF is read only when the bounds pass reports JPEG; other formats get rotation 0 and no
        // flip.
        if (canDefineExifParams(imageUri, options.outMimeType)) {
            exif=defineExifOrientation(imageUri);
        } else {
            exif = new ExifInfo();
        }
        return new ImageFileInfo(new ImageSize(options.outWidth, options.outHeight,exif.rotation), exif);
    }

    public boolean canDefineExifParams(String imageUri, String mimeType) {
        return "image/jpeg".equalsIgnoreCase(mimeType);
    }

    public ExifInfo defineExifOrientation(String imageUri) {
        int rotation = 0;
        boolean flip = false;
        try {
            ExifInterface exif = new ExifInterface(imageUri);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // A missing tag counts as NORMAL. The three mirrored cases have no break and fall
            // through to their angle: FLIP_VERTICAL gives mirror plus 180, TRANSPOSE mirror plus
            // 270, TRANSVERSE mirror plus 90.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // Unreadable EXIF leaves rotation 0 and no flip, so the image keeps its stored
            // orientation.
            L.w("Can't read EXIF tags from file [%s]", imageUri);
        }
        return new ExifInfo(rotation, flip);
    }

    /**
     * Always writes JPEG whatever the source format, replacing tarFile's contents. When
     * needRecycle is set, the bitmap is recycled in finally even if opening or compressing failed.
     * A flush or close failure shows a short toast, while an open or compress failure is only
     * printed.
     */
    public void saveBitmap(Bitmap bitmap,File tarFile,int quality,boolean needRecycle){
        if (bitmap==null || bitmap.isRecycled())return;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tarFile);
            bitmap.compress(CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    ToastUtils.showShortToast(R.string.c_msg_17);
                    e.printStackTrace();
                }
            }
            if (needRecycle&&bitmap!=null&&!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (loggingEnabled)
            LogUtils.d(TAG,
                    String.format("%s[tarFile.length=%s]",
                                    tarFile.getAbsolutePath(),
                                    new BigDecimal(tarFile.length() / 1024f / 1024f).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue())
                    );
    }

    /**
     * Saves at quality 100 and recycles only the rotated copy, so the caller still owns the input;
     * a rotation that returns the same instance leaves it unrecycled.
     */
    public void rotationImage(Bitmap bitmap, float rotationDegree,File file) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegree);
        Bitmap rotationBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        this.saveBitmap(rotationBitmap,file,100,rotationBitmap != bitmap);
    }

    /**
     * Holds the rotation in degrees (0, 90, 180 or 270) and whether to mirror horizontally before
     * rotating.
     */
    private static class ExifInfo {
        public final int rotation;
        public final boolean flipHorizontal;

        protected ExifInfo() {
            this.rotation = 0;
            this.flipHorizontal = false;
        }

        protected ExifInfo(int rotation, boolean flipHorizontal) {
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
        }
    }

    /**
     * Carries the bounds from the first decode pass together with the EXIF result into decode.
     */
    private static class ImageFileInfo {
        public final ImageSize imageSize;
        public final ExifInfo exif;

        protected ImageFileInfo(ImageSize imageSize, ExifInfo exif) {
            this.imageSize = imageSize;
            this.exif = exif;
        }
    }

    /**
     * Appends "_thumb" to the source path, so "/a/b.jpg" becomes "/a/b.jpg_thumb".
     */
    public String generateSendImageDBPath(String srcPath) {
        StringBuilder localUrlBuilder=new StringBuilder().append(srcPath).append("_thumb");
        String thumbLocalUrl=localUrlBuilder.toString();
        localUrlBuilder.setLength(0);
        return thumbLocalUrl;
    }

    /**
     * Names the output by the MD5 of the source path plus "_thumb" inside the "/Cache_img" cache
     * folder, so the same source path always maps to the same file and reprocessing overwrites it.
     */
    public File generateSendImageFile(Context context, String srcFilePath) {
        StringBuilder newNameBuilder=new StringBuilder().append(MD5Utils.md5(srcFilePath)).append("_thumb");
        File newLocalFile=new File(SDcardUtils.getCachePath(context, "/Cache_img"), newNameBuilder.toString());
        newNameBuilder.setLength(0);
        return newLocalFile;
    }
}
