/*
 * Feeds a list of DynamicBean items to a list view and picks a row layout from each bean's type.
 * Each getView call maps the type to a view type, then either reuses the holder stored as the
 * recycled view's tag or inflates a new row, and then fills it. Only view type 0 has a layout and
 * a binding here: avatar, baby name, first shared image and link title. showImage comes from
 * KDBaseAdapter.
 */
package cc.ixvaVia.childCloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.dynamic.DynamicBean;
import cc.ixvaVia.childCloud.view.MyGridView;

import java.util.List;

public class DynamicNewApapter extends KDBaseAdapter<DynamicBean> {
	private StepActivity mActivity;

	private MyGridView gridView;

	public DynamicNewApapter(StepActivity mActivity, List<DynamicBean> list) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(list);

	}

	@Override
	public int getCount() {
		// Both branches give the list size.
		return (getDaList() != null && !getDaList().isEmpty()) ? (getDaList()
				.size())
				: getDaList().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every item, so item data is reached only through getDaList.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		viewholder1 holder1 = null;
		viewholder2 holder2 = null;
		viewholder3 holder3 = null;

		LayoutInflater.from(mActivity).inflate(
				R.layout.dynamic_content_image, null);//item内容布局
		final DynamicBean dat = getDaList().get(position);

		// A recycled view without a tag is treated like no view and rebuilt.
		if (convertView == null || convertView.getTag() == null) {
			switch (type) {
			case 0:

				convertView = View.inflate(getmActivity(),
						R.layout.dynamic_listitem_type1, null);
				holder1 = new viewholder1();
				holder1.headimg = (ImageView) convertView
						.findViewById(R.id.dynamichead);
				holder1.Textname = (TextView) convertView
						.findViewById(R.id.dynamic_name);
				holder1.shareImage = (ImageView) convertView
						.findViewById(R.id.dynamic_shareimgview);
				holder1.sharetitleText = (TextView) convertView
						.findViewById(R.id.dynamic_sharetitle);
				convertView.setTag(holder1);

				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder1 = (viewholder1) convertView.getTag();
				break;
			case 1:
				holder2 = (viewholder2) convertView.getTag();
				break;
			case 2:
				holder3 = (viewholder3) convertView.getTag();
				break;
				
			default:
				break;
			}
		}

		switch (type) {
		case 0:
			showImage(holder1.headimg, dat.getAvatar());
			holder1.Textname.setText(dat.getBabyName());
			// The bean must hold at least one image here, since index 0 is read directly.
			showImage(holder1.shareImage, dat.getImg().get(0).toString());
			holder1.sharetitleText.setText(dat.getUrlTitle());
			break;
		}

		return convertView;
	}

	/**
	 * Holds the views of the type-0 row so a recycled row skips the findViewById lookups.
	 */
	public class viewholder1{
		private ImageView headimg;

		private TextView Textname;

		private ImageView shareImage;

		private TextView sharetitleText;

	}

	public class viewholder2 {
		private ImageView headimg;

		private TextView Textname;

		private TextView TextContent;

		private LinearLayout ContentView;// 动态内容

		private LinearLayout CommentView;// 动态评论
	}

	public class viewholder3 {

		private LinearLayout ContentView;
		private LinearLayout CommentView;
		private ImageView headimg;

		private TextView Textname;

		private TextView TextContent;
	}


	/**
	 * Bean types start at 1 and view types at 0, so a bean of type 1 maps to view type 0 and type
	 * 3 maps to 2.
	 */
	@Override
	public int getItemViewType(int position) {
		// 返回值从0开始
		return getDaList().get(position).getType() - 1;
	}

}
