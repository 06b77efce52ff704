/*
 * Shows course banners as pager pages, one per supplied view. A tap on a page starts the course
 * screen for a result and passes that course and its position. The views and the course list are
 * matched by index, so the list needs at least as many entries as there are views.
 */
package cc.ixvaVia.childCloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourse;
import cc.ixvaVia.childCloud.ui.RaiseWebActivity;

import java.util.List;

/**
 * 众筹课程轮播图: one page per view; a tap opens that course as RaiseCourseAdapter does, with isloop 1, for result 1003.
 */
public class RaiseCourseheaderAdapter extends PagerAdapter {
	private Context context;
	private List<View> views;
	private List<RaiseCourse> list;

	public RaiseCourseheaderAdapter(Context context, List<View> views, List<RaiseCourse> list) {
		this.context = context;
		this.views = views;
		this.list = list;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RaiseWebActivity.class);
				// The course goes in as an extra, so RaiseCourse must be Serializable or
				// Parcelable for this overload.
				intent.putExtra(RaiseWebActivity.SHAREIMAGEURL, list.get(position));
				intent.putExtra("isloop", 1);
				intent.putExtra(RaiseWebActivity.POSTION, position);
				((Activity) context).startActivityForResult(intent, RaiseWebActivity.RUTRUN);
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
