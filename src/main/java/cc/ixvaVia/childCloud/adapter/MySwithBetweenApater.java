package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.between.BetweenData;

import java.util.List;

/**
 * 与孩子关系列表：显示关系，type为1的一行打勾。用调用者的list，调用者改动后notifyDataSetChanged。
 */
public class MySwithBetweenApater extends BaseAdapter {
	private List<BetweenData> list;
	private Context context;

	public MySwithBetweenApater(List<BetweenData> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a different row once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.between_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.between_item_relation)).setText(list.get(position).relation);
		((ImageView) convertView.findViewById(R.id.between_item_check))
				.setVisibility(list.get(position).type == 1 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
