/*
 * Adapter for the followed-channel list: each row shows a channel's icon, a second image, its
 * title and a count of content items. Rows are built from the list given to setDaList, reusing a
 * tagged holder when a recycled view has one.
 */
package cc.ixvaVia.childCloud.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.ChannelListing.ChannelListingData;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.view.CircleImageView;

import java.util.List;

/**=======================================================
 * @Title: All_Follow_Adapter
 * @Description:频道关注

 ========================================================*/
public class All_Follow_Adapter extends KDBaseAdapter<ChannelListingData> {

	private StepActivity mActivity;

	public All_Follow_Adapter(StepActivity mActivity, List<ChannelListingData> list) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(list);
	}

	@Override
	public int getCount() {

		// A null list and an empty list both yield zero rows, so getView is not called on either.
		return getDaList() != null && !getDaList().isEmpty() ? getDaList().size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Always null, and getItemId always returns 0, so callers must fetch rows from getDaList
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelListingData membersData = getDaList().get(position);
		ViewHolder vh;
		// A recycled view without a tag is treated like no view at all and re-inflated, which
		// keeps the cast below from failing.
		if (convertView == null || convertView.getTag() == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.all_follow_listitem, null);
			vh.ImgView = (CircleImageView) convertView.findViewById(R.id.all_followitem_headimg);
			vh.rightimg = (ImageView) convertView.findViewById(R.id.all_follow_rightimg);
			vh.nameText = (TextView) convertView.findViewById(R.id.all_followitem_membername);
			vh.conNumText = (TextView) convertView.findViewById(R.id.all_followitem_membersign);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		showImage(vh.ImgView, StringUtils.make(membersData.getIcon(), "!t150"));
		showImage(vh.rightimg,StringUtils.make(membersData.getHeadimg(), "!t150"));
		vh.nameText.setText(membersData.getTitle());
		// For a content number of 5 the text reads 5 followed by 条内容.
		vh.conNumText.setText(membersData.getContent_number()+"条内容");

		return convertView;
	}

	public class ViewHolder {
		private ImageView rightimg;
		private CircleImageView ImgView;
		private TextView nameText;
		private TextView conNumText;
	}

}
