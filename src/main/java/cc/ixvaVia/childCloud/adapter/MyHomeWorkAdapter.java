/*
 * Binds homework entries to rows of the notify_list_item layout, reusing rows through a
 * ViewHolder. Data comes from the list that KDBaseAdapter stores, and string resources come from
 * the activity.
 */
package cc.ixvaVia.childCloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.Home.HomeListBean;
import cc.ixvaVia.childCloud.util.TimeUtils;

import java.util.List;

public class MyHomeWorkAdapter extends KDBaseAdapter<HomeListBean> {

	private int temp;
	private LayoutInflater inflater;

	public MyHomeWorkAdapter(StepActivity mActivity, List<HomeListBean> list) {
		super(mActivity);
		setDaList(list);
		inflater = LayoutInflater.from(mActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Rows are inflated only when there is no recycled view; otherwise the cached holder is
		// taken from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notify_list_item, null);
			vh = new ViewHolder();
			vh.tv_btn = (TextView) convertView.findViewById(R.id.notify_btn);
			vh.tv_content = (TextView) convertView
					.findViewById(R.id.notify_content);
			vh.tv_time = (TextView) convertView.findViewById(R.id.notify_time);
			vh.tv_title = (TextView) convertView
					.findViewById(R.id.notify_title);
			vh.tv_teacher = (TextView) convertView
					.findViewById(R.id.notify_teacher);
			vh.tv_baby = (TextView) convertView.findViewById(R.id.notify_baby);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind, so a recycled row always shows the teacher line.
		vh.tv_teacher.setVisibility(View.VISIBLE);
		// Hand-in count followed by the homework1 string; a count of 3 produces "3" with the
		// resource text appended directly.
		vh.tv_btn.setText(new StringBuilder().append(getDaList().get(position).getHandin_count())
				.append(getmActivity().getString(R.string.homework1)).toString());
		// The input time is formatted by TimeUtils using the activity as context.
		vh.tv_time.setText(TimeUtils.Homework_time(getDaList().get(position)
				.getInputtime(), getmActivity()));
		vh.tv_teacher.setText(getDaList().get(position).getTeachername());
		vh.tv_title.setText(getDaList().get(position).getTitle());
		vh.tv_content.setText(getDaList().get(position).getDescription());
		vh.tv_baby.setText(getDaList().get(position).getName());

		return convertView;

	}

	private void getViewpagerWith() {

	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_title;
		TextView tv_content;
		TextView tv_baby;
		TextView tv_teacher;
		TextView tv_btn;
	}
}
