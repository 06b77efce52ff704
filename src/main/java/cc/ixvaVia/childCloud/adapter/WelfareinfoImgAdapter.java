/*
 * Shows a list of images, each as a square as wide as the screen. Each image URL is built by
 * StringUtils.make from the entity's URL and "!loop". Row views are reused through a ViewHolder
 * stored in the view's tag.
 */
package cc.ixvaVia.childCloud.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.imgs;
import cc.ixvaVia.childCloud.util.StringUtils;

import java.util.List;

public class WelfareinfoImgAdapter extends KDBaseAdapter<imgs> {
	private StepActivity mActivity;
	int width;

	public WelfareinfoImgAdapter(StepActivity mActivity, List<imgs> imgs) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(imgs);
		// The screen width is read once here and used for every row.
		width = getScrweenwidth();
	}

	private int getScrweenwidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getmActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is not asked for any position.
		return (getDaList() != null && !getDaList().isEmpty()) ? getDaList()
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers must read items through
		// getDaList().
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		imgs entity = getDaList().get(position);
		ViewHolder holder = null;
		// A reused view that has no holder tag is inflated again instead of being cast.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getmActivity(),
					R.layout.welfareinfo_imglayout, null);
			holder.ImgView = (ImageView) convertView
					.findViewById(R.id.welfareinfo_imgs_imgview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Layout params are applied on every bind, which makes each image a width-by-width square.
		holder.ImgView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		showImage(holder.ImgView,StringUtils.make(entity.getImgurl(),"!loop"));
		return convertView;
	}

	public class ViewHolder {
		private ImageView ImgView;
	}
}
