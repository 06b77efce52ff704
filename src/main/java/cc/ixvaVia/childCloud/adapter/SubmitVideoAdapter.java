/*
 * Shows video thumbnails in square cells, three per screen width, plus a trailing "add" cell when
 * isshow is true. Tapping a thumbnail opens a cached copy of the video with an ACTION_VIEW intent
 * for "video/mp4", or first downloads it while the cell's pie indicator shows progress. Tapping
 * the add cell calls Myclick, and tapping a remove icon calls Myclick1 with that position. The
 * handler and filepath fields hold the state of the latest tap and are shared by all cells.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.submit.SubmitVideo;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.view.PieProgress;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

public class SubmitVideoAdapter extends KDBaseAdapter<SubmitVideo> implements
		View.OnClickListener {
	/**
	 * 添加视频
	 */
	Myclick click;
	/**
	 * Side length in pixels of each square thumbnail, computed once in the constructor.
	 */
	int with;
	/**
	 * When true, the grid is editable: getCount adds one "add" cell and getView shows the remove
	 * icons.
	 */
	boolean isshow;
	int scrweenwidth;
	Myclick1 click1;

	public interface Myclick {
		public void click();
	}

	public interface Myclick1 {
		public void click(int position);
	}

	public static Myclick1 Myclick1() {
		return null;
	}

	@Override
	public int getCount() {
		// Example: with 2 videos and isshow true this returns 3, and getView renders position 2 as
		// the add cell.
		return isshow ? getDaList().size() + 1 : getDaList().size();
	}

	public SubmitVideoAdapter(StepActivity mActivity, List<SubmitVideo> list,
			Myclick click, boolean isshow, Myclick1 click1) {
		super(mActivity);
		setDaList(list);
		this.click1 = click1;
		this.isshow = isshow;
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		scrweenwidth = metric.widthPixels;
		// Three cells share what remains of the screen width after 30dp is taken off; e.g. a
		// 1080px screen where 30dp is 90px gives (1080 - 90) / 3 = 330px.
		with = (scrweenwidth - DemiTools.dip2px(mActivity, 30)) / 3;
		this.click = click;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtils.e("添加向", "添加向");
		// index is a final copy of position so the click listeners created below can capture it.
		final int index = position;
		// A new row view is inflated on every call and convertView is ignored, so a recycled view
		// never brings an old listener or visibility with it.
		View view = View.inflate(getmActivity(),
				R.layout.submit_list_image_item, null);
		final ViewHolder vh = new ViewHolder();
		vh.image = (ImageView) view.findViewById(R.id.sub_image);
		vh.remove = (ImageView) view.findViewById(R.id.sub_image_remove);
		vh.pie_progress1 = (PieProgress) view.findViewById(R.id.pie_progress1);
		vh.image.setLayoutParams(new RelativeLayout.LayoutParams(with, with));
		// Positions inside the list are videos; the only position past the end is the add cell,
		// which exists only when isshow is true.
		if (position < getDaList().size()) {
			LogUtils.e("position", position + "");
			LogUtils.e("getDaList().size()",
					getDaList().size() + "");
			// 显示图片的配置
			showImage(vh.image,
					StringUtils.makeVImg(getDaList().get(position).getThumb()));
			vh.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The list is read when the click happens, so the URL comes from the item at
					// index at that moment.
					playvideo(getDaList().get(index).getUrl(),
							vh.pie_progress1);

				}
			});
			if (isshow)
				vh.remove.setVisibility(View.VISIBLE);
			else
				vh.remove.setVisibility(View.GONE);
		} else {
			vh.image.setImageResource(R.drawable.add_image_video);
			vh.remove.setVisibility(View.GONE);
			vh.image.setOnClickListener(this);
		}
		// This listener is set on every cell, including the add cell, where the icon is GONE.
		vh.remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除
				click1.click(index);

			}
		});
		return view;
	}

	class ViewHolder {
		ImageView image;
		ImageView remove;
		PieProgress pie_progress1;
	}

	@Override
	public void onClick(View v) {
		click.click();
	}

	/**
	 * Handle of the most recent download; each new download overwrites it.
	 */
	HttpHandler handler;
	/**
	 * Path of the most recently tapped video; reassigned on every tap by any cell.
	 */
	String filepath;

	private void playvideo(String url, final PieProgress pie_progress1) {
		String filename = Environment.getExternalStorageDirectory()
				+ "/sdcard/childcloud/video/";
		File file_record = new File(filename);
		// 目录不存在则创建
		if (!file_record.exists())
			file_record.mkdirs();
		// The cache name is the last URL segment; e.g. "a/b/clip.mp4" gives
		// /sdcard/childcloud/video/clip.mp4.
		filepath = "/sdcard/childcloud/video/" + getUrlSuffixStr(url);
		Log.e("filepath=========", filepath + "");
		// If a cached file already exists, no network request is made and the video opens at once.
		if (fileIsExists(filepath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filepath)), "video/mp4");
			getmActivity().startActivity(intent);
		} else {
			HttpUtils_2 httpUtils = new HttpUtils_2();
			// target keeps this request's path for the callback, because the filepath field may be
			// reassigned before the download ends.
			final String target = filepath;
			// The download writes to target plus ".tmp", so fileIsExists on the final name finds
			// only files that were renamed after a successful download.
			handler = httpUtils.download(StringUtils.make(url), target + ".tmp", true,
					true, new RequestCallBack<File>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.e("wwwwwwwwwwwww", "onFailure=" + msg);
							pie_progress1.setVisibility(View.GONE);
							Toast.makeText(getmActivity(), "网络问题，下载失败~",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onStart() {
							super.onStart();
							LogUtils.e("wwwwwwwwwwwww", "total=");
							pie_progress1.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							LogUtils.e("wwwwwwwwwwwww", "total=" + total
									+ "   current=" + current);
							// Progress is scaled to the 360 degrees of the pie; e.g. 50 of 200
							// bytes gives 90.
							int progress = (int) ((double) current
									/ (double) total * 360);
							pie_progress1.setProgress(progress);
							LogUtils.e("progress======", progress + "");
						}

						@Override
						public void onSuccess(ResponseInfo<File> arg0) {
							// Opens the file this download wrote, even if another video was
							// tapped meanwhile.
							Log.e("wwwwwwwwwwwww", "onSuccess=filepath=="
									+ filepath);
							pie_progress1.setVisibility(View.GONE);
							// Moves the finished ".tmp" file to the final name, so the next tap on
							// this video reads it from the cache.
							arg0.result.renameTo(new File(target));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.fromFile(new File(target)),
									"video/mp4");
							getmActivity().startActivity(intent);
						}
					});
		}

	}

	/**
	 * 取得url的后缀
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrlSuffixStr(String url) {
		// Example: "a/b/c.mp4" yields "c.mp4"; split drops trailing empty strings, so "a/b/"
		// yields "b".
		String[] strs = url.split("/");
		return strs[strs.length - 1];
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param strFile
	 * @return
	 */
	public boolean fileIsExists(String strFile) {
		// Returns true only when the path exists; an exception while checking counts as not
		// existing.
		try {
			File f = new File(strFile);
			if (f.exists()) {
				return true;
			}

		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
