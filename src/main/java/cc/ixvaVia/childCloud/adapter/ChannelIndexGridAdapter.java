/*
 * Shows followed channels as grid cells, each with a square icon and a title. The icon size is
 * worked out once, from the screen width passed in at construction.
 */
package cc.ixvaVia.childCloud.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.ChannelListing.ChannelListingData;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.StringUtils;

import java.util.List;

/**
 * The grid of channels a user follows on the channel home page: icon and title, four to a row.
 */
public class ChannelIndexGridAdapter extends KDBaseAdapter<ChannelListingData> {
	private int iconSize;

	public ChannelIndexGridAdapter(int screenWidth, StepActivity mActivity,
			List<ChannelListingData> list) {
		super(mActivity);
		setDaList(list);
		// Takes a quarter of the screen width, less 30 dp of margin. For example, 1080 px at
		// density 3 gives 270 − 90 = 180 px per side.
		iconSize = screenWidth / 4 - DemiTools.dip2px(mActivity, 30);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when there is one. The icon size and the contents are set again
		// each time, so a reused cell never shows an old item.
		if (convertView == null) {
			convertView = View.inflate(getmActivity(), R.layout.channel_index_griditem, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.channel_index_griditem_icon);
		icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
		showImage(icon, StringUtils.make(getDaList().get(position).getIcon(), "!t150"));
		((TextView) convertView.findViewById(R.id.channel_index_griditem_title))
				.setText(getDaList().get(position).getTitle());
		return convertView;
	}
}
