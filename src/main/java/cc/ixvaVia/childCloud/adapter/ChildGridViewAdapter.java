/*
 * Fills a grid with a kindergarten's teachers, one cell each showing a round avatar and the
 * teacher's name. The avatar URL is built from the teacher icon and passed to the shared
 * ImageLoader. Tapping a cell toasts the teacher id and opens KindergartenBeanWEBActivity with
 * that id in the "kind_id" extra and a title from resources.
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
import cc.ixvaVia.childCloud.bean.child.Teacher;
import cc.ixvaVia.childCloud.ui.KindergartenBeanWEBActivity;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.view.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChildGridViewAdapter extends KDBaseAdapter<Teacher> {

	private LayoutInflater inflater;

	/***
	 * @Contructor of the class
	 * 
	 * @param mActivity
	 * @param list
	 */
	public ChildGridViewAdapter(StepActivity mActivity, List<Teacher> list) {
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
			// The views are looked up once per inflated cell and kept in the tag for reuse.
			convertView = LayoutInflater.from(getmActivity()).inflate(R.layout.child_grid_item,null);
			vh = new ViewHolder();
			vh.image = (RoundImageView) convertView.findViewById(R.id.teacher_headerimage);
			vh.tv = (TextView) convertView.findViewById(R.id.teach_name);
			vh.layout = (LinearLayout) convertView.findViewById(R.id.child_album_layout2);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// Builds the avatar URL from the teacher's icon key and the "!t150" suffix.
		String s1t = StringUtils.makeToUpyunKey_thumb(getDaList().get(position).getTeacher_icon(), "!t150");
		// Logs each avatar URL at error level under the tag "headerview".
		LogUtils.e("headerview", s1t);
		ImageLoader.getInstance().displayImage(s1t, vh.image);
		vh.tv.setText(getDaList().get(position).getTeacher_name());
		// A new listener on every bind keeps a recycled cell pointed at its current position.
		vh.layout.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	/**
	 * Stores only the position and reads the list when clicked, so it acts on whatever teacher is
	 * at that index at click time.
	 */
	class MyClickListener implements View.OnClickListener{
		int position;
		public MyClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {			
			Toast.makeText(getmActivity(), getDaList().get(position).getTeacher_id(), Toast.LENGTH_SHORT).show();
			Intent i = new Intent(getmActivity(),KindergartenBeanWEBActivity.class);
			i.putExtra("kind_id", getDaList().get(position).getTeacher_id());
			// The page title comes from a string resource, not from the teacher.
			i.putExtra("string_title", getmActivity().getString(R.string.personal_data_text8));
			getmActivity().startActivity(i);
		}

	}


	class ViewHolder{
		RoundImageView image;
		TextView tv;
		LinearLayout layout;
	}
}
