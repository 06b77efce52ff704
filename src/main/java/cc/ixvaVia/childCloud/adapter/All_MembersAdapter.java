/*
 * Adapter for a channel's member list: each row shows the member's avatar, nickname and the text
 * from getFinally_speak. Rows come from the list passed to setDaList, and each inflated row caches
 * its views in a tagged holder.
 */
package cc.ixvaVia.childCloud.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.channel.ChannelAllMemberData;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.view.CircleImageView;

import java.util.List;

/**=======================================================
 * @Description: 频道成员listview适配器
 *
 ========================================================*/
public class All_MembersAdapter extends KDBaseAdapter<ChannelAllMemberData> {

	private StepActivity mActivity;

	public All_MembersAdapter(StepActivity mActivity, List<ChannelAllMemberData> list) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(list);
	}

	@Override
	public int getCount() {

		// Returns 0 for a null or empty list instead of throwing.
		return getDaList() != null && !getDaList().isEmpty() ? getDaList().size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, and getItemId returns 0, so position-based lookups must
		// go through getDaList.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelAllMemberData membersData = getDaList().get(position);
		ViewHolder vh;
		// Re-inflates when the offered view has no holder tag, so the cast in the else branch only
		// sees views built here.
		if (convertView == null || convertView.getTag() == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.all_members_item, null);
			vh.all_membersBtn = (LinearLayout) convertView.findViewById(R.id.all_membersBtn);
			vh.ImgView = (CircleImageView) convertView.findViewById(R.id.all_membersitem_headimg);
			vh.nameText = (TextView) convertView.findViewById(R.id.all_membersitem_membername);
			vh.signText = (TextView) convertView.findViewById(R.id.all_membersitem_membersign);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The avatar key gets the !t150 suffix from StringUtils.make before the image is loaded.
		showImage(vh.ImgView, StringUtils.make(membersData.getAvatar(), "!t150"));
		vh.nameText.setText(membersData.getNickname());
		vh.signText.setText(membersData.getFinally_speak());

		return convertView;
	}

	public class ViewHolder {
		private CircleImageView ImgView;
		private TextView nameText;
		private TextView signText;
		LinearLayout all_membersBtn;

	}

}
