/*
 * Shows a list of babies as round avatars, loading each image from the child icon with the "!t150"
 * suffix. The checked baby is marked with a blue border. Rows reuse a ViewHolder kept in the
 * view's tag.
 */
package cc.ixvaVia.childCloud.adapter;

import android.view.View;
import android.view.ViewGroup;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.babyinfo.BabyinfoData;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.view.CircleImageView;

import java.util.List;

public class DynamicSendHorAdapter extends KDBaseAdapter<BabyinfoData> {
	private StepActivity mActivity;

	private int checkposition = -1;

	public DynamicSendHorAdapter(StepActivity mActivity,
			List<BabyinfoData> list) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(list);
		setData();

	}

	private void setData() {

	}

	@Override
	public int getCount() {
		// Both branches give the list size.
		return (getDaList() != null && !getDaList().isEmpty()) ? (getDaList()
				.size()) : getDaList().size();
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
		ViewHolder holder = null;
		final BabyinfoData babyinfo = getDaList().get(position);
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.babyitemlayout,
					null);
			holder.ImgView = (CircleImageView) convertView
					.findViewById(R.id.babyhead);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		showImage(holder.ImgView,
				StringUtils.make(babyinfo.child_icon, "!t150"));
		// The border is reset to white before the check because a recycled row may still carry
		// blue from another baby. A null ischick therefore stays white.
		holder.ImgView
				.setBorderColor(mActivity.getResources().getColor(R.color.white));
		if (babyinfo.ischick != null) {
			// Only the string "1" counts as checked; any other value gives a white border.
			if (babyinfo.ischick.equals("1")) {
				holder.ImgView
						.setBorderColor(mActivity.getResources().getColor(
								R.color.blue_text));
			}else{
				holder.ImgView
					.setBorderColor(mActivity.getResources().getColor(R.color.white));	
			}
		}

		return convertView;
	}

	/**
	 * Caches the avatar view of a row in its tag.
	 */
	public class ViewHolder {
		private CircleImageView ImgView;
	}
}
