/*
 * Lists recommendation sections, each row showing a section title above a nested MyListView of its
 * channels. Every bind builds a fresh ExploreAdapter from the section's data list and the screen
 * width, so recycled rows never keep another section's children. The row holder and the current
 * item are kept in fields that each getView call overwrites.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.base.MyBaseAdapter;
import cc.ixvaVia.childCloud.bean.explore.RecommendArrayBean;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.view.MyListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ExploreFatherAdapter extends MyBaseAdapter<RecommendArrayBean> {

	private List<RecommendArrayBean> dataarrs = new ArrayList<RecommendArrayBean>();
	private RecommendArrayBean dataarr;
	private Context context;
	SpannableStringBuilder builder;
	ForegroundColorSpan redSpan;
	ViewGroup.LayoutParams iv_huodong_LayoutParams;
	private ExploreAdapter adapter;
	private Holder holder;
	/**
	 * Screen width passed through to each nested ExploreAdapter to size its banner rows.
	 */
	private int scrWidth;

	public ExploreFatherAdapter(Context context,
			List<RecommendArrayBean> datas, int w) {
		this.context = context;
		this.dataarrs = datas;
		this.imageOptions = CYParametersProxyFactory.getProxy()
				.getImageManager().getImageOptions();
		redSpan = new ForegroundColorSpan(Color.RED);
		this.scrWidth=w;
	}

	private DisplayImageOptions imageOptions;

	@Override
	public int getCount() {
		// The section list must not be null.
		return dataarrs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike the child adapter, only a null convertView triggers inflation; a recycled row is
		// assumed to carry its Holder tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.explore_fatheritem,
					null);
			holder = new Holder();
			holder.tv_tansuo_top_title = (TextView) convertView
					.findViewById(R.id.tv_tansuo_top_title);
			holder.explore_father_listview = (MyListView) convertView.findViewById(R.id.explore_father_listview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();}

			dataarr = dataarrs.get(position);

			holder.tv_tansuo_top_title.setText(dataarr.getTitle());
			// Zero divider height removes the gap between nested rows.
			holder.explore_father_listview.setDividerHeight(0);
			adapter = new ExploreAdapter(context, dataarr.getDataArr(),scrWidth);
			holder.explore_father_listview.setAdapter(adapter);
			// Returning true marks every touch as handled here, so the nested list's own touch
			// handling never runs.
			holder.explore_father_listview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;//不允许滑动
				}
			});

		return convertView;
	}

	static class Holder {
		private TextView tv_tansuo_top_title;
		private MyListView explore_father_listview;

	}


}
