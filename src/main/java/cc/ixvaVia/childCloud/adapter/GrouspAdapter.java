/*
 * Supplies one list row per EMSObJect, each showing the item's avatar and nickname. getView
 * inflates groups_list_item only when no recycled view is passed in, keeps its image and name
 * views in a ViewHolder stored as the view's tag, and fills them from the item at that position.
 * The avatar URL is loaded into the image view through the shared ImageLoader instance.
 */
package cc.ixvaVia.childCloud.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.EMSObJect;
import cc.ixvaVia.childCloud.util.LogUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GrouspAdapter extends
		KDBaseAdapter<EMSObJect> {
	private StepActivity mActivity;

	public GrouspAdapter(StepActivity activity, List<EMSObJect> list) {
		super(activity);
		this.mActivity = activity;
		setDaList(list);
	}

	@Override
	public int getCount() {
		LogUtils.e("ccc", getDaList().size() + "");
		return getDaList().size();
	}

	@Override
	public Object getItem(int position) {
		return getDaList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids only identify rows within the current list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.groups_list_item,
					null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.groups_image);
			vh.name = (TextView) convertView.findViewById(R.id.grous_item_name);
			convertView.setTag(vh);
		} else {
			// A recycled row's holder is reused, so both the image and the name are set again
			// below for this position.
			vh = (ViewHolder) convertView.getTag();
		}
		LogUtils.e(getDaList().get(position).getNickname(), getDaList().get(position).getAvatar());
		ImageLoader.getInstance().displayImage(getDaList().get(position).getAvatar(),
				vh.image);
		vh.name.setText(getDaList().get(position).getNickname());

		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView image;
	}
}
