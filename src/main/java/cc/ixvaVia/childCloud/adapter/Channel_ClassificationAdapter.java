/*
 * Lists channel categories, one row each showing the category icon loaded from its thumb URL, its
 * English title and its title. Rows reuse their inflated views through a holder kept in the view's
 * tag. Items are read straight from the base adapter's list; getItem and getItemId return fixed
 * values.
 */
package cc.ixvaVia.childCloud.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.channel.Channel_ClassificationData;
import cc.ixvaVia.childCloud.util.StringUtils;

import java.util.List;

/**
 * @ClassName: Channel_ClassificationAdapter 
 * @Description: 频道分类适配器
 */
public class Channel_ClassificationAdapter extends KDBaseAdapter<Channel_ClassificationData> {
    
	private StepActivity mActivity;
	
	public Channel_ClassificationAdapter(StepActivity mActivity,List<Channel_ClassificationData> e) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(e);
	}

	@Override
	public int getCount() {
		// Both branches return the list size, so an empty list gives zero rows.
		if (getDaList() != null && !getDaList().isEmpty()) {
			return getDaList().size();
		}
		return getDaList().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; callers must read items through getDaList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Channel_ClassificationData membersData = getDaList().get(position);
		ViewHolder vh;
		// A recycled view without a holder tag is inflated again as well.
		if (convertView == null || convertView.getTag() == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(),R.layout.channel_classification_item, null);
			vh.IconImg = (ImageView) convertView.findViewById(R.id.Channel_Classificationimg);
			vh.nameText = (TextView) convertView.findViewById(R.id.Channel_Classificationtext);
			vh.contentText = (TextView) convertView.findViewById(R.id.Channel_Classificationcontent);
			convertView.setTag(vh);
		} 
		else 
		{
			vh = (ViewHolder) convertView.getTag();			
		} 
		// Appending an empty string shows a null title as the text "null".
		vh.nameText.setText(membersData.getEn_title()+"");
		vh.contentText.setText(membersData.getTitle()+"");
		//显示图片
		showImage(vh.IconImg, StringUtils.make(membersData.getThumb(), ""));
		return convertView;
	}
	
	public class ViewHolder {
		private ImageView IconImg;
		private TextView nameText;
		private TextView contentText;
	}
}
