/*
 * Lists explore channels in two row styles and opens a channel screen when a row is tapped.
 * getItemViewType maps each item's uitype to view type 0, a compact row with a title, an item
 * count and two thumbnails, or to view type 1, a full-width banner image with a title. getView
 * then inflates or reuses the matching holder before binding. Both styles route clicks the same
 * way: official channels go to ChannelListPGCActivity and all others to ChannelListTypeActivity,
 * with the same extras. The dataarr field is overwritten by every bind, so click handlers look the
 * item up again by position.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.base.MyBaseAdapter;
import cc.ixvaVia.childCloud.bean.explore.ExploreBean;
import cc.ixvaVia.childCloud.bean.explore.ExplorelistData;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.ui.ChannelListPGCActivity;
import cc.ixvaVia.childCloud.ui.ChannelListTypeActivity;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.view.SelectableRoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExploreAdapter extends MyBaseAdapter<ExploreBean> {

	private List<ExplorelistData> dataarrs = new ArrayList<ExplorelistData>();
	/**
	 * Item bound by the latest getView call; it is shared across rows and only valid during that
	 * call.
	 */
	private ExplorelistData dataarr;// 列表中的Item
	private Context context;
	SpannableStringBuilder builder;
	ForegroundColorSpan redSpan;
	ViewGroup.LayoutParams iv_huodong_LayoutParams;
	/**
	 * Screen width in pixels, used to size the banner image of type-1 rows.
	 */
	private int scrWidth;

	public ExploreAdapter(Context context, List<ExplorelistData> datas, int w) {
		this.context = context;
		this.dataarrs = datas;
		// Display options from the shared image manager, applied to every thumbnail and banner
		// load.
		this.imageOptions = CYParametersProxyFactory.getProxy()
				.getImageManager().getImageOptions();
		redSpan = new ForegroundColorSpan(Color.RED);
		this.scrWidth=w;
	}

	private DisplayImageOptions imageOptions;

	@Override
	public int getCount() {
		// Both branches give the list size.
		return (dataarrs != null && !dataarrs.isEmpty()) ? (dataarrs.size())
				: dataarrs.size();
	}

	@Override
	public Object getItem(int position) {
		return dataarrs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;

		// Logs the view type of every row bound, at error level.
		Log.e("RRRRRRRRRRRRRRRRR", type + " w");
		// A recycled view without a tag is rebuilt as if none were passed.
		if (convertView == null || convertView.getTag() == null) {
			switch (type) {
			case 0:
				convertView = View.inflate(context,
						R.layout.fragment_tansuo_item, null);
				holder1 = new ViewHolder1();
				holder1.tv_tansuo_title1 = (TextView) convertView
						.findViewById(R.id.tv_tansuo_title);
				holder1.tv_tansuo_content1 = (TextView) convertView
						.findViewById(R.id.tv_tansuo_content);
				holder1.ci_tansuo_left1 = (ImageView) convertView
						.findViewById(R.id.ci_tansuo_left);
				holder1.iv_tansuo_right1 = (ImageView) convertView
						.findViewById(R.id.iv_tansuo_right);
				holder1.explore_child_btn1 = (RelativeLayout) convertView
						.findViewById(R.id.explore_child_btn);
				convertView.setTag(holder1);
				break;
			case 1:
				convertView = View.inflate(context,
						R.layout.fragment_tansuo_item2, null);
				holder2 = new ViewHolder2();
				holder2.BigBtn = (RelativeLayout) convertView
						.findViewById(R.id.tansuo_bigBtn);
				holder2.TansuoTitie = (TextView) convertView
						.findViewById(R.id.tv_tansuo_title2);
				holder2.BigImage = (SelectableRoundedImageView) convertView
						.findViewById(R.id.tansuo_bigimage);
				convertView.setTag(holder2);
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 1:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}

		dataarr = dataarrs.get(position);
		switch (type) {
		case 0:
			holder1.tv_tansuo_title1.setText(dataarr.getTitle());
			// Shows the content count followed by a fixed suffix; for example, 12 becomes "12
			// 条内容".
			holder1.tv_tansuo_content1.setText(dataarr.getContent_number()
					+ " 条内容");
			// The left image is the channel icon and the right one is the head image, each
			// requested with the "!t150" suffix.
			ImageLoader.getInstance().displayImage(
					StringUtils.make(dataarr.getIcon(), "!t150"),
					holder1.ci_tansuo_left1, imageOptions);
			ImageLoader.getInstance().displayImage(
					StringUtils.make(dataarr.getHeadimg(), "!t150"),
					holder1.iv_tansuo_right1, imageOptions);
			holder1.explore_child_btn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads from dataarrs by the captured position rather than from the shared
					// dataarr field, which later binds overwrite. Only the string "1" marks an
					// official channel; null or any other value goes to the type screen.
					if (dataarrs.get(position).getOfficial()!=null&& dataarrs.get(position).getOfficial().equals("1")) {
						Intent proinfo = new Intent(context, ChannelListPGCActivity.class);
						proinfo.putExtra("channeltype", dataarrs.get(position).getType());
						proinfo.putExtra("channelid", dataarrs.get(position).getChannelid());
						proinfo.putExtra("channeltitle", dataarrs.get(position).getTitle());
						proinfo.putExtra("channel_get_type", "channel");
						// The new-task flag lets the start succeed when context is not an
						// Activity.
						proinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(proinfo);
					}else {
						Intent proinfo = new Intent(context, ChannelListTypeActivity.class);
						proinfo.putExtra("channeltype", dataarrs.get(position).getType());
						proinfo.putExtra("channelid", dataarrs.get(position).getChannelid());
						proinfo.putExtra("channeltitle", dataarrs.get(position).getTitle());
						proinfo.putExtra("channel_get_type", "channel");
						proinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(proinfo);
					}

				}
			});
			break;
		case 1:
			// Banner height is 12/34 of the width left after a 20dp margin, in integer math. With
			// scrWidth 1080 and dip2px returning 60, (1080 - 60) * 12 / 34 gives 360 pixels.
			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(scrWidth-DemiTools.dip2px(context, 20))*12/34);
			// Adds a 30dp top margin. The params are rebuilt on every bind, so a recycled row
			// always gets the current size.
			params.setMargins(0, DemiTools.dip2px(context, 30), 0, 0);	
			holder2.BigImage.setLayoutParams(params);
			holder2.TansuoTitie.setText(dataarr.getTitle());
			// The banner URL is passed to StringUtils.make with an empty second argument rather
			// than "!t150".
			ImageLoader.getInstance().displayImage(
					StringUtils.make(dataarr.getIcon(), ""), holder2.BigImage,
					imageOptions);
			holder2.BigBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dataarrs.get(position).getOfficial()!=null && dataarrs.get(position).getOfficial().equals("1")) {
						Intent proinfo = new Intent(context, ChannelListPGCActivity.class);	
						proinfo.putExtra("channeltype", dataarrs.get(position).getType());
						proinfo.putExtra("channelid", dataarrs.get(position).getChannelid());
						proinfo.putExtra("channeltitle", dataarrs.get(position).getTitle());
						proinfo.putExtra("channel_get_type", "channel");
						proinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(proinfo);
					}else {
						Intent proinfo = new Intent(context, ChannelListTypeActivity.class);
						proinfo.putExtra("channeltype", dataarrs.get(position).getType());
						proinfo.putExtra("channelid", dataarrs.get(position).getChannelid());
						proinfo.putExtra("channeltitle", dataarrs.get(position).getTitle());
						proinfo.putExtra("channel_get_type", "channel");
						proinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(proinfo);
					}

				}
			});
			break;
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {// 类型是2
		// Must match the range of getItemViewType, which yields only 0 or 1 for uitype 0, 1 or 2.
		return 2;
	}

	/**
	 * uitype 0 and 1 both map to the compact row, and uitype 2 maps to the banner row.
	 */
	@Override
	public int getItemViewType(int position) {
		// 返回值从0开始
		return dataarrs.get(position).getUitype() == 0 ? 0 : dataarrs
				.get(position).getUitype() - 1;
	}

	/**
	 * Views of the compact row, kept in the tag to skip repeated lookups.
	 */
	class ViewHolder1 {
		private RelativeLayout explore_child_btn1;
		private TextView tv_tansuo_title1;
		private TextView tv_tansuo_content1;
		private ImageView ci_tansuo_left1;
		private ImageView iv_tansuo_right1;
	}

	class ViewHolder2 {
		private RelativeLayout BigBtn;
		private TextView TansuoTitie;
		private SelectableRoundedImageView BigImage;

	}

}
