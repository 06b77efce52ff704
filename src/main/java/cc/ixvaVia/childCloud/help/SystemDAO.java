/*
 * Reads, registers and removes photo and video entries in the Android MediaStore external tables,
 * keyed by the file path in the DATA column. The three image queries share one filter, JPEG or PNG
 * sorted newest-modified first. They keep only rows whose path is non-empty, lacks "drawable" and
 * names a file that exists on disk. Two of them append to a caller-supplied list, and the paged
 * one returns a fresh list per call, where the caller passes a modification time to get the next
 * page. The insert methods update the row with a matching path and insert only when none changed.
 * Apart from the log tag no state is shared, and every method is static.
 */
package cc.ixvaVia.childCloud.help;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;

import cc.ixvaVia.childCloud.bean.PictureInfo;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SystemDAO {
	private static final String TAG = "<SystemDAO>";
	/**
	 * 从本地手机相册获取所有图片路径集合
	 */
	public static void queryImageFromLocal(Context context,List<String> mValsList) {
		// Appends to mValsList without clearing it, so calling twice with the same list lists each
		// path twice; paths come out newest-modified first.
		ContentResolver mSystemAlbumResolver = context.getContentResolver();
		String[] projection = { Images.Media.DATA };
		String sortOrder = Images.Media.DATE_MODIFIED + " DESC";
		// Both MIME types are bound as selection arguments rather than spliced into the SQL text.
		String selection = Images.Media.MIME_TYPE + "=? OR "
				+ Images.Media.MIME_TYPE + "=?";
		String[] selectionArgs = { "image/jpeg", "image/png" };

		Cursor mCursorSystemAlbum = mSystemAlbumResolver.query(
				Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
				selectionArgs, sortOrder);
		// 系统相册
		if (mCursorSystemAlbum != null) {
			int dataColumn = mCursorSystemAlbum.getColumnIndex(Images.Media.DATA);
			String url = null;
			while (mCursorSystemAlbum.moveToNext()) {
				url = mCursorSystemAlbum.getString(dataColumn);
				// A row is dropped when its path is empty, contains "drawable", or no longer
				// points to an existing file, so index entries whose file is gone are not listed.
				if(!StringUtils.isEmpty(url) && !url.contains("drawable") && new File(url).exists()){
					mValsList.add(url);
				}
			}
		}
		if(mCursorSystemAlbum != null && !mCursorSystemAlbum.isClosed()){
			mCursorSystemAlbum.close();
		}
		if(LogUtils.DEBUG){
			LogUtils.d(TAG, "图片数量=====>"+mValsList.size());
		}
	}
	
	/**
	 * 从本地手机相册获取所有图片集合
	 */
	public static void queryPictureInfoFromLocal(Context context,List<PictureInfo> mPictureInfos) {
		// Same query and filters as queryImageFromLocal, but each kept path becomes a PictureInfo
		// carrying a size label, appended to the caller's list without clearing it.
		ContentResolver mSystemAlbumResolver = context.getContentResolver();
		String[] projection = { Images.Media.DATA };
		String sortOrder = Images.Media.DATE_MODIFIED + " DESC";
		String selection = Images.Media.MIME_TYPE + "=? OR "
				+ Images.Media.MIME_TYPE + "=?";
		String[] selectionArgs = { "image/jpeg", "image/png" };

		Cursor mCursorSystemAlbum = mSystemAlbumResolver.query(
				Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
				selectionArgs, sortOrder);
		// 系统相册
		if (mCursorSystemAlbum != null) {
			StringBuilder builder = new StringBuilder();
			PictureInfo mPictureInfo = null;
			int dataColumn = mCursorSystemAlbum.getColumnIndex(Images.Media.DATA);
			String url = null;
			while (mCursorSystemAlbum.moveToNext()) {
				url = mCursorSystemAlbum.getString(dataColumn);
				if(!StringUtils.isEmpty(url) && !url.contains("drawable")){
					File mFile =new  File(url);
					if(mFile.exists()){
						mPictureInfo = new PictureInfo();
						mPictureInfo.setUrl(url);
						//文件大小
						BigDecimal mDecimal=new BigDecimal(mFile.length() / (1024*1024f));
						// The builder is reused across rows, so it is emptied before each label is
						// built.
						builder.setLength(0);
						// The label is the byte count in MiB rounded up to one decimal: 1,000,000
						// bytes is 0.9537 MiB and becomes "1.0M", 1,572,864 bytes becomes "1.5M",
						// and an empty file gives "0.0M".
						builder.append(mDecimal.setScale(1, BigDecimal.ROUND_UP).doubleValue()).append("M");
						mPictureInfo.setSize(builder.toString());
						mPictureInfos.add(mPictureInfo);
					}
				}
			}
			if(!mCursorSystemAlbum.isClosed()){
				mCursorSystemAlbum.close(); 
			}
			builder.setLength(0);
		}
		if(LogUtils.DEBUG){
			LogUtils.d(TAG, "图片数量=====>"+mPictureInfos.size());
		}
	}
	
	/**
	 * 从本地手机相册分页获取图片集合，每次最多100张，lastDate为上一页最后的修改时间
	 * A page goes on past 100 while the rows share the last row's time, because the next page
	 * starts strictly before that time.
	 */
	public static ArrayList<PictureInfo> queryPictureInfoFromLocal(Context context,String lastDate) {
		ArrayList<PictureInfo> mPictureInfos = new ArrayList<PictureInfo>();
		ContentResolver mSystemAlbumResolver = context.getContentResolver();
		String[] projection = { Images.Media.DATA,Images.Media.DATE_MODIFIED };
		// The page size of 100 rows is applied while reading the cursor.
		String sortOrder = Images.Media.DATE_MODIFIED + " DESC";
		String selection = Images.Media.MIME_TYPE + "=? OR "
				+ Images.Media.MIME_TYPE + "=?";
		String[] selectionArgs = { "image/jpeg", "image/png" };

		Cursor mCursorSystemAlbum = null;
		// A null lastDate requests the first page with no date bound.
		if(lastDate == null){
			mCursorSystemAlbum = mSystemAlbumResolver.query(
					Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
					selectionArgs, sortOrder);
		}else{
			StringBuilder mBuilder = new StringBuilder();
			// Builds DATE_MODIFIED<? AND (MIME=? OR MIME=?); the parentheses matter because AND
			// binds tighter than OR, and without them every PNG would match whatever its date. The
			// lastDate argument comes first to line up with the first placeholder.
			mBuilder.append(Images.Media.DATE_MODIFIED).append("<?").append(" AND (")
			.append(Images.Media.MIME_TYPE)
			.append("=? OR ").append(Images.Media.MIME_TYPE).append("=?)");
			selection = mBuilder.toString();
			mBuilder.setLength(0);
			mCursorSystemAlbum = mSystemAlbumResolver.query(
					Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
					new String[]{lastDate,"image/jpeg", "image/png"}, sortOrder);
			
		}
		// 系统相册
		if (mCursorSystemAlbum != null) {
			StringBuilder builder = new StringBuilder();
			PictureInfo mPictureInfo = null;
			int dataColumn = mCursorSystemAlbum.getColumnIndex(Images.Media.DATA);
			int timeColumn = mCursorSystemAlbum.getColumnIndex(Images.Media.DATE_MODIFIED);
			String url = null;
			String time = null;
			// getPosition is zero-based after moveToNext, so positions 0 to 99 are the first 100
			// rows; from position 100 on, a row is read only if its time string equals the
			// previous cursor row's. Example: rows 99 and 100 both at time T are both read, and a
			// row 101 with an earlier time ends the loop without being read.
			while (mCursorSystemAlbum.moveToNext() && (mCursorSystemAlbum.getPosition() < 100
					|| mCursorSystemAlbum.getString(timeColumn).equals(time))) {
				// time is set for every row read, including rows whose file is skipped below, so
				// the tie check compares with the last cursor row rather than the last item added.
				time = mCursorSystemAlbum.getString(timeColumn);
				url = mCursorSystemAlbum.getString(dataColumn);
				if(!StringUtils.isEmpty(url) && !url.contains("drawable")){
					File mFile =new  File(url);
					if(mFile.exists()){
						mPictureInfo = new PictureInfo();
						mPictureInfo.setUrl(url);
						
						// The stored time is the raw DATE_MODIFIED string read from the cursor.
						mPictureInfo.setTime(time);
						//文件大小
						BigDecimal mDecimal=new BigDecimal(mFile.length() / (1024*1024f));
						builder.setLength(0);
						// Same rounded-up MiB label as in the unpaged method.
						builder.append(mDecimal.setScale(1, BigDecimal.ROUND_UP).doubleValue()).append("M");
						mPictureInfo.setSize(builder.toString());
						
						mPictureInfos.add(mPictureInfo);
					}
				}
			}
			if(!mCursorSystemAlbum.isClosed()){
				mCursorSystemAlbum.close(); 
			}
			builder.setLength(0);
		}
		if(LogUtils.DEBUG){
			LogUtils.d(TAG, "图片数量=====>"+mPictureInfos.size());
		}
		return mPictureInfos;
	}
	
	/**
	 * Registers newImgFile in the image table. It first updates any row whose DATA equals the
	 * file's absolute path and inserts a new row only when no row changed, so calling twice for
	 * one file keeps a single row. The MIME type is written as JPEG for any file passed in.
	 */
	public static void insertSystemPhotos(Context context,File newImgFile){
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(ImageColumns.DATA,
				newImgFile.getAbsolutePath());
		// DATE_ADDED and DATE_MODIFIED below are both written in seconds.
		values.put(ImageColumns.DATE_ADDED,
				Long.toString(System.currentTimeMillis() / 1000));
		values.put(ImageColumns.DATE_MODIFIED,
				Long.toString(System.currentTimeMillis() / 1000));
		values.put(ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(ImageColumns.SIZE, newImgFile.length());
		// Only an IllegalArgumentException from update or insert leads to the media-scan fallback;
		// other exceptions reach the caller.
		try {
			int updateResult = contentResolver.update(Images.Media.EXTERNAL_CONTENT_URI, values,
					ImageColumns.DATA + "=?",
					new String[] { newImgFile.getAbsolutePath() });
			if (updateResult > 0) {
				if(LogUtils.DEBUG){
					LogUtils.d(TAG, "更新系统图库图片updateResult=====>"+updateResult);
				}
			} else {
				Uri insert = contentResolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
				if(LogUtils.DEBUG){
					LogUtils.d(TAG, "插入系统图库图片insert=====>"+insert);
				}
			}
		} catch (IllegalArgumentException e) {
			// Android 10 and later refuse writes of _data: the media scanner registers the file instead.
			MediaScannerConnection.scanFile(context, new String[] { newImgFile.getAbsolutePath() }, null, null);
		}
	}
	
	/**
	 * Video counterpart of insertSystemPhotos using the MP4 type and the video table, with the
	 * same update-then-insert order. It has no catch, so an exception from the resolver reaches
	 * the caller.
	 */
	public static void insertSystemVideos(Context context,File videoFile){
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaColumns.DATA,
				videoFile.getAbsolutePath());
		values.put(ImageColumns.DATE_ADDED,
				Long.toString(System.currentTimeMillis() / 1000));
		// As in the photo variant, DATE_MODIFIED here is in seconds.
		values.put(ImageColumns.DATE_MODIFIED,
				Long.toString(System.currentTimeMillis() / 1000));
		values.put(MediaColumns.MIME_TYPE, "video/mp4");
		values.put(MediaColumns.SIZE, videoFile.length());
		int updateResult = contentResolver.update(Video.Media.EXTERNAL_CONTENT_URI, values,
				ImageColumns.DATA + "=?",
				new String[] { videoFile.getAbsolutePath() });
		if (updateResult > 0) {
			if(LogUtils.DEBUG){
				LogUtils.d(TAG, "更新系统图库视频updateResult=====>"+updateResult);
			}
		} else {
			Uri insert = contentResolver.insert(Video.Media.EXTERNAL_CONTENT_URI, values);
			if(LogUtils.DEBUG){
				LogUtils.d(TAG, "插入系统图库视频insert=====>"+insert);
			}
		}
	}
	
	/**
	 * 删除sd卡指定图片
	 * @param context
	 * @param imageUrl
	 */
	public static void deleteImageFromLocal(Context context,String imageUrl){
		try {
			ContentResolver contentResolver = context.getContentResolver();
			// Removes the image index rows whose DATA equals imageUrl; delete holds the number of
			// rows removed, 0 when none matched. Any exception is printed and not rethrown.
			int delete = contentResolver.delete(Images.Media.EXTERNAL_CONTENT_URI, ImageColumns.DATA + "=?", new String[] { imageUrl });
			if(LogUtils.DEBUG){
				LogUtils.d(TAG, "删除图片=====>"+imageUrl+"==="+delete);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除sd卡指定视频
	 * @param context
	 * @param videoUrl
	 */
	public static void deleteVideoFromLocal(Context context,String videoUrl){
		try {
			ContentResolver contentResolver = context.getContentResolver();
			// As for images, removes the video rows whose DATA equals videoUrl and reports the
			// count; exceptions are printed and swallowed.
			int delete = contentResolver.delete(Video.Media.EXTERNAL_CONTENT_URI, MediaColumns.DATA + "=?", new String[] { videoUrl });
			if(LogUtils.DEBUG){
				LogUtils.d(TAG, "删除视频=====>"+videoUrl+"==="+delete);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询media database的一些条目
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {

		// Returns the DATA value of the first row matched by uri and selection, or null when the
		// query gives no cursor or no rows.
		Cursor cursor = null;
		final String column = MediaStore.Images.Media.DATA;
		final String[] projection = { column };

		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				final int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		} finally {
			// The finally block closes the cursor both on the early return and when the query or
			// read throws.
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
