/*
 * Lists a child's kindergarten classes, one row each showing the kindergarten title, the class
 * title and a nested grid of that class's teachers. Each bind gives the row's grid a fresh
 * ChildGridViewAdapter over the item's teacher list, so cell taps are handled by that adapter.
 * Tapping the row area toasts the kindergarten id and opens KindergartenBeanWEBActivity with it in
 * "kind_id".
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.child.KindergartenBean;
import cc.ixvaVia.childCloud.ui.KindergartenBeanWEBActivity;
import cc.ixvaVia.childCloud.view.MyGridView;

import java.util.List;

public class ChildListViewAdapter extends KDBaseAdapter<KindergartenBean> {

	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call, so it refers to the grid adapter of the most recently
	 * bound row.
	 */
	private ChildGridViewAdapter adapter;
	/***
	 * @Contructor of the class
	 * 
	 * @param mActivity
	 * @param list
	 */
	public ChildListViewAdapter(StepActivity mActivity, List<KindergartenBean> list) {
		super(mActivity);
		setDaList(list);
		inflater = LayoutInflater.from(mActivity);
	}


	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){			
			// Views are inflated once per row and cached in the tag; the titles, grid and listener
			// are reset on every bind.
			convertView = inflater.inflate(R.layout.childpager_scroll_list_item,null);
			vh = new ViewHolder();
			vh.gridview = (MyGridView) convertView.findViewById(R.id.child_myGridView);
			vh.tv = (TextView) convertView.findViewById(R.id.child_item_title);
			vh.tv1 = (TextView) convertView.findViewById(R.id.child_class_title);
			vh.layout = (LinearLayout) convertView.findViewById(R.id.child_album_layout1);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv.setText(getDaList().get(position).getKind_title());
		vh.tv1.setText(getDaList().get(position).getClass_title());
		// A recycled row gets a new grid adapter, so its grid always shows the teachers of the
		// item now bound to it.
		adapter = new ChildGridViewAdapter(getmActivity(),getDaList().get(position).getTeachers());
		vh.gridview.setAdapter(adapter);
		// The listener is bound to the header layout, not to the whole row, so taps on grid cells
		// go to the grid adapter.
		vh.layout.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	/**
	 * Stores only the position and reads the list when clicked, so it opens the kindergarten at
	 * that index at click time.
	 */
	class MyClickListener implements View.OnClickListener{
		int position;
		public MyClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {			
			Toast.makeText(getmActivity(), getDaList().get(position).getKind_id(), Toast.LENGTH_SHORT).show();
			Intent i = new Intent(getmActivity(),KindergartenBeanWEBActivity.class);
			i.putExtra("kind_id", getDaList().get(position).getKind_id());
			i.putExtra("string_title", getmActivity().getString(R.string.personal_data_text8));
			getmActivity().startActivity(i);
		}

	}


	class ViewHolder{
		MyGridView gridview;
		TextView tv;
		TextView tv1;
		LinearLayout layout;
	}
}
